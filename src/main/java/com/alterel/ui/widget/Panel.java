/*
 * Implements a panel whose content view height follows vertical drags between 0 and maxHeight,
 * with a handle image switched between closed and open drawables at the two ends. onTouch feeds
 * events to the gesture detector; onScroll accumulates drag distance and resizes the content,
 * onFling records the fling direction, and a release away from both ends posts settleRunnable. The
 * state field blocks touches while ANIMATING and becomes TRACKING once a scroll starts.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class Panel extends LinearLayout implements GestureDetector.OnGestureListener, View.OnTouchListener{

	 View contentView;
	 private Drawable openDrawable;
	 private Drawable closedDrawable;
	 private ImageButton handleButton;
	 private int scrollOffset;
	 private GestureDetector gestureDetector;
	 PanelSlideAnimation listener = null;
	 Animation.AnimationListener animationListener = null;
	 int maxHeight = 0;
	 int currentHeight = 0;
	 private boolean flingDown = false;
	 private boolean isTouchEnabled = false;
	 private boolean isTracking = false;
	 private State state = State.READY;
	
	private void updateHandleImage() {
		// Between the two ends the handle image is left as it was.
		if (currentHeight == 0) {
			handleButton.setImageDrawable(closedDrawable);
		} else if (currentHeight == this.maxHeight) {
			handleButton.setImageDrawable(openDrawable);
		}
	}
	
	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// During animation touches are ignored; returning false lets the touched view handle the
		// event itself.
		if (state == State.ANIMATING) {
            return false;
        }
		int action = event.getAction();
        boolean validTouch = gestureDetector.onTouchEvent(event);
        // Only an UP not consumed by the detector is handled: a tracked drag resting exactly at 0
        // or maxHeight just finishes, anything else is posted to settleRunnable.
        if (action == MotionEvent.ACTION_UP && !validTouch) {  
        	if (state == State.TRACKING
        			&& (currentHeight == 0 || currentHeight == this.maxHeight)) {  
        		updateHandleImage();
        		state = State.READY; 
        	} else {   
        		post(settleRunnable);  
        	}  
        } 
		// Always returns false, so the touched view's own touch handling still runs.
		return false;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Each gesture's drag total restarts at zero on down.
		scrollOffset = 0;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Velocities within ±200 leave the previous fling direction unchanged.
		if (velocityY > 200) {
			flingDown = true;
		} else if (velocityY < -200) {
			flingDown = false;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		state = State.TRACKING;
		// distanceY is positive when the finger moves up, so a positive total shrinks the panel.
		scrollOffset += (int)distanceY;
		if (scrollOffset > 0) {
			if (scrollOffset > maxHeight) {
				currentHeight = 0;
			} else {
				// Height only shrinks on an upward total: maxHeight 400, currentHeight 400 and
				// total 150 give min(250, 400) = 250; past maxHeight it clamps to 0.
				currentHeight = Math.min(maxHeight - scrollOffset,
						currentHeight);
			}
		} else {
			if (scrollOffset < -this.maxHeight) {
				currentHeight = this.maxHeight;
			} else {
				// On a downward total the height only grows, to the drag distance, and clamps at
				// maxHeight.
				currentHeight = Math.max(-scrollOffset, currentHeight);
			}
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
		lp.height = currentHeight;
		contentView.setLayoutParams(lp);
		
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	Runnable settleRunnable = new PanelToggleRunnable(this);

	/**
	 * 枚举方式定义Panel的状态
	 */
	
	static enum State {
		/**
		 * READY holds between gestures, TRACKING during a scroll and ANIMATING blocks touches;
		 * ABOUT_TO_ANIMATE and FLYING are not assigned in this class.
		 */
		ABOUT_TO_ANIMATE,
		ANIMATING,
		READY,
		FLYING,
		TRACKING;
	}
}
