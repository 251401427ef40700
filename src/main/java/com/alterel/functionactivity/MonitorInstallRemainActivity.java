package com.alterel.functionactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.commonactivity.HardwareAccelUtils;
import com.alterel.lite.R;
import com.alterel.ui.app.apk.ApkFinder;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent screen offering to delete the apk file left behind after an install or update. Each
 * new intent adds one more entry to apkInfos.
 */
public class MonitorInstallRemainActivity extends GATrackedBaseActivity {
    private ListView apkListView = null;
    private RelativeLayout apkListLayout = null;
    private TextView apksInfoText = null;
    private RelativeLayout singleApkLayout = null;

    List<RemainAppInfo> apkInfos = new ArrayList<RemainAppInfo>();
    private RemainAppAdapter apkListAdapter = null;
    boolean dialogShown = false;
    boolean reserved = false;
    private MyAlertDialog remainDialog = null;

    /**
     * Starts this Activity for the given installed package.
     *
     * @param info
     *            Information about the installed package and its apk file.
     * @param isUpdating
     *            Whether the package replaced an existing one.
     */
    public static void start(ApkFinder info, boolean isUpdating) {
        Context context = MoSecurityApplication.getInstance();
        Intent activityintent = new Intent(context,
                MonitorInstallRemainActivity.class);
        activityintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // An empty label falls back to the package name, so app_name is never empty. A null
        // appLabel would throw here.
        bundle.putString("app_name", info.appLabel.length() == 0?info.packageName:info.appLabel);
        bundle.putString("pkg_name", info.packageName);
        // A null installer is stored as "", so the id read later is never null from this path.
        bundle.putString("installer_pkg_name", info.installerPackage != null ? info.installerPackage : "");
        bundle.putLong("apk_file_size", info.apkSize);
        bundle.putString("apk_file_path", info.apkPath);
        bundle.putBoolean("package_replaced", isUpdating);
        activityintent.putExtras(bundle);
        context.startActivity(activityintent);
    }

    /**
     * Called when the activity is starting. This is where most initialization
     * should go.{@link Activity#onCreate(Bundle)} for more information.
     *
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs after super.onCreate but before any view is inflated. The dialog content
        // therefore picks up the transparent theme.
        setTheme(R.style.Theme_Transparent);
        HardwareAccelUtils.disableHardwareAcceleration(this);
        Intent intent = getIntent();
        // SCREEN_ORIENTATION_BEHIND follows the orientation of the activity underneath this
        // transparent one.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        this.apkListAdapter = new RemainAppAdapter(this, this);
        addApkInfo(intent);

        CommonUtils.applyWindowFlags(this);
    }

    /**
     * This is called when a new intent is delivered to this Activity.
     *
     * @param intent
     *            The Intent that was launched on the Activity.
     * @see Activity#onNewIntent(Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // The views are set only after the dialog has been built once. The null checks cover an
        // intent that arrives before then.
        if (null != apkListLayout) {
            apkListLayout.setVisibility(View.VISIBLE);
        }

        if (null != singleApkLayout) {
            singleApkLayout.setVisibility(View.GONE);
        }

        // The new entry is appended, then the adapter is refreshed so the list count and total
        // size include it.
        addApkInfo(intent);
        this.apkListAdapter.notifyDataSetChanged();

        // Should refresh the content
        if (null != apksInfoText) {
            apksInfoText.setText(Html.fromHtml(getString(
                    R.string.install_apk_list_clean_message,
                    apkListAdapter.getCount(), CommonUtils
                            .formatSize(apkListAdapter.getTotalSize()))));
        }
        super.onNewIntent(intent);
    }

    /**
     * {@link Activity#onResume} for more information.
     */
    @Override
    protected void onResume() {
        // showDialog(0) is called whenever no dialog is showing. Later calls reuse the dialog that
        // onCreateDialog cached for id 0.
        if (null == remainDialog || (null != remainDialog && !remainDialog.isShowing())) {
            showDialog(0);
        }
        super.onResume();
    }

    /**
     * The final call you receive before your activity is
     * destroyed. This can happen either because the activity is
     * finishing (someone called {@link Activity#finish} on it, or because the
     * system is temporarily destroying this instance of the activity to save
     * space. You can distinguish between these two scenarios with the
     * {@link Activity#isFinishing} method.
     * {@link Activity#onDestroy()}>onDestroy() for more information.
     */
    @Override
    protected void onDestroy() {
        for(RemainAppInfo info: apkInfos) {
        }

        super.onDestroy();
    }

