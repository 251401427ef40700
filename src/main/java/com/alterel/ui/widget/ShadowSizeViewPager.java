/*
 * ViewPager whose constructor uses reflection to set the ViewPager field named "l" to a
 * DurationScroller with linear timing and a 500 ms duration.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import java.lang.reflect.Field;

public class ShadowSizeViewPager extends ViewPager {

    public ShadowSizeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Any exception, such as no field by that name, is swallowed, and the pager keeps its
        // default state.
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("l");
            mScroller.setAccessible(true);
            DurationScroller s = new DurationScroller(this, getContext(),
                    new LinearInterpolator());
            mScroller.set(this, s);
            s.setDuration(500);
        } catch (Exception e) {

        }
    }
}
