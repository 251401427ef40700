/*
 * Drives the header of the boost screen: a large percentage number, a description line with an
 * optional left drawable, and a clock layout whose height depends on screen density. setValue
 * animates the number from its last value by posting one shared CountRunnable at evenly spaced
 * delays within 800 ms. cancelCounting removes any posts still pending. Views are looked up in the
 * activity at construction, so its layout must already be set.
 */
package com.alterel.ui.boost.header;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.boost.BoostMainActivity;
import com.alterel.ui.widget.LiteHeaderDrawView;
import com.alterel.util.DensityUtil;

public class BoostHeaderView {
    LiteHeaderDrawView numView;
    private TextView descView;
    private View clockLayout;

    private Handler handler;
    private volatile int currentValue = 0;
    private CountRunnable counter = new CountRunnable(this);

    private BoostMainActivity activity;

    public BoostHeaderView(BoostMainActivity act) {
        activity = act;
        if (activity == null) {
            throw new IllegalArgumentException("Activity can not be null");
        }
        // The Handler uses the constructing thread's looper, so the counter posts run on that
        // thread.
        handler = new Handler();
        initViews();
    }

    private View findView(int viewId) {
        return activity.findViewById(viewId);
    }

    private String getString(int resId, Object... formatArgs) {
        return activity.getString(resId, formatArgs);
    }

    private void initViews() {
        numView = (LiteHeaderDrawView) findView(R.id.head_num_layout);
        numView.setNumFontSize(64.0f);
        numView.setTipsFontSize(14.0f);
        numView.setTipsVisibly(true);
        numView.setUnitFontSize(17.0f);
        descView = (TextView) findView(R.id.head_num_layout_description);
        clockLayout = findView(R.id.main_clock_layout);
        int LEFT_RIGHT_PADDING = DensityUtil.getScreenWidth()/3;
        int headHeight = 0;
        // Low-density screens take the mh header height; all others take the xh one.
        if (DensityUtil.isLowDensity()) {
            headHeight = activity.getResources().getDimensionPixelSize(R.dimen.boost_main_head_showed_height_mh);
        } else {
            headHeight = activity.getResources().getDimensionPixelSize(R.dimen.boost_main_head_showed_height_xh);
        }
        DensityUtil.setViewSize(clockLayout, -3, headHeight);
    }

    public void setDescription(String content, Drawable drawable) {
        if(descView != null && !TextUtils.isEmpty(content)) {
            descView.setText(content);
        }
        // Bounds are set to the drawable's own size, as setCompoundDrawables needs. A null
        // drawable clears any left icon.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            descView.setCompoundDrawables(drawable, null, null, null);
        } else {
            descView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setValue(int value) {
        int diff = 0;
        int j = 0;
        if(numView != null) {
            numView.setTipsViewText(getString(R.string.boost_main_head_title_tips));
            numView.setUnitText("%");
            // Values outside 0 to 100 leave the number unchanged, but currentValue is still set to
            // them below.
            if (value < 0 || value > 100) {
                // Head value out of range, just ignore.
            } else if(currentValue != value) {
                if(currentValue > value) {
                    diff = value - currentValue;
                    // Spreads the steps over 800 ms. Going from 50 down to 30, diff is -20 and
                    // interval is 40, so 20 posts fire at 40, 80 and so on up to 800 ms, each
                    // taking the number down by one.
                    int interval = 800/(-diff);
                    counter.setValue(currentValue);
                    counter.setIncreasing(false);
                    // This loop only schedules posts. The counter keeps its own copy of the start
                    // value and steps it on each run.
                    while(currentValue > value) {
                        j++;
                        currentValue--;
                        handler.postDelayed(counter, j*interval);
                    }
                } else if(currentValue < value) {
                    diff = value - currentValue;
                    int interval = 800/diff;
                    counter.setValue(currentValue);
                    counter.setIncreasing(true);
                    while(currentValue < value) {
                        j++;
                        currentValue++;
                        handler.postDelayed(counter, j*interval);
                    }
                }
            }
            currentValue = value;
        }

    }

    public void cancelCounting() {
        // Removes every pending post of the shared counter, which stops the number where it is.
        handler.removeCallbacks(counter);
    }
}
