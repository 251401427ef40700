/*
 * A GridView whose whole content can slide down to an expanded position and back, with a header
 * and footer drawn over it. offsetHolder holds the current vertical shift. dispatchDraw clips the
 * background to it, drawChild translates the items by it, and the touch handling decides from drag
 * distance and fling speed when to call animateToState. That call animates the shift toward pivotY
 * to expand or pivotX to collapse. While expanded, touches are re-dispatched with y moved by the
 * offset, and the shift survives instance-state saves.
 */
package com.alterel.ui.space;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.alterel.lite.R;
import com.alterel.ui.resultpage.animation.InterpolatedValue;
import com.alterel.ui.resultpage.animation.MultiAnimation;
import com.alterel.ui.resultpage.animation.ValueUpdateListener;
import com.alterel.ui.view.ViewHelper;
import com.alterel.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SpaceManagerGridView extends GridView {
	private View footerView;
	private View headerView;

	private int footerHeight;
	private int footerOffset;
	private int headerHeight;

	/**
	 * Painted only below the current offset in dispatchDraw; only clipRect.top is assigned in this
	 * class.
	 */
	Drawable background;
	RectF clipRect = new RectF();

	InterpolatedValue offsetHolder = new InterpolatedValue(0, 0, 0, 0, null);
	/**
	 * Offsets that are animated together. Entry 0 is offsetHolder; on a staggered collapse, one
	 * entry per child follows in child order. drawChild reads entry childIndex+1.
	 */
	List animStates = new ArrayList();
	boolean restored;
	/**
	 * True while a MultiAnimation runs. Meanwhile dispatchTouchEvent consumes every event, and
	 * drawChild uses the per-child entries.
	 */
	boolean animating;
	/**
	 * Set when an animation starts. The next ACTION_MOVE in onTouchEvent is then preceded by a
	 * synthetic down.
	 */
	boolean pendingReset;
	boolean animatingExpand;
	float downY;
	float currentY;
	float lastY;

	boolean dragging;
	/**
	 * Set when a down lands below pivotY while expanded. The rest of that gesture is re-dispatched
	 * in shifted coordinates.
	 */
	boolean draggingBottom;
	VelocityTracker velocityTracker;
	SpaceCallback callback;

	/**
	 * These are pixel values converted from dp. maxFlingVelocity is passed as the units to
	 * computeCurrentVelocity, and half of it is the fling-speed threshold. flingDistanceThreshold
	 * is the drag distance that changes state whatever the speed.
	 */
	static int pullStartOffset = DensityUtil.dpToPx(86.0F);
	static final int maxFlingVelocity = DensityUtil.dpToPxLarge(600.0F);
	static final int flingDistanceThreshold = DensityUtil.dpToPxLarge(160.0F);
	static final int touchSlop = ViewConfiguration.getTouchSlop();
	/**
	 * Enables per-child staggered offsets on collapse; false unless changed here.
	 */
	private boolean staggerEnabled = false;
	
	public SpaceManagerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		initialize();
	}
	
	public SpaceManagerGridView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initialize();
	}
	
	public SpaceManagerGridView(Context context) {
		super(context);
		initialize();
	}
	
	private void initialize() {
		background = getResources().getDrawable(R.color.result_page_bg);
		ViewHelper.disableOverScroll(this);
		// The global layout listener is registered once per instance, from every constructor.
		getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this));
	}
	
	/**
	 * The header height becomes the top padding. Items therefore start below the header, which
	 * dispatchDraw paints on top.
	 */
	public void setHeaderView(View view, int h) {
		headerView = view;
		headerHeight = h;
		applyHeaderPadding();
		invalidate();
	}

	public void clearHeaderView() {
		headerView = null;
		headerHeight = 0;
		applyHeaderPadding();
		invalidate();
	}

	/**
	 * footerOffset starts at the full height, so the footer is drawn pushed entirely below its
	 * slot until a scroll reaches the last item.
	 */
	public void setFooterView(View view, int h) {
		footerView = view;
		footerHeight = h;
		footerOffset = footerHeight;
		invalidate();
	}

	void applyHeaderPadding() {
		this.setPadding(0, headerHeight, 0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Header and footer are not children of the grid, so each measure pass measures and places
		// them by hand: the header at the top, the footer against the bottom of the measured
		// height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			headerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
			headerView.layout(0, 0, MeasureSpec.getSize(widthMeasureSpec), headerHeight);
		}
		if (footerView != null) {
			footerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
			int top = MeasureSpec.getSize(heightMeasureSpec) - footerHeight;
			footerView.layout(0, top, MeasureSpec.getSize(widthMeasureSpec), top + footerHeight);
		}
	}
	
	/**
	 * Saved state that adds only the offset value to the grid's own state. The Parcel constructor
	 * must read fields in the same order that writeToParcel writes them.
	 */
	static class SpaceState extends View.BaseSavedState {

		float value;

		SpaceState(Parcelable superState) {
			super(superState);
		}

		SpaceState(Parcel in) {
			super(in);
			value = in.readFloat();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeFloat(value);
		}

		@Override
		public String toString() {
			return "SpaceManagerListView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " value="
					+ value + "}";
		}

		public static final Creator CREATOR = new SpaceStateCreator();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SpaceState ss = new SpaceState(superState);
		ss.value = offsetHolder.getValue();
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by onSaveInstanceState. The offset is restored
		// directly, with no animation.
		SpaceState ss = (SpaceState)state;

		super.onRestoreInstanceState(ss.getSuperState());
		offsetHolder.setValue(ss.value);
		restored = true;
	}

	public void setOnValueChangeListener(ValueUpdateListener listener) {
		offsetHolder.setListener(listener);
	}

	/**
	 * Returns 1 - (offset + totalOffset) / (pivotY + totalOffset), or 0 when pivotY is 0. Example:
	 * pivotY 400 and totalOffset 100 give 0.8 at offset 0 and 0 at offset 400.
	 */
	public float getProgress(int totalOffset) {
		float size = offsetHolder.getPivotY();
		return size != 0.0F ? 1.0F - (offsetHolder.getValue() + totalOffset) / (size + totalOffset) : 0;
	}

	/**
	 * Animates from the current offset toward pivotY (expand) or pivotX (collapse). The
	 * MultiAnimation is started on the parent view and drives every InterpolatedValue in
	 * animStates.
	 */
	public void animateToState(boolean expand) {
		animatingExpand = true;
		float currentValue = offsetHolder.getValue();
		float toValue = expand ? offsetHolder.getPivotY() : offsetHolder.getPivotX();
		if (!expand) {
			offsetHolder.setRangeWithLimit(currentValue, toValue, 0, 5, 300);
		} else {
			offsetHolder.setRangeWithLimit(currentValue, toValue, 0, 5, 300);
		}
		animStates.clear();
		animStates.add(offsetHolder);
		if (!expand && staggerEnabled) {
			// each child gets its own, slightly delayed offset animation
			float offset = 0.1F * offsetHolder.getRangeSize();
			float d = 1.5F * offsetHolder.getRangeSize();
			for (int i = 0; i < this.getChildCount(); i++) {
				int s = (int)(offset + i * 50);
				InterpolatedValue state = new InterpolatedValue(currentValue, toValue, s, (int)(s + d), null);
				// Each staggered value is pinned to the current offset so a child doesn't jump
				// before its start.
				state.setValue(currentValue);
				animStates.add(state);
			}
		}
		MultiAnimation anim = new MultiAnimation(this, animStates);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		anim.setFillBefore(true);
		anim.setAnimationListener(new GridAnimationListener(this));
		// animating blocks touch input while the animation runs. pendingReset makes the next move
		// restart the grid's gesture.
		animating = true;
		pendingReset = true;
		((View)this.getParent()).startAnimation(anim);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// When the last adapter item is on screen, footerOffset becomes how far that item extends
		// past the bottom edge, capped at footerHeight. The footer thus rises as the end scrolls
		// in. Example: footerHeight 120 and an item bottom 50 px below the edge give an offset of
		// 50.
		if (getFirstVisiblePosition() + getChildCount() - 1 == getAdapter().getCount() - 1) {
			// 滑动到滚动底部
			View view = getChildAt(getChildCount() - 1);
			if (view != null) {
				int bottom = view.getBottom();
				if (bottom >= getHeight()) {
					footerOffset = bottom - getHeight();
					if (footerOffset > footerHeight) {
						footerOffset = footerHeight;
					}
				} else {
					footerOffset = 0;
				}
			}
		} else {
			// Away from the end, the footer is pushed fully out of view.
			footerOffset = footerHeight;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		float firstOffset = offsetHolder.getValue();
		// Only the part of the background below the current offset is painted; the strip uncovered
		// by sliding down is left unpainted.
		canvas.save();
		clipRect.top = firstOffset;
		canvas.clipRect(clipRect);
		background.draw(canvas);
		canvas.restore();
		super.dispatchDraw(canvas);
		// Header and footer are drawn after the items so they sit on top. They also pass through
		// drawChild below and so share its shift; the footer additionally moves by footerOffset.
		if (headerView != null) {
			this.drawChild(canvas, headerView, this.getDrawingTime());
		}
		if (footerView != null) {
			canvas.save();
			canvas.translate(0, footerOffset);
			this.drawChild(canvas, footerView, this.getDrawingTime());
			canvas.restore();
		}
	}

	@Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Child indexes are shifted by one into animStates. The header and footer are not
        // children, so their index -1 maps to entry 0, the shared offset. With only offsetHolder
        // in the list, every real child falls through to the shared offset below.
        if (animating && animStates.size() > 0) {
            // entry 0 is the shared offset, the children's entries follow it
            int idx = indexOfChild(child) + 1;
            if (idx >= 0 && idx < animStates.size()) {
                InterpolatedValue offset = (InterpolatedValue)animStates.get(idx);
                if (offset != null) {
                    canvas.save();
                    canvas.translate(0, offset.getValue());
                    boolean result = super.drawChild(canvas, child, drawingTime);
                    canvas.restore();
                    return result;
                }
            }
        }
        // Outside a per-child animation, every drawn view moves by the shared offset; a zero
        // offset skips the save and restore.
        float firstOffset = offsetHolder.getValue();
        if (firstOffset != 0.0F) {
            canvas.save();
            canvas.translate(0, firstOffset);
            boolean flag = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return flag;
        } else {
            return super.drawChild(canvas, child, drawingTime);
        }
    }

	void redispatchEvent(MotionEvent ev) {
		// Moves a touch from screen position into the grid's unshifted content coordinates.
		// Example: offset 300 and a touch at y 450 reach the items as y 150. Exceptions thrown
		// during the dispatch are swallowed.
		float y = ev.getY() - offsetHolder.getValue();
		MotionEvent event = MotionEvent.obtain(ev);
		event.setLocation(ev.getX(), y);
		try {
			super.dispatchTouchEvent(event);
		} catch (Exception e) {
		}
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // While fully expanded, the grid consumes touches without scrolling its items.
        if (offsetHolder.getValue() == offsetHolder.getPivotY())
            return true;
        switch (ev.getAction()) {
        // ACTION_MOVE (2) after an animation is preceded by a synthetic ACTION_DOWN (0), so the
        // grid starts a new gesture at this point. With no reset pending, it falls through to
        // default.
        case 2:
            if (pendingReset) {
                pendingReset = false;
                MotionEvent event = MotionEvent.obtain(ev);
                event.setAction(0);
                super.onTouchEvent(event);
                return super.onTouchEvent(ev);
            }

        default:
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is consumed while an animation runs, so no new drag starts mid-animation.
        if (animating) {
            return true;
        }
        currentY = ev.getY();
        // The tracker is recycled whenever a drag check is made and obtained again here. Later
        // checks therefore see only the movements added since.
        if (velocityTracker == null){
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
        // ACTION_DOWN (0) while expanded: a down below pivotY starts a bottom drag that is
        // forwarded shifted. A down above it returns false, so this gesture's later events aren't
        // delivered here.
        case 0:
            downY = currentY;
            lastY = currentY;
            dragging = false;
            draggingBottom = false;
            if (offsetHolder.getValue() == offsetHolder.getPivotY()){
                if(currentY > offsetHolder.getPivotY()) {
                    draggingBottom = true;
                    redispatchEvent(ev);
                    return true;
                } else {
                return false;
                }
                
            }
            break;
        // ACTION_MOVE (2) while expanded: once the finger has moved up past touchSlop, the speed
        // is checked. An upward fling faster than half of maxFlingVelocity, or a drag beyond
        // flingDistanceThreshold, collapses and sends the items a cancel (3).
        case 2:
            lastY = currentY;
            if (offsetHolder.getValue() == offsetHolder.getPivotY()) {
                float offset = currentY - downY;  
                if (!dragging && offset < 0.0F - touchSlop)
                    dragging = true;
                if (dragging && velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(maxFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    if (velocityY < -maxFlingVelocity / 2 || offset < (float)(-flingDistanceThreshold)) {
                        animateToState(false);
                        ev.setAction(3);
                        redispatchEvent(ev);
                        return true;
                    }
                }                
                redispatchEvent(ev);
                return true;
            }
            // Collapsed at offset 0: a downward drag can expand only when the first item is at the
            // top, meaning its top equals headerHeight, the padding. A fast fling or long drag
            // calls animateToState(true) and passes a cancel to the grid.
            if (offsetHolder.getValue() == 0.0F) {  
                int firstVisPos = getFirstVisiblePosition(); 
                if (firstVisPos == 0) {
                    View head = getChildAt(0);
                    if (head != null && head.getTop() == headerHeight) {
                        float offset = currentY - downY;
                        if (!dragging && offset > (float)touchSlop)
                            dragging = true;
                        if (dragging && velocityTracker != null) {
                            velocityTracker.computeCurrentVelocity(maxFlingVelocity);                        
                            float velocityY = velocityTracker.getYVelocity();
                            velocityTracker.recycle();
                            velocityTracker = null;
                            if (velocityY > maxFlingVelocity / 2 || offset > (float)flingDistanceThreshold) {
                                animateToState(true);
                                ev.setAction(3);
                                return super.dispatchTouchEvent(ev);
                            }
                        }
                        return super.dispatchTouchEvent(ev);
                    }                    
                }
                return super.dispatchTouchEvent(ev);
            }
            break;            
        // ACTION_UP (1) and ACTION_CANCEL (3) end a bottom drag with a shifted re-dispatch.
        // Otherwise they fall through to the normal dispatch.
        case 1:
        case 3:
            dragging = false;
            if (draggingBottom) {
                draggingBottom = false;
                redispatchEvent(ev);
                return true;
            }        
        default:
            return super.dispatchTouchEvent(ev); 
        }
        
        // Reached for a down while not expanded and for a move while the offset is neither 0 nor
        // pivotY.
        return super.dispatchTouchEvent(ev);
    }
}
