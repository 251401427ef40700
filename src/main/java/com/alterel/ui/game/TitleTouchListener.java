package com.alterel.ui.game;

import android.view.MotionEvent;
import android.view.View;

import com.animation.view.ViewAlphaUtil;
import com.alterel.lite.R;

class TitleTouchListener implements View.OnTouchListener {
	/**
	 * Gives pressed-state feedback on the title bar and always returns false, so click and other
	 * listeners still receive the event.
	 */
	TitleTouchListener(GameBoxTitleLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Touches are ignored while the activity exists but has not resumed; a null activity does
		// not block them.
		if (layout.activity != null && !layout.activity.hasResumed())
			return false;
		if (view == null)
			return false;
		// With the drop menu disabled, the top-right button falls through to the dimming branch
		// below.
		if (R.id.gamebox_top_right_btn_layout == view.getId() && layout.dropMenuEnabled) {
			if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
				ViewAlphaUtil.setScaleX(layout.topRightLayout, 0.8F);
				ViewAlphaUtil.setScaleY(layout.topRightLayout, 0.8F);
			} else
			if (motionevent.getAction() == MotionEvent.ACTION_CANCEL || motionevent.getAction() == MotionEvent.ACTION_UP) {
				ViewAlphaUtil.setScaleX(layout.topRightLayout, 1.0F);
				ViewAlphaUtil.setScaleY(layout.topRightLayout, 1.0F);
			}
		} else
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			// Any other title view dims the title text, subtitle, drop menu image, state image and
			// pointer image together to 0.3.
			ViewAlphaUtil.setAlpha(layout.titleText, 0.3F);
			ViewAlphaUtil.setAlpha(layout.subtitleText, 0.3F);
			ViewAlphaUtil.setAlpha(layout.dropMenuImage, 0.3F);
			ViewAlphaUtil.setAlpha(layout.stateImage, 0.3F);
			ViewAlphaUtil.setAlpha(layout.statePointerImage, 0.3F);
		} else
		if (motionevent.getAction() == MotionEvent.ACTION_CANCEL || motionevent.getAction() == MotionEvent.ACTION_UP) {
			ViewAlphaUtil.setAlpha(layout.titleText, 1.0F);
			// The subtitle returns to 0.6, not 1.0, so it ends dimmer than the other four views.
			ViewAlphaUtil.setAlpha(layout.subtitleText, 0.6F);
			ViewAlphaUtil.setAlpha(layout.dropMenuImage, 1.0F);
			ViewAlphaUtil.setAlpha(layout.stateImage, 1.0F);
			ViewAlphaUtil.setAlpha(layout.statePointerImage, 1.0F);
		}
		return false;
	}

	final GameBoxTitleLayout layout;
}
