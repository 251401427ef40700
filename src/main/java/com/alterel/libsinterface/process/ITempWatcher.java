/*
 * Contract for a temperature watcher that is set up with a Context and a Looper, then started and
 * stopped, and is queried with one of the TYPE constants.
 */
package com.alterel.libsinterface.process;

import android.content.Context;
import android.os.Looper;

public interface ITempWatcher {
    public static final int TYPE_BASE_CPU_TEMPERATURE = 1;
    public static final int TYPE_CURRENT_CPU_TEMPERATURE = 2;
    public static final int VERSION_OF_JAR = 13;

    public boolean init( Context context, Looper looper );
    public void uninit();

    public void startWatch();
    public void stopWatch();
    public float getTemperature( int type );

    public void startWatchForCurrentTemperature();
    public void stopWatchForCurrentTemperature();
}
