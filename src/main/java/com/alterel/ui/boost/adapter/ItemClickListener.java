/*
 * Click handler for one list row. When the activity's createView call returns true, it opens the
 * screen for the row's type and then calls applyTheme with that type. CPU, memory, autostart, game
 * and abnormal rows each start their own screen; other rows open nothing but still reach
 * applyTheme.
 */
package com.alterel.ui.boost.adapter;

import android.view.View;

import com.alterel.autostarts.ui.AutostartManagerActivity;
import com.alterel.functionactivity.GameManagerActivity;
import com.alterel.process.abnormaldetection.AbnormalDetectionLauncher;
import com.alterel.ui.boost.BoostItem;
import com.alterel.ui.process.CpuNormalActivity;
import com.alterel.ui.process.ProcessManagerActivity;

class ItemClickListener implements View.OnClickListener {
    private BoostMainAdapter adapter = null;
    final BoostMainItem item;
    ItemClickListener(BoostMainAdapter adapter, BoostMainItem item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        // A false result from createView cancels the whole click, the theme call included.
        if(adapter.activity.createView()) {
            if(item.type == BoostMainAdapter.TYPE_CPU) {
                CpuNormalActivity.start(adapter.context, 1);
            } else if(item.type == BoostMainAdapter.TYPE_MEMORY) {
                ProcessManagerActivity.launch(adapter.context, 1, false);
            } else if(item.type == BoostMainAdapter.TYPE_AUTOSTART) {
                AutostartManagerActivity.start(adapter.context, 1, 256);
            } else if (item.type == BoostMainAdapter.TYPE_GAME) {
                BoostItem boostItem = null;
                if(adapter.activity != null) {
                    // The game screen gets the item handed back by getGameBoostItem, null
                    // if there is no activity.
                    boostItem = adapter.activity.getGameBoostItem();
                }
                GameManagerActivity.start(adapter.context, 30, boostItem);
            } else if(item.type == BoostMainAdapter.TYPE_OTHER) {
            } else if(item.type == BoostMainAdapter.TYPE_ABNORMAL) {
                AbnormalDetectionLauncher.startDetectionActivity(adapter.context, 0);
            }
            // Runs after the screen launch for every type.
            if(adapter.activity != null) {
                adapter.activity.applyTheme(item.type);
            }
        }
    }
}
