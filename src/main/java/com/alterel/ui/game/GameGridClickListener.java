/*
 * On click, records the item bound at construction as the adapter's current gameItem and then
 * shows the adapter's popup at the clicked view, so later popup actions act on that item.
 */
package com.alterel.ui.game;

import android.view.View;

class GameGridClickListener implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        adapter.gameItem = item;
        adapter.showPopupWindow(adapter.popupWindow, view);
    }

    GameGridClickListener(GameGridAdapter adapter, com.alterel.model.TaskModel item)
    {
    	this.adapter = adapter;
        this.item = item;
    }

    final GameGridAdapter adapter;
    final com.alterel.model.TaskModel item;
}
