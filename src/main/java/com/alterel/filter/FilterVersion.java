/*
 * update sets the volatile loading flag and reloads FilterCache. It then clears the flag and wakes
 * threads blocked in waitIfLoading before calling checkUpdate; both sides use the same lock
 * object.
 */
package com.alterel.filter;

import android.content.Context;

import com.alterel.common.CommonUtils;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.AppSettings;

// Reports the installed filter version at most once a day.
public class FilterVersion {

    private static volatile boolean loading = false;

    /**
     * Returns at once when no reload is running; otherwise blocks until update notifies or 5000 ms
     * pass, whichever comes first.
     */
    public static void waitIfLoading(){
        if(loading){
            synchronized(lock){
                try{
                    lock.wait(5000);
                }
                catch(InterruptedException e){
                    e.printStackTrace();
                }
            }
        }
    }

    private static byte[] lock = new byte[0];

    private static long lastCheckTime = 0;
    public static void checkUpdate(Context context){
        // With the default of 0, the first call reports, since the time since the epoch is far
        // more than a day.
        long lastSendTime = AppSettings.getInstance(context).getFilterReportTime(0L);
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastSendTime;
        // 24 * 3600 * 1000 is 86,400,000 ms, or one day. The stored time is updated only after a
        // report is sent.
        if(diff > 24 * 3600 * 1000){
            String sb ="filterversion=" +
                    computeVersion(context)+"&msver=" +CommonUtils.getMsVersion();
            KInfocReporter.getInstance().reportData("cm_filter_version", sb);
            AppSettings.getInstance(context).setFilterReportTime(currentTime);
        }
    }

    // Packs "a.b.c.d" into one number laid out as aabbccdddd.
    public static int computeVersion(Context context){
        int version = 0;
        String ver = AppSettings.getInstance(context).getFilterVersion(null);
        if(ver!=null){
            String[] splitVer = ver.split("\\.");
            if(splitVer!=null && 4 == splitVer.length){
                version = (Integer.valueOf(splitVer[0])%100)*10000*10000+
                        (Integer.valueOf(splitVer[1])%100)*10000*100+
                        (Integer.valueOf(splitVer[2])%100) * 10000 +
                        (Integer.valueOf(splitVer[3])%10000);

            }

        }
        return version;
    }


    /**
     * Reloads the filter list for the next scan (scans wait for it in waitIfLoading), then
     * reports the version if a day has passed.
     */
    public static void update(Context context) {
        loading = true;
        try {
            FilterCache.getInstance().reload();
        } finally {
            // Cleared in finally, so waiters are woken even if the reload throws.
            loading = false;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
        checkUpdate(context);
    }
}
