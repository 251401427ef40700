/*
 * Handles the clean button of the locked-APK confirmation: it deletes the row at the owning
 * listener's position with child index -1, then dismisses that listener's dialog.
 */
package com.alterel.functionfragment;

import android.content.DialogInterface;

class ApkCleanConfirmClickListener implements DialogInterface.OnClickListener {
	final ApkItemClickListener listener;
	
	ApkCleanConfirmClickListener(ApkItemClickListener l) {
		listener = l;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.fragment.deleteItem(listener.position, -1);
        listener.dialog.dismiss();
    }
}
