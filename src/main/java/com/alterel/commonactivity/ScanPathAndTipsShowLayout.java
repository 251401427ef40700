/*
 * Shows the path being scanned on one line and swaps between that line and tip views with a
 * vertical slide. A screen drives it in order. startScan loads the tip set for junk or advanced
 * mode and makes sure a TextRotator exists. setText feeds paths through that rotator, or straight
 * to the label if there is none. stopScan offers a closing scene tip and stops the rotator. Scene
 * tips are limited by values kept in AppSettings: a shown count below two, and a last-tip time and
 * cooldown time each unset or at least 24 hours old.
 */
package com.alterel.commonactivity;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.util.TextRotator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 路径及Tip展示Layout
 * 
 */
public class ScanPathAndTipsShowLayout extends RelativeLayout {

	private Context context = null;
	private View contentView = null;

	private RelativeLayout pathLayout = null;
	private TextView pathTitle = null;
	private TextView randomTip = null;
	private TextView sceneTip = null;
	/**
	 * When null, setText writes straight to pathTitle.
	 */
	private TextRotator textScroller = null;
	private Timer randomTipTimer = null;
	private Timer sceneTipTimer = null;
	private List tips = null;
	View outgoingView = null;
	View incomingView = null;

	/**
	 * Once true, showSceneTip refuses every later scene tip, since it checks this flag first;
	 * nothing in this class sets it back.
	 */
	private boolean commonTipShown = false;
	private View currentView = null;
	private boolean junkMode = true;

	private boolean sceneTipPending = false;
	/**
	 * Set after a scene tip shows and never cleared in this class, so showSceneTip succeeds at
	 * most once per layout.
	 */
	private boolean tipShownRecently = false;

	/**
	 * tip类型
	 * 
	 */
	enum TIP_SHOW_TYPE {
		common, radom, scene
	}

	/**
	 * While true, switchTip ignores requests.
	 */
	boolean animating = false;

	public ScanPathAndTipsShowLayout(Context context) {
		super(context);
		init(context);
	}

	public ScanPathAndTipsShowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScanPathAndTipsShowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setText(String pathPrefix, String pathSuffix) {
		// Null parts count as empty: (null, "x") yields "x".
		String pathText = "";
		if (null != pathPrefix)
			pathText += pathPrefix;

		if (null != pathSuffix)
			pathText += pathSuffix;

		if (null != textScroller)
			textScroller.enqueueText(pathText);
		else {
			pathTitle.setText(pathText);
			pathTitle.requestLayout();
		}
	}

	public void releaseScroller() {
		if (null != textScroller) {
			// Cleared before the worker stops, then dropped so later setText calls write to the
			// label directly.
			textScroller.replaceText("");
			textScroller.stopWorker();
			textScroller = null;
		}
	}

	public void createScroller() {
		// Replaces any existing rotator without stopping it; startScan calls this only when none
		// exists.
		textScroller = new TextRotator(pathTitle);
	}

	public void setJunkMode(boolean isJunk) {
		junkMode = isJunk;
		loadTips();
	}

	public void finishTips() {

		if (currentView == sceneTip
		        && sceneTip.getText().equals(context.getString(R.string.junk_scene_tips_timeout))) {
		}
		
		// A pending scene timer is cancelled before the closing tip is tried.
		cancelSceneTimer();
		
		// The closing tip is for junk mode only, while fewer than two scene tips have been
		// counted; the count rises only when the tip actually shows.
		if (junkMode && isSceneTipAllowed()) {
			if (showSceneTip(
					context.getString(R.string.junk_std_safe_clean))) {
				AppSettings.getInstance(context).increaseSceneTipCount();
			}
		}

		// With no scene tip pending, the stored scene-tip status goes back to 0.
		if (!sceneTipPending)
			AppSettings.getInstance(context).setSceneTipStatus(0);
	}

	/** 切换回路径显示 */
	public void showCommonTip() {
		// Runs once per layout; the slide happens only when a tip view is visible.
		if (!commonTipShown) {
			commonTipShown = true;
			cancelRandomTimer();
			if (randomTip.getVisibility() == View.VISIBLE
					|| sceneTip.getVisibility() == View.VISIBLE)
				switchTip(TIP_SHOW_TYPE.common);
		}
	}

	// The names the screens drive this layout by.

	/** A scan starts: tips of the given mode, paths through the scroller. */
	public void startScan(boolean isJunk) {
		setJunkMode(isJunk);
		if (null == textScroller) {
			createScroller();
		}
	}

	public void startShowing(boolean isJunk) {
		startScan(isJunk);
	}

	/** The scan is over: the closing tip, and the scroller stops. */
	public void stopScan() {
		finishTips();
		releaseScroller();
	}

	public void stopShowing() {
		stopScan();
	}

	/** Clears the path line. */
	public void reset() {
		setText("", "");
	}

	public void resetLayout() {
		reset();
	}

	/** Cleaning shows the path line again. */
	public void setCleaning(boolean cleaning) {
		if (cleaning) {
			showCommonTip();
		}
	}

	public void showCleaningMode() {
		setCleaning(true);
	}

	/** The result is shown: the closing tip. */
	public void showResultMode() {
		finishTips();
	}

	public void onCleanProgress() {
		finishTips();
	}

	/** The list changed: the path line is laid out again. */
	public void refresh() {
		pathTitle.requestLayout();
	}

