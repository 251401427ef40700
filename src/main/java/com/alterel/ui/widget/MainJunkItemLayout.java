/*
 * Shows the junk row on the main screen. It starts in SCANNING with a size of zero and updates its
 * text and icon as scan events arrive. While cleaning, it animates the shown amount down from
 * scannedValue in step with clean progress. Once cleaned, it shows a summary built from the
 * cleaned and scanned totals in MainTabManager. The base class fields stat, scannedValue,
 * startValue and icon are shared by all of these steps.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.ixvatra.security.main.boost.event.JunkScanEvent;
import com.ixvatra.security.main.engine.MainTabManager;
import com.nineoldandroids.animation.ValueAnimator;

public class MainJunkItemLayout extends BaseMainItemLayout {
	
	/**
	 * Holds the latest clean-progress animation, so the next progress call can cancel it before
	 * starting another one.
	 */
	ValueAnimator scanAnimator;

	public MainJunkItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		icon = new MainJunkIcon(context);
		setIcon(icon);
		setTitle(context.getString(R.string.main_junk_item_title));
		// The first text formats a size of zero until the first scan event replaces it.
		setLeftContent(context.getString(R.string.main_junk_item_scanning,CommonUtils.formatSize(0)), false);

		setStat(STAT.SCANNING);
		setColorListener();
	}
	

	@Override
	protected void onCleaningChanged(boolean isCleaning) {
		super.onCleaningChanged(isCleaning);
		setLeftContent(context.getString(R.string.main_junk_item_cleaning), isCleaning);
	}


	@Override
	protected void onCleanedChanged(boolean isCleaned) {
		super.onCleanedChanged(isCleaned);
		showCleanResult(isCleaned);
	}

	public void updateScanResult(JunkScanEvent event) {
		long size = event.getSize();
		// the goal drops to 0 once the junk reaches 500M
		int goalValue = size >= 500L * 1024 * 1024 ? 0 : 100;
		
		// Icon text is cleared on every event, so the icon bitmap and its alpha take over from
		// here on.
		icon.clearIconText();
		// A size of zero or less counts as no junk. The complete bitmap is shown only when that
		// event is also the finished one.
		if (size <= 0) {
			setLeftContent(context
					.getString(R.string.main_junk_no_junk), false);

            if (event.isFinished()) {
				icon.setCleanBitmap(R.drawable.cm_home_icon_complete);
				icon.animateTo(255, true);
			}
		} else {
			setLeftContent(
					context.getString(R.string.main_junk_item_scanning,
					CommonUtils.formatSizeShort(size)), false);
			// For a positive size, the icon goes to full alpha without the complete mark, and the
			// text shows the short size form.
			icon.animateTo(255, false);
		}
		setGoal(goalValue, true);
		// The final size is stored only when the scan has finished. Intermediate sizes only change
		// the text.
		if (event.isFinished()) {
			setToScanedValue(size);
		}
	}

	/**
	 * Works only once MainTabManager reports a nonzero cleaned size. It skips the rest if the icon
	 * reports it is animating, so repeated binds do not stack animations.
	 */
	@Override
	public void onBind() {
		if (MainTabManager.getInstance().getJunkCleanedSize() != 0) {
			if (icon.isAnimating())
				return;
			icon.setCleanBitmap(R.drawable.cm_home_icon_complete);
			ValueAnimator valueAnimator = new ValueAnimator();
			// Runs linearly from 0 to 510 (twice 255) over 2000 ms, and each value goes to the
			// update listener.
			valueAnimator.setIntValues(new int[] { 0, 255 * 2 });
			valueAnimator.setDuration(2000);
			valueAnimator.setInterpolator(new LinearInterpolator());
			valueAnimator.addUpdateListener(new JunkItemAlphaDispatcher(this));

			valueAnimator.start();
		}
	}

	/**
	 * Picks its text by priority. A nonzero cleaned size gives the cleaned message. Otherwise a
	 * zero scanned size gives no junk, and any other scanned size gives the not-cleaned message
	 * with that size. A scale runnable is then posted 500 ms later.
	 */
	private void showCleanResult(boolean isCleaned) {
		getRightContentView(isCleaned).setBackgroundResource(
				R.drawable.cm_trash_item_arrow_big);
		getRightContentView(isCleaned).setText("");
		if (MainTabManager.getInstance().getJunkCleanedSize() == 0) {
			if (MainTabManager.getInstance().getJunkScannedSize() == 0) {
				setLeftContent(context.getString(R.string.main_junk_no_junk),
						isCleaned);
			} else {
                setLeftContent(context.getString(R.string.main_junk_no_clean,
						CommonUtils.formatSize(MainTabManager.getInstance()
								.getJunkScannedSize())), isCleaned);
			}
		} else {
			setLeftContent(context.getString(
					R.string.main_junk_item_content_cleaned,
					CommonUtils.formatSize(MainTabManager.getInstance()
							.getJunkCleanedSize())), isCleaned);
		}
		postDelayed(new JunkItemScaleRunnable(this), 500);
	}
	
	@Override
	public void onScanProgress(int value) {
		// Progress is ignored in every state but CLEANING. With nothing scanned, the row moves
		// straight to CLEANED.
		if(stat != STAT.CLEANING) return;
		if(scannedValue == 0) {
			setStat(STAT.CLEANED);
			return;
		}
		
		if(scanAnimator != null){
			if(scanAnimator.isRunning()){
				scanAnimator.cancel();
			}
		}
		scanAnimator = new ValueAnimator();
		
		// Moves the goal from startValue toward 100 in proportion to value. For example,
		// startValue 40 and value 50 give 40 + 60 * 50 / 100 = 70.
		int goalValue = (int) (startValue + (float) (100 - startValue) * value / 100);
		setGoal(goalValue, false);
		// Starts from the value stored in the right view's tag when one is set, otherwise from
		// scannedValue. A set tag must be a Float or the cast fails.
		final float startf = getRightContentView(false).getTag() != null ? (Float) getRightContentView(false).getTag() : scannedValue;
		// For example, scannedValue 80 and value 25 give an end of 80 * 0.75 = 60.
		final float endf = scannedValue * (1 - (float) value / 100);
		scanAnimator.setFloatValues(new float[]{startf,endf});
		scanAnimator.setInterpolator(new LinearInterpolator());
		scanAnimator.setDuration(400);
		// Each frame goes to the progress listener over a linear 400 ms run from startf to endf.
		scanAnimator.addUpdateListener(new JunkItemProgressListener(this));
		scanAnimator.start();
		new JunkItemAnimEndListener(this,scanAnimator,value);
	}

	/**
	 * Acts only in CLEANED or SCAN_FINISH, and every other state is ignored. It zeroes
	 * scannedValue first, then rebuilds the result text with isCleaned false.
	 */
	public void setReallyCleaned() {
		switch (stat) {
		case CLEANED:
		case SCAN_FINISH:
		    scannedValue = 0;
			showCleanResult(false);
			break;
		}
	}

	
}
