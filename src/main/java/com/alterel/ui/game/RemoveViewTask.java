/*
 * Removes a view from the given WindowManager and swallows any exception, such as the one thrown
 * when the view is not attached.
 */
package com.alterel.ui.game;

import android.view.View;
import android.view.WindowManager;

class RemoveViewTask implements Runnable {
    final GameBoxManager owner;
    final WindowManager windowManager;
    final View view;

    RemoveViewTask(GameBoxManager owner, WindowManager windowManager, View view) {
        this.owner = owner;
        this.windowManager = windowManager;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            windowManager.removeView(view);
        } catch (Exception ignored) {}
    }
}
