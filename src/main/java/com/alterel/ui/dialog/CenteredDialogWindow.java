/*
 * Supplies the window layout for a floating dialog: a 315 dp wide, content-high window centered on
 * screen, with the background dimmed behind it, the screen kept on, and outside touches reported
 * so that WindowBuilder.onTouch can dismiss on them.
 */
package com.alterel.ui.dialog;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.alterel.util.DensityUtil;

public class CenteredDialogWindow extends WindowBase {
    public CenteredDialogWindow() {
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        // A fresh params object is built on each call, and WindowBase sets the orientation on it
        // afterwards.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = DensityUtil.dip2px(315.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.RGBA_8888;
        params.dimAmount = 0.6f;
        params.type = 1000;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        return params;
    }
}
