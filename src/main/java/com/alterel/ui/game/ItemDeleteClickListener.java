/*
 * On click, dismisses the adapter's popup if showing, then, when both the activity and the current
 * gameItem are set, reports operation 5 for the item and opens the app detail screen through
 * CommonUtils.openAppDetail.
 */
package com.alterel.ui.game;

import android.view.View;

import com.alterel.common.CommonUtils;

class ItemDeleteClickListener implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if (adapter.popupWindow.isShowing()){
        	adapter.popupWindow.dismiss();
        }
          
        if (adapter.activity != null && adapter.gameItem != null)
        {
            GameReport.reportGameOp(adapter.gameItem.getLabel(), 5, 1);
            // The item's label, not a package name field, is what is passed to openAppDetail.
            CommonUtils.openAppDetail(adapter.activity, adapter.gameItem.getLabel());
        }
    }

    ItemDeleteClickListener(GameGridAdapter adapter)
    {
    	this.adapter = adapter;
    }

    final GameGridAdapter adapter;
}
