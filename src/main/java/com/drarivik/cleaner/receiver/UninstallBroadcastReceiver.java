/*
 * Handles package added and removed broadcasts, and also accepts a self-sent broadcast for removed
 * system apps. After checking the action and package name, it notifies NotificationHelper. It then
 * splits additions into replacements or fresh installs. For removals that aren't replacements, it
 * posts a cache removal task and, when AppInstallMonitor isn't registered, schedules a refresh and
 * handles the residue and the uninstall report.
 */
package com.drarivik.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.functionactivity.AppInstallMonitor;
import com.alterel.functionactivity.stat.UserUninstReport;
import com.alterel.notification.NotificationHelper;
import com.alterel.service.LocalService;
import com.alterel.ui.app.NewAppUninstallActivity;
import com.alterel.ui.app.apk.PackageResidue;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

/**
 * 监听已经安装或者卸载的应用程序
 */
public class UninstallBroadcastReceiver extends BroadcastReceiver {

    /**
     * 发送系统应用已被移除的广播
     *
     * @param context
     * @param packageName
     * @param path
     */
    public static void sendRemovedBroadcast(Context context, String packageName, String path) {

        // The package URI carries the name that onReceive reads through getSchemeSpecificPart, and
        // the apk path travels as an extra.
        final Intent intent = new Intent("com.alterel.receiver.ACTION_REMOVED_SYSTEM_APP");
        intent.setClass(context, UninstallBroadcastReceiver.class);
        Uri uriPackage = Uri.parse("package:" + packageName);
        intent.setData(uriPackage);
        intent.putExtra(":apk-path", path);
        intent.putExtra(Intent.EXTRA_REPLACING, false);
        context.sendBroadcast(intent);
    }

    /**
     * 延迟2500毫秒执行刷新任务
     */
    private void delayedRefresh() {
        BackgroundThread.getHandler().postDelayed(new UninstallFunctionTask(this), 2500L);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();

        // Broadcasts without an action or package URI are dropped, because the package name comes
        // from the URI's scheme-specific part; e.g. package:com.example gives com.example.
        if (TextUtils.isEmpty(action) || intent.getData() == null) return;

        String pack_Str = intent.getData().getSchemeSpecificPart();

        if (TextUtils.isEmpty(pack_Str)) return;

        // EXTRA_REPLACING is true during an app update, when the system sends a removal and then
        // an addition; defaulting to false treats a missing extra as a plain install or removal.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

        NotificationHelper.getInstance().onPackageChanged(pack_Str, action);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (replacing) {
                onPackageReplaced(context, pack_Str, intent);
            } else {
                BackgroundThread.getHandler().post(new UninstallCpuCacheAddTask(this, pack_Str));
                onPackageInstalled(context, pack_Str, intent);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (!replacing) {
                BackgroundThread.getHandler().post(new UninstallCpuCacheRemoveTask(this, pack_Str));

                // When AppInstallMonitor is registered, the refresh and residue handling are
                // skipped, and only the cache task above runs.
                if (!AppInstallMonitor.getInstance().isRegistered()) {
                    delayedRefresh();
                    onPackageRemoved(context, pack_Str, intent);
                }
            }
        }
    }

    private void onPackageInstalled(Context context, String packageName, Intent intent) {
        LocalService.onAppInstalled(context, packageName);
    }

    private void onPackageRemoved(Context context, String packageName,
                                  Intent intent) {
        refreshAppRecord(packageName);
        LocalService.onAppRemoved(context, packageName);
    }

    private void onPackageReplaced(Context context, String packageName, Intent intent) {
        LocalService.onAppReplaced(context, packageName);
    }

    /**
     * 应用被卸载后的处理
     * @param packageName
     */
    private void refreshAppRecord(String packageName) {
        UserUninstReport statReport = UserUninstReport.forPackage(packageName);

        // If the uninstall screen is showing, only the report is sent; otherwise an UninstallTask
        // thread gets the residue and the report for this package.
        if (NewAppUninstallActivity.isVisible) {
            statReport.report();
        } else {
            Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
            PackageResidue residue = new PackageResidue(packageName, ctx);
            new UninstallTask(this, packageName, residue, statReport).start();
        }
    }

}
