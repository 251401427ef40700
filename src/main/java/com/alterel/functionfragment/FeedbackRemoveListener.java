/*
 * Removes the picture from a feedback add view. With a listener attached, the listener is told the
 * input mode changed, the delete icon is hidden, and the add image is emptied and made clickable
 * again. The listener is then asked to hide the add views.
 */
package com.alterel.functionfragment;

import android.view.View;

class FeedbackRemoveListener implements View.OnClickListener
{
	final FeedbackAddView view;

	FeedbackRemoveListener(FeedbackAddView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.operListener != null) {
			view.operListener.onInputModeChanged(view.getId());
			view.deleteImage.setVisibility(View.GONE);
			view.addImage.setImageDrawable(null);
			view.addImage.setClickable(true);
		}
		if (view.operListener != null) {
			view.operListener.onHideAddViews();
		}
	}
}
