/*
 * Activity styled as a dialog that asks whether to move an installed package to the SD card, or
 * reports that it already sits there. The package comes in the "install_info" extra set by
 * start(). Each onResume checks where the package is. If it is on the SD card, moveStat becomes 1
 * and a result dialog opens; otherwise a prompt dialog with a move button opens, and its button,
 * cancel and key listeners are separate classes given this activity. onAppMoved sets a flag that
 * onStop turns into a system tip. onDestroy sends the click type, move status and per-package
 * flags to KInfocReporter.
 */
package com.alterel.functionactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.commonactivity.HardwareAccelUtils;
import com.alterel.commonactivity.SystemDetailTip;
import com.alterel.dao.InstallMoveInfo;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.processcleaner.EventBasedActivity;
import com.pelnefen.widget.ResultDialogView;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MonitorInstallActivity extends EventBasedActivity {

    /**
     * Read from the intent in onCreate; onResume, the view builders and onDestroy's report all
     * read it.
     */
    InstallMoveInfo installInfo;
    private SystemDetailTip detailTip = null;
    /**
     * Set by onAppMoved and cleared once onStop has shown the move tip, so the tip appears once
     * per confirmed move.
     */
    private boolean moved = false;
    /**
     * -1 means no outcome yet; onResume sets 1 when the package is found on the SD card, and
     * onDestroy reports any remaining -1 as 0.
     */
    private int moveStat = -1;
    /**
     * onDestroy reports any value still at -1 as 3, and onStop keeps visible set while it equals
     * 1.
     */
    int clickType = -1; // not selected

    /**
     * Static, so it is shared by every instance: true from onStart until onStop (unless clickType
     * is 1) or onDestroy.
     */
    public static boolean visible = false;

    /**
     * Holds whichever dialog was shown last, prompt or result, so onResume does not stack a second
     * one while it is showing.
     */
    MyAlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupTheme(savedInstanceState, R.style.Dialog_Activity);
        HardwareAccelUtils.disableHardwareAcceleration(this);
        Intent intent = getIntent();
        installInfo = intent.getParcelableExtra("install_info");
        if (null == installInfo) {
            // finish() does not return, so detailTip is still built below.
            finish();
        }

        detailTip = new SystemDetailTip(this);
    }

    @Override
    protected void onStop() {
        // A clickType of 1 leaves visible true across onStop; every other value clears it.
        if (1 != clickType) {
            visible = false;
        }
        // The tip is skipped while finishing; the exception from showTip is caught and logged so
        // onStop still reaches super.onStop().
        if (moved && !isFinishing()) {
            try {
                detailTip.showTip(null, SystemDetailTip.TIP_TYPE.TIP_TYPE_APP_MOVE_2SD);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            moved = false;
        } else {
            detailTip.hideTip();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
    }

    /**
     * Opens the package's system page and sets moved only when it opened, so that onStop shows the
     * move tip over it. A page that fails to open leaves the flag unchanged.
     */
    public void onAppMoved(String pkgName) {
        // moved is set only when CommonUtils.isPackageMovedToSdCard reports the package as moved;
        // a false result leaves it unchanged.
        if (CommonUtils.isPackageMovedToSdCard(this, pkgName)) {
            moved = true;
        }
    }

    private void createView() {
        AlertDialogBuilder ab = new AlertDialogBuilder(this);
        ab.setTitle(R.string.app_short_name);
        // Any one of the three flags switches to the effect view, which adds rows for the affected
        // items.
        if (installInfo.isDeleted() || installInfo.isMoved()
                || installInfo.isCopied()) {
            ab.setView(buildEffectView());
        } else {
            ab.setView(buildPromptView());
        }
        ab.setPositiveButton(getString(R.string.app_move),
                new InstallRetryListener(MonitorInstallActivity.this));
        ab.setOnCancelListener(new InstallCancelListener(MonitorInstallActivity.this));
        ab.setNegativeButton(getString(R.string.btn_cancel),
                new InstallCloseListener(MonitorInstallActivity.this));
        ab.setOnKeyListener(new InstallBackKeyListener(MonitorInstallActivity.this));
        ab.setCanceledOnTouchOutside(true);
        // No dialog is created or shown once finishing, so dialog stays null or keeps its previous value.
        if (!isFinishing()) {
            // create(false) is the AlertDialogBuilder's own overload; the dialog is stored so
            // onResume can check isShowing().
            dialog = ab.create(false);
            dialog.show();
        }
    }

    private void reportDialogClick(int clickType, int moveStat) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        String format = "clicktype=%d&movestat=%d&acttime=%s";
        // sdf uses the default locale here, while reportMovedApps formats its parameters with
        // Locale.US.
        String param = String.format(format,
                clickType, moveStat, sdf.format(System.currentTimeMillis()));
        KInfocReporter.getInstance().report("cm_sysmove_dialog", param);
    }

    private void reportMovedApps(int moveStat, String pkgName, long moveTime,
            int copyWidget, int copyLiveWallpaper, int disableBootComplete) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        String format = "movestat=%d&pkgname=%s&size=%s&widget=%d&wallpaper=%d&boot=%d&acttime=%s";
        String param = String
                .format(Locale.US,
                        format,
                        moveStat, pkgName,
                        String.valueOf(moveTime / 1000),
                        copyWidget, copyLiveWallpaper,
                        disableBootComplete,
                        sdf.format(System.currentTimeMillis()));
        KInfocReporter.getInstance().report("cm_sysmove_apps", param);
    }

    @Override
    protected void onDestroy() {
        visible = false;
        // Unset values get defaults so the report is always sent with a concrete click type (3)
        // and move status (0).
        if (-1 == clickType) {
            clickType = 3;
        }
        if (-1 == moveStat) {
            moveStat = 0;
        }

        reportDialogClick(clickType, moveStat);

        // The three flags line up with the effect view: copied is reported as widget, moved as
        // wallpaper and deleted as boot.
        if (null != installInfo) {
            reportMovedApps(moveStat, installInfo.getSrcPath(),
                    installInfo.getMoveTime(),
                    installInfo.isCopied()?1:0,
                    installInfo.isMoved()?1:0,
                    installInfo.isDeleted()?1:0);
        }
        super.onDestroy();
    }

    private View buildPromptView() {
        ResultDialogView resultDialogView = new ResultDialogView(
                MonitorInstallActivity.this);
        // The prompt hides the effect rows that buildEffectView shows.
        resultDialogView.getEffectLayout().setVisibility(View.GONE);

        Drawable icon = CommonUtils.getPackageIcon(getBaseContext(),
                installInfo.getSrcPath());
        if (icon != null) {
            resultDialogView.setIcon(icon);
        }

        String msg = getString(R.string.install_move_confirm_msg,
                installInfo.getDstPath(),
                CommonUtils.formatSize(installInfo.getMoveTime()));
        // The same formatted size that was put into msg is highlighted, so the search in
        // highlightText can find it.
        Spannable ssb = highlightText(msg,
                CommonUtils.formatSize(installInfo.getMoveTime()));
        if (ssb == null) {
            resultDialogView.getMessageView().setText(msg);
        } else {
            resultDialogView.getMessageView().setText(ssb);
        }

        return resultDialogView;
    }

    private View buildEffectView() {
        ResultDialogView resultDialogView = new ResultDialogView(
                MonitorInstallActivity.this);
        resultDialogView.getEffectLayout().setVisibility(View.VISIBLE);

        Drawable icon = CommonUtils.getPackageIcon(getBaseContext(),
                installInfo.getSrcPath());
        if (icon != null) {
            resultDialogView.setIcon(icon);
        }

        String msg = getString(R.string.install_move_confirm_msg,
                installInfo.getDstPath(),
                CommonUtils.formatSize(installInfo.getMoveTime()));
        Spannable ssb = highlightText(msg,
                CommonUtils.formatSize(installInfo.getMoveTime()));
        if (ssb == null) {
            resultDialogView.getMessageView().setText(msg);
        } else {
            resultDialogView.getMessageView().setText(ssb);
        }

        resultDialogView.setSuccessUnitMessage(getString(R.string.install_move_effect));
        // Each flag fills in only its own effect row and state; rows for unset flags keep whatever
        // ResultDialogView puts there.
        if(installInfo.isCopied()) {
            resultDialogView.getWidgetEffectView().setText(R.string.install_move_effect_widget);
            resultDialogView.getWidgetStateView().setText(R.string.install_move_effect_disabled);
        }
        if(installInfo.isDeleted()) {
            resultDialogView.getBootEffectView().setText(R.string.install_move_effect_boot_complete);
            resultDialogView.getBootStateView().setText(R.string.install_move_effect_disabled);
        }
        if(installInfo.isMoved()) {
            resultDialogView.getWallpaperEffectView().setText(R.string.install_move_effect_live_wallpaper);
            resultDialogView.getWallpaperStateView().setText(R.string.install_move_effect_disabled);
        }
        return resultDialogView;
    }

    private Spannable highlightText(String origin, String toBeHighlighted) {
        Spannable ssb = null;
        try {
            // If the text is missing, start is -1, setSpan throws and the catch returns null;
            // callers then show the plain text. Example: origin "Move 2 MB", highlight "2 MB"
            // gives start 5 and end 9.
            int start = origin.indexOf(toBeHighlighted);
            int end = start + toBeHighlighted.length();
            ssb = new SpannableString(origin);
            // Opaque ARGB colour applied as the text colour of the highlighted part.
            ForegroundColorSpan what = new ForegroundColorSpan(0xff1a64a8);
            ssb.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            ssb = null;
        }
        return ssb;
    }

    @SuppressLint("InlinedApi")
    public static void start(Context context, InstallMoveInfo info) {
        Intent intent = new Intent();
        intent.setClass(context, MonitorInstallActivity.class);
        // NEW_TASK lets a non-activity Context start this activity; CLEAR_TASK, which needs
        // NEW_TASK, clears the task it lands in. The lint suppression covers that constant.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("install_info", info);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getSrcPath() is used here as a package name, as it also is for icons and
        // getApplicationInfo.
        if (CommonUtils.isPackageOnSdCard(this, installInfo.getSrcPath())) {
            if (null != detailTip) {
                detailTip.hideTip();
            }
            // after moved install by user, need notify user
            moveStat = 1;
            // A new dialog is built only when none exists or the last one is no longer showing, so
            // returning to the activity does not stack dialogs.
            if (null == dialog || (null != dialog && !dialog.isShowing())) {
                showResultDialog();
            }
        } else {
            if (null != detailTip) {
                detailTip.hideTip();
            }
            if (null == dialog || (null != dialog && !dialog.isShowing())) {
                createView();
            }
        }
    }


    private void showResultDialog() {
        AlertDialogBuilder ab = new AlertDialogBuilder(this);
        ab.setTitle(R.string.app_short_name);
        ab.setView(buildResultView());
        ab.setPositiveButton(getString(R.string.btn_ok),
                new InstallFinishClickListener(this));
        ab.setOnCancelListener(new InstallFinishCancelListener(this));
        ab.setCanceledOnTouchOutside(true);
        // As in createView, nothing is created once finishing, which leaves dialog unchanged.
        if (!isFinishing()) {
            dialog = ab.create(false);
            dialog.show();
        }
    }

    private View buildResultView() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.install_move_result_layout, null);
        TextView text = (TextView) contentView.findViewById(R.id.msg);
        ImageView iconView= (ImageView) contentView.findViewById(R.id.icon);
        try {
            // If the package is not found, the exception is logged and the layout's default icon
            // stays.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(installInfo.getSrcPath(), 0);
            iconView.setImageBitmap(BitmapLoader.getInstance().getAppIcon(appInfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Same highlight as the prompt, but with the success message, whose only argument is the
        // formatted size.
        String msg = getString(R.string.install_move_successed,
                CommonUtils.formatSize(installInfo.getMoveTime()));
        Spannable ssb = highlightText(msg,
                CommonUtils.formatSize(installInfo.getMoveTime()));
        if (ssb == null) {
            text.setText(msg);
        } else {
            text.setText(ssb);
        }
        return contentView;
    }
}
