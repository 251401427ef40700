/*
 * Click handler for the link in the grant-failure dialog that opens the feedback activity from the
 * owner's activity.
 */
package com.alterel.ui.game.root;

import android.content.Intent;
import android.view.View;

import com.alterel.functionactivity.FeedBackActivity;

class FeedbackClickListener implements android.view.View.OnClickListener {
	final RootHelperDialog owner;
	FeedbackClickListener(RootHelperDialog owner) {
		super();
		this.owner = owner;
	}

	public void onClick(View v) {
		Intent intent = new Intent(owner.mActivity, FeedBackActivity.class);
		owner.mActivity.startActivity(intent);
	}
}
