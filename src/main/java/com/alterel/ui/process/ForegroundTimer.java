package com.alterel.ui.process;

/**
 * 分段累计计时
 */
public class ForegroundTimer {
    private boolean mStart = false;
    private long mStartSeg = 0, mEndSeg = 0;
    private long mLast = 0;

    public void restartSegment() {
        if (mStart) {
            mStartSeg = System.currentTimeMillis();
        }
    }

    /**
     * The segment start is cleared once the segment is added, so a later pause or stop without
     * restart adds nothing.
     */
    public void pauseSegment() {
        if (mStart) {
            mEndSeg = System.currentTimeMillis();
            if (0 < mStartSeg) {
                mLast += mEndSeg - mStartSeg;
            }
            mStartSeg = 0;
        }
    }

    public void startTiming() {
        mStartSeg = System.currentTimeMillis();
        mStart = true;
    }

    public void stopTiming() {
        mStart = false;
        if (0 < mStartSeg) {
            mLast += System.currentTimeMillis() - mStartSeg;
        }
    }

    public int getElapsedSeconds() {
        // mLast / 1000 is integer division, so 1999 ms gives 1, not 2.
        return Math.round(mLast / 1000l);
    }
}
