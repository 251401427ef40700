/*
 * Background thread that polls the foreground task every 700 ms while the user is in system
 * settings, and brings targetClass to the front once the target package reaches the wanted state.
 * It keeps polling while the settings screen is on top and that state is not yet reached, or while
 * the package installer is on top and skipInstaller is set. Any other foreground app, or a missing
 * task, ends the watch without a redirect. The listener, if one is given, is told when the loop
 * ends either way.
 */
package com.alterel.ui.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alterel.common.CommonUtils;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

public class TopActivityWatcher extends Thread
{

    /**
     * Shorter form: it always checks the package state and never the setting state.
     */
    TopActivityWatcher(Context context, String targetPackage, boolean skipInstaller, boolean expectedState, Class targetClass, WatchFinishedListener listener)
    {
        this.targetPackage = null;
        checkEnabled = true;
        useSettingCheck = false;
        this.listener = null;
        this.targetPackage = targetPackage;
        this.expectedState = expectedState;
        checkSetting = true;
        this.context = context;
        this.targetClass = targetClass;
        this.skipInstaller = skipInstaller;
        checkEnabled = true;
        useSettingCheck = false;
        this.listener = listener;
    }

    TopActivityWatcher(Context context, String targetPackage, boolean skipInstaller, boolean expectedState, boolean checkSetting, boolean useSettingCheck, boolean checkEnabled, Class targetClass, WatchFinishedListener listener)
    {
        this.targetPackage = null;
        this.checkEnabled = true;
        this.useSettingCheck = false;
        this.listener = null;
        this.targetPackage = targetPackage;
        this.context = context;
        this.skipInstaller = skipInstaller;
        this.expectedState = expectedState;
        this.checkSetting = checkSetting;
        this.useSettingCheck = useSettingCheck;
        this.checkEnabled = checkEnabled;
        this.targetClass = targetClass;
        this.listener = listener;
    }

    /**
     * When expectedState is true, any state other than 1 counts as reached; when it is false, only
     * state 1 does.
     */
    private boolean checkPermissionState()
    {
        if(expectedState)
            return CommonUtils.getPackageState(context, targetPackage) != 1;
        else
            return CommonUtils.getPackageState(context, targetPackage) == 1;
    }

    public void run()
    {
        ActivityManager activitymanager = (ActivityManager)MoSecurityApplication.getInstance().getSystemService("activity");
        while(true)
        {
            try
            {
                // An interrupt does not stop the watch; the loop just polls again.
                sleep(700L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
            // Only the single top task is asked for; an empty or incomplete answer ends the watch.
            List list = activitymanager.getRunningTasks(1);
            if(list == null || list.size() <= 0)
                break;
            android.app.ActivityManager.RunningTaskInfo runningtaskinfo = (android.app.ActivityManager.RunningTaskInfo)list.get(0);
            if(runningtaskinfo == null)
                break;
            ComponentName componentname = runningtaskinfo.topActivity;
            if(componentname == null)
                break;
            String topPackage = componentname.getPackageName();
            if("com.android.settings".equals(topPackage))
            {
                // Keep watching while the settings screen has not reached the wanted state
                if(!shouldRedirect())
                    continue;
                // NEW_TASK is needed because WatchManager passes the application context, which is
                // not an activity. CLEAR_TOP drops any activities above an existing targetClass
                // instance. The code then falls through to break, so the watch ends after one
                // redirect.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(context, targetClass);
                context.startActivity(intent);
            }
            else if("com.android.packageinstaller".equals(topPackage) && skipInstaller)
            {
                continue;
            }
            break;
        }
        if(listener != null)
            listener.onFinished();
        Log.e("bbc", "exit");
    }

    /**
     * Both checks must pass. With startWatchWithListener's flags (checkEnabled false,
     * useSettingCheck and checkSetting true), the result depends only on the setting state
     * equalling SETTING_STATE_EXPECTED. With startWatch's flags (checkEnabled true,
     * useSettingCheck false), it depends only on checkPermissionState.
     */
    private boolean shouldRedirect()
    {
        boolean settingReached = true;
        boolean stateReached;
        if(checkEnabled)
            stateReached = checkPermissionState();
        else
            stateReached = true;
        if(useSettingCheck)
        {
            if(!checkSetting || CommonUtils.getPackageSettingState(MoSecurityApplication.getInstance(), targetPackage) != CommonUtils.SETTING_STATE_EXPECTED)
                settingReached = false;
        }
        else
            settingReached = true;
        return stateReached && settingReached;
    }

    Class targetClass;
    Context context;
    String targetPackage;
    boolean expectedState;
    boolean skipInstaller;
    boolean checkEnabled;
    boolean checkSetting;
    boolean useSettingCheck;
    /**
     * Null when started through startWatch, so nothing is told when that watch ends.
     */
    private WatchFinishedListener listener;
}
