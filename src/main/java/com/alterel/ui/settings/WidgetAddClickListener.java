/*
 * Handles a tap on the guide's add button. It records click source 1 for the exit report and
 * disables the button so it can't be tapped twice. It then starts the fade-out whose end listener
 * shows the confirmation text, calls ProcessManagerActivity.scheduleNotify(false), and marks the
 * widget as added.
 */
package com.alterel.ui.settings;

import android.view.View;

import com.alterel.ui.process.ProcessManagerActivity;

	class WidgetAddClickListener implements View.OnClickListener {
		final WidgetGuideActivity activity;

		WidgetAddClickListener(WidgetGuideActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.applyTheme(1);
			activity.addTapButton.setEnabled(false);
			activity.addTapButton.startAnimation(activity.fadeOutAnimation);
			ProcessManagerActivity.scheduleNotify(false);
			activity.setWidgetAdded(true);
		}
	}
