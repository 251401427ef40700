/*
 * Handles the action button of a row dialog for an ApkItemAdapter. When the adapter has a host and
 * a non-empty item list, the handler sends a slimming report for the one item at the stored
 * position, then asks the host to remove that child. The dialog is dismissed whether or not
 * anything was removed.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.functionfragment.JunkItem;
import com.alterel.ui.dialog.DialogBuilder;
import com.alterel.ui.space.report.SlimmingReport;

class ActionClickListener implements View.OnClickListener {

    final ApkItemAdapter adapter;
    final int position;
    final DialogBuilder dialog;

    ActionClickListener(ApkItemAdapter adapter, int position, DialogBuilder dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (adapter.host != null && adapter.canLongClick()) {
            JunkItem item = (JunkItem) adapter.items.get(position);
            // A null entry stops the handler before the report is built, so the dialog is then
            // left open.
            if (item == null) {
                return;
            }

            long removeSize = item.getSize();
            SlimmingReport slimmingReport = new SlimmingReport();
            slimmingReport.setFlag(((SpaceManagerActivity) adapter.host.getActivity()).getReportFrom());
            slimmingReport.setType1(5);
            slimmingReport.setPageId(1);
            slimmingReport.setButtonType(2);
            slimmingReport.setCleanSize(removeSize);
            slimmingReport.setCleanNum(1);
            // The totals are read before onChildRemoved, so they still include the item being
            // removed.
            slimmingReport.setTotalNum(adapter.items.size());
            slimmingReport.setTotalSize(adapter.getTotalSize());
            slimmingReport.report();
            adapter.host.onChildRemoved(adapter, position);
        }
        dialog.dismiss();
    }

}
