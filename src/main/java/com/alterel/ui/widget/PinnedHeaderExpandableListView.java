/*
 * Expandable list that draws one extra header view over the top of its rows, showing the group
 * that the first visible row belongs to. Each layout pass calls updatePinnedHeader, which asks the
 * adapter for a header state, fills and measures the header, and positions it. In the push state
 * the header slides up and fades as the next group arrives. dispatchDraw paints an optional
 * background, then the rows, then the header on top. The touch methods treat a tap inside the
 * header's area as a header click and pass it to the adapter. Two switches let the view swallow
 * move events or all touch events.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.alterel.ui.resultpage.animation.ObjectAnimation;
import com.alterel.ui.view.ViewHelper;

public class PinnedHeaderExpandableListView extends ExpandableListView{
	
	/**
	 * The same object passed to setAdapter, cast to PinnedHeaderAdapter, so an adapter that does
	 * not implement it fails with a ClassCastException there.
	 */
	private PinnedHeaderAdapter adapter;
	private View pinnedHeaderView;
	private boolean pinnedHeaderVisible;
	private int pinnedHeaderWidth;
	private int pinnedHeaderHeight;
	/**
	 * Vertical gap from the list top at which the header is placed; it also shifts the touch area.
	 */
	private int extendHeaderHeight;
	/**
	 * Upward shift of the header in the push state (zero or negative); onTouchEvent adds it so the
	 * hit area moves with the header.
	 */
	private int headerOffset;
	
	private Drawable noListHeaderBg;
	
	/**
	 * Only read here: a null value makes startHeaderAnimation a no-op, and its getValue() shifts
	 * the background drawing.
	 */
	ObjectAnimation headerAnimation;
        Animation.AnimationListener animationListener;
        boolean headerFadingEnabled;
	
	private float touchDownX;
	private float touchDownY;
	
	private boolean headerClickEnabled = true;
	
	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		this.initView();
	}
	
	public void setEnableHeaderClick(boolean enabled){
		this.headerClickEnabled = enabled;
	}
	
	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.initView();
	}
	
	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.initView();
	}
	
	/**
	 * Failures while disabling overscroll are swallowed so that construction still completes.
	 */
	private void initView() {
		try {
			ViewHelper.disableOverScroll(this);
	        } catch (Throwable ignored){}
		getViewTreeObserver().addOnGlobalLayoutListener(new PinnedHeaderLayoutListener(this));
	}
	
	public void setNoListHeaderBg(Drawable drawable){
		this.noListHeaderBg = drawable;
		invalidate();
	}
	
	/**
	 * Told when the header animation started by startHeaderAnimation ends.
	 */
	public void setAnimationListener(Animation.AnimationListener listener){
		this.animationListener = listener;
	}

	public void setHeaderFadingEnabled(boolean enabled){
		this.headerFadingEnabled = enabled;
		return;
	}
	
	/**
	 * The listener is stored only when an animation exists; with no animation the call changes
	 * nothing.
	 */
	public void startHeaderAnimation(Animation.AnimationListener listener){
		if (headerAnimation == null)
	          return;
	        this.animationListener = listener;
	        startAnimation(headerAnimation);
	}
	
	/**
	 * A non-null header turns off the fading edge; requestLayout makes onMeasure measure the new
	 * header.
	 */
	public void setPinnedHeaderView(View view){
		this.pinnedHeaderView = view;
		if (this.pinnedHeaderView != null){
			setFadingEdgeLength(0);
		}
		requestLayout();
	}
	
	public View getPinnedHeaderView(){
		return this.pinnedHeaderView;
	}
	
	public void setExtendHeaderHeight(int height){
		this.extendHeaderHeight = height;
	}
	
	public void setPinnedHeaderVisible(boolean visible){
		this.pinnedHeaderVisible = visible;
	}
	
	public boolean isPinnedHeaderVisible(){
		return this.pinnedHeaderVisible;
	}
	
	public void setAdapter(ListAdapter listAdapter)
	{
	    super.setAdapter(listAdapter);
	    this.adapter = ((PinnedHeaderAdapter)listAdapter);
	}
	
	public void setAdapter(ExpandableListAdapter expandableListAdapter){
	    super.setAdapter(expandableListAdapter);
	    this.adapter = ((PinnedHeaderAdapter)expandableListAdapter);
	}
	
	/**
	 * The header is measured with the list's own specs, and its size is cached for layout and hit
	 * testing.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (this.pinnedHeaderView != null){
			measureChild(this.pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
			this.pinnedHeaderWidth = this.pinnedHeaderView.getMeasuredWidth();
			this.pinnedHeaderHeight = this.pinnedHeaderView.getMeasuredHeight();
		}
	}
	
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		if (this.pinnedHeaderView != null){
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}
	
	/**
	 * Maps the flat position to a group; -1 means the position belongs to no group, and the method
	 * returns leaving the header as it was.
	 */
	public void updatePinnedHeader(int firstPosition){		
		if((this.adapter == null) || (this.pinnedHeaderView == null)){
			return;
		}
		
	      int groupPosition = getPackedPositionGroup(getExpandableListPosition(firstPosition));
	      if (groupPosition == -1){
			return;
		}
		this.headerOffset = 0;
		int nextGroupFlatPosition = -1;
		if (groupPosition + 1 < this.adapter.getGroupCount()){
			// Stays -1 for the last group, which then can never be pushed.
			nextGroupFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition + 1));
		}
		
		// A push state from the adapter is downgraded to a plain pinned state unless the next
		// group's row sits right after the first visible row, so the push only happens when that
		// row is entering from below.
		int headerState = this.adapter.getHeaderState(groupPosition + 1, firstPosition);
	      if ((nextGroupFlatPosition != (firstPosition + 1)) && (headerState == 2)){
	    	  headerState = 1;
	      }
	      
	      switch(headerState){
	      // State 0 hides the header; values other than 0, 1 or 2 leave visibility and layout
	      // untouched.
	      case 0: 
	    	  pinnedHeaderVisible = false;
	    	  break;
	      case 1:
	    	  configurePinnedHeader(pinnedHeaderView, groupPosition, 255);
	          // Full size and opaque, at extendHeaderHeight from the top.
	          pinnedHeaderView.layout(0, extendHeaderHeight, pinnedHeaderWidth, pinnedHeaderHeight + extendHeaderHeight);
	          pinnedHeaderVisible = true;
	          break;
	      case 2:{
	    	 View firstChild = getChildAt(0);
	    	 // With no rows laid out yet, the header is placed unpushed and is not reconfigured.
	    	 if(firstChild == null){
		          pinnedHeaderView.layout(0, extendHeaderHeight, pinnedHeaderWidth, pinnedHeaderHeight + extendHeaderHeight);
		          pinnedHeaderVisible = true;
		          break;
	    	  }
	    	  
	    	  int firstChildBottom = firstChild.getBottom();
	          int pinnedViewHeight = pinnedHeaderView.getHeight();         
	          int deltaY;
	          int alpha;
	          // Example: header 60 px tall, extendHeaderHeight 0, first row bottom 30. deltaY is
	          // -30 and alpha is 30*255/60 = 127, so the header is laid out from -30 to 30 at half
	          // opacity.
	          if (firstChildBottom < (extendHeaderHeight + pinnedViewHeight)){
	        	  deltaY = firstChildBottom - pinnedViewHeight - extendHeaderHeight;
		          if (pinnedViewHeight == 0){
		        	  alpha = 255;
		          }else{
		        	  alpha = pinnedViewHeight + deltaY;
		        	  alpha = alpha * 255 / pinnedViewHeight;
		          }
	          }
	          else{
	        	  deltaY = 0;
	        	  alpha = 255;
	          }
	          configurePinnedHeader(pinnedHeaderView, groupPosition, alpha);
	          pinnedHeaderView.layout(0, deltaY + extendHeaderHeight, pinnedHeaderWidth, pinnedHeaderHeight + deltaY + extendHeaderHeight);
	          pinnedHeaderVisible = true;
	          headerOffset = deltaY;
	          break;
		  }
	      default:
	    	  break;
	      } 
	}
	
	/**
	 * Only pinnedHeaderView is filled by the adapter. It is then measured to the list's inner
	 * width exactly, with its height taken from its layout params within the list height.
	 * requestLayout comes before measure so the new content is measured.
	 */
	private void configurePinnedHeader(View view, int groupPosition, int alpha){
		if (this.adapter == null){
			return;
		}
		this.adapter.configureHeader(this.pinnedHeaderView, groupPosition);
		ViewGroup.LayoutParams layoutParams = this.pinnedHeaderView.getLayoutParams();
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(), MeasureSpec.EXACTLY);
		int heightMeasureSpec = getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST), 0, layoutParams.height);
		view.requestLayout();
		view.measure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * The background goes first so that rows cover it, and the header goes last so that it covers
	 * the rows.
	 */
	protected void dispatchDraw(Canvas canvas){
		drawHeaderBackground(canvas);
		super.dispatchDraw(canvas);
		if ((this.pinnedHeaderVisible) && (this.pinnedHeaderView != null)){
			drawChild(canvas, this.pinnedHeaderView, getDrawingTime());
		}
	}
	
	/**
	 * The header is not a list item, so it reports no position.
	 */
	public int getPositionForView(View view){
		if (view == this.pinnedHeaderView){
			return -1;
		}
		return super.getPositionForView(view);
	}
	
	/**
	 * With fading enabled, only the view at child index 0 is drawn. Other rows, and the pinned
	 * header unless it is that child, are skipped, and true is returned for each skipped one.
	 */
	protected boolean drawChild(Canvas canvas, View child, long drawingTime){
		boolean result = true;
	      if (child != null){
	    	  if (this.headerFadingEnabled){
		          if (child == getChildAt(0)){
		        	  result = super.drawChild(canvas, child, drawingTime);
		          }
	    	  }else{
	    		  result = super.drawChild(canvas, child, drawingTime);
	    	  }
	      }
		return result;
	}
	
	/**
	 * The background starts below the first row when the list is scrolled to its top, and at the
	 * top otherwise. It is clipped to its bounds and shifted by the animation value.
	 */
	private void drawHeaderBackground(Canvas canvas){
		if (this.noListHeaderBg != null){
			int drawY = 0;
			if((getFirstVisiblePosition() == 0) && getChildAt(0) != null){
				drawY = getChildAt(0).getBottom();
			}
			noListHeaderBg.setBounds(0, drawY, getWidth(), getHeight());
			canvas.save();
			if(headerAnimation != null){
				float offset = headerAnimation.getValue();
				canvas.translate(0, offset);
			}
			canvas.clipRect(noListHeaderBg.getBounds());
			noListHeaderBg.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Hit area: x up to the header width and y in (yTop, yBottom]. A DOWN inside it is consumed.
	 * An UP inside it, with finger travel no larger than the header's size, counts as a click, and
	 * the UP coordinates are passed to the adapter.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (pinnedHeaderVisible){
			int yTop = extendHeaderHeight + headerOffset;
			int yBottom = pinnedHeaderHeight + headerOffset + extendHeaderHeight;
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:{
				touchDownX = event.getX();
				touchDownY = event.getY();
				if(headerClickEnabled){
					if(touchDownX <= pinnedHeaderWidth && touchDownY <= yBottom && touchDownY > yTop){
						return true;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:{
				float x = event.getX();
				float y = event.getY();
				float xDiff = Math.abs(x - touchDownX);
				float yDiff = Math.abs(y - touchDownY);
				if(headerClickEnabled){
					if((x <= pinnedHeaderWidth) && (y <= yBottom) && (y > yTop) 
						 && (xDiff <= pinnedHeaderWidth) && (yDiff <= pinnedHeaderHeight)){
					      if (pinnedHeaderView != null){
					    	  adapter.setHeaderOffset(pinnedHeaderView, x, y);
					      }
					      return true;
					}
				}                
				break;
			}
			}
		}
		// Exceptions from the list's own handling are swallowed and reported as not handled.
		boolean ret = false;
		try{
			ret = super.onTouchEvent(event);
		}catch(Exception e){
		}
		return ret;
	}
	
	 /**
	  * A DOWN in the header band is intercepted so that rows beneath it never see the tap. The
	  * band uses the header's actual bottom when it is visible and the cached height otherwise.
	  */
	 public boolean onInterceptTouchEvent(MotionEvent event) {
	      switch(event.getAction()){
	      case MotionEvent.ACTION_DOWN:
	    	  touchDownX = event.getX();
	    	  touchDownY = event.getY();
	    	  int height = pinnedHeaderHeight;
	          if (pinnedHeaderVisible && pinnedHeaderView != null){
	        	  height = pinnedHeaderView.getBottom();
	          }	          
	          if (headerClickEnabled && (touchDownX <= pinnedHeaderWidth) 
	        		  && (touchDownY <= height + extendHeaderHeight)
	        		  && (touchDownY > extendHeaderHeight)){
	        	  return true;
	          }
	          break;
	      }       
	      return super.onInterceptTouchEvent(event);
	 }
	 
	 /**
	  * When touch is disabled every event is consumed. When only moves are disabled, just
	  * ACTION_MOVE is consumed. Otherwise events go through normally.
	  */
	 public boolean dispatchTouchEvent(MotionEvent event){
		return ((event.getAction() == MotionEvent.ACTION_MOVE) && (!this.moveEventsEnabled)) || !this.touchEventsEnabled ? true : super.dispatchTouchEvent(event);
	 }
	 
	 private boolean moveEventsEnabled = true;
	 private boolean touchEventsEnabled = true;
	 
	 public void setMoveEventsEnabled(boolean enabled){
		this.moveEventsEnabled = enabled;
	 }
	 
	 public void setTouchEventsEnabled(boolean enabled){
		this.touchEventsEnabled = enabled;
	 }
}
