/*
 * Keeps a process-wide quota number cached in memory and persisted in AppSettings, and reports
 * each change through MonitorManager's QUOTA_CHANGED event and a log line. A cache value below -1
 * means nothing has been loaded yet. Stored values never go below -1, because saveValue turns any
 * negative number into -1. Every public method first calls ProcessRole.checkServiceProcess, and
 * all cache writes happen under the lock object.
 */
package com.alterel.util;

import android.util.Log;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.monitor.MonitorManager;

/**
 * Access to the quota value in the app settings. Provides methods to retrieve and update the quota, with locking.
 */
public class QuotaStore
{
    private static QuotaStore instance = new QuotaStore();
    private Object lock = new Object();
    /**
     * -2 marks the cache as not yet loaded from settings.
     */
    private long cachedValue = -2;

    private QuotaStore()
    {
    }

    public static QuotaStore getInstance()
    {
        return instance;
    }

    public long getValue()
    {
        
        ProcessRole.checkServiceProcess();

        long retValue = cachedValue;
        synchronized (lock)
        {
            if (cachedValue < -1)
            {
                AppSettings setting = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
                retValue = setting.getQuotaValue();
                cachedValue = retValue;
            }
            else
            {
                retValue = cachedValue;
            }

        }

        Log.i("STDJS", "Q: " + Long.toString(retValue));

        return retValue;
    }

    /**
     * Example: with 10 cached, consumeQuota(4) stores and returns 6, while consumeQuota(15) would
     * give -5, which is stored and returned as -1. Once the value is negative it is returned
     * unchanged and nothing is saved, though the event still fires.
     */
    public long consumeQuota(long amount)
    {
        ProcessRole.checkServiceProcess();

        long retValue = 0;
        synchronized (lock)
        {
            // An unloaded cache is read from settings.
            if (cachedValue < -1)
            {
                AppSettings setting = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext());
                cachedValue = setting.getQuotaValue();
            }
            if (cachedValue < 0)
            {
                retValue = cachedValue;
                MonitorManager.getInstance().triggerMonitor(MonitorManager.QUOTA_CHANGED, null, cachedValue);
                Log.i("STDJS", "S: " + Long.toString(retValue));

                return retValue;
            }

            retValue = cachedValue - amount;

            saveValue(retValue);

            // Returns the cached value rather than the computed difference, so a clamped result
            // comes back as -1.
            retValue = cachedValue;

        }

        {
            // The event and the log line run after the lock is released.
            MonitorManager.getInstance().triggerMonitor(MonitorManager.QUOTA_CHANGED, null, retValue);
            Log.i("STDJS", "S: " + Long.toString(retValue));

        }

        return retValue;
    }

    public void setValue(long newValue)
    {
        ProcessRole.checkServiceProcess();
        // save at first.
        saveValue(newValue);
        long retValue;
        synchronized (lock)
        {
            // Reports the cached value, which is newValue, or -1 if newValue was negative.
            retValue = cachedValue;
        }
        {
            MonitorManager.getInstance().triggerMonitor(MonitorManager.QUOTA_CHANGED, null, retValue);
            Log.i("STDJS", "N: " + Long.toString(retValue));
        }

    }

    private void saveValue(long newValue)
    {
        if (newValue < 0)
        {
            newValue = -1;

        }
        // synchronized is reentrant, so consumeQuota can call this while it already holds the
        // lock.
        synchronized (lock)
        {
            AppSettings setting = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext());

            setting.setQuotaValue(newValue);
            cachedValue = newValue;
        }

    }
}
