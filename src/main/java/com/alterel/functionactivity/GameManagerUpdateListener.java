/*
 * Action callback that closes the overflow popup if it is showing and records action 1 in
 * actionSet. Then, if the menu popup exists, it shows the separator and the close-boost entry only
 * while game boost is enabled, and redisplays the popup.
 */
package com.alterel.functionactivity;

import android.view.View;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.main.ActionListener;

class GameManagerUpdateListener
    implements ActionListener
{

    GameManagerUpdateListener(GameManagerActivity activity)
    {
                    this.activity = activity;
    }

    @Override
    public void onAction()
    {
        if(activity.overflowPopup != null && activity.overflowPopup.isShowing())
            activity.overflowPopup.dismiss();
        // Recorded even when the menu popup has not been created yet.
        activity.actionSet.add(1);
        if(activity.menuPopup == null)
            return;
        if(AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled())
        {
            activity.menuView.findViewById(R.id.gm_menu_splite0).setVisibility(View.VISIBLE);
            activity.menuView.findViewById(R.id.gm_menu_close_boost).setVisibility(View.VISIBLE);
        } else
        {
            activity.menuView.findViewById(R.id.gm_menu_splite0).setVisibility(View.GONE);
            activity.menuView.findViewById(R.id.gm_menu_close_boost).setVisibility(View.GONE);
        }
        // update() after the visibility changes lets the popup re-measure before it is shown
        // again.
        activity.menuPopup.update();
        activity.showPopupWindow(activity.menuPopup);
    }

        final GameManagerActivity activity;
}
