/*
 * Shows the boost row on the main screen. onScanStarted, onScanResult, onCleanStart and
 * onCleanFinished move it through SCANNING, SCAN_FINISH, CLEANING and CLEANED and choose its text.
 * Step messages are posted through one handler with a growing delay, so they appear one after
 * another. The flags hasProblem, memoryFlag and resultShown carry a scan's outcome into the
 * clean-start and clean-finish handling. buildCleanResult prepares the text that is shown once
 * cleaned.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.util.TemperatureUtil;
import com.ixvatra.security.main.boost.event.BoostCleanEvent;
import com.ixvatra.security.main.boost.event.BoostScanEvent;
import com.ixvatra.security.main.boost.event.BoostStartEvent;
import com.ixvatra.security.main.boost.event.ToggleEvent;

public class MainProcessItemLayout extends BaseMainItemLayout {
	
	/**
	 * Created on the constructing thread, so posted runnables run on that thread's looper.
	 */
	private Handler handler = new Handler();
	/**
	 * The delay for the next post. Each text post adds 300 ms and a refresh adds 1500 ms, and a
	 * complete scan result resets it. Three scan messages would show at 0, 300 and 600 ms.
	 */
	int delayOffset = 0;
	int problemCount = 0;
	private boolean hasProblem;
	/**
	 * Once a complete result is in, later scan-start messages are no longer posted.
	 */
	boolean resultShown = false;
	/**
	 * Set to 1 when the result text was memory based; buildCleanResult then uses the count
	 * message.
	 */
	private int memoryFlag = 0;
	/**
	 * Empty until buildCleanResult runs, and onCleanedChanged shows whatever it holds.
	 */
	private String cleanResultText = "";
	
	public MainProcessItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews() {
		icon = new MainProcessIcon(context);
		setIcon(icon);
		setTitle(context.getString(R.string.main_process_item_title));
		// 100 is a starting value. onProgressChanged later shows 100 - value, so a value of 30
		// shows 70.
		setLeftContent(context.getString(R.string.main_process_item_scaning, 100), false);
		setStat(STAT.SCANNING);
		setColorListener();
	}
	
	@Override
	protected void onCleaningChanged(boolean isCleaning) {
		setLeftContent(context.getString(R.string.main_process_item_cleaning), false);
	}

	@Override
	protected void onCleanedChanged(boolean isCleaned) {
		setLeftContent(cleanResultText, isCleaned);
		resetArrow(isCleaned);
	}
	
	@Override
	public void onBind() {
		// Skipped while the icon is showing its complete mark. Otherwise it animates from 0 to 510
		// over 2000 ms.
		if (icon.isAnimating())
			return;
		icon.setCleanBitmap(R.drawable.cm_home_icon_complete);
		ValueAnimator valueAnimator = new ValueAnimator();
		valueAnimator.setIntValues(new int[] { 0, 255 * 2 });
		valueAnimator.setDuration(2000);
		valueAnimator.setInterpolator(new LinearInterpolator());
		valueAnimator.addUpdateListener(new ProcessIconAnimListener(this));
		valueAnimator.start();
	}

	@Override
	protected void onProgressChanged(int value) {
		super.onProgressChanged(value);
		if(stat == STAT.SCANNING){
			setLeftContent(context.getString(R.string.main_process_item_scaning, 100-value), false);
		}
	}

	public void resetArrow(boolean isCleaned) {
		getRightContentView(isCleaned).setBackgroundResource(
				R.drawable.cm_trash_item_arrow_big);
		getRightContentView(isCleaned).setText("");
		// Resizes to WRAP_CONTENT only when the view already has layout params.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getRightContentView(isCleaned).getLayoutParams();
		if(params != null) {
			params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			getRightContentView(isCleaned).setLayoutParams(params);
		}
	}
	
	
	public void postScanText(String text) {
		// Shows the text after the current delay and pushes the next post 300 ms later.
		handler.postDelayed(new ProcessItemLeftContentRunnable(this,text), delayOffset);
		delayOffset += 300;
	}
	
	public void postCleanText(String text) {
		handler.postDelayed(new ProcessItemContentRunnable(this,text), delayOffset);
		delayOffset += 300;
	}
	
	
	/************** process **************/
	
	public void onScanStarted(BoostStartEvent p) {
		// The flags and state are reset before the null check, so a null event still resets them.
		hasProblem = false;
		problemCount = 0;
		setStat(STAT.SCANNING);
		if (p == null)
			return;
		if(resultShown)
			return;
		String msg = "";
		// A scan type not listed here leaves msg empty, and the empty text is still posted.
		switch (p.getScanType()) {
		case MEMORY:
			msg = context
					.getString(R.string.main_process_item_scaning_memory);
			break;
		case CPU:
			msg = context.getString(R.string.main_process_item_scaning_cpu);
			break;
		case GAME:
			msg = context.getString(R.string.main_process_item_scaning_game);
			break;
		case LAGGING:
			msg = context.getString(R.string.main_process_item_scaning_app);
			break;
		}
		postScanText(msg);
	}
	
	public void onScanResult(BoostScanEvent p) {
		memoryFlag = 0;
		// The goal follows hasProblems on every event, but only complete events change the state
		// and text.
		setGoal(p.hasProblems() ? 0 : 100, true);
		icon.clearIconText();
		if (p.isComplete()) {
			resultShown = true;
			// Set true up front and cleared only in the no-problem fallback branch, so the icon
			// shows the complete mark only when nothing was found.
			hasProblem = true;
			delayOffset = 0;
			setStat(STAT.SCAN_FINISH);

			if (p.hasProblems()) {
				// Branches are checked by priority: CPU with app problems together first, then
				// apps, then CPU, then memory, then temperature.
				if (p.hasCpuProblem() && p.isCleanReady()) {
					setLeftContent(context
							.getString(
									R.string.main_process_item_error_cpuandapp,
									p.getCpuProblemCount() + p.getAppProblemCount()), false);
				} else if(p.isCleanReady()) {
					setLeftContent(context
							.getString(
									R.string.main_process_item_error_app,
									p.getAppProblemCount()), false);
				} else if(p.hasCpuProblem()) {
					setLeftContent(context
							.getString(
									R.string.main_process_item_error_cpu,
									p.getCpuProblemCount()), false);
				} else if (p.isJunkFound() && p.isMemoryCleanable()) {
					setLeftContent(context
							.getString(
									R.string.main_process_item_error_memory,
									p.getMemoryAppCount()), false);
					memoryFlag = 1;
				} else if (p.isCpuTempAbnormal()) {
					// The scan count is shown as a temperature. When it is zero or less, the fixed
					// high-temperature text is used instead.
					int temp = p.getScanCount();
					if (temp > 0) {
						setLeftContent(
								context.getString(
										R.string.main_process_item_error_cputmp,
										TemperatureUtil.formatTemperature(
												temp, true)),
								false);
					} else {
						setLeftContent(
								ResultItem
										.fromHtmlSafe(context
												.getString(R.string.boost_cpu_no_temp_extreme_high))
										.toString(), false);
					}
				}
			} else {
				if (p.isJunkCleaned()) {
					setLeftContent(context
							.getString(
									R.string.main_process_item_problem_memory,
									p.getMemoryAppCount(),
									CommonUtils
											.formatSizeShort(p
													.getSizeTotal())),
							false);
					memoryFlag = 1;
				} else if (p.isScanFinished()) {
					int temp = p.getScanCount();
					if (temp > 0) {
						setLeftContent(context
										.getString(
												R.string.main_process_item_problem_cputmp,
												TemperatureUtil.formatTemperature(
														temp, true)),
										false);
					} else
						setLeftContent(
								ResultItem
										.fromHtmlSafe(context
												.getString(R.string.cpu_normal_no_temp_subtitle))
										.toString(), false);
				} else if(p.isJunkReady()) {
					setLeftContent(ResultItem.fromHtmlSafe(p.getJunkName()).toString(), false);
				} else if(p.hasAutoStartApps()) {
					setLeftContent(context
							.getString(R.string.main_process_item_finish_result_auto_app),
							false);
				} else {
					hasProblem = false;
					setLeftContent(context
							.getString(R.string.main_process_item_result_notclean),
							false);
				}
			}
			if (!hasProblem) {
				icon.setCleanBitmap(R.drawable.cm_home_icon_complete);
				icon.animateTo(255, true);
			} else {
				icon.animateTo(255, false);
			}
		}
	}
	
	public void onCleanStart(BoostCleanEvent p) {
		// The state moves to CLEANING even for a null event.
		setStat(STAT.CLEANING);
		if (p == null)
			return;
		String msg = "";
		// A clean message is posted only after a complete scan flagged a problem and the event is
		// finished.
		if (hasProblem && p.isFinished()) {
			switch (p.getScanType()) {
			case MEMORY:
				msg = context
						.getString(R.string.main_process_item_clean_memory);
				break;
			case CPU:
				msg = context.getString(R.string.main_process_item_clean_cpu);
				break;
			case GAME:
				msg = context.getString(R.string.main_process_item_clean_game);
				break;
			case LAGGING:
				msg = context.getString(R.string.main_process_item_clean_app);
				break;
			}
			postCleanText(msg);
		}
	}
	
	private void buildCleanResult(ToggleEvent p) {
		// The memory message with the toggle count needs both a memory-based result and a non-null
		// event.
		if(memoryFlag == 1 && p != null){
			cleanResultText = context.getString(
					R.string.main_process_item_result_memory_clean,
					p.getCount());
		}else{
			cleanResultText = context
					.getString(R.string.main_process_item_result_clean);
		}
	}
	
	public void onCleanFinished(ToggleEvent p) {
		// The result text is built before the state changes, and a null event still gets the goal
		// and state set.
		buildCleanResult(p);
		setGoal(100,false);
		setStat(STAT.CLEANED);
		if (p == null)
			return;
		if (!hasProblem)
			return;
		// Cleared so that later finish events return early. The refresh is posted only when the
		// event is enabled, after the current delay plus 1500 ms.
		hasProblem = false;
		if (p.isEnabled()) {
			handler.postDelayed(new ProcessItemRefreshRunnable(this), delayOffset);
			delayOffset += 1500;
		}
		resetArrow(false);
	}
}
