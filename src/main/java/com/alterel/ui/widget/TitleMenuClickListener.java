/*
 * Handles taps in the title's pop-up menu. It closes and drops the popup first, then, by the
 * clicked view's id, opens settings, about, feedback or the intro page, or starts an update check.
 */
package com.alterel.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.lite.R;
import com.alterel.settings.CnAboutActivity;
import com.alterel.settings.LocalWebActivity;
import com.ixvatra.security.main.NewSettingActivity;

class TitleMenuClickListener implements View.OnClickListener {

    final MainPageTitleLayout layout;

    TitleMenuClickListener(MainPageTitleLayout _layout) {
        layout = _layout;
    }

    @Override
    public void onClick(View v) {
        // Closed before any navigation, so the menu is gone whichever item was chosen.
        if (layout.menuPopup != null && layout.menuPopup.isShowing()) {
            layout.menuPopup.dismiss();
            layout.menuPopup = null;
        }
        // Ids without a case only close the menu.
        switch (v.getId()) {
            case R.id.main_menu_setting: {
                // Only an Activity can receive a result, so request code 104 is used there; any
                // other context starts settings plainly.
                if (layout.context instanceof Activity) {
                    ((Activity) layout.context).startActivityForResult(
                            new Intent(layout.context, NewSettingActivity.class),
                            104);
                } else {
                    layout.context.startActivity(new Intent(layout.context, NewSettingActivity.class));
                }

            }
            break;
            case R.id.main_menu_about: {
                layout.context.startActivity(new Intent(layout.context, CnAboutActivity.class));
            }
            break;
            case R.id.main_menu_feedback: {
                layout.context.startActivity(FeedBackActivity.createIntent(layout.context));
            }
            break;
            case R.id.main_menu_introduce: {
                LocalWebActivity.start(layout.context, 0, false);
            }
            break;
            case R.id.main_menu_update: {
                layout.checkUpdate(true);
            }
            break;
            default: {

            }
            break;
        }
    }

}
