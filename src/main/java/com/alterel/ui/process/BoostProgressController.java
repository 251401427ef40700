/*
 * Animates a memory boost display: a wave indicator and a text view move toward a target percent,
 * or in free mode a freeable byte count runs down, while the root background colour follows the
 * percent. Callers set the goal with increasePercent, decreasePercent or decreaseFreeable. A
 * background HandlerThread's TimerHandler ticks every frameInterval ms and posts values to
 * UiUpdateHandler, which updates views and advances currentPercent. Both handlers read and write
 * these package-private fields directly, and in low mode there is no timer thread, so values are
 * applied at once.
 */
package com.alterel.ui.process;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.View;

import com.alterel.func.process.ProcessMemoryCache;
import com.alterel.ui.boost.BoostUtils;
import com.alterel.ui.widget.BillowView;
import com.alterel.ui.widget.ShadowSizeView;
import com.ixvatra.security.util.AnimationController;

public class BoostProgressController
{
	ShadowSizeView  shadowView;
	View            rootView;
	String                  label;
	Handler                 uiHandler;
	private TimerHandler    timerHandler;
	
	BillowView              billowView;
	
	ProgressCallback        listener;
	boolean                 colorLocked;
	/** 渐变控制器 */
	private AnimationController   gradualController   = null;
	/** UI update timer */
	private HandlerThread         timerThread = null;
	/** UI显示的当前百分比 */
	int     currentPercent = 0;
	/** 可回收内存大小 */
	long    freeableSize = 0;
	int     targetPercent   = 0;        // target % indicated by shadow view
	boolean pendingDecrease = false;    // whether decreasing should stop at once
	/**
	 * Set once by the constructor; when true, the indicator is hidden and every change skips the
	 * timer.
	 */
	boolean lowMode        = false;
	/**
	 * Percent added or removed per tick, doubled to 10 when the process memory cache is valid.
	 */
	int     step            = 5;
	int     frameInterval   = 30;
	/**
	 * Total time a free-mode decrease should take; with 30 ms frames, 400 ms gives 400/30 - 2 = 11
	 * steps.
	 */
	private long     timeBudget      = 400;
	long   stepSize        = 1024 * 1024;
	// 动画进度走完或暂停运行？
	boolean idle            = false; 
	boolean debug = false;
	// true: 使用固定渐变级别
	// false: 按百分比计算渐变级别
	private boolean fixedLevel = false;
	// true: 回收大小模式；false: 回收百分比模式
	boolean freeMode        = false;					
	// 标记是否从低到高变化
	boolean increasing      = false;	
	int minPercent = 0;
	int decreaseTimes = 0;
	private volatile Looper timerLooper;
	/**
	 * Must run on a thread with a Looper, since UiUpdateHandler binds to it; the wave starts at
	 * 0.1 and, outside low mode, the timer thread is started before startTimer asks it for its
	 * looper.
	 */
	public BoostProgressController(ShadowSizeView shadowTextView, View backgroundView, BillowView percentIndicator, boolean isLow) {
		shadowView = shadowTextView;
		rootView = backgroundView;
		uiHandler = new UiUpdateHandler(this);
		
		this.billowView = percentIndicator;
		
		// set initial percent
		this.billowView.setPercentage(0.1f);
		lowMode = isLow;
		this.billowView.setLowFlag(lowMode);
		if( lowMode ){
			this.billowView.stopAnimation();
			this.billowView.setVisibility(View.GONE);
		}else{
			this.billowView.startAnimation();
			ProcessMemoryCache cache = ProcessMemoryCache.getInstance();
			if( cache.isCacheValid() ) {
				step *= 2;
			}
			if (timerLooper != null) {
				timerLooper.quit();
				timerLooper = null;
			}
			// The thread is started before startTimer because getLooper waits for a started thread
			// to create its looper.
			timerThread = new HandlerThread("Timer[" + getClass().getSimpleName() + ".L]", Process.THREAD_PRIORITY_BACKGROUND );
	    	timerThread.start();
			startTimer();
		}
		if( label != null ){
			shadowView.setText( label );
		}
		shadowView.setPercent( currentPercent );
		initGradualController();
	}
	
