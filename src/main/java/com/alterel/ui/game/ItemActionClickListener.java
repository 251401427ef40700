/*
 * On click, dismisses the adapter's popup if showing, then, when both the activity and the current
 * gameItem are set, opens the item's dialog and reports operation 3 for the item's label.
 */
package com.alterel.ui.game;

import android.view.View;

class ItemActionClickListener implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // popupWindow is not null-checked here, so it must exist before this listener fires.
        if (adapter.popupWindow.isShowing()){
        	adapter.popupWindow.dismiss();
        }
        if (adapter.activity != null && adapter.gameItem != null)
        {
        	adapter.activity.showItemDialog(adapter.gameItem);
            GameReport.reportGameOp(adapter.gameItem.getLabel(), 3, 1);
        }
    }

    ItemActionClickListener(GameGridAdapter adapter)
    {
    	this.adapter = adapter;
    }

    final GameGridAdapter adapter;
}
