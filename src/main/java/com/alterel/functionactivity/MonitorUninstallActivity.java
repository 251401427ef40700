/*
 * A static entry point turns a PackageResidue into an intent carrying the package, label, size and
 * two path lists, and starts this activity in a new task. Called off the main thread, it first
 * posts to the main looper. onCreate reads the extras back and finishes at once when there is
 * nothing to remove. Otherwise it shows a clean/cancel dialog whose listeners act on the
 * activity's package-visible fields. Deletion runs on a FileDeleteThread. doFinish ends the screen
 * with resultType as its result code, and onDestroy dismisses whatever dialog is still showing.
 */
package com.alterel.functionactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.lite.R;
import com.alterel.model.ScanConfig;
import com.alterel.ui.app.NewAppUninstallActivity;
import com.alterel.ui.app.apk.PackageResidue;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent screen shown after an app was uninstalled: it offers to delete the files the app
 * left behind, and its data folders when the user ticks them.
 */
public class MonitorUninstallActivity extends GATrackedBaseActivity {
    /** Size shown by the file view of the data folders. */
    long entryName = 0;
    String residualPkgName = "";
    String residualAppName = "";
    /**
     * Files to delete, empty by default, so isEmpty works even when the extra is missing.
     */
    ArrayList residualPaths = new ArrayList();
    /**
     * Data folders, counted as residue only while deleteDataDirs is true.
     */
    ArrayList dataDirs = new ArrayList();
    /**
     * Starts false, so data folders stay out of hasResidualFiles until it is set.
     */
    boolean deleteDataDirs = false;
    /**
     * Handed to setResult by doFinish; 0, the value of Activity.RESULT_CANCELED, unless changed.
     */
    int resultType = 0;
    private long residualSize = 0;
    /**
     * Copied from residualSize by shouldRunFollowUp and shown in runFollowUp's toast.
     */
    private long freedSize = 0;
    /**
     * The dialog now on screen. showRecommend replaces it, and onDestroy dismisses whichever is
     * held.
     */
    private Dialog dialog = null;

    /** Called off the main thread by the uninstall receiver once the leftovers are scanned. */
    public static void onResidueFound(PackageResidue residue) {
        // The application context is used here, which is why handleUninstall adds
        // FLAG_ACTIVITY_NEW_TASK.
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        // Posting to the main looper moves the work onto the main thread, where
        // UninstallCallbackTask gets the context and the residue.
        new Handler(Looper.getMainLooper()).post(new UninstallCallbackTask(context, residue));
    }

    /** Shows the leftovers of an app uninstalled from the app manager. */
    public static void startForResidue(PackageResidue residue) {
        handleUninstall(MoSecurityApplication.getInstance().getApplicationContext(), residue);
    }

    static void handleUninstall(Context context, PackageResidue residue) {
        // No screen is shown when there is no residue or when its filePaths is null or empty.
        if (residue == null || residue.filePaths == null || residue.filePaths.isEmpty()) {
            return;
        }
        // The two listPaths calls fill the residual_paths and data_dirs extras.
        ArrayList paths = residue.listPaths(true);
        ArrayList dirs = residue.listPaths(false);
        // If the split yields nothing, every filePaths entry goes to the delete list. Since
        // filePaths is non-empty here, onCreate always gets at least one path.
        if (paths.isEmpty() && dirs.isEmpty()) {
            paths = new ArrayList(residue.filePaths);
        }
        Intent intent = new Intent(context, MonitorUninstallActivity.class);
        // startActivity from a non-activity context needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pkg_name", residue.packageName);
        // An empty label falls back to the package name.
        intent.putExtra("app_name", residue.appLabel.length() == 0 ? residue.packageName : residue.appLabel);
        intent.putExtra("residual_size", residue.totalSize);
        intent.putStringArrayListExtra("residual_paths", paths);
        intent.putStringArrayListExtra("data_dirs", dirs);
        context.startActivity(intent);
    }

