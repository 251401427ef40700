/*
 * Click listener that opens the share dialog of the activity's result view, passing the activity
 * and false.
 */
package com.alterel.ui.process;

import android.view.View;

class CpuClickListener implements View.OnClickListener
{
    final CpuNormalActivity activity;

    CpuClickListener(CpuNormalActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        this.activity.resultView.showShareDialog(this.activity, false);
    }
}
