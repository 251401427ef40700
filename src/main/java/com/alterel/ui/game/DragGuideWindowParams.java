/*
 * Builds the WindowManager parameters for the drag guide window: a sub-window the size of the
 * screen that keeps the screen on, watches outside touches and does not take input-method focus.
 */
package com.alterel.ui.game;

import android.os.Build;
import android.view.WindowManager;

import com.alterel.ui.dialog.WindowBase;
import com.alterel.util.DensityUtil;

/**
 * A {@link android.view.WindowManager} wrapper for drag guide window.
 */
class DragGuideWindowParams extends WindowBase {
    final GameBoxDragGuideWindow window;

    DragGuideWindowParams(GameBoxDragGuideWindow window) {
        this.window = window;
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = DensityUtil.screenWidth();
        params.height = DensityUtil.screenHeight();
        params.format = 1;
        params.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
        int flag = 0;
        flag |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        flag |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        flag |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        flag |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.flags = flag;
        // FLAG_DIM_BEHIND is set, but with a dim amount of 0 nothing behind the window is visibly
        // darkened.
        params.dimAmount = 0.0f;

        // The hardware-acceleration flag is added only on API 14 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }
}
