/*
 * Builds the header shown above the result list. The constructor inflates result_view_header into
 * this layout and caches its child views, and setInfo then fills the icon, title, number and unit
 * pair and share text from a ResultCardData. The animations run in stages: playIconAnimation
 * slides the icon block in with an IconAnimationListener that is handed this header, and
 * animateTitleIn and startStarAnimations animate the title, share text and stars. showIntro
 * reveals the intro block and, for some card types, posts a delayed exit task; clearAnimations
 * cancels posted tasks and stops running animations.
 */
package com.alterel.ui.resultpage.lite;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.resultpage.ResultCardData;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

public class ResultHeader extends RelativeLayout {

	private ImageView iconView;
	private TextView titleView;
	private TextView shareView;

	/**
	 * Card data from the last setInfo call; setShareOnClick and showIntro read it, so setInfo must
	 * run before them.
	 */
	private ResultCardData info;
	
	LinearLayout introLayout;
	
	private RelativeLayout cleanLayout;
	private RelativeLayout iconLayout;
	private TextView cleanNumberView;
	private TextView cleanUnitView;

	public ResultHeader(Context context) {
		this(context, null);
	}

	public ResultHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this view as root attaches the layout's children directly, so findViews
		// must come after this call or its lookups return null.
		LayoutInflater.from(context).inflate(R.layout.result_view_header, this);
		findViews();
	}


	/**
	 * Stores the data and callback before binding, because bindInfo reads the info field.
	 */
	public void setInfo(ResultCardData padInfo, ResultCallback rsCallback) {
		this.info = padInfo;
		this.callback = rsCallback;
		bindInfo();
	}

	private void bindInfo() {
		// Only a positive count replaces the icon's background; zero or below keeps the background
		// from the layout.
		if (info.count > 0) {
			iconView.setBackgroundResource(info.count);
		}

		titleView.setText(info.summary);
		
		// With visible set, the number view shows detailText in the asset font and the unit view
		// shows subtitle; otherwise the number view is reused for actionText at 16sp with a 5dp
		// top margin, and the unit view is hidden.
		if(info.visible) {
			String fontPath = "fonts/GothamBook_number.ttf";
			Typeface tf = Typeface.createFromAsset(MoSecurityApplication.getInstance().getAssets(), fontPath);
			cleanNumberView.setTypeface(tf);

			cleanNumberView.setText(info.detailText);
			cleanUnitView.setText(info.subtitle);			
		} else {
			cleanNumberView.setTextSize(16);
			cleanNumberView.setText(info.actionText);

			int topM = DensityUtil.dp2px(5);
			
			DensityUtil.setMargins(cleanNumberView, topM, -3, -3, -3);

		    cleanUnitView.setVisibility(View.GONE);
		}

		
		// footerText is used whenever it is non-null; otherwise description is shown.
		shareView.setText(info.footerText != null ? info.footerText : info.description);
		// A card that is not highlighted loses the share text's compound drawables, and
		// setShareOnClick will not attach a listener to it either.
		if(!info.highlighted) {
			shareView.setCompoundDrawables(null, null, null, null);
		} 
		
	}

	private void findViews() {
		iconView = (ImageView) findViewById(R.id.result_header_icon);
		titleView = (TextView) findViewById(R.id.result_header_title);
		shareView = (TextView) findViewById(R.id.total);
		iconLayout = (RelativeLayout) findViewById(R.id.header_icon_layout);
		cleanLayout = (RelativeLayout) findViewById(R.id.clean_layout);
		cleanNumberView = (TextView) findViewById(R.id.clean_number);
		cleanUnitView = (TextView) findViewById(R.id.clean_unit);
		introLayout = (LinearLayout) findViewById(R.id.header_sliding_intro);
	}

	/**
	 * Attaches the listener only when the share view was found and the card is highlighted; info
	 * must already be set by setInfo.
	 */
	public void setShareOnClick(OnClickListener onClickListener ) {
		if(shareView == null || !info.highlighted) {
			return;
		}
		shareView.setOnClickListener(onClickListener);
	}

	public void playIconAnimation() {
		animateIconIn();
	}

	/**
	 * Four separate copies of the same animation are loaded so each star gets its own start offset
	 * of 0, 100, 200 and 300 ms, giving a staggered sequence; one shared instance could hold only
	 * one offset.
	 */
	final void startStarAnimations() {
		AnimationSet anim = (AnimationSet)AnimationUtils.loadAnimation(getContext(), R.anim.result_start_animation);
		AnimationSet anim1 = (AnimationSet)AnimationUtils.loadAnimation(getContext(), R.anim.result_start_animation);
		anim1.setStartOffset(100);
		AnimationSet anim2 = (AnimationSet)AnimationUtils.loadAnimation(getContext(), R.anim.result_start_animation);
		anim2.setStartOffset(200);
		AnimationSet anim3 = (AnimationSet)AnimationUtils.loadAnimation(getContext(), R.anim.result_start_animation);
		anim3.setStartOffset(300);

		findViewById(R.id.first_star).startAnimation(anim);
		findViewById(R.id.second_star).startAnimation(anim1);
		findViewById(R.id.three_star).startAnimation(anim2);
		findViewById(R.id.four_star).startAnimation(anim3);

	}

	/**
	 * Returns quietly when the icon block is missing from the layout; otherwise the move-in
	 * animation is attached and the block made visible, and the listener receives this header.
	 */
	private void animateIconIn() {
		if (iconLayout == null)
			return;
		Animation anim = AnimationUtils.loadAnimation(getContext(),
				R.anim.result_icon_move_in);
		iconLayout.setAnimation(anim);
		iconLayout.setVisibility(VISIBLE);

		anim.setAnimationListener(new IconAnimationListener(this));
	}

	/**
	 * The title block and title each get their own animation instance; only the share view's
	 * animation carries a listener, which is handed this header.
	 */
	final void animateTitleIn() {
		cleanLayout.setAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.result_title_move_in));
		cleanLayout.setVisibility(VISIBLE);
		titleView.setAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.result_title_move_in));
		titleView.setVisibility(VISIBLE);

		Animation anim = AnimationUtils.loadAnimation(getContext(), 
				R.anim.result_share_move_in);
		anim.setAnimationListener(new ShareAnimationListener(this));
		shareView.setAnimation(anim);
		shareView.setVisibility(VISIBLE);
	}

	ResultCallback callback ;
	/**
	 * Created with this header at construction; showIntro posts it on this view and
	 * clearAnimations removes it from the same queue.
	 */
	Runnable introRunnable = new HeaderExitAnimationTask(this) ;
	Runnable slideRunnable ;
	/**
	 * Removes the pending intro task before clearing animations so it cannot run after the header
	 * is torn down.
	 */
	public void clearAnimations() {
		clearAnimation();
		if(introLayout != null) {
			removeCallbacks(introRunnable);
			if(slideRunnable != null) {
				introLayout.removeCallbacks(slideRunnable);
			}
			introLayout.clearAnimation();
		}
	}

	/**
	 * The intro block is shown for any type, but the exit task is posted after 200 ms only for
	 * types 1, 2 and 3; for example, type 4 shows the intro and posts nothing.
	 */
	void showIntro() {
		if(introLayout != null) {
			introLayout.setVisibility(View.VISIBLE);
		}
		if(info.type == 2 || 
				info.type == 3 || 
				info.type == 1) {
			
			postDelayed(introRunnable, 200);
		}
	}
}
