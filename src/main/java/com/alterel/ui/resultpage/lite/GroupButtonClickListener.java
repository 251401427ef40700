/*
 * Forwards a click on one of a result group's buttons to the row view, after marking the owning
 * item clicked.
 */
package com.alterel.ui.resultpage.lite;

import android.view.View;

class GroupButtonClickListener implements View.OnClickListener
{
	final ResultGroupItem owner;
	final View view;

	GroupButtonClickListener(ResultGroupItem owner, View view)
	{
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onClick(View v)
	{
		owner.markClicked();
		view.performClick();
	}
}
