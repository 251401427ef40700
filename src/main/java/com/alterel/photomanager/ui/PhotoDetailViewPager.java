/*
 * Scales the two pages involved in a swipe, shrinking the page being left and growing the one
 * being entered, and keeps both on hardware layers until the scroll settles. A three-value state
 * records the swipe direction: it is chosen from IDLE on the first nonzero offset, flips if the
 * finger crosses back over the current item, and returns to IDLE when the offset reaches zero.
 * Pages are found through objects registered per position with setObjectForPosition, which
 * findViewForPosition matches against the children using the adapter's isViewFromObject. A
 * position with no registered object is simply not scaled.
 */
package com.alterel.photomanager.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.animation.view.ViewAlphaUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PhotoDetailViewPager extends ViewPager {

    /**
     * Position-to-page-object map filled by setObjectForPosition; keys are boxed ints, and
     * registering a position again replaces its object.
     */
    private HashMap positionObjects = new LinkedHashMap();
    private State state;
    private int currentItem;
    private float pageScale;

    enum State {
        IDLE, GOING_LEFT, GOING_RIGHT
    }

    public PhotoDetailViewPager(Context context) {
        super(context);
        // Lets children draw outside their own bounds.
        setClipChildren(false);
    }

    public PhotoDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setViewLayer(View view, boolean hardware) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Hardware layers are used only while a page is animating, and a call is made only
            // when the layer type actually changes.
            int layerType = !hardware ? View.LAYER_TYPE_NONE : View.LAYER_TYPE_HARDWARE;
            if (layerType != view.getLayerType())
                view.setLayerType(layerType, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void resetChildLayers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view.getLayerType() != View.LAYER_TYPE_NONE)
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the left page of the visible pair, so position equals the current item
        // when moving toward the next page and is one less when moving toward the previous one.
        if (state == State.IDLE) {
            if (positionOffset > 0.0F) {
                currentItem = getCurrentItem();
                state = (position == currentItem) ? State.GOING_RIGHT : State.GOING_LEFT;
            }
        }
        // If the finger reverses past the current item mid-swipe, the recorded direction follows
        // it.
        boolean atCurrentItem = position == currentItem;
        if (state == State.GOING_RIGHT && !atCurrentItem)
            state = State.GOING_LEFT;
        else if (state == State.GOING_LEFT && atCurrentItem)
            state = State.GOING_RIGHT;
        // Offsets within 0.0001 of zero count as settled, so the final frame resets the layers and
        // the state.
        float f = isNearZero(positionOffset) ? 0.0F : positionOffset;
        View left = findViewForPosition(position);
        View right = findViewForPosition(position + 1);
        scalePages(left, right, f, true);
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (f == 0.0F) {
            resetChildLayers();
            state = State.IDLE;
        }
    }

    private void scalePages(View view, View nextView, float fraction, boolean forward) {
        if (state == State.IDLE)
            return;
        if (view != null) {
            setViewLayer(view, true);
            // With forward set, the left page goes from 1.0 down to 0.5 and the right page from
            // 0.5 up to 1.0 as fraction goes from 0 to 1; fraction 0.4 gives 0.8 and 0.7. Scaling
            // pivots on each page's centre.
            pageScale = forward ? 0.5F + 0.5F * (1.0F - fraction) : 1.5F - 0.5F * (1.0F - fraction);
            ViewAlphaUtil.setPivotX(view, 0.5F * view.getMeasuredWidth());
            ViewAlphaUtil.setPivotY(view, 0.5F * view.getMeasuredHeight());
            ViewAlphaUtil.setScaleX(view, pageScale);
            ViewAlphaUtil.setScaleY(view, pageScale);
        }
        if (nextView != null) {
            setViewLayer(nextView, true);
            pageScale = forward ? 0.5F + 0.5F * fraction : 1.5F - 0.5F * fraction;
            ViewAlphaUtil.setPivotX(nextView, 0.5F * nextView.getMeasuredWidth());
            ViewAlphaUtil.setPivotY(nextView, 0.5F * nextView.getMeasuredHeight());
            ViewAlphaUtil.setScaleX(nextView, pageScale);
            ViewAlphaUtil.setScaleY(nextView, pageScale);
        }
    }

    private boolean isNearZero(float f) {
        return Math.abs(f) < 0.0001D;
    }

    /**
     * Scrolls one page the way a swipe would: 1 (GOING_LEFT) to the previous page, 2
     * (GOING_RIGHT) to the next one.
     */
    public void turnPage(int direction) {
        if (direction == State.GOING_LEFT.ordinal()) {
            setCurrentItem(getCurrentItem() - 1, true);
        } else if (direction == State.GOING_RIGHT.ordinal()) {
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    public void setObjectForPosition(Object obj, int i) {
        positionObjects.put(i, obj);
    }

    /**
     * Returns null when nothing is registered for the position or when no current child matches
     * its object.
     */
    public View findViewForPosition(int i) {
        Object obj = positionObjects.get(i);
        if (obj != null) {
            PagerAdapter pageradapter = getAdapter();
            for (int j = 0; j < getChildCount(); j++) {
                View view = getChildAt(j);
                if (pageradapter.isViewFromObject(view, obj))
                    return view;
            }

        }
        return null;
    }
}
