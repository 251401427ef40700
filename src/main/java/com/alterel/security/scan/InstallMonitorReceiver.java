/*
 * Broadcast receiver for package install, replace and removal events that fans each event out to
 * several subsystems. It first pulls the package name from the intent's data URI and stops early
 * on a missing action, URI or name. Then it notifies NotificationHelper for every event. After
 * that it branches on the action: installs update the app-info cache and start leftover,
 * auto-start and game-data checks. Removals update the cache and post game-data, uninstall-report
 * and auto-start cleanup tasks. Most follow-up work is posted to the shared BackgroundThread
 * handler or runs on its own thread, so onReceive returns quickly.
 */
package com.alterel.security.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.autostarts.core.AutostartHelper;
import com.alterel.gamedata.GameDataChecker;
import com.alterel.notification.NotificationHelper;
import com.alterel.ui.app.apk.ApkFinder;
import com.alterel.util.AppInfoCacheMgr;
import com.alterel.watcher.BackgroundThread;
import com.alterel.watcher.RecentTaskTracker;
import com.alterel.watcher.UninstallReporter;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Install Monitor Receiver
 */
public class InstallMonitorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // Package broadcasts carry a "package:<name>" URI, so the scheme-specific part is the
        // package name itself.
        String pkg = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        // Android sets EXTRA_REPLACING when the add or remove is one half of an update, so the
        // code can tell a fresh install or full uninstall from an upgrade.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

        // Called before the action checks, so it sees every action that reaches this point,
        // including ones no branch below handles.
        NotificationHelper.getInstance().onPackageChanged(pkg, action);

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            AppInfoCacheMgr.getInstance().onPkgAdded(pkg);
            RecentTaskTracker.getInstance().runInstallCheck(pkg);

            // 安装残余逻辑
            checkRemainingApp(pkg, replacing);

            // auto-start
            if (AutostartHelper.isSupported()) {
            	BackgroundThread.getHandler().post(new AutoStartCheckTask(this, pkg));
            }

            // -------------------------------------game data check------------------------------------
            /* 安装新包会出发此广播，需要检查安装的包当前是否已经存在于游戏数据记录中 。
                如果是更新则不检查。*/
            final GameDataChecker checker = new GameDataChecker(pkg, true, false);
            // On an update the checker is still posted but told to skip, so only fresh installs
            // are checked against game data.
            checker.setSkipCheck(replacing);
            BackgroundThread.getHandler().post(checker);

        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // A replace is always an update, so the leftover check is told replacing is true
            // regardless of the extra.
            checkRemainingApp(pkg, true);

        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {

            // During an update the package comes straight back, so the cache entry is kept and
            // only a full uninstall removes it.
            if (!replacing) {
                AppInfoCacheMgr.getInstance().onPkgRemoved(pkg);
            }

            // -------------------------------------game data check------------------------------------
            /* 卸载的包需要检查原先是否存在于游戏数据记录中，如果存在需要从游戏对象中删除。 */
            final GameDataChecker checker = new GameDataChecker(pkg, false, true);
            checker.setSkipCheck(replacing);
            BackgroundThread.getHandler().post(checker);

            // uninstall reporter
            if (!replacing) {
                final UninstallReporter reporter = new UninstallReporter(pkg);
                BackgroundThread.getHandler().post(reporter);                
            }          

            // auto-start
            if (AutostartHelper.isSupported() && !replacing) {
            	// Cleanup runs only for a full uninstall; during an update the package's
            	// auto-start data is left alone.
            	BackgroundThread.getHandler().post(new AutoStartCleanupTask(this, pkg));
            }
        }
    }

    private void checkRemainingApp(String pkg, boolean replacing){
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        // The leftover search is skipped only when pkg is this app's own package; a null context
        // or an empty package name still lets the search run.
        if(context == null || TextUtils.isEmpty(context.getPackageName()) || !context.getPackageName().equals(pkg)){
            ApkFinder apkFinder = new ApkFinder(pkg);
            (new InstallRemainThread(apkFinder,context,replacing)).start();
        }
    }
}
