/*
 * Lets a tap on the checkbox wrapper of a compact frequent-start row toggle its checkbox with
 * performClick, so ItemCheckedListener updates the item's enabled flag.
 */
package com.alterel.process.abnormaldetection;

import android.view.View;

class StubbornCheckClickListener implements View.OnClickListener {

    final AbnormalDetectionAdapter      adapter;
    final CpuViewHolder                 holder;

    StubbornCheckClickListener(final AbnormalDetectionAdapter adapter, final CpuViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.checkBox.performClick();
    }

}
