/*
 * Turns a finished vertical gesture into a scroll. It remembers where the touch went down and, on
 * up or cancel, compares the travel along each axis. A mostly vertical move posts ScrollToTopTask
 * when the finger moved down and ScrollToBottomTask when it moved up. Swipes count only after
 * setAnimationFinished(true), outside a fling, and while the list is near its top.
 */
package com.alterel.ui.resultpage.lite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.util.DensityUtil;

public class ResultExpandableListView extends PinnedHeaderExpandableListView {

	static final float SWIPE_THRESHOLD = DensityUtil.dpToPx(5f);
	private float downY;
	private float downX;
	boolean headerPinned = false;
	View headerView;
	private int headerOffset = 0;
	/** Swipes snap the header only after the cards' entry animation and while no fling runs. */
	private boolean animationFinished = false;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	
	public ResultExpandableListView(Context context) {
		super(context);
	}
	
	public ResultExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ResultExpandableListView(Context context, AttributeSet attrs, int defStyle) {  
		super(context, attrs, defStyle);  
	}

	/**
	 * Every event still reaches the superclass after the swipe check, so normal scrolling and
	 * clicks go on working.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
	    switch (event.getAction())
	    {
	      default:
	        break;
	      case MotionEvent.ACTION_DOWN:
	    	  downY = event.getY();
	    	  downX = event.getX();
	    	  break;
	      case MotionEvent.ACTION_CANCEL:
	      case MotionEvent.ACTION_UP:
	    	  handleSwipe(event);
	    	  break;
	    }
	    return super.dispatchTouchEvent(event);
	}

	/**
	 * Vertical travel must strictly exceed horizontal travel, so yDiff is never zero inside and at
	 * most one task is posted. For example, down at y 100 and up at y 160 with 20 px of sideways
	 * travel posts ScrollToTopTask.
	 */
	private void handleSwipe(MotionEvent event) {
	    float currentY = event.getY();
	    float currentX = event.getX();
	    float yDiff = currentY - this.downY;
	    float xDiff = currentX - this.downX;
	    
	    // only mostly vertical gestures count as a swipe
	    if ((Math.abs(yDiff) > Math.abs(xDiff)) && canSwipe()) {
	      if (yDiff > 0.0F)
	        onSwipeDown(event);
	      if (yDiff < 0.0F)
	        onSwipeUp(event);
	    }
	}

	/**
	 * Allowed when the first visible row is 0. It is also allowed when the first visible row is 1
	 * and the second visible child's top is below -1. Any first visible row past 1 blocks the
	 * swipe.
	 */
	private boolean canSwipe() {
		if (!animationFinished || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			return false;
		}
		int first = getFirstVisiblePosition();
		boolean result = true;

		//first是正在显示第一条的位置
		if (first > 1) {  
            result = false;  
        } else if (first == 1 && getChildAt(1).getTop() >= -1) {  
            result = false;  
        } 
		return result;
	}
	
	public void onSwipeDown(MotionEvent event)
	{
		post(new ScrollToTopTask(this));
	}

	public void onSwipeUp(MotionEvent event)
	{
		post(new ScrollToBottomTask(this));
	}
	
	public void setHeaderOffset(int offset)
	{
		this.headerOffset = offset;
	}
	  
	public void setAnimationFinished(boolean finished) {
		this.animationFinished = finished;
	}

	/**
	 * Callers must pass the list's scroll state here; it starts idle, so without updates a fling
	 * is never detected.
	 */
	public void setScrollState(int state) {
		this.scrollState = state;
	}

	public void setHeader(View view){  
        this.headerView = view;  
	}  
	
}
