/*
 * Wraps a custom view as a top-anchored overlay added through WindowManager. show adds the view
 * and schedules a timeout that reports action 1 and removes it; dismiss cancels that timeout and
 * posts removal. Adding, removing and timing all go through the background handler, and removeView
 * clears the view so later removals and shows do nothing.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alterel.lite.R;
import com.alterel.util.DensityUtil;
import com.alterel.watcher.BackgroundThread;

public class CpuToastWindow {
    ToastActionCallback callback;
    private boolean compactWidth;
    private Context context;
    private long durationMillis;
    /**
     * One Runnable per window, so removeCallbacks in dismiss matches the instance postDelayed
     * scheduled.
     */
    private Runnable dismissTask;
    private View view;
    private WindowManager windowManager;

    public void setCompactWidth(boolean required) {
        this.compactWidth = required;
    }

    private CpuToastWindow(Context ctx, View customView, long duration) {
        this.context = null;
        this.durationMillis = 1000;
        this.compactWidth = false;
        this.dismissTask = new ToastTimeoutTask(this);
        this.context = ctx;
        this.durationMillis = duration;
        this.view = customView;
        this.windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        if (this.view != null && this.windowManager != null) {
            boolean portrait;
            Configuration config = this.context.getResources().getConfiguration();
            // Only ORIENTATION_LANDSCAPE (2) counts as landscape; a null configuration or any
            // other value is treated as portrait.
            if (config == null || config.orientation != 2) {
                portrait = true;
            } else {
                portrait = false;
            }
            try {
                // Any exception from addView is swallowed; the timeout below is still scheduled.
                this.windowManager.addView(this.view, buildLayoutParams(this.context, portrait));
            } catch (Exception e) {
            }
            if (this.durationMillis > 0) {
                BackgroundThread.getHandler().postDelayed(this.dismissTask, this.durationMillis);
            }
        }
    }

    public void dismiss() {
        // Cancelling first stops the timeout from also reporting action 1 after an explicit
        // dismiss.
        BackgroundThread.getHandler().removeCallbacks(this.dismissTask);
        BackgroundThread.getHandler().post(new ToastDismissTask(this));
    }

    final void removeView() {
        if (this.windowManager != null && this.view != null) {
            try {
                this.windowManager.removeView(this.view);
            } catch (Exception e) {
            }
            // Clearing the view makes removal idempotent: a later dismiss or timeout finds null
            // and skips, and show on this window does nothing.
            this.view = null;
        }
    }

    // Top-aligned, non-focusable overlay window with a 20dp narrower width than the screen side in use.
    private WindowManager.LayoutParams buildLayoutParams(Context context, boolean portrait) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Screen height is used only for compact windows in landscape; e.g. a 1080px wide portrait
        // screen at density 3 gives 1080 - 60 = 1020px.
        if (!this.compactWidth || portrait) {
            params.width = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(20.0f);
        } else {
            params.width = DensityUtil.getScreenHeight() - DensityUtil.dpToPx(20.0f);
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.dimAmount = 0.0f;
        // Both branches use the same 5dp top offset; only the locked orientation differs.
        if (portrait) {
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            params.y = DensityUtil.dpToPx(5.0f);
        } else {
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            params.y = DensityUtil.dpToPx(5.0f);
        }
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key input and focus stay with the window underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.packageName = context.getPackageName();
        params.gravity = Gravity.TOP;
        params.windowAnimations = R.style.CpuToastAnim;
        return params;
    }

    public static CpuToastWindow create(Context context, View customView, long duration, ToastActionCallback callBack) {
        // Rejecting a duration of zero or less means every created window has a positive timeout.
        if (context == null || customView == null || duration <= 0) {
            return null;
        }
        CpuToastWindow window = new CpuToastWindow(context, customView, duration);
        window.callback = callBack;
        return window;
    }
}
