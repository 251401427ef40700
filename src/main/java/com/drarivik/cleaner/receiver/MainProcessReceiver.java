/*
 * Lets a background process tell the app's main process to exit when the app is not in front.
 * notifyMainProcess sends a broadcast limited to this package, but only when the caller is the
 * main process or finds it running. The main process's onReceive then posts a UiProcessKiller to
 * the background thread, and the killer uses isLiteRunning to check whether the most recent top
 * activity belongs to the app.
 */
package com.drarivik.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.util.PackageUtils;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import java.util.List;

public class MainProcessReceiver extends BroadcastReceiver {

    // 缓存本应用的包名
    private static String cachedPackageName = null;

    /**
     * 发送消息给主进程
     */
    public static void notifyMainProcess(Context ctx) {
        if (ctx != null && checkProcessRunning(ctx)) {
            Intent intent = new Intent("com.drarivik.cleaner.receiver.MainProcessReceiver.Action1");

            MoSecurityApplication app = MoSecurityApplication.getInstance();
            // setPackage restricts delivery to receivers inside this app's package.
            intent.setPackage(app.getPackageName());

            ctx.sendBroadcast(intent);
        }
    }

    /**
     * 判断主进程是否在运行
     */
    private static boolean checkProcessRunning(Context ctx) {
        // In the main process the target is the caller itself, so no lookup is needed; otherwise
        // the package name is cached on first use and checked together with this app's uid.
        if (ProcessRole.isMainProcess()) {
            return true;
        } else {
            if (TextUtils.isEmpty(cachedPackageName)) {
                MoSecurityApplication app = MoSecurityApplication.getInstance();
                cachedPackageName = app.getPackageName();
            }
            int uid = ctx.getApplicationInfo().uid;
            return PackageUtils.isProcessRunning(cachedPackageName, uid);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this private action is handled, and only in the main process.
        if (intent.getAction().equals("com.drarivik.cleaner.receiver.MainProcessReceiver.Action1")) {
            if (ProcessRole.isMainProcess()) {
                // 在后台检查，若本应用界面不在前台则结束本进程
                BackgroundThread.getHandler().post(new UiProcessKiller(this));
            }
        }
    }

    /**
     * 判断最近运行的界面是否属于本应用
     *
     * @return
     */
    final boolean isLiteRunning() {
        // 只判断最近运行的一个应用程序
        List<ComponentName> taskList = PackageUtils.getRecentTopActivities(1);
        // Only one recent activity is requested; the method returns true when its package name
        // contains the given substring, and false for a null list or null entries.
        if (taskList != null) {
            for (int i = 0; i < taskList.size(); i++) {
                if (i + 1 <= taskList.size()) {
                    if ((taskList.get(i) != null) && (taskList.get(i).getPackageName() != null)
                            && (taskList.get(i).getPackageName().contains("com.alterel.lite"))) {
                        return true;
                    }
                }
            }
        }
        return false;

    }
}
