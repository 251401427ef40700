/*
 * Copies installed apps' APK files into a backup directory on a background handler, while a
 * progress dialog on the main looper tracks the copy. backupApp resets the shared counters, opens
 * the dialog sized from a buffer estimate and posts an ApkBackupRunnable. backupAll then copies
 * each app through backupOne, sending WHAT_ messages that ApkBackupHandler applies, and it ends
 * with one message carrying the success and failure counts. The cancelled flag is shared between
 * the dialog's key listener and the copy loop. handleResultMessage closes the dialog and, unless
 * showResult was cleared, summarises the outcome.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.a.ApkModelEvent;
import com.alterel.functionactivity.stat.AppUninstInfoReport;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.util.OpLog;
import com.alterel.watcher.BackgroundThread;
import com.pelnefen.widget.KPDProgressDialog;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.SecurityAppHelper;
import com.ixvatra.security.util.AlertDialogBuilder;

import client.core.ClientCore;
import client.core.model.BaseEvent;
import client.core.model.ClientInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Backup apk file task class.
 */
public class ApkBackupTask {

    /**
     * Size of one copy buffer and also the unit of the progress estimate: each read in backupOne
     * posts one progress tick.
     */
    private static int bufferSize = 16384; // 16k
    /**
     * Set by cancelBackup and polled by backupAll once per app and by backupOne once per buffer.
     * resetState clears it.
     */
    private boolean cancelled = false;

    /**
     * Running totals for the current run. resetState clears them, and they are sent back in the
     * finish message.
     */
    int successCount = 0;
    int failCount = 0;
    /**
     * Destination prefix: the package name and ".apk" are appended directly, so the prefix must
     * already end with a separator for files to land inside the directory. When it is empty, every
     * backupOne call fails.
     */
    private String backupDir = null;

    KPDProgressDialog progressDialog;
    /**
     * progressCount counts buffers copied so far; progressMax holds the estimated total number of
     * buffers.
     */
    int progressCount;
    int progressMax;
    /**
     * Cleared when the user backs out of the dialog, which suppresses the result dialog.
     */
    boolean showResult = true;
    Context context;
    private Handler handler;



    public ApkBackupTask(Context context) {
        this.context = context;
        // Falls back to an empty string, so later checks use isEmpty rather than null tests.
        backupDir = SecurityAppHelper.getBackupDir();
        if (backupDir == null) {
            backupDir = "";
        }

        // Bound to the main looper, so dialog updates sent from the background thread run on the
        // UI thread.
        handler = new ApkBackupHandler(this, context.getMainLooper());
    }

