/*
 * Click listener that passes the clicked view straight to the activity's onToStoppedList.
 */
package com.alterel.ui.app;

import android.view.View;

class StoppedListClickListener implements View.OnClickListener

{
    final UninstallFreezeListActivity activity;

    StoppedListClickListener(UninstallFreezeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onToStoppedList(v);
    }

}
