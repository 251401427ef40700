/*
 * Shows a single floating guide banner over other apps, built from an inflated layout with text
 * and an optional arrow, and removes it after a delay. One shared instance holds the current view
 * and the Handler that will dismiss it. show and dismiss are synchronized on that instance, and
 * show always dismisses first, so at most one banner is attached at a time. showGuide, hideGuide
 * and refreshGuide only forward to TipsConfiguration and leave the window alone.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

public class FloatGuideWindow
{

    /**
     * Private, so the static instance is the only one; it is built from the application instance
     * rather than from a caller's context.
     */
    private FloatGuideWindow()
    {
        windowManager = null;
        context = null;
        view = null;
        handler = null;
        dismissRunnable = new FloatGuideDismissRunnable(this);
        context = MoSecurityApplication.getInstance();
        windowManager = (WindowManager)context.getSystemService("window");
        inflater = LayoutInflater.from(context);
    }

    public static FloatGuideWindow getInstance()
    {
        return instance;
    }

    /**
     * Showing again before dismiss first removes the earlier window and its pending dismiss.
     * The Handler binds to the caller's looper.
     */
    public synchronized void show(Context context, int offsetY, int offsetX, long duration, CharSequence text)
    {
        dismiss();
        android.view.WindowManager.LayoutParams layoutparams = createLayoutParams(context, offsetY);
        View guideView = createView(offsetX, text);
        windowManager.addView(guideView, layoutparams);
        handler = new Handler();
        handler.postDelayed(dismissRunnable, duration);
    }

    /**
     * Each call inflates a fresh view and stores it in the view field, which dismiss later uses to
     * remove it. An offsetX of 0 or less hides the arrow, but its left margin is set either way;
     * for example, offsetX 120 places the arrow 120 px from the left.
     */
    private View createView(int offsetX, CharSequence text)
    {
        view = inflater.inflate(com.alterel.lite.R.layout.float_guide_0, null);
        View arrow = view.findViewById(com.alterel.lite.R.id.arrow);
        ((TextView)view.findViewById(com.alterel.lite.R.id.content)).setText(text);
        if(offsetX <= 0)
            view.findViewById(com.alterel.lite.R.id.arrow).setVisibility(View.GONE);
        ((android.widget.RelativeLayout.LayoutParams)arrow.getLayoutParams()).leftMargin = offsetX;
        return view;
    }

    public synchronized void dismiss()
    {
        // A null view means nothing is shown, so the call does nothing. The pending runnable is
        // removed first so that a dismiss scheduled for this banner cannot fire later against a
        // newer one.
        if(view != null)
        {
            if(handler != null)
            {
                handler.removeCallbacks(dismissRunnable);
                handler = null;
            }
            windowManager.removeView(view);
            view = null;
        }
    }

    /**
     * The window spans the screen width, is 60 dp tall and sits offsetY pixels below the top. The
     * later flags assignment replaces FLAG_WATCH_OUTSIDE_TOUCH, so the window is neither focusable
     * nor touch-modal, and touches outside it go to the windows beneath.
     */
    private android.view.WindowManager.LayoutParams createLayoutParams(Context context, int offsetY)
    {
        android.view.WindowManager.LayoutParams layoutparams = new android.view.WindowManager.LayoutParams();
        layoutparams.gravity = Gravity.TOP;
        layoutparams.format = PixelFormat.RGBA_8888;
        layoutparams.height = DensityUtil.dip2px(60F);
        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutparams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutparams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutparams.y = offsetY;
        layoutparams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutparams.format = PixelFormat.RGBA_8888;
        layoutparams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutparams.packageName = context.getApplicationContext().getPackageName();
        return layoutparams;
    }

    /**
     * Only calls TipsConfiguration.disableTips; nothing here changes the banner.
     */
    public void showGuide()
    {
        TipsConfiguration.disableTips();
    }

    public void hideGuide()
    {
        TipsConfiguration.enableTips();
    }

    public void refreshGuide()
    {
        TipsConfiguration.disableTipsUpdate();
    }

    private static FloatGuideWindow instance = new FloatGuideWindow();
    private WindowManager windowManager;
    private Context context;
    View view;
    Handler handler;
    private LayoutInflater inflater;
    private Runnable dismissRunnable;



}
