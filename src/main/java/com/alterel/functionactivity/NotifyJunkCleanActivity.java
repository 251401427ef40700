/*
 * Shows a non-cancelable dialog offering to clean junk files left by one app. It uses the file
 * lists, size, app name and package name passed in the launching intent. The dialog's buttons and
 * its cancel and dismiss hooks are handed to separate listener classes, and the skip, clean and
 * dismiss listeners share one ScanConfig. startCleanTask shows a progress dialog sized to the file
 * count and starts JunkFileDeleteThread on this activity. The destroyed flag and the
 * progressDialog field are updated in onDestroy.
 */
package com.alterel.functionactivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.common.CommonUtils;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.lite.R;
import com.alterel.model.ScanConfig;
import com.pelnefen.widget.KPDProgressDialog;
import com.ixvatra.security.util.AlertDialogBuilder;

import java.util.ArrayList;

/**
 * notify清理activity
 *
 */
public class NotifyJunkCleanActivity extends GATrackedBaseActivity {

    /**
     * Both lists are filled from the "filelist" and "filelistkepttop" extras in handleIntent, and
     * stay null until then.
     */
    ArrayList fileList = null;
    ArrayList keptTopFileList = null;

    /**
     * Set in showCleanNotification, while appName and pkgName come from the intent extras.
     */
    long size = 0L;
    String appName = ""; 
    String pkgName = ""; 

    boolean dialogShown = false;
    boolean cleanStarted = false;
    boolean destroyed = false;

    KPDProgressDialog progressDialog = null;

    public static String TYPE_STD_SDCACHE = "std_sdcache";

    public static String TYPE_DLG_KEY = "NotifyJunkCleanActivity_type_dlg";

    /**
     * The handler is built with this activity passed as both arguments.
     */
    Handler handler = new NotifyJunkCleanHandler(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupTheme(savedInstanceState, R.style.Theme_Transparent);

        Intent intent = getIntent();

        // SCREEN_ORIENTATION_BEHIND makes this activity take the orientation of the activity
        // beneath it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);

        //处理不同类型的dlg
        String type = intent.getStringExtra(TYPE_DLG_KEY);
        // Only a missing, empty or "std_sdcache" type leads to the clean dialog. Any other type
        // shows no dialog, but the activity is still initialised below.
        if(TextUtils.isEmpty(type) || type.equals(TYPE_STD_SDCACHE))
            handleIntent(intent);

        CommonUtils.initActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyed = true;

        // Dismissing a still-showing dialog before dropping the reference keeps its window from
        // outliving the activity.
        if(progressDialog != null) {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * 处理dlg
     * @param intent
     */
    private void handleIntent(Intent intent){

        // A missing size extra defaults to 0.
        Bundle bundle = intent.getExtras();
        fileList = bundle.getStringArrayList("filelist");
        keptTopFileList = bundle.getStringArrayList("filelistkepttop");
        Long size = Long.valueOf(bundle.getLong("size", 0L));
        appName =  bundle.getString("name");
        pkgName = bundle.getString("pkgname");

        showCleanNotification(size);
    }

    /**
     * 清理dlg显示
     * @param size  清理大小
     */
    public void showCleanNotification(Long size) {
        // One ScanConfig instance is shared by the skip, clean and dismiss listeners.
        ScanConfig config = new ScanConfig(1);

        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.app_short_name);

        this.size = size.longValue();
        String formatStr = getString(R.string.notify_app_sd_cache_clean_message_r1);
        // The resource string goes to CloudConfigReader together with the app name and the
        // human-readable size. The returned text is parsed as HTML for the message.
        formatStr = CloudConfigReader.getFormattedString("junk_notify", "notify_app_sd_cache_clean_message", formatStr, true, appName, CommonUtils.formatSize(size.longValue()));
        dialog.setMessage(Html.fromHtml(formatStr));

        dialog.setNegativeButton(R.string.btn_not_now, new NotifyJunkSkipListener(this, config));
        dialog.setPositiveButton(R.string.btn_free_it, new NotifyJunkCleanListener(this, config));
        dialog.setOnCancelListener(new NotifyJunkCancelListener(this));
        // setCancelable(false) stops back presses from closing the dialog, which leaves the two
        // buttons to close it.
        dialog.setCancelable(false).setOnDismissListener(new NotifyJunkDismissListener(this, config));
        dialog.show();
    }

    /**
     * 开始清理删除task
     * @param fileList 文件列表
     * @param isTop   是否置顶处理
     */
    public void startCleanTask(final ArrayList fileList, boolean isTop) {

        // An empty list does nothing: no progress dialog appears and no thread starts.
        if(!fileList.isEmpty()) {
            progressDialog = new KPDProgressDialog(this);
            progressDialog.setTitle(getString(R.string.app_name));
            progressDialog.setDialogStyle(1);

            String formatStr = getString(R.string.app_sd_cache_cleaning);
            formatStr = CloudConfigReader.getFormattedString("junk_notify", "app_sd_cache_cleaning", formatStr, true, appName);
            progressDialog.setMessage((CharSequence) formatStr);
            progressDialog.setProgress(0);
            // The maximum equals the file count, so progress is counted in files; for example, 40
            // files give a bar running from 0 to 40.
            progressDialog.setMax(fileList.size());

            progressDialog.show();

            // Deletion runs off the UI thread, and the thread receives this activity, the list and
            // the isTop flag.
            JunkFileDeleteThread thread = new JunkFileDeleteThread(this, fileList, isTop);
            thread.start();
        }
    }
}
