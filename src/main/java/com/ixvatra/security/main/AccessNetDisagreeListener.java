/*
 * Handles the negative button of the first network-access dialog by dismissing it and asking the
 * activity to rebuild its view; no setting is written.
 */
package com.ixvatra.security.main;

import android.content.DialogInterface;

class AccessNetDisagreeListener
	implements android.content.DialogInterface.OnClickListener
{

	final FirstAccessNetDialogActivity firstAccessActivity;

	AccessNetDisagreeListener(FirstAccessNetDialogActivity activity)
	{
		firstAccessActivity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		firstAccessActivity.createView();
	}
}
