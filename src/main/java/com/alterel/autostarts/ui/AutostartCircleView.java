/*
 * A compound view that stacks a logo image and a spinning loading ring, both centered in one
 * RelativeLayout. All three constructors build the two children through initViews, so each
 * instance starts with the default logo and loading drawables. startLoading and stopLoading drive
 * one rotation animation on the ring, and setCircleVisibility shows or hides the ring.
 */
package com.alterel.autostarts.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alterel.lite.R;

public class AutostartCircleView extends RelativeLayout {

	private ImageView logoView;
	private ImageView loadingView;
	private RotateAnimation rotateAnimation;
	
	public AutostartCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public AutostartCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(); 
	}

	public AutostartCircleView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * A null drawable is ignored, so the logo set in initViews stays in place.
	 */
	public void setLogo(Drawable d) {
		if (d != null) {
			logoView.setImageDrawable(d);
		}
	}
	
	public void setCircleVisibility(int vis) {
		loadingView.setVisibility(vis);
	}
	
	/**
	 * The animation object is built on the first call and reused afterwards, so repeated start and
	 * stop cycles share the same rotation.
	 */
	public void startLoading() {
		createAnimation();
		loadingView.startAnimation(rotateAnimation);
	}
	
	public void stopLoading() {
		loadingView.clearAnimation();
	}

	/**
	 * The loading view is added after the logo, so it is drawn on top of it when the two overlap.
	 */
	private void initViews() {
		final Context context = getContext();
		final Resources res = context.getResources();
		logoView = new ImageView(context);
		logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		logoView.setImageDrawable(res.getDrawable(R.drawable.autostart_circle_logo));
		final LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Passing -1 (RelativeLayout.TRUE) turns the rule on, which centers the child both ways in
		// this layout.
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		addView(logoView, lp1);
		
		loadingView = new ImageView(context);
		loadingView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		loadingView.setImageDrawable(res.getDrawable(R.drawable.autostart_circle_loading));
		final LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		addView(loadingView, lp2);
	}
	
	private void createAnimation() {
		if (rotateAnimation == null) {
			// Pivots at 0.5f relative to self rotate the ring about its own center, not its
			// top-left corner.
			rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			// A repeat count of -1 (Animation.INFINITE) keeps it spinning until stopLoading clears
			// it, one full turn every 1000 ms at constant speed.
			rotateAnimation.setRepeatCount(-1);
			rotateAnimation.setDuration(1000);
		}
	}
}
