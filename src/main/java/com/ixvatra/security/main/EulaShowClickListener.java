/*
 * When the bound view is clicked on the EULA screen, starts the local web activity with the fixed
 * arguments 3 and true.
 */
package com.ixvatra.security.main;

import android.view.View;

import com.alterel.settings.LocalWebActivity;

class EulaShowClickListener implements View.OnClickListener
{

	final EULAActivity eulaActivity;

	EulaShowClickListener(EULAActivity eulaactivity)
	{
		eulaActivity = eulaactivity;
	}

	public void onClick(View view)
	{
		LocalWebActivity.start(eulaActivity, 3, true);
	}
}
