/*
 * Ties a root view to a WindowBase and turns the back key and outside touches into dismissals with
 * reason codes: -1 for a plain dismiss, -2 for back, -3 for a touch. Each dismissal first goes
 * through dispatchDismiss, where a KeyEventHandler may claim it before the onDismissRequested
 * hook. It then removes the window unless dismissSuppressed is set, which skips one removal and
 * clears itself.
 */
package com.alterel.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alterel.service.FloatRelativeLayout;

public abstract class WindowBuilder implements View.OnKeyListener, View.OnTouchListener {
    public ViewGroup rootView;
    private WindowBase windowBase;
    private KeyEventHandler keyHandler;
    private IBinder windowToken;
    private boolean dismissSuppressed;
    private boolean touchDisabled;
    private boolean keyDisabled;

    public WindowBuilder(Activity activity) {
        if (activity != null) {
            // If the activity window is not yet attached, the token is null, and WindowBase then
            // keeps the token its params already hold.
            windowToken = activity.getWindow().getDecorView().getWindowToken();
        }
        init(activity);
    }

    void init(Context context) {
        // Both factories run from the superclass constructor, before subclass fields are
        // initialized, and must not return null.
        windowBase = createWindowBase();
        if (windowBase == null) {
            throw new NullPointerException("getWindowBase() can't return null");
        }

        rootView = createRootView();
        if (rootView == null) {
            throw new NullPointerException("getRootView() can't return null");
        }

        // Focusable in touch mode so the root view can receive the back key through onKey.
        rootView.setFocusableInTouchMode(true);

        rootView.setOnKeyListener(this);
        rootView.setOnTouchListener(this);
    }

    public abstract ViewGroup createRootView();

    public abstract WindowBase createWindowBase();

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public void setKeyHandler(KeyEventHandler handler) {
        keyHandler = handler;
    }

    public void onDismissRequested(int reason) {
    }

    public void dispatchDismiss(int reason) {
        // A handler returning true skips onDismissRequested but not the window removal in
        // dismissWithCode.
        if (keyHandler == null || !keyHandler.onKeyPressed(reason)) {
            onDismissRequested(reason);
        }
    }

    public boolean isWindowShowing() {
        return windowBase.isShowing();
    }

    public void show() {
        windowBase.show(rootView, windowToken);
    }

    public void dismiss() {
        dismissWithCode(-1);
    }

    public void dismissWithCode(int reason) {
        dispatchDismiss(reason);
        if (!dismissSuppressed) {
            windowBase.dismiss();
        } else {
            dismissSuppressed = false;
        }
    }

    public void updateLayoutParams(WindowManager.LayoutParams params) {
        windowBase.updateLayoutParams(params);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!touchDisabled) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // A FloatRelativeLayout root dismisses on any touch event it receives.
            if (rootView instanceof FloatRelativeLayout) {
                dismissWithCode(-3);
                return true;
            }
            // && binds tighter than ||, so a down event outside the root's bounds (e.g. x = -5)
            // dismisses, as does any ACTION_OUTSIDE event, which CenteredDialogWindow requests
            // with FLAG_WATCH_OUTSIDE_TOUCH.
            if (MotionEvent.ACTION_DOWN == event.getAction() && (
                    (x < 0) || (x >= rootView.getWidth()) || (y < 0) || (y >= rootView.getHeight())) ||
                    (MotionEvent.ACTION_OUTSIDE) == event.getAction()) {
                dismissWithCode(-3);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only back key-down is handled, and it is consumed even when isBackIntercepted() blocks
        // the dismissal.
        if (!keyDisabled && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!isBackIntercepted()) {
                dismissWithCode(-2);
            }
            return true;
        }
        return false;
    }

    public boolean isBackIntercepted() {
        return false;
    }
}
