/*
 * Click handler for a row's check box that treats one specific package name differently. When that
 * package's model is not yet checked, the box is forced back to unchecked and the row goes to
 * killRow. Every other case goes to checkRow.
 */
package com.alterel.ui.process;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.alterel.func.process.ProcessModel;

class ProcessCheckBoxClickListener implements View.OnClickListener {
    final ProcessListAdapter owner;
    final ProcessModel model;
    final CheckBox checkBox;
    final int position;

    ProcessCheckBoxClickListener(ProcessListAdapter owner, ProcessModel model, CheckBox checkBox, int position) {
        this.owner = owner;
        this.model = model;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty also covers null, so equals is never called on a null name; a null
        // model takes the checkRow path.
        boolean isWhatsApp = model != null && !TextUtils.isEmpty(model.getPackageName())
                && model.getPackageName().equals("com.whatsapp") && !model.isChecked();

        if (isWhatsApp) {
            checkBox.setChecked(false);
            owner.manager.killRow(position, true);
        } else {
            owner.manager.checkRow(position, true);
        }
    }
}