	public void setTimeBudget(long timeBudget) {
		this.timeBudget = timeBudget;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * 加锁背景颜色，不允许再修改
	 * @param colorLocked
	 */
	public void setColorLocked(boolean colorLocked) {
		this.colorLocked = colorLocked;
	}
	
	public boolean isColorLocked() {
		return colorLocked;
	}
	
	/**
	 * 设置是否变为可回收大小模式
	 * @param freeMode
	 */
	public void setFreeMode(boolean freeMode, long freeableSize) {
		this.freeMode = freeMode;
		this.freeableSize = freeableSize;
	}
	
	public boolean isFreeMode() {
		return freeMode;
	}
	
	public boolean isIncreasing() {
		return increasing;
	}
	
	public AnimationController getGradualController(){
		return gradualController;
	}
	public void setListener(ProgressCallback listener) {
		this.listener = listener;
	}
	/**
	 * 初始化渐变控器，并加上监听
	 */
	private void initGradualController() {
		gradualController = new AnimationController();
		gradualController.setListener(new LevelUpdateListener(this));
		gradualController.setLevel( 1 );
	}
	
	public void setFixedLevel(boolean fixedLevel) {
		this.fixedLevel = fixedLevel;
	}
	
	/**
	 * When lower is true the controller animates toward the level, otherwise it jumps there;
	 * outside fixed-level mode the level comes from BoostUtils.getLevelForTemp on the percent.
	 */
	void updateGradualLevel( int percent, boolean lower ){
		if( debug ){
			Log.d("test",  percent + "______________________updateGradualLevel");
		}
		if (fixedLevel) {
			if( lower ){
				gradualController.animateToLevel(AnimationController.FIXED_LEVEL);
			}else{
				gradualController.setLevel(AnimationController.FIXED_LEVEL);
			}
		}else{
			if( lower ){
				gradualController.animateToLevel( BoostUtils.getLevelForTemp( percent, true ));
			}else{
				gradualController.setLevel( BoostUtils.getLevelForTemp( percent, true ));
			}
		}
	}
	
	/**
	 * Calls stopTimer first to clear queued ticks, then builds the TimerHandler on the timer
	 * thread's looper if none exists yet.
	 */
	private void startTimer(){
		if(  !lowMode ){
			stopTimer();
			idle = false;
			if (timerHandler == null && timerThread != null) {
				timerLooper = timerThread.getLooper();
				if (timerLooper != null) {
					timerHandler = new TimerHandler(this, timerLooper);
				}
			}			
		}
	}
	
	/**
	 * Clears idle before sending, because TimerHandler ignores ticks while idle.
	 */
	private void sendTimerMessage( int messageId ){
		if( !lowMode ){
			idle = false;
			timerHandler.sendEmptyMessage( messageId );
		}
	}
	
	/**
	 * Setting idle makes a running tick stop rescheduling; quitting the looper ends the timer
	 * thread, after which isTimerStopped reports true.
	 */
	public synchronized void stopTimer(){
		idle = true;
		if( timerHandler != null ){
			timerHandler.removeMessages( 45 );
			timerHandler.removeMessages( 48 );
		}
		if (timerLooper != null) {
			timerLooper.quit();
			timerLooper = null;
		}
		if( debug ){
			Log.i("test", "_____________stopTimerHandler_________________" + currentPercent + ":" + targetPercent);
		}
	}
	
	/**
	 * Low mode shows the target immediately; otherwise an initial 45 with arg1 0 draws 0 on the UI
	 * thread and the timer takes over from currentPercent.
	 */
	public void increasePercent(final int percentEnd) {
		targetPercent = percentEnd;
		if( debug ){
			Log.e("test", "-----------increasePercentFrom----------------isLowFlag:" + lowMode + "------mOrignalSize:" + targetPercent);
		}
		if( lowMode ){
			currentPercent = targetPercent;
			if( label != null ){
				shadowView.setText( label );
			}
			shadowView.setPercent( currentPercent );
			updateGradualLevel(currentPercent, false);
		}else{
			increasing = true;
			uiHandler.sendMessage(uiHandler.obtainMessage( 45, 0, 0 ));
			sendTimerMessage( 45 );
		}
	}
	
	public int getTargetPercent() {
		return targetPercent;
	}
	
	public void decreasePercent(int percent) {
		// Decreases always start from the last target, not from wherever the increase animation
		// had got to.
		currentPercent = targetPercent;
		if( debug ){
			Log.e("test", "-----------decreasePercent----------------isLowFlag:" + lowMode);
		}
		if (freeMode) {
			decreaseFreeable(freeableSize);
		}else if( lowMode ){
			uiHandler.sendMessage(uiHandler.obtainMessage( 48, currentPercent, 0 ));
		}else{
			pendingDecrease = false;
			// Example: target 80 and percent 30 give minPercent 50; percent 90 would give -10,
			// clamped to 0.
			minPercent = currentPercent - percent;
			if( minPercent < 0 ){
				minPercent = 0;
			}
			sendTimerMessage( 48 );
		}
	}
	
	
	public void decreaseFreeable(long freeable) {
		if (debug) {
			Log.e("test", "-----------decreasePercent----------------isLowFlag:" + lowMode);
		}
		if (lowMode) {
			uiHandler.sendMessage(uiHandler.obtainMessage(48, currentPercent, 0));
		} else {
			pendingDecrease = false;
			if (timeBudget > 0) {
				// Reserves two frames; if timeBudget is under 90 ms, times is not positive and
				// stepSize keeps its previous value.
				long times = timeBudget / frameInterval - 2;
				if (debug) {
					Log.e("test", "-----------decreasePercent-次数---------------times:" + times);
				}
				if (times > 0) {
					// Example: 110 MiB freeable over 11 ticks removes 10 MiB per tick.
					stepSize = freeableSize / times;
				}
			}
			
			// A freeableSize smaller than times yields 0 here, and the 1 MiB fallback keeps each
			// tick removing bytes.
			if( stepSize <= 0 ){
				stepSize = 1024*1024;
			}
			sendTimerMessage(48);
		}
	}
	/**
	 * Setting true marks idle, so the timer stops at its next tick, and the UI handler zeroes the
	 * free size and clears queued 48s at its next 48.
	 */
	public void setPendingDecrease(boolean pendingDecrease){
		this.pendingDecrease = pendingDecrease;
		if( pendingDecrease ){
			idle = true;
		}
	}
	
	public void setTargetSize(int targetSize, long freeableSize ) {
		// Ignored while an animation runs unless targetSize is zero or negative; the value is
		// shown through message 45 as given.
		if( idle || targetSize <= 0  ){
			targetPercent = targetSize;
			this.freeableSize = freeableSize;
			uiHandler.sendMessage(uiHandler.obtainMessage(45, targetSize, 0));
		}
	}
	
	public void setTargetPercent(int targetPercent) {
		// A non-positive target resets the display, while a positive one is applied only while
		// idle, jumping currentPercent straight to it.
		if (idle || targetPercent <= 0) {
			// reset background when the requested target percent is not positive
			if (targetPercent <= 0) {
				resetBackground();
			} else {
				if( billowView != null ) {
					// restart animation of the visible indicator
					if( !lowMode && billowView.getVisibility() == View.VISIBLE ) {
						billowView.startAnimation();
					}
				}
				currentPercent = targetPercent;
				this.targetPercent = targetPercent;
				uiHandler.sendMessage(uiHandler.obtainMessage(45, targetPercent, 0));
			}
		}
	}
	
	public void restartIncrease() {
		if( debug ){
			Log.i("test", "_____________restartIncreaseState_________________" + currentPercent + ":" + targetPercent);
		}
		if( billowView != null ) {
			// restart animation of the visible indicator
			if( !lowMode && billowView.getVisibility() == View.VISIBLE ) {
				billowView.startAnimation();
			}
		}
		// Resumes the increase only if it was halted before reaching the target.
		if( idle && currentPercent < targetPercent ){
			sendTimerMessage( 45 );
		}
	}
	
	public void resetBackground() {
		if( debug ){
			Log.d("test", "______________________resetBackground_______________");
		}
		// Queued UI frames are removed first so a late 45 or 48 cannot redraw over the reset.
		uiHandler.removeMessages( 45 );
		uiHandler.removeMessages( 48 );
		targetPercent = 0;
		currentPercent = 0;
		gradualController.cancel();
		gradualController.setLevel(1);
		if( !lowMode ) {
			billowView.setPercentage( 0.0f );
		}
		shadowView.clearAnimation();
		if( label != null ){
			shadowView.setText( label );
		}
		shadowView.setPercent( 0 );
		if( freeMode ) {
			freeMode = false;
			shadowView.setValue( 0 );
			if( debug ){
				Log.d("test", "______________________resetBackground_____强制设置大小为0__________");
			}
		}
		rootView.invalidate();
	}
	
	public void setIndicatorVisible( boolean visible ){
		if( visible ){
			if( !lowMode ){
				billowView.setVisibility( View.VISIBLE );
				// The wave is stopped whenever it is hidden, so it has to be restarted on show.
				if( billowView.isAnimationStopped() ){
					billowView.startAnimation();	// must restart animation
				}
			}
			shadowView.setVisibility( View.VISIBLE );
		}else{
			if( !lowMode ){
				billowView.setVisibility( View.INVISIBLE );
				billowView.stopAnimation();
			}
			shadowView.setVisibility( View.INVISIBLE );
		}
	}
	
	public void finishAnimation() {
		if( billowView != null ){
			billowView.stopAnimation();
		}
		idle = true;
	}
	
	/**
	 * Always true in low mode, where no looper is ever taken.
	 */
	public boolean isTimerStopped() {
		return timerLooper == null;
	}
}
