/*
 * Singleton that shows one CPU overlay toast at a time: showToast inflates one of two layouts,
 * wires its buttons to the caller's ToastActionCallback, creates a CpuToastWindow and posts its
 * display to the background handler. The suppression flag in AppSettings is set while a toast is
 * pending and cleared on failure, by dismissWithReason or by clearSuppression.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

public class CpuToastManager {
    private static CpuToastManager instance;
    /**
     * Most recent window, read by ToastShowTask when it runs; it is not cleared after dismissal.
     */
    CpuToastWindow toast;

    public static CpuToastManager getInstance() {
        if (instance == null) {
            instance = new CpuToastManager();
        }
        return instance;
    }

    /**
     * Returns false with no side effects if any argument is null or empty; past that, false only
     * when the window cannot be created.
     */
    public boolean showToast(Context context, CharSequence message, CharSequence appName, int timeout, boolean simpleText, ToastActionCallback actionCallback) {
        if (context == null || TextUtils.isEmpty(message) || TextUtils.isEmpty(appName) || actionCallback == null) {
            return false;
        }
        // Only one toast is kept: any earlier one is removed before the new one replaces the
        // field.
        dismissToast();
        AppSettings.get(MoSecurityApplication.getInstance()).setCpuToastSuppressed(true);
        ToastBoostClickListener boostListener = new ToastBoostClickListener(this, actionCallback);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutView = null;
        // Two-button layout: ignore reports action 3, boost reports 2. The simple layout has no
        // ignore path; tapping anywhere or the icon reports 2.
        if (!simpleText) {
            layoutView = inflater.inflate(R.layout.cpu_toast_sub_layout, null);
            Button ignoreBtn = (Button) layoutView.findViewById(R.id.cpu_toast_sub_left_btn);
            Button boostBtn = (Button) layoutView.findViewById(R.id.cpu_toast_sub_right_btn);
            ignoreBtn.setText(R.string.cpu_toast_ignore_btn);
            boostBtn.setText(R.string.cpu_toast_boost_btn);
            ((TextView) layoutView.findViewById(R.id.cpu_toast_sub_title)).setText(message);
            ((TextView) layoutView.findViewById(R.id.cpu_toast_sub_subtitle)).setText(appName);
            boostBtn.setOnClickListener(boostListener);
            ignoreBtn.setOnClickListener(new ToastIgnoreClickListener(this, actionCallback));
        } else {
            layoutView = inflater.inflate(R.layout.cpu_toast_layout, null);
            ((TextView) layoutView.findViewById(R.id.cpu_toast_title)).setText(message);
            ((TextView) layoutView.findViewById(R.id.cpu_toast_subtitle)).setText(appName);
            Button iconBtn = (Button) layoutView.findViewById(R.id.cpu_toast_right_icon);
            iconBtn.setText(R.string.cpu_toast_boost_btn);
            layoutView.setOnClickListener(boostListener);
            iconBtn.setOnClickListener(boostListener);
        }
        // A non-positive timeout makes create return null, and then nothing is shown.
        this.toast = CpuToastWindow.create(context, layoutView, (long) timeout, actionCallback);
        if (this.toast == null) {
            // Undo the flag set above so a failed attempt leaves no suppression behind.
            AppSettings.get(MoSecurityApplication.getInstance()).setCpuToastSuppressed(false);
            return false;
        }
        if (!simpleText) {
            // Only the two-button layout asks for the landscape width based on screen height.
            this.toast.setCompactWidth(true);
        }
        // Display runs on the background thread, so true means queued, not yet on screen.
        BackgroundThread.getHandler().post(new ToastShowTask(this));
        return true;
    }

    public static void clearSuppression() {
        if (CommonUtils.isSuppressionRequired()) {
            AppSettings.get(MoSecurityApplication.getInstance()).setCpuToastSuppressed(false);
        }
    }

    public void dismissWithReason(Context context, int reason) {
        if (context != null) {
            AppSettings.get(MoSecurityApplication.getInstance()).setCpuToastSuppressed(false);
            // Reason 1 skips the dismiss call; 1 is also the code ToastTimeoutTask reports after
            // removing the view itself.
            if (reason != 1 && this.toast != null) {
                this.toast.dismiss();
            }
        }
    }

    public void dismissToast() {
        // Unlike dismissWithReason, this leaves the suppression flag as it is.
        if (this.toast != null) {
            this.toast.dismiss();
        }
    }
}