    /**
     * Add install apk file information to {@link #apkInfos}.
     */
    private void addApkInfo(Intent intent) {
        // The package_replaced flag is stored in checked. createView reads checked to pick the
        // update or the install message.
        RemainAppInfo remainAppInfo = new RemainAppInfo(this);
        Bundle extras = intent.getExtras();
        // A missing size defaults to 0. The other string fields come back as null when absent.
        remainAppInfo.size = extras.getLong("apk_file_size", 0);
        remainAppInfo.filePath = extras.getString("apk_file_path");
        remainAppInfo.appName = extras.getString("app_name");
        remainAppInfo.packageName = extras.getString("pkg_name");
        remainAppInfo.id = extras.getString("installer_pkg_name");
        remainAppInfo.checked = extras.getBoolean("package_replaced");

        apkInfos.add(remainAppInfo);
    }

    /**
     * {@link Activity#onCreateDialog(int)} for more information.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        return createView();
    }

    public MyAlertDialog createView() {
        MyAlertDialog create = null;
        View content;

        // Only the first entry fills the single-apk view. Entries added later appear only through
        // the list adapter.
        RemainAppInfo info = apkInfos.get(0);
        if (info == null) {
            finish();
        } else {
            // show apk residual dialog if have residual apk info
            AlertDialogBuilder ab = new AlertDialogBuilder(this);
            ab.setTitle(R.string.app_short_name);
            ab.setCancelable(true);
            // A missing file path or name finishes the activity and returns null, so
            // onCreateDialog gets no dialog.
            if (TextUtils.isEmpty(info.filePath)
                    || TextUtils.isEmpty(info.appName)) {
                finish();
            } else {
                String msg = null;
                if (info.checked) {
                    msg = getString(R.string.update_apk_clean_message,
                            info.appName, CommonUtils.formatSize(info.size));
                } else {
                    msg = getString(R.string.install_apk_clean_message,
                            info.appName, CommonUtils.formatSize(info.size));
                }
                // add custom dialog layout root view
                content = LayoutInflater.from(this).inflate(
                        R.layout.dialog_apk_residual_notify, null);
                ab.setView(content, false);

                CheckBox remindCheckBox = (CheckBox) content
                        .findViewById(R.id.checkbox);
                remindCheckBox
                        .setOnCheckedChangeListener(new RemindCheckChangeListener(
                                MonitorInstallRemainActivity.this));

                TextView contentView = (TextView) content
                        .findViewById(R.id.text_content);
                this.apksInfoText = (TextView) content
                        .findViewById(R.id.apks_info);
                this.apkListLayout = (RelativeLayout) content
                        .findViewById(R.id.apk_list_lyout);
                this.apkListView = (ListView) content
                        .findViewById(R.id.apk_list_view);
                // The header and list fields are captured here so that onNewIntent can switch to
                // the list layout and refresh the summary text.
                this.apkListView.setAdapter(this.apkListAdapter);
                this.singleApkLayout = (RelativeLayout) content
                        .findViewById(R.id.single_apk_lyout);

                contentView.setText(Html.fromHtml(msg));
                ImageView iv = (ImageView) content.findViewById(R.id.app_icon);
                Drawable appIcon = CommonUtils.getPackageIcon(this,
                        info.packageName);
                if (appIcon != null) {
                    iv.setImageDrawable(appIcon);
                }

                ab.setNegativeButton(R.string.btn_cancel,
                        new RemainConfirmClickListener(
                                MonitorInstallRemainActivity.this));
                ab.setPositiveButton(R.string.btn_clean,
                        new RemainDeleteClickListener(
                                MonitorInstallRemainActivity.this));
                ab.setOnCancelListener(new RemainCancelListener(
                        MonitorInstallRemainActivity.this));

                if (!isFinishing()) {
                    create = ab.create();
                    // Outside touches are ignored, but the back key still cancels because
                    // setCancelable(true) is set above.
                    create.setCanceledOnTouchOutside(false);
                }
            }
        }
        return create;
    }
}
