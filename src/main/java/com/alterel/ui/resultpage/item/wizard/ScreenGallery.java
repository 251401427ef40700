/*
 * A Gallery that moves one item per fling by turning the fling into a left or right key press. It
 * takes over touch streams from its children once horizontal movement passes half the system touch
 * slop. Every constructor enables static transformations, so child transformations are asked for
 * when drawing.
 */
package com.alterel.ui.resultpage.item.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Gallery;

public class ScreenGallery extends Gallery {
	private boolean dragging;
	private int touchSlop;
	private float downX;
    public ScreenGallery(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
        initTouchSlop();
    }
    
    public ScreenGallery(Context context, AttributeSet attrs) {
    	super(context, attrs);
        setStaticTransformationsEnabled(true);
        initTouchSlop();
    }
    
    public ScreenGallery(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
        initTouchSlop();
    }
    
	private boolean isMovingRight(MotionEvent e1, MotionEvent e2){
		return (e2.getX() > e1.getX()); 
	}
	
	protected void initTouchSlop(){
		// Half the slop, so horizontal drags are claimed sooner than the system default.
		touchSlop = ViewConfiguration.getTouchSlop()/2;
	}
	
	/**
	 * The direction comes from positions, not velocity: a finger moving right sends DPAD_LEFT,
	 * which steps to the previous item. Null events return false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    if (e1 != null && e2 != null) {
	    	if(isMovingRight(e1, e2)){
	    		onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
	    	}
	    	else{
	    		onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	    	}
	        return true;
	    }
	    return false;
	}
	
	/**
	 * DOWN records x. The first MOVE past the slop is replayed as ACTION_DOWN to this view's own
	 * onTouchEvent, so scrolling starts from that point; later MOVEs and the closing UP are then
	 * intercepted. Example: slop 8 and down at 100: a move to 105 is not claimed, but a move to
	 * 110 is (10 > 8).
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		boolean result = false;
		switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				dragging = false;
				downX = ev.getX();
				break;
			case MotionEvent.ACTION_UP:
				if(dragging){
					result = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(!dragging){
					if(!dragging&&Math.abs(downX-ev.getX())>touchSlop){
						// setAction changes the event in place. Because result is still false on
						// this call, super.onInterceptTouchEvent also receives it as ACTION_DOWN.
						ev.setAction(MotionEvent.ACTION_DOWN);
						onTouchEvent(ev);
						dragging = true;
					}
				}
				else{
					result = true;
				}
				break;
		}
		
		if(result){
			return result;
		}
		
		return super.onInterceptTouchEvent(ev);
	}
}
