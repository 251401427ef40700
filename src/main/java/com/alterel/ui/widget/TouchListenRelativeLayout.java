/*
 * Lets a TouchListener claim a gesture on its first press, and paints up to three optional edge
 * drawables over the children. The drawables come from the layout attributes at construction, and
 * dispatchDraw paints them after the children every frame.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.alterel.res.StyleableIds;
import com.alterel.util.DensityUtil;

public class TouchListenRelativeLayout extends RelativeLayout {
	private TouchListener touchListener;

    private Drawable topDrawable = null;
    private Drawable secondTopDrawable = null;
    private Drawable bottomDrawable = null;

	public TouchListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.viewgroupForeground);
        // Attribute index 0 is the top drawable, 2 the second top and 1 the bottom; -1 marks an
        // attribute that was not set.
        int topId = a.getResourceId(0, -1);
        int secondTopId = a.getResourceId(2, -1);
        int bottomId = a.getResourceId(1, -1);
        if (topId != -1) {
            topDrawable = getResources().getDrawable(topId);
        }
        if (secondTopId != -1) {
            secondTopDrawable = getResources().getDrawable(secondTopId);
        }
        if (bottomId != -1) {
            bottomDrawable = getResources().getDrawable(bottomId);
        }
        // The TypedArray must be recycled once the ids are read.
        a.recycle();
	}

	public void setOnGroupTouchListener(TouchListener listener) {
		touchListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is offered to the listener. Returning true intercepts the gesture, so
		// later events go to this layout's onTouchEvent instead of the children. With no listener,
		// or a false answer, the default interception applies.
		if (event.getAction() == MotionEvent.ACTION_DOWN && touchListener != null && touchListener.onTouch(event))
		{
		   return true;
		}

		return super.onInterceptTouchEvent(event);
	}

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the drawables sit on top of them.
        super.dispatchDraw(canvas);
        if (topDrawable != null) {
            int height = DensityUtil.dpToPx(5);
            topDrawable.setBounds(
                    0,
                    0,
                    getWidth(),
                    height);
            topDrawable.draw(canvas);
        }

        // The second top drawable uses the same 5 dp strip as the first and is painted over it.
        if (secondTopDrawable != null) {
            int height = DensityUtil.dpToPx(5);
            secondTopDrawable.setBounds(
                    0,
                    0,
                    getWidth(),
                    height);
            secondTopDrawable.draw(canvas);
        }

        if (bottomDrawable != null) {
            int bottomHeight = DensityUtil.dpToPx(5);
            // The bottom strip covers the last 5 dp of the height.
            bottomDrawable.setBounds(
                    0,
                    getHeight() - bottomHeight,
                    getWidth(),
                    getHeight());
            bottomDrawable.draw(canvas);
        }
    }

}
