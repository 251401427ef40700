/*
 * Lays out its first four children as a two-by-two grid of equal cells, with its own height
 * reduced by a weight ratio read from the MainBtnRelativeLayout styleable. onMeasure sizes the
 * view and gives each child half its width and half the resulting height. onLayout then places
 * children 0 to 3 in the top-left, top-right, bottom-left and bottom-right cells.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alterel.res.StyleableIds;

public class MainBtnRelativeLayout extends RelativeLayout {

    /**
     * The view takes ratio/(ratio+1) of the height it is offered, so the default 1 gives half.
     */
    private float weightRatio = 1.0f;

    public MainBtnRelativeLayout(Context context) {
        super(context);
    }

    public MainBtnRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableIds.MainBtnRelativeLayout);
        // Attribute index 0 of the styleable; 1.0 when the attribute is absent.
        this.weightRatio = typedArray.getFloat(0, 1.0f);
    }

    public MainBtnRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableIds.MainBtnRelativeLayout);
        this.weightRatio = typedArray.getFloat(0, 1.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Example: an offered 800 px with ratio 2 gives 800*2/3 = 533 px; with ratio 1 it gives
        // 400.
        int measureHeightSize = (int) (MeasureSpec.getSize(heightMeasureSpec)
                * this.weightRatio / (this.weightRatio + 1));
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Child specs keep the parent's mode with half sizes, so a 400 px tall view asks each
            // child for 200.
            getChildAt(i).measure(
                    getChildMeasureSpec(widthMeasureSpec, 0,
                            measureWidthSize / 2),
                    getChildMeasureSpec(heightMeasureSpec, 0,
                            measureHeightSize / 2));
        }

        setMeasuredDimension(measureWidthSize,
                measureHeightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The second column and row start one pixel past the midpoint, e.g. width 601 gives cells
        // 0–300 and 301–601; children beyond index 3 are measured but never laid out.
        int parentWidth = r - l;
        int parentHeight = b - t;

        int childCount = getChildCount();

        for (int index = 0; index < childCount; ++index) {
            View child = getChildAt(index);

            switch (index) {
                case 0:
                    child.layout(0, 0, parentWidth / 2, parentHeight / 2);
                    break;
                case 1:
                    child.layout(parentWidth / 2 + 1, 0, parentWidth,
                            parentHeight / 2);
                    break;
                case 2:
                    child.layout(0, parentHeight / 2 + 1, parentWidth / 2,
                            parentHeight);
                    break;
                case 3:
                    child.layout(parentWidth / 2 + 1, parentHeight / 2 + 1,
                            parentWidth, parentHeight);
                    break;
            }
        }
    }
}
