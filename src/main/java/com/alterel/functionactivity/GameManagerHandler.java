/*
 * Main-thread message handler for GameManagerActivity, fed by GameLoadTask (1), GameListCallback
 * (2) and other senders. It holds the activity through a WeakReference and drops every message
 * once the activity is gone or finishing. Message 1 shows the layout and fills the grid from the
 * loaded list. Messages 2 and 3 reload the games, 5 redraws the grid, 7 shows the given shortcut
 * dialog, 8 shows the tips popup, and 9 may offer the create-shortcut dialog. Unknown codes are
 * ignored.
 */
package com.alterel.functionactivity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.game.GameBoxShortcutDialogUtils;
import com.alterel.ui.game.GameGridAdapter;
import com.ixvatra.security.MoSecurityApplication;

import java.lang.ref.WeakReference;
import java.util.List;

class GameManagerHandler extends Handler
    {

    /**
     * Weak, so a delayed message, such as the one GameListCallback posts up to three seconds
     * later, does not keep a closed activity reachable.
     */
    private final WeakReference activityRef;

    public GameManagerHandler(GameManagerActivity activity)
    {
                    activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        GameManagerActivity activity = (GameManagerActivity)activityRef.get();
        if(activity != null && !activity.isFinishing())
        {
            switch(message.what)
            {
            default:
                return;

            case 1:
                MoSecurityApplication moapp = MoSecurityApplication.getInstance();
                // The menu button is made visible only when checkSmartBar returns false; otherwise
                // its visibility is left as it is.
                boolean hasSmartBar = moapp.checkSmartBar();
                if(!hasSmartBar)
                    activity.menuButton.setVisibility(View.VISIBLE);
                activity.mainLayout.setVisibility(View.VISIBLE);
                activity.topViewLayout.setVisibility(View.VISIBLE);
                // True when boost is enabled or no games exist; false only when games were found
                // but boost is off.
                boolean flag = AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled() || activity.gameCount <= 0;
                activity.updateBoostState(flag);
                activity.setBoostTipVisible(true);
                if(message.obj != null)
                {
                    List list = (List)message.obj;
                    if(activity.boostList != null)
                    {
                        activity.boostList.clear();
                        // The contents move into the activity's own boostList and the message list
                        // is emptied, so the adapter always works on boostList.
                        activity.boostList.addAll(list);
                        list.clear();
                    }
                }
                // The first load creates the adapter and binds it to gridView; later loads only
                // replace its items.
                if(activity.gridAdapter != null)
                {
                    activity.gridAdapter.setItems(activity.boostList);
                } else
                {
                    activity.gridAdapter = new GameGridAdapter(activity, activity.boostList);
                    activity.gridView.setAdapter(activity.gridAdapter);
                }
                // This overrides the setBoostTipVisible(true) above: the tip stays only when boost
                // is off and games exist.
                if(!AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled() && activity.gameCount > 0)
                    activity.setBoostTipVisible(true);
                else
                    activity.setBoostTipVisible(false);
                return;

            case 2:
                activity.loadGames();
                return;

            case 3:
                activity.loadGames();
                return;

            case 5:
                if(activity.gridAdapter != null)
                    activity.gridAdapter.notifyDataSetChanged();
                return;

            case 7:
                // message.obj is expected to carry a DialogType; null is skipped.
                GameBoxShortcutDialogUtils.DialogType dialogtype = (GameBoxShortcutDialogUtils.DialogType)message.obj;
                if(dialogtype != null && !activity.isFinishing())
                    activity.showShortcutDialog(dialogtype);
                return;

            case 8:
                // Skipped unless the activity's resumed flag is set.
                if(activity.resumed)
                    activity.showTipsPopup(activity.menuButton);
                return;

            case 9:
                if(activity.resumed && AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled())
                {
                    MoSecurityApplication moapp1 = MoSecurityApplication.getInstance();
                    boolean shortcutInstalled = GameBoxActivity.isShortcutInstalled(moapp1, true);
                    moapp1 = MoSecurityApplication.getInstance();
                    boolean dialogShown = AppSettings.getInstance(moapp1).isShortcutDialogShown();
                    // Non-short-circuit OR. The dialog appears only when the shortcut is missing
                    // and the dialog has not been shown before.
                    if(!(shortcutInstalled | dialogShown))
                        activity.showShortcutDialog(GameBoxShortcutDialogUtils.DialogType.CREATE);
                }
                return;
            }
        }
    }
}
