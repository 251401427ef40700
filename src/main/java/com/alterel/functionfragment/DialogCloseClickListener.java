/*
 * Closes the given dialog on a view click, without deleting any junk item or reporting a click.
 */
package com.alterel.functionfragment;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

class DialogCloseClickListener implements View.OnClickListener {
	final JunkStandardFragment fragment;
	final DialogBuilder dialog;
	
	DialogCloseClickListener(JunkStandardFragment f, DialogBuilder d) {
		fragment = f;
		dialog = d;
	}
	
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
