/*
 * Handles a tap on an add button in the game add list. It enables the item, sets checked to match
 * the boost setting, gives it state 1 and a priority from its cloud record, and saves it to the
 * game cache. A successful save shows a toast when allowed, rebuilds the activity view and
 * refreshes the adapter. A failed save clears the enabled flag again.
 */
package com.alterel.ui.game;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alterel.cleancloud.CloudRecord;
import com.alterel.lite.R;
import com.alterel.model.GameModel;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.func.cache.GameDataCache;
import com.alterel.util.AppInfoHelper;
import com.ixvatra.security.MoSecurityApplication;

class GameAddClickListener implements View.OnClickListener {
           
    final GameAddAdapter adapter;
    final TaskModel item;
    
    GameAddClickListener(GameAddAdapter adapter, TaskModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
        boolean autoBoost = AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled();
        // With boost off, the game-added flag records the addition and the item stays unchecked.
        if (!autoBoost) {
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameAdded(true);
        }
        
        item.setEnabled(true);
        item.setChecked(autoBoost? true: false);
        
        CloudRecord record = AppInfoHelper.getInstance().getCloudRecord(item.getLabel());
        // Priority defaults to -1 when there is no cloud record for the package label.
        int priority = -1;
        if (record != null) {
            priority = record.getPriority();
        }
        item.setState(1);
        item.setPriority(priority);
        // The cast requires the item to be a GameModel, which is what GameAppLoader creates.
        boolean isAdded = GameDataCache.getInstance().saveOrUpdate((GameModel) item);
        
        GameReport.reportGameOp(item.getLabel(), 2, adapter.mode);
        
        if (isAdded) {            
            if (adapter.activity != null) {
                String toastFormat = adapter.context.getString(R.string.gm_add_toast);                
                String memory_percent ="";
                
                if (!TextUtils.isEmpty(toastFormat) && adapter.selectable) {
                    // The share is scaled and truncated, so 0.237 becomes 23, and the percent sign
                    // is appended after formatting.
                    memory_percent = String.format(toastFormat, (int)(AppInfoHelper.getInstance().getPercentFor(item.getLabel()) * 100f));
                    Toast.makeText(adapter.context, memory_percent + "%", Toast.LENGTH_SHORT).show();
                }
                adapter.activity.createView();
            }
            adapter.notifyDataSetChanged();
        } else {
            item.setEnabled(false);
        }
    }
}
