package com.alterel.ui.space.newitem;

import android.view.View;
import android.widget.CheckBox;

import com.alterel.model.APKModel;

/**
 * Mirrors an APK row checkbox into its model and notifies the adapter host if one is set.
 */
class ApkCheckListener implements View.OnClickListener {
    final ApkItemAdapter adapter;
    final APKModel apkModel;

    ApkCheckListener(ApkItemAdapter _adapter, APKModel _apkModel) {
        adapter = _adapter;
        apkModel = _apkModel;
    }

    @Override
    public void onClick(View v) {
        boolean isChecked = ((CheckBox)v).isChecked();
        apkModel.setCheck(isChecked);
        ((CheckBox)v).setChecked(isChecked);
        if(adapter.host != null) {
            adapter.host.onSelectionChanged();
        }

    }
}
