/*
 * Handles taps on GameManagerActivity's game grid. The last cell opens the add-game screen. A
 * TaskModel cell launches the game through GameBoxManager when game boost is enabled, and shows a
 * toast when it isn't; each of these paths reports through GameReport. Other item types do
 * nothing.
 */
package com.alterel.functionactivity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alterel.lite.R;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.app.market.data.MarketApp;
import com.alterel.ui.game.GameAddActivity;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.ui.game.GameReport;
import com.ixvatra.security.MoSecurityApplication;

class GameItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    GameItemClickListener(GameManagerActivity activity)
    {
                    this.activity = activity;
    }

       final GameManagerActivity activity;

       public void onItemClick(AdapterView adapterview, View view, int i, long l)
       {
        // The last grid cell is the "add game" entry
        if(activity.gridAdapter != null && activity.gridAdapter.getCount() > 0 && activity.gridAdapter.getCount() == i + 1)
        {
            // The second argument is true when the grid holds only this add cell, that is, when no
            // games are listed.
            GameAddActivity.launch(activity.activity, activity.gridAdapter.getCount() <= 1, 1);
            GameReport.reportGameOp("", 2, 1);
            return;
        }
        Object item = activity.gridAdapter.getItem(i);
        if(item != null && (item instanceof TaskModel))
        {
            TaskModel model = (TaskModel)item;
            if(AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled())
            {
                MarketApp iteminfo = new MarketApp();
                iteminfo.setName(model.getLabel());
                iteminfo.setModel(model);
                GameBoxManager.getInstance().launchMarketItem(activity.context, iteminfo);
                activity.extraCount = 2;
                // Bytes to megabytes, rounded
                int size = (int)(model.getPriority() / 1.048576E06F + 0.5F);
                // Example: a priority of 3,145,728 gives 3.0 + 0.5, which truncates to 3. The
                // position is reported 1-based as i + 1.
                GameReport.reportGameStart(model.getLabel(), 1, model.getFlags(), size, i + 1);
                return;
            }
            // The format string receives getFlags() followed by a percent sign; for instance, 35
            // becomes "35%".
            Toast.makeText(activity.context, GameBoxManager.getInstance().format(activity.getResources().getString(R.string.gm_no_boost_click_toast), (new StringBuilder()).append(model.getFlags()).append("%").toString()), Toast.LENGTH_SHORT).show();
            GameReport.reportGameOp(model.getLabel(), 4, 1);
        }
        return;
    }
}
