/*
 * Handles a click on an APK row shown in a junk dialog. A checked model is deleted at once and the
 * dialog is dismissed. An unchecked one first opens a separate alert, and that alert's clean
 * button hands control back to this listener through ApkCleanConfirmClickListener.
 */
package com.alterel.functionfragment;

import android.app.Dialog;
import android.view.View;

import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.ui.dialog.DialogBuilder;
import com.ixvatra.security.util.AlertDialogBuilder;

class ApkItemClickListener implements View.OnClickListener {
	final int position;
	final DialogBuilder dialog;
	final APKModel model;
	final JunkStandardFragment fragment;
	
	ApkItemClickListener(JunkStandardFragment f, APKModel m, int p, DialogBuilder dlg) {
		fragment = f;
		model = m;
		position = p;
		dialog = dlg;
	}
	
    @Override
    public void onClick(View v) {
        
        if (!model.isChecked()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(fragment.activity);
            // The title is set only when a file name exists; otherwise the alert shows only the
            // locked-item message.
            if(model.getFileName() != null) {
                builder.setTitle(model.getFileName());
            }
            
            builder.setMessage(R.string.clean_locked_item_tips);
            
            builder.setPositiveButton(R.string.btn_clean, new ApkCleanConfirmClickListener(this));
            builder.setNegativeButton(R.string.btn_cancel, null);
            Dialog dlg = builder.show();
            // Touching outside the alert closes it without deleting anything, the same as the
            // cancel button.
            dlg.setCanceledOnTouchOutside(true);
        }else{
            fragment.deleteItem(position, -1);
            dialog.dismiss();
        }
    }
}
