/*
 * On click, dismisses the adapter's popup, then branches on the power-save setting read at click
 * time. With it on, the current item is unchecked, the activity unboosts it, operation 1 is
 * reported and the game count is decremented; with it off, the click is handled as a long press on
 * the item.
 */
package com.alterel.ui.game;

import android.view.View;

import com.alterel.prefs.AppSettings;

class ToggleItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view)
    {
    	// 关闭窗口
        if (adapter.popupWindow.isShowing())
        	adapter.popupWindow.dismiss();
        if (AppSettings.getInstance(adapter.context).isPowerSaveOn())
        {
            if (adapter.activity != null && adapter.gameItem != null)
            {
                // The item is unchecked before the activity is told to unboost it.
                adapter.gameItem.setChecked(false);
                adapter.activity.onUnboostItem(adapter.gameItem);
                GameReport.reportGameOp(adapter.gameItem.getLabel(), 1, 1);
                // The count drops only in this branch and only when both activity and gameItem are
                // set.
                GameBoxManager.decrementGameCount();
            }
        } else
        if (adapter.activity != null && adapter.gameItem != null)
            adapter.activity.onItemLongPress(adapter.gameItem);
    }

    ToggleItemClickListener(GameGridAdapter adapter)
    {
    	this.adapter = adapter;
    }

    final GameGridAdapter adapter;
}
