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
     * A weak reference keeps queued messages from holding the activity alive after it closes.
     */
    private final WeakReference activityRef;

    public GameManagerHandler(GameManagerActivity gamemanageractivity)
    {
                    activityRef = new WeakReference(gamemanageractivity);
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        GameManagerActivity gamemanageractivity = (GameManagerActivity)activityRef.get();
        // Messages that arrive after the activity is gone or finishing are dropped.
        if(gamemanageractivity != null && !gamemanageractivity.isFinishing())
        {
            switch(message.what)
            {
            default:
                return;

            // Message 1: the load result is copied into gameList and the grid is shown.
            case 1:
                MoSecurityApplication moapp = MoSecurityApplication.getInstance();
                boolean flag1 = moapp.checkSmartBar();
                if(!flag1)
                    gamemanageractivity.menuButton.setVisibility(View.VISIBLE);
                gamemanageractivity.mainLayout.setVisibility(View.VISIBLE);
                gamemanageractivity.topViewLayout.setVisibility(View.VISIBLE);
                // When boosting is off but games exist, the header is updated with false.
                boolean flag = AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled() || gamemanageractivity.gameCount <= 0;
                gamemanageractivity.updateBoostState(flag);
                gamemanageractivity.setBoostTipVisible(true);
                if(message.obj != null)
                {
                    List list = (List)message.obj;
                    if(gamemanageractivity.boostList != null)
                    {
                        gamemanageractivity.boostList.clear();
                        gamemanageractivity.boostList.addAll(list);
                        // The sender's list is cleared after the copy, so gameList holds the only
                        // data.
                        list.clear();
                    }
                }
                // The first load creates the adapter; later loads reuse it.
                if(gamemanageractivity.gridAdapter != null)
                {
                    gamemanageractivity.gridAdapter.setItems(gamemanageractivity.boostList);
                } else
                {
                    gamemanageractivity.gridAdapter = new GameGridAdapter(gamemanageractivity, gamemanageractivity.boostList);
                    gamemanageractivity.gridView.setAdapter(gamemanageractivity.gridAdapter);
                }
                // This overrides the setBoostTipVisible(true) call above: the tip stays only when
                // boost is off and games exist.
                if(!AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled() && gamemanageractivity.gameCount > 0)
                    gamemanageractivity.setBoostTipVisible(true);
                else
                    gamemanageractivity.setBoostTipVisible(false);
                return;

            case 2:
                gamemanageractivity.loadGames();
                return;

            case 3:
                gamemanageractivity.loadGames();
                return;

            case 5:
                if(gamemanageractivity.gridAdapter != null)
                    gamemanageractivity.gridAdapter.notifyDataSetChanged();
                return;

            // Message 7 needs a DialogType in obj; a null obj is ignored.
            case 7:
                GameBoxShortcutDialogUtils.DialogType dialogtype = (GameBoxShortcutDialogUtils.DialogType)message.obj;
                if(dialogtype != null && !gamemanageractivity.isFinishing())
                    gamemanageractivity.showShortcutDialog(dialogtype);
                return;

            // Guide and shortcut prompts appear only while the activity is in the foreground.
            case 8:
                if(gamemanageractivity.resumed)
                    gamemanageractivity.showTipsPopup(gamemanageractivity.menuButton);
                return;

            case 9:
                if(gamemanageractivity.resumed && AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled())
                {
                    MoSecurityApplication moapp1 = MoSecurityApplication.getInstance();
                    boolean flag2 = GameBoxActivity.isShortcutInstalled(moapp1, true);
                    moapp1 = MoSecurityApplication.getInstance();
                    boolean flag3 = AppSettings.getInstance(moapp1).isShortcutDialogShown();
                    // Non-short-circuit OR; both values were already read, so the result matches
                    // ||. The dialog shows only when there is no shortcut and the dialog has not
                    // been shown before.
                    if(!(flag2 | flag3))
                        gamemanageractivity.showShortcutDialog(GameBoxShortcutDialogUtils.DialogType.CREATE);
                }
                return;
            }
        }
    }
}
