/*
 * Bitmap load listener for a problem card's remote icon. It is never cancelled and carries no tag,
 * and on success it hands the bitmap to a BitmapDisplayRunnable on the activity's UI thread.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.widget.ImageView;

import com.alterel.bitmapcache.BitmapHolder;
import com.alterel.bitmapcache.BitmapLoadListener;

class GameIconLoadCallback implements BitmapLoadListener {

	final GameProblemViewBuilderImpl builder;
	final ImageView iconView;
	final Activity activity;

	GameIconLoadCallback(GameProblemViewBuilderImpl builder, ImageView iconView, 
			Activity activity) {
		this.builder = builder;
		this.iconView = iconView;
		this.activity = activity;
	}

	@Override
	public boolean isCanceled() {
		return false;
	}

	@Override
	public void onLoaded(BitmapHolder result) {
		// A null result or missing icon view drops the load silently. View updates must run on the
		// UI thread, hence runOnUiThread.
		if (iconView != null && result != null) {
			activity.runOnUiThread(new BitmapDisplayRunnable(this, result));
		}
	}

	@Override
	public Object getTag() {
		return null;
	}
}
