/*
 * Click listener for one list row that flips its APKModel's checked flag, then makes the owning
 * adaptor redraw and refresh its activity.
 */
package com.alterel.ui.app;

import android.view.View;

import com.alterel.model.APKModel;

class ApkCheckClickListener implements android.view.View.OnClickListener {
    final APKModel model;
    final ApkExpandableListAdaptor adaptor;

    ApkCheckClickListener(ApkExpandableListAdaptor apkexpandablelistadaptor, APKModel apkmodel) {
        adaptor = apkexpandablelistadaptor;
        model = apkmodel;
    }

    /**
     * The model is toggled before notifyDataSetChanged, so both the redrawn rows and
     * refreshActivity see the new state.
     */
    public void onClick(View view) {
        boolean flag = model.isChecked();
        model.setChecked(!flag);
        adaptor.notifyDataSetChanged();
        adaptor.refreshActivity();
    }
}
