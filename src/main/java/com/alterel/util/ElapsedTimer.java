package com.alterel.util;

import android.os.SystemClock;

import com.alterel.scan3.ScanListener;

/**
 * Sums elapsed time from pause and startWorker calls; the other callbacks do nothing.
 */
class ElapsedTimer implements ScanListener
{
    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.scan3.ScanListener#endRemainder()
     */
    @Override
    public void endRemainder()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.scan3.ScanListener#stopWorker()
     */
    @Override
    public void stopWorker()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.scan3.ScanListener#startWorker()
     */
    @Override
    public void startWorker()
    {
        // Only counts an interval opened by pause(0); a zero start means none is open.
        if (startTime > 0)
        {
            elapsedMillis += SystemClock.uptimeMillis() - startTime;
            startTime = 0;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.scan3.ScanListener#resume()
     */
    @Override
    public void resume()
    {

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alterel.scan3.ScanListener#pause(long)
     */
    @Override
    public void pause(long timeout)
    {
        // A positive timeout is added directly; zero or less opens an interval closed by
        // startWorker.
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