	public void onItemRemoved() {
		refresh();
	}

	public void setCommonTextGravity(int what) {
		pathTitle.setGravity(what);
	}

	private void cancelRandomTimer() {
		if (null != randomTipTimer) {
			randomTipTimer.cancel();
			randomTipTimer = null;
		}
	}

	/** 结束Timer */
	private void cancelSceneTimer() {
		if (null != sceneTipTimer) {
			sceneTipTimer.cancel();
			sceneTipTimer = null;
		}
	}

	private void init(Context context) {
		this.context = context;
		initViews();
	}

	private void initViews() {
		// Inflated without a parent, so explicit params give it full width and content height.
		contentView = LayoutInflater.from(context).inflate(R.layout.scan_path_and_tips_layout,
				null);
		addView(contentView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		pathLayout = (RelativeLayout) contentView.findViewById(R.id.path_layout);
		pathTitle = (TextView) contentView.findViewById(R.id.tv_path_title);
		// The path line shows first; switchTip tracks the visible view from here.
		currentView = pathLayout;

		randomTip = (TextView) contentView.findViewById(R.id.tv_radom_tip);
		sceneTip = (TextView) contentView.findViewById(R.id.tv_scene_tip);

		// A rotator exists from construction, so setText goes through it until releaseScroller.
		textScroller = new TextRotator(pathTitle);
	}

	private void loadTips() {
		// A fresh list replaces the old one on every mode change: four strings for the chosen
		// mode.
		tips = new ArrayList();

		if (junkMode) {

			tips.add(context.getString(R.string.junk_tips_1));
			tips.add(context.getString(R.string.junk_tips_2));
			tips.add(context.getString(R.string.junk_tips_3));
			tips.add(context.getString(R.string.junk_tips_4));
			
		} else {
			tips.add(context.getString(R.string.adv_junk_tips_1));
			tips.add(context.getString(R.string.adv_junk_tips_2));
			tips.add(context.getString(R.string.adv_junk_tips_3));
			tips.add(context.getString(R.string.adv_junk_tips_4));
		}
	}

	private boolean showSceneTip(String tipText) {
		
		// Refused after the path line was restored, after a tip already showed, while a random tip
		// is sliding in, or before the cooldown is over.
		if (!commonTipShown && !tipShownRecently && incomingView != randomTip
				&& isTipCooldownOver()) {
			
			sceneTip.setText(tipText);

			// Slides in only if the scene view is hidden; otherwise only its text changes.
			if(sceneTip.getVisibility() == View.GONE){
				switchTip(TIP_SHOW_TYPE.scene);
			}

			// Six seconds later ScanLayoutRunnable runs on the main thread with this layout.
			new Handler(context.getMainLooper()).postDelayed(new ScanLayoutRunnable(this), 6000);

			tipShownRecently = true;
			// Stored so isTipCooldownOver waits 24 hours before the next scene tip.
			AppSettings.getInstance(context).setLastSceneTipTime(System.currentTimeMillis());
			
			return true;
		}
		return false;
	}

	/** Tips切换 */
	private void switchTip(TIP_SHOW_TYPE tipType) {

		if(!animating){
			outgoingView = currentView;
			if(tipType == TIP_SHOW_TYPE.radom){
				incomingView = randomTip;
			}else if(tipType == TIP_SHOW_TYPE.common){
				incomingView = pathLayout;
			}else{
				incomingView = sceneTip;
			}
			// Asking for the view already shown does nothing more, but incomingView has still been
			// updated.
			if (outgoingView == incomingView)
				return;
	
			// currentView changes at once, before the slides finish.
			currentView = incomingView;
			// The outgoing view slides up by the content height while the incoming one rises from
			// below into place, both over 500 ms.
			TranslateAnimation outgoingAnimation = new TranslateAnimation(0, 0, 0, -contentView.getHeight());
			outgoingAnimation.setDuration(500);
			outgoingAnimation.setAnimationListener(new HideAfterAnimationListener(this));
			outgoingView.startAnimation(outgoingAnimation);
	
			TranslateAnimation incomingAnimation = new TranslateAnimation(0, 0, contentView.getHeight(), 0);
			incomingAnimation.setDuration(500);
			incomingAnimation.setAnimationListener(new ShowAnimationListener(this));
			incomingView.startAnimation(incomingAnimation);
		}
	}

	private boolean isSceneTipAllowed() {
		// Counts 0 and 1 allow a scene tip; 2 or more blocks it.
		return AppSettings.getInstance(context).getSceneTipCount() < 2;
	}

	/**
	 * 当前情景Tip是否超过间隔时间。
	 * 
	 */
	private boolean isTipCooldownOver() {
		// -1 in either stored value means never set. Example: no cooldown and a last tip 10 hours
		// ago gives false; 25 hours ago gives true.
		Long lastTipTime = AppSettings.getInstance(context).getLastSceneTipTime();
		Long lastCooldownTime = AppSettings.getInstance(context).getSceneTipCooldownTime();
		long now = System.currentTimeMillis();
		//No cooltime or now - cooltime >= 24hours
		if (lastCooldownTime == -1 || now - lastCooldownTime >= 86400000) {
			//Never-shown
			if (-1 == lastTipTime)
				return true;
			else {
				if (now - lastTipTime >= 86400000) { // 1 days
					return true;
				} 
			}
		} 	
		return false;
	}

}
