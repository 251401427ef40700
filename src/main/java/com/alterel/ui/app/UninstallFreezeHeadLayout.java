/*
 * Header view that shows a total-size line and a details line for the freeze and uninstall
 * screens, and shrinks the total line as the header scrolls away. The constructor inflates its
 * layout into this LinearLayout and caches both text views plus a 20dp offset in pixels.
 * updateOccupyText chooses the wording. onScroll turns the header's upward scroll into a collapse
 * fraction, seeks the animators to it, and calls onCollapse or onExpand, which do nothing here.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.app.cache.UiUtils;
import com.ixvatra.security.util.AnimationController;

public class UninstallFreezeHeadLayout extends LinearLayout {
    private TextView totalTextView = null;
    private TextView totalDetailsTextView = null;

    /**
     * Vertical travel in pixels of the total line at full collapse, fixed at 20dp by the
     * constructor.
     */
    private int offset = 0;
    private Context context;
    public UninstallFreezeHeadLayout(Context context) {
        this(context, null);
    }

    public UninstallFreezeHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.uninstall_freeze_head_layout, this);
        totalTextView = (TextView) findViewById(R.id.total_tv);
        totalDetailsTextView = (TextView) findViewById(R.id.total_details_tv);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(AnimationController.BG_COLOR);
        offset = CommonUtils.dip2px(this.context, 20.0F);
    }

    public void hideTotalView(){
        UiUtils.setVisibilityIfChanged(totalTextView, View.GONE);
    }

    public void updateOccupyText(boolean uninstallMode, boolean rootMode,int size,long uninstallSize) {
        String data = CommonUtils.formatSize(uninstallSize);
        // A positive size always shows the occupied total; otherwise uninstallMode picks between a
        // count of size apps and a scanning message. For example, 0 bytes with uninstallMode true
        // and rootMode false uses freeze_total_occupy_none with size.
        if (uninstallSize > 0L) {
            totalTextView.setText(context.getString(R.string.freeze_total_occupy, data));
            if (rootMode) {
                totalDetailsTextView.setText(context.getString(R.string.freeze_total_occupy_details_root));
            } else {
                totalDetailsTextView.setText(context.getString(R.string.freeze_total_occupy_details));
            }
        } else if(uninstallMode){
            if (rootMode) {
                totalTextView.setText(context.getString(R.string.freeze_total_occupy_none_root,size));
                totalDetailsTextView.setText(context.getString(R.string.freeze_total_occupy_details_none_root));
            } else {
                totalTextView.setText(context.getString(R.string.freeze_total_occupy_none,size));
                totalDetailsTextView.setText(context.getString(R.string.freeze_total_occupy_details_none));
            }
        }else{
            if (rootMode) {
                totalDetailsTextView.setText(context.getString(R.string.freeze_total_occupy_details_none_root));
            } else {
                totalDetailsTextView.setText(context.getString(R.string.freeze_total_occupy_details_none));
            }
            totalTextView.setText(context.getString(R.string.freeze_header_scanning));
        }

    }

    public void onScroll(int scrollY) {
        float percent = 0;
        // getTop is negative once the header has scrolled above its parent's top, so top is the
        // scrolled-off distance; for example, 30 px scrolled with a 60 px total line gives percent
        // 0.5.
        int top = -getTop();
        percent = (float) top / totalTextView.getHeight();
        animateCollapse(percent);

        if (top >= totalTextView.getBottom()) {
            onCollapse();
        } else {
            onExpand();
        }
        // A positive scrollY forces onCollapse even when the check above has just called onExpand.
        if (scrollY > 0) {
            onCollapse();
        }
    }

    // Scrubs the collapse animations to the given fraction of their duration
    private void animateCollapse(float percent) {
        // Each animator is only seeked, never started: at percent 0.5 the 5000 ms animations sit
        // at 2500 ms, so scale is 0.5, alpha is 0.6 and y has moved half of offset.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(totalTextView, "scaleX", new float[]{1.0f, 0.0f});
        scaleXAnimator.setDuration(5000L);
        scaleXAnimator.setCurrentPlayTime((long)(5000f * percent));
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(totalTextView, "scaleY", new float[]{1.0f, 0.0f});
        scaleYAnimator.setDuration(5000L);
        scaleYAnimator.setCurrentPlayTime((long)(5000f * percent));
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(totalTextView, "y", new float[]{totalTextView.getTop(), totalTextView.getTop() + offset});
        transAnimator.setDuration(5000L);
        transAnimator.setCurrentPlayTime((long)(5000f * percent));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(totalTextView, "alpha", new float[]{1.0f, 0.2f});
        alphaAnimator.setDuration(5000L);
        alphaAnimator.setCurrentPlayTime((long)(5000f * percent));
    }

    protected void onCollapse() { }

    protected void onExpand() { }
}