    static void deleteFiles(MonitorUninstallActivity activity, List paths) {
        // The thread is started and the call returns at once, so the deletion does not block the
        // caller.
        new FileDeleteThread(activity, paths).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_Transparent);
        // SCREEN_ORIENTATION_BEHIND follows the activity underneath, so this screen does not
        // rotate the display.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        Intent intent = getIntent();
        residualPkgName = intent.getStringExtra("pkg_name");
        residualAppName = intent.getStringExtra("app_name");
        residualSize = intent.getLongExtra("residual_size", 0);
        // entryName starts as the full residual size.
        entryName = residualSize;
        ArrayList paths = intent.getStringArrayListExtra("residual_paths");
        ArrayList dirs = intent.getStringArrayListExtra("data_dirs");
        // Missing extras keep the empty default lists, so later isEmpty calls never meet null.
        if (paths != null) {
            residualPaths = paths;
        }
        if (dirs != null) {
            dataDirs = dirs;
        }
        // deleteDataDirs is still false, so hasResidualFiles tests only residualPaths. The screen
        // closes only when both lists are empty.
        if (!hasResidualFiles() && dataDirs.isEmpty()) {
            doFinish();
            return;
        }
        // Kept in the field so onDestroy can dismiss it.
        dialog = createDialog();
        dialog.show();
    }

    private Dialog createDialog() {
        // The clean, cancel and dismiss listeners share this one ScanConfig.
        ScanConfig model = new ScanConfig(1);
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_uninstall_residual, null);
        ((TextView) content.findViewById(R.id.text_content)).setText(getString(
                R.string.uninstall_residual_message, residualAppName, CommonUtils.formatSize(residualSize)));
        CheckBox checkBox = (CheckBox) content.findViewById(R.id.checkbox);
        View viewFiles = content.findViewById(R.id.view_files);
        // With no data folders, the tick box and the file view have nothing to act on, so both are
        // hidden and get no listeners.
        if (dataDirs.isEmpty()) {
            checkBox.setVisibility(View.GONE);
            viewFiles.setVisibility(View.GONE);
        } else {
            checkBox.setOnClickListener(new UninstallCheckListener(this));
            viewFiles.setOnClickListener(new ViewEntryClickListener(this));
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.app_short_name);
        builder.setView(content, false);
        builder.setPositiveButton(R.string.btn_clean, new UninstallConfirmListener(this, model));
        builder.setNegativeButton(R.string.btn_cancel, new UninstallDenyListener(this, model));
        builder.setOnCancelListener(new UninstallCancelListener(this));
        builder.setOnDismissListener(new UninstallDismissRecordListener(this, model));
        // Only touches outside are turned off here; cancelling still reaches
        // UninstallCancelListener.
        builder.setCanceledOnTouchOutside(false);
        return builder.create();
    }

    boolean hasResidualFiles() {
        // For example, with no files, two folders and the box unticked, this gives false; ticking
        // the box makes it true.
        return !residualPaths.isEmpty() || (deleteDataDirs && !dataDirs.isEmpty());
    }

    long getResidualSize() {
        return residualSize;
    }

    /** After a clean the freed size is told to the user. */
    boolean shouldRunFollowUp() {
        // The scan total is copied for the toast. A total of 0 returns false, so no toast is due.
        freedSize = residualSize;
        return freedSize > 0;
    }

    void runFollowUp() {
        Toast.makeText(getApplicationContext(), getString(R.string.uninstall_residual_cleaned,
                CommonUtils.formatSize(freedSize)), Toast.LENGTH_SHORT).show();
    }

    /** The app manager is recommended to users who uninstalled from the system screen. */
    boolean canShowRecommend() {
        // isVisible is a static flag of the app manager screen. While it is set, no recommendation
        // is shown.
        return !NewAppUninstallActivity.isVisible;
    }

    void showRecommend() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.app_manager);
        builder.setMessage(R.string.uninstall_recommend_message);
        builder.setPositiveButton(R.string.app_manager, new UninstallMultiAppListener(this, false));
        builder.setNegativeButton(R.string.btn_cancel, new NoOpClickListener(this));
        builder.setOnDismissListener(new UninstallDismissListener(this));
        // This replaces the reference to the first dialog, so onDestroy now dismisses the
        // recommendation.
        dialog = builder.show();
    }

    void doFinish() {
        // setResult must come before finish for the code to reach the caller.
        setResult(resultType);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps a showing dialog from outliving its window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
