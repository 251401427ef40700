/*
 * Layout that lets a vertical drag resize a "push" view between a minimum height and a maximum
 * height, then snaps to one end on release. setup must run after layout, since it reads the push
 * view's and the layout's heights. It also enables pushing, and the touch methods dereference
 * pushView and listView. onInterceptTouchEvent decides when a drag starts, and onTouchEvent
 * changes the height while dragging. setPushHeight and animatePushHeight set the height, fade the
 * top view and report progress to the status listener.
 */
package com.alterel.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;

public class PushRelativeLayout extends RelativeLayout{
	/**
	 * Only ever reset to INVALID_POINTER_ID here.
	 */
	private int activePointerId;
	private float downY;
	/**
	 * Set by onInterceptTouchEvent once the slop is passed; onTouchEvent ignores events while it
	 * is false.
	 */
	private boolean isDragging = false;
	private float lastY;
	private int maxHeight;
	private int minHeight;
	private int minHeightOffset = 0; 
	private View pushView;
	private int pushViewHeight;
	private float interceptDownY;
	private float interceptDownX;
	private boolean supportPush = false;
	/**
	 * System touch slop in pixels, read once at construction.
	 */
	private int touchSlop;
	private View topView;
	private ListView listView;
	
	private PushTitleAnimator titleAnimator = null;
	
	private int scrollStep;
	
	private boolean alphaTopView = false;

	private float topTextSize = 0;

	PushAnimationCallback statusChangeListener = null;
	
	
	/**
	 * Once set, release snaps by gesture direction instead of by distance.
	 */
	private boolean pushUpRequested = false;

