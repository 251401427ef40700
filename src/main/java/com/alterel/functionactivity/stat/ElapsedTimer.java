/*
 * Measures wall-clock milliseconds since start(). Before start() is called, startTime is 0, so
 * elapsedMillis returns the full current epoch time.
 */
package com.alterel.functionactivity.stat;

class ElapsedTimer {
    long startTime;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public long elapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }
}
