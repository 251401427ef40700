/*
 * Shows the auto-type guide dialog for the owning PowerSaveGuide on every message, whatever its
 * what value. showGuide returns early if the activity was reclaimed or is finishing.
 */
package com.alterel.ui.game.scaner.state;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class GuideHandler extends Handler {
    final PowerSaveGuide guide;

    GuideHandler(PowerSaveGuide guide) {
        this.guide = guide;
    }

    @Override
    public void handleMessage(Message msg) {
        PowerSaveGuide.showGuide((Activity) guide.activityRef.get(), true, guide.guideType);
    }
}
