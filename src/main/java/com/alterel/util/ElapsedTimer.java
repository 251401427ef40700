package com.alterel.util;

import android.os.SystemClock;

import com.alterel.scan3.ScanListener;

/**
 * Sums elapsed time from onWait and onCancelWait calls; the other callbacks do nothing.
 */
class ElapsedTimer implements ScanListener
{
    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.scan3.ScanListener#onResume()
     */
    @Override
    public void onResume()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.scan3.ScanListener#onStop()
     */
    @Override
    public void onStop()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.scan3.ScanListener#onCancelWait()
     */
    @Override
    public void onCancelWait()
    {
        // Only counts an interval opened by onWait(0); a zero start means none is open.
        if (startTime > 0)
        {
            elapsedMillis += SystemClock.uptimeMillis() - startTime;
            startTime = 0;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.scan3.ScanListener#onPause()
     */
    @Override
    public void onPause()
    {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.scan3.ScanListener#onWait(long)
     */
    @Override
    public void onWait(long timeout)
    {
        // A positive timeout is added directly; zero or less opens an interval closed by
        // onCancelWait.
        if (timeout > 0)
        {
            elapsedMillis += timeout;
        }else{
            startTime = SystemClock.uptimeMillis();
        }
    }

    public long getElapsedMillis()
    {
        return elapsedMillis;
    }

    private long elapsedMillis = 0;
    private long startTime = 0;

}
