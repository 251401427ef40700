/*
 * Manages one view added directly to the WindowManager with layout params from the subclass.
 * showAt() adds the view and dismiss() removes it; each call is ignored when the showing flag
 * already matches or when it comes within 20 ms of the last accepted show or dismiss.
 * updateLayoutParams() works only while shown. WindowManager failures are swallowed and leave
 * showing unchanged.
 */
package com.alterel.ui.dialog;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.alterel.util.ScreenOrientationHelper;
import com.ixvatra.security.MoSecurityApplication;

public abstract class WindowBase {
    public Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View contentView;
    private long lastActionTime;
    private final int throttleMillis = 20;
    private boolean showing;

    public WindowBase() {
        context = MoSecurityApplication.getInstance().getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Called from the constructor, so subclass fields are not yet initialized. The orientation
        // is then set to user-chosen on tablets and portrait otherwise.
        layoutParams = createLayoutParams();

        if (ScreenOrientationHelper.getInstance().isTablet()) {
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
        } else {
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (layoutParams == null) {
            throw new NullPointerException("initLayoutParams() can't return null");
        }
    }

    public abstract WindowManager.LayoutParams createLayoutParams();

    public boolean isShowing() {
        return showing;
    }

    /**
     * Only an accepted call moves lastActionTime: a show at 1000 ms is accepted, a dismiss at 1010
     * ms is dropped and the window stays up, and a dismiss at 1025 ms goes through.
     */
    private boolean isThrottled() {
        long time = System.currentTimeMillis();
        if ((time - lastActionTime) < throttleMillis) {
            return true;
        }
        lastActionTime = time;
        return false;
    }

    public void show(View contentView, IBinder windowToken) {
        showAt(contentView, 0, 0, windowToken);
    }

    public void showAt(View contentView, int x, int y, IBinder windowToken) {
        // showing is tested first, so a repeated show returns without touching the throttle clock.
        if (showing || isThrottled()) {
            return;
        }

        this.contentView = contentView;

        if (windowManager == null || this.contentView == null) {
            return;
        }

        try {
            // A null token keeps whatever token the params already hold.
            if (windowToken != null) {
                layoutParams.token = windowToken;
            }
            layoutParams.x = x;
            layoutParams.y = y;
            windowManager.addView(this.contentView, this.layoutParams);
            showing = true;
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }

        if (isThrottled()) {
            return;
        }

        if (windowManager == null || contentView == null) {
            return;
        }

        try {
            windowManager.removeView(this.contentView);
            showing = false;
        } catch (Exception e) {
        }
    }

    public void updateLayoutParams(WindowManager.LayoutParams params) {
        if (!showing) {
            return;
        }

        if (windowManager == null || contentView == null) {
            return;
        }

        try {
            // The new params are stored even if the update throws.
            layoutParams = params;
            windowManager.updateViewLayout(contentView, layoutParams);
        } catch (Exception e) {
        }
    }
}
