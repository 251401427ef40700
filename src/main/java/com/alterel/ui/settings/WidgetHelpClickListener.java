/*
 * Opens LocalWebActivity from the guide when its question text is tapped. The intent carries no
 * extras and is started through CommonUtils.startIntent.
 */
package com.alterel.ui.settings;

import android.content.Intent;
import android.view.View;

import com.alterel.common.CommonUtils;
import com.alterel.settings.LocalWebActivity;

	class WidgetHelpClickListener implements View.OnClickListener {
		final WidgetGuideActivity activity;

		WidgetHelpClickListener(WidgetGuideActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent(activity, LocalWebActivity.class);
			CommonUtils.startIntent(activity, i);
		}
	}
