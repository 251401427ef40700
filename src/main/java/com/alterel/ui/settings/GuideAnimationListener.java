/*
 * Swaps the guide's add button for a confirmation text once the button's fade-out ends. The
 * activity attaches it to fadeOutAnimation. On end it hides and disables the button, then fades
 * the text in. The popupStop flag, fixed at construction, picks which of two strings the text
 * shows.
 */
package com.alterel.ui.settings;

import android.view.View;
import android.view.animation.Animation;

import com.alterel.lite.R;

	class GuideAnimationListener implements Animation.AnimationListener {
		final WidgetGuideActivity activity;
		final boolean popupStop;

		GuideAnimationListener(WidgetGuideActivity activity, boolean popupStop) {
			this.activity = activity;
			this.popupStop = popupStop;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			activity.addTapButton.setVisibility(View.GONE);
			activity.addTapButton.setEnabled(false);
			activity.addedTapText.startAnimation(activity.fadeInAnimation);
			activity.addedTapText.setVisibility(View.VISIBLE);
			if (popupStop) {
				activity.addedTapText.setText(R.string.popup_stop);
			} else {
				activity.addedTapText.setText(R.string.tap_added);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}
