/*
 * Sets up the result page header. It inflates its layout and gives the goal text a number font
 * loaded from assets. The crown view gets a move-in animation with an overshoot interpolator and a
 * CrownAnimationListener. An outside callback can be stored in crownAnimListener.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.lite.R;

public class MainResultTitleLayout extends RelativeLayout {

	OnSettledCallback crownAnimListener;
	
	private Context context;
	private ImageView crownView;
	CelebrateView celebrateView;
	private TextView goalText;
	
	public MainResultTitleLayout(Context context) {
		this(context,null);
	}
	
	public MainResultTitleLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.main_result_title, this);
		initViews();
	}
	
	private void initViews() {
		crownView = (ImageView)findViewById(R.id.crown);
		celebrateView = (CelebrateView)findViewById(R.id.celebrate);
		
		goalText = (TextView)findViewById(R.id.goal);
		// createFromAsset fails at runtime if the font file is missing from assets.
		goalText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GothamBook_number.ttf"));
		Animation crownAnim = AnimationUtils.loadAnimation(getContext(), R.anim.main_crwon_move_in);
		crownAnim.setInterpolator(new OvershootInterpolator());
		// setAnimation, unlike startAnimation, lets the animation begin when the view is next
		// drawn. The listener attached after it is therefore in place before it starts.
		crownView.setAnimation(crownAnim);
		crownView.setVisibility(VISIBLE);
		crownAnim.setAnimationListener(new CrownAnimationListener(this));
	}
	
	public void setOnCrownAnimFinishListener(OnSettledCallback listener) {
		this.crownAnimListener = listener;
	}
}
