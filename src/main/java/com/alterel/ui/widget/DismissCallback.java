/*
 * Callback told the reason a PublicShareDialog was dismissed.
 */
package com.alterel.ui.widget;

public interface DismissCallback {
	public void onDismiss(PublicShareDialog.DialogDismissReason reason);
}