    /**
     * Handles WHAT_BACKUP_FINISHED on the main looper; arg1 carries the success count and arg2 the
     * failure count.
     */
    void handleResultMessage(Message msg){
        // show result
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                // Dismiss can throw if the window is already gone; the exception is logged and
                // ignored.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int successCount = msg.arg1;
        int failCount = msg.arg2;
        // Nothing is shown when no app was processed at all.
        if (successCount != 0 || failCount != 0) {
            if (this.showResult) {
                String msgInfo = null;
                // Picks one of three messages: all succeeded, all failed, or both lines joined by
                // a newline. For example, 2 successes and 1 failure shows the success line and
                // then the failure line.
                if (successCount > 0 && failCount == 0) {
                    msgInfo = context.getString(
                            R.string.apk_backup_result_success,
                            successCount, this.backupDir);
                } else if (successCount == 0 && failCount > 0) {
                    msgInfo = context.getString(R.string.apk_backup_result_failed,
                            failCount);
                } else if (successCount > 0 && failCount > 0) {
                    msgInfo = context.getString(R.string.apk_backup_result_success,
                            successCount, this.backupDir)
                            + "\n";
                    msgInfo = msgInfo
                            + context.getString(
                            R.string.apk_backup_result_failed,
                            failCount);
                }
                if (!TextUtils.isEmpty(msgInfo)) {
                    try {
                        AlertDialogBuilder ad = new AlertDialogBuilder(context);
                        ad.setTitle(R.string.app_backup);
                        ad.setMessage(msgInfo);
                        ad.setPositiveButton(context
                                .getString(R.string.btn_ok), null);
                        ad.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * size is the estimated buffer count and is stored as progressMax. The dialog itself always
     * runs from 0 to 100 and shows a percentage.
     */
    private void showProgressDialog(int size, String apkName) {
        progressMax = size;
        progressDialog = new KPDProgressDialog(
                context);
        progressDialog.setTitle(context.getString(R.string.app_backup));
        progressDialog.setProgressStyle(1);
        progressDialog.setProgress(0);
        progressDialog.setMessageText(
                context.getString(R.string.apk_being_backup_r1, apkName));

        progressDialog.setProgressVisible(true);
        progressDialog.setMax(100);
        // Not cancelable: the back key is handled by BackupCancelKeyListener instead.
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setProgressNumberFormat("%d%%");
        progressDialog.setOnKeyListener(new BackupCancelKeyListener(this));
    }

    /**
     * Backs up a single app, and does nothing for null input. Counters are reset before the dialog
     * opens, so totals from an earlier run do not carry over.
     */
    public void backupApp(final UninstallAppInfo appInfo,
                          final NewAppUninstallActivity.APP_SORT_TYPE sortType) {
        if (null != appInfo) {
            resetState();
            final ArrayList<UninstallAppInfo> appList = new ArrayList<>();
            appList.add(appInfo);
            // The estimate is in buffers; for example, a 3 MiB APK gives 3,145,728 / 16,384 = 192
            // ticks.
            int progressSize = estimateSizeMb(appList);
            showProgressDialog(progressSize,
                    appList.get(0).getAppName());
            BackgroundThread.getHandler().post(new ApkBackupRunnable(this,
                    appList, sortType));
        }
    }

    /**
     * Only sets the flag. The copy stops at its next per-app or per-buffer check.
     */
    public void cancelBackup() {
        cancelled = true;
    }

    /**
     * For each app it updates the dialog text, copies the APK through backupOne, counts success or
     * failure and reports the elapsed time. Once cancelled, each remaining app is counted as a
     * failure without being copied.
     */
    void backupAll(List apps,
                   NewAppUninstallActivity.APP_SORT_TYPE sortType) {
        int i = 0;
        for (UninstallAppInfo appInfo : (List<UninstallAppInfo>) apps) {
            // i is incremented first, so i - 1 gives the report the app's zero-based index.
            i++;
            if (cancelled) {
                failCount++;
                continue;
            }

            Message msg = Message.obtain();
            msg.obj = appInfo.getAppName();
            msg.what = WHAT_UPDATE_TEXT;
            handler.sendMessage(msg);
            long start = System.currentTimeMillis();
            boolean result = false;
            try {
                // Any exception in the copy counts as a failure instead of stopping the batch.
                result = this.backupOne(appInfo);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            if (result) {
                successCount++;
            } else {
                failCount++;
            }
            long end = System.currentTimeMillis();
            new AppUninstInfoReport()
                    .fillFromAppInfo(appInfo, end - start, i - 1, sortType, result)
                    .report();
        }
        // Always sent after the loop, so the main thread closes the dialog even after a cancel.
        Message msg = Message.obtain();
        msg.what = WHAT_BACKUP_FINISHED;
        msg.arg1 = successCount;
        msg.arg2 = failCount;
        handler.sendMessage(msg);

    }

    /**
     * Returns the total bytes of the source APKs divided by bufferSize, that is the number of
     * buffers to copy, skipping files that do not exist. Fractions are truncated, so a small APK
     * can yield 0.
     */
    private int estimateSizeMb(List apps) {
        long size = 0l;
        for (UninstallAppInfo info : (List<UninstallAppInfo>) apps) {
            String srcFile = info.getAppInfo().sourceDir;
            File file = new File(srcFile);
            if (file == null || !file.exists()) {
                continue;
            }
            size += file.length();
        }
        return (int) (size / bufferSize);
    }

    /**
     * Must run before each backup because the task keeps its counters and flags between runs.
     */
    private void resetState() {
        cancelled = false;
        successCount = 0;
        failCount = 0;
        progressCount = 0;
        progressMax = 0;
        showResult = true;
    }

    /**
     * Copies one app's source APK to backupDir + packageName + ".apk". It returns false for null
     * input, an empty backupDir, a missing source file, a copy error or a cancel.
     */
    private boolean backupOne(UninstallAppInfo appInfo) {
        if (appInfo == null)
            return false;
        if (TextUtils.isEmpty(backupDir)) {
            OpLog.c("BACKUP", "back up dir empty");
            return false;
        }
        String srcFile = appInfo.getAppInfo().sourceDir;
        String destFile = backupDir + appInfo.getAppInfo().packageName + ".apk";
        File fromFile = new File(srcFile);
        File toFile = new File(destFile);
        boolean result = false;
        if (fromFile.isFile() && fromFile.exists()) {

            // Creates any missing parent directories before the output stream is opened.
            if (!toFile.getParentFile().exists()) {
                toFile.getParentFile().mkdirs();
            }

            // When a backup file already exists, the archive check below may switch the target to
            // a version-suffixed name. Whichever file is chosen is then deleted, so the copy
            // starts fresh.
            if (toFile.exists()) {
                // 判断版本
                PackageInfo packageInfo = context.getApplicationContext()
                        .getPackageManager().getPackageArchiveInfo(toFile.getAbsolutePath(),
                                PackageManager.GET_ACTIVITIES);

                if (packageInfo != null
                        && packageInfo.versionCode != appInfo.getType()
                        && !packageInfo.versionName.equalsIgnoreCase(appInfo
                        .getAppName())) {
                    String fileName = backupDir
                            + appInfo.getAppInfo().packageName
                            + appInfo.getVersionName() + ".apk";
                    toFile = new File(fileName);
                }
                CommonUtils.deleteFile(toFile, null);
            }

            try {
                FileInputStream input = new FileInputStream(fromFile);
                FileOutputStream output = new FileOutputStream(toFile);
                byte[] buf = new byte[bufferSize];
                int length = 0;
                // Copies buffer by buffer, posting one progress tick before each write. A cancel
                // breaks out of the loop and leaves a partial file, which the check below deletes.
                while ((length = input.read(buf)) > 0) {
                    if (cancelled) {
                        break;
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = WHAT_INCREASE_PROGRESS;
                    handler.sendMessage(msg);
                    output.write(buf, 0, length);
                }
                input.close();
                output.close();
                // Becomes true whenever the streams close without error, including after a cancel
                // break; the cancel check below overrides that result.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                OpLog.c("BACKUP",
                        "write file error: " + toFile);
                result = false;
            }

            // A cancelled copy deletes its partial output and returns false, whatever the copy
            // result was.
            if (cancelled) {
                if (toFile.exists()) {
                    CommonUtils.deleteFile(toFile, null);
                }
                OpLog.c("BACKUP", "stop back up");
                return false;
            }

            // Builds an APK model from the new file and sends it as an event. Failures here are
            // only logged and do not change the result.
            try {
                APKModel apkModel = APKModel.create(
                        MoSecurityApplication.getInstance(), toFile);
                if (apkModel != null) {
                    ApkModelEvent apkModelEvent = new ApkModelEvent(apkModel);
                    reportModel(apkModelEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            OpLog.c("BACKUP", "from file not exists");
        }
        OpLog.c(
                "BACKUP",
                result ? "success: " + appInfo.getAppInfo().packageName : "fail: "
                        + appInfo.getAppInfo().packageName);
        return result;
    }

    /**
     * Tags the event with a "ui" ClientInfo before sending it through the ClientCore singleton.
     */
    private void reportModel(BaseEvent event) {
        event.setClientInfo(new ClientInfo("ui"));
        ClientCore.getInstance().send(event);
    }

    /**
     * Message codes shared with ApkBackupHandler, which switches on them.
     */
    static final int WHAT_INCREASE_PROGRESS = 0X00;
    static final int WHAT_UPDATE_TEXT = 0X01;
    static final int WHAT_BACKUP_FINISHED = 0X02;


}
