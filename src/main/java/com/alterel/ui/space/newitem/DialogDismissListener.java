/*
 * View click handler whose only action is dismissing the DialogBuilder passed to its constructor;
 * the adapter reference plays no part in it.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

class DialogDismissListener implements View.OnClickListener {
	final ApkItemAdapter adapter;
	final DialogBuilder dialog;

	DialogDismissListener(ApkItemAdapter adapter, DialogBuilder dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
