/*
 * Lays out a list of drawables as equal square icons in one row, left to right from the padding
 * corner, and draws them in list order. setDrawables replaces the list and sizes, onLayoutReady
 * assigns each icon's bounds, and the suggested minimum size grows with the icon count.
 */
package com.alterel.ui.resultpage.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class FourIconView extends ViewInList {
    List drawables = new ArrayList();
    int iconSpacing, iconSize;

    public FourIconView(Context context) {
        super(context);
        initView();
    }

    public FourIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FourIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
    }

    @Override
    void onLayoutReady() {
        for (int i = 0; i < drawables.size(); ++i) {
            Drawable d = (Drawable) drawables.get(i);
            Rect r = new Rect();
            // Icon i starts i steps of size plus spacing in: with size 40, spacing 8 and left
            // padding 10, the third icon spans 106 to 146.
            r.left = getPaddingLeft() + i * (iconSize + iconSpacing);
            r.right = r.left + iconSize;
            r.top = getPaddingTop();
            r.bottom = r.top + iconSize;
            d.setBounds(r);
        }
    }

    public void setDrawables(List drawables, int iconSize, int iconSpacing) {
        // A null or empty list is ignored, leaving the previous icons and sizes in place.
        if (drawables == null || drawables.isEmpty()) {
            return;
        }
        this.drawables.clear();
        this.drawables.addAll(drawables);
        this.iconSize = iconSize;
        this.iconSpacing = iconSpacing;
        if (this.drawables.size() > 0)
            invalidateLayout();
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        int count = drawables.size(), width = 0;
        if (count > 0) {
            // There is one fewer gap than icons, so three 40-pixel icons with spacing 8 need 136
            // plus the horizontal padding.
            width = iconSize * count + iconSpacing * (count - 1) + getPaddingLeft() + getPaddingRight();
        }
        return width;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        int count = drawables.size();
        int height = 0;
        if (count > 0) {
            height = iconSize + getPaddingTop() + getPaddingBottom();
        }
        // With no icons, both minimum sizes are 0, padding included.
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        onDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d;
        for (int i = 0; i < drawables.size(); ++i) {
            d = (Drawable) drawables.get(i);
            d.draw(canvas);
        }
    }
}
