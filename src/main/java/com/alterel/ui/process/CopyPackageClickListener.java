/*
 * Records action type 3 on the controller, passes the model's package name to CommonUtils.copyText
 * using the controller's context, then dismisses the dialog.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.common.CommonUtils;
import com.alterel.func.process.ProcessModel;
import com.alterel.ui.dialog.DialogBuilder;

class CopyPackageClickListener implements View.OnClickListener {
    final ProcessDialogController owner;
    final ProcessModel model;
    final DialogBuilder dialog;

    CopyPackageClickListener(ProcessDialogController owner, ProcessModel model, DialogBuilder dialog) {
        this.owner = owner;
        this.model = model;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The type is written before the copy, so it is already 3 if copyText throws and the
        // dismiss never runs.
        this.owner.actionType = 3;
        CommonUtils.copyText(this.owner.context, this.model.getPackageName());
        this.dialog.dismiss();
    }
}