	public PushRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop();
	}

	public PushRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchSlop();
	}
	

	public PushRelativeLayout(Context context) {
		super(context);
		initTouchSlop();
	}
	private void initTouchSlop(){
		this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public boolean dispatchTouchEvent(MotionEvent ev){
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * A downward move is not intercepted unless the list is at its first item with that item's top
	 * not scrolled off, so the list scrolls back first.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event){
		if(supportPush == false){
			return false;
		}
		
		int action = event.getAction();
		
		if(action == MotionEvent.ACTION_MOVE){
			float deltaY = event.getY() - interceptDownY;
			if(deltaY > 0){
				if(listView.getFirstVisiblePosition() != 0){
					//当前listview没有滚动到达顶端，不进行push
					return false;
				}
				
				View child = listView.getChildAt(0);
				if(child != null && child.getTop() < 0){
					return false;
				}
				
			}
		}
		
		// Release or cancel ends any drag and is never intercepted.
		if((action == MotionEvent.ACTION_CANCEL) 
				|| (action == MotionEvent.ACTION_UP)){
			isDragging = false;
			return false;
		}
		
		switch (action){
			case MotionEvent.ACTION_DOWN:                    
	    		downY = event.getY();
	            lastY = downY;
	    		// Height at touch-down, cached for the gesture.
	    		pushViewHeight = pushView.getHeight();	                
	    		interceptDownY = event.getY();
	            interceptDownX = event.getX(); 
	            
	    		break;
	
	    	case MotionEvent.ACTION_MOVE:{
	    		if(isDragging == true){
					return true;
				}else{
		    		float moveY = event.getY();
		    		float moveX = event.getX();
		    		
					// The listener hears the direction on every move before the intercept
					// decision.
					if(interceptDownY > moveY ){
						//向上滑动
						if(statusChangeListener != null){
							statusChangeListener.onMoveUp();
						}
					}else{
						if(statusChangeListener != null){
							statusChangeListener.onMoveDown();
						}
					}
		    		
					int pushViewHeight = pushView.getHeight();
					// Already at full height and moving up: left to the list so its content can
					// scroll.
					if(pushViewHeight == maxHeight 
							&& moveY < interceptDownY){//向上滑动
						isDragging = false;
						break;
					}
					
		    		// Example: slop 8, dy 12, dx 5. The move passes the slop and is more vertical
		    		// than horizontal, so the drag starts.
		    		if((Math.abs(moveY - interceptDownY) > touchSlop)
		    			&& (Math.abs(moveY - interceptDownY) > Math.abs(moveX - interceptDownX))){
		    			isDragging = true;
		    			return true;
		    		}
		    		break;
				}
	    	}
	    	default:
	    		break;	    	
		}
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if(!isDragging){
			return false;
		}
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				downY = event.getY();
				pushViewHeight = pushView.getHeight();
				
			return true;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				isDragging = false;
				float newY = event.getY();
				
				// Without pushUpRequested the threshold is a third of the range: with min 100 and
				// max 400, the height must exceed 200 to snap up.
				boolean needPushup = false;
				if(pushUpRequested){
					if(downY > newY){
						needPushup = true;
					}else{
						needPushup = false;
					}
				}else{
					if(pushView.getHeight() - minHeight > (maxHeight - minHeight)/3){//必须超过首屏的了一定范围才直接往上
						needPushup = true;
					}
				}

	    		if(needPushup){
	    			setPushHeight(maxHeight);
	    		}else{
	    			setPushHeight(minHeight);
	    		}
	    		
	    		return true;
			case MotionEvent.ACTION_MOVE:{
				float y = event.getY();
				float deltaY = y - lastY;
				lastY = y;
				
				// Finger motion is damped. Dragging 30 px down shrinks the height by 20, since the
				// height moves opposite to y.
				deltaY = deltaY / 1.5f;	
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) pushView.getLayoutParams();
				rlp.height -= deltaY;
				if(rlp.height < minHeight){
					rlp.height = minHeight;
				}else if(rlp.height > maxHeight){
					rlp.height = maxHeight;
				}
				
				pushView.setLayoutParams(rlp);
	    		
				if(rlp.height > 0){
					if(rlp.height < minHeight){
						listView.setSelection(0);
					}	    			
				}
	    		return true;
			}    	
			default:
				break;
		}
		return false;
	}	

	public void setPushUp(){
		pushUpRequested = true;
	}
	
	/**
	 * Animates from the current height to the chosen end over 200 ms. A title animator, when set,
	 * replaces the default end listener.
	 */
	public void animatePushHeight(boolean pushUp){
		int targetHeight;
		if (pushUp){
			targetHeight = maxHeight;
		}else{
			targetHeight = minHeight;
		}
		
	    com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[] { pushView.getHeight(), targetHeight }).setDuration(200L);
	    animator.addUpdateListener(new PushLayoutAnimListener(this));
	    if(titleAnimator != null){
		    animator.addListener(titleAnimator);
	    }else{
		   animator.addListener(new PushAnimatorListener(this, pushUp));
	    }
	    
	    animator.setInterpolator(new DecelerateInterpolator());
	    animator.start();	    	
	}
	
	public void setTitleAnimator(PushTitleAnimator animator){
		titleAnimator = animator;		
	}
	
	@SuppressLint("NewApi")
	void setPushHeight(int height){
		float scale = 0;
		
		if(height > maxHeight){
			height = maxHeight;
		}
		if(height < minHeight){
			height = minHeight;
		}
		
		if(statusChangeListener != null){
			if(maxHeight <= height + minHeightOffset){
				scale = 1.0f;
			}else{
				// With minHeightOffset 50 the listener gets 150/250 = 0.6, reaching 1 once the
				// height is within the offset of max.
				scale = (float)(height - minHeight) / (maxHeight - minHeight - minHeightOffset);
			}
			
			statusChangeListener.onPushProgress(scale);
		}
		
		scale = (float)(height - minHeight) / (maxHeight - minHeight);
		scale = 1 - scale;
		if(alphaTopView){
			if (this.topView instanceof ShadowSizeView){
				((ShadowSizeView)topView).setViewAlpha(scale);
			}else if (this.topView instanceof TextView){
				ColorStateList colorStateList = ((TextView)topView).getTextColors();
		        // Text colour alpha and text size both scale with the same factor, from the size
		        // captured in setup.
		        int alpha = (scale < 0.f ? 0 : (int)(scale * 255));
		        colorStateList = colorStateList.withAlpha(alpha);
		        ((TextView)topView).setTextColor(colorStateList);
		        ((TextView)topView).setTextSize(scale * topTextSize);
			}else{
				com.nineoldandroids.view.ViewHelper.setAlpha(topView, scale);
			}
		}

		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) pushView.getLayoutParams();
		rlp.height = height;		
		pushView.setLayoutParams(rlp);
	}
	
	public void setSupportPush(boolean flag){
		supportPush = flag;
	}
	
	/**
	 * minHeight becomes the push view's current height and maxHeight the layout's height, so both
	 * are 0 if this runs before layout.
	 */
	public void setup(View topView, View pushView, ListView listView) {
		this.topView = topView;
		
		if (this.topView instanceof TextView){
			this.topTextSize = CommonUtils.pxToSp(getContext(), ((TextView)this.topView).getTextSize());
		}		
			
		
	    this.pushView = pushView;
	    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)this.pushView.getLayoutParams();
	    rlp.height = this.pushView.getHeight();
	    rlp.addRule(3, 0);
	    rlp.addRule(12);
	    
	    this.pushView.setLayoutParams(rlp);
	    this.listView = listView;
	    minHeight = this.pushView.getHeight();
	    maxHeight = getHeight();
	    
	    // Range divided by 60, clamped to 1..6. Example: (400-100)/60 = 5.
	    scrollStep = Math.min(Math.max((maxHeight - minHeight) / 60, 1), 6);	    
	    
	    supportPush = true;
	}
	
	public void setAlphaTopView(){
		alphaTopView = true;
	}
	
	public void setOnStatusChangeListener(PushAnimationCallback statusChangeListener){
		this.statusChangeListener = statusChangeListener;
	}
	
	// offset taken off the push range when reporting progress to the status listener
	public void setMinHight(int offset){
		minHeightOffset = offset;
	}
}
