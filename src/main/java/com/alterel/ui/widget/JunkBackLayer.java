/*
 * Builds a panel from the junk_back_layout resource and places it inside the activity's sliding
 * view. Its two buttons and the sliding view's interaction listener are wired to helper classes
 * that receive this object. Back presses toggle the sliding view open or closed, and its open
 * state is what counts as visible.
 */
package com.alterel.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alterel.lite.R;

public class JunkBackLayer {

    Activity activity;
    View rootView;
    AnySlidingView slidingView;
    private TextView titleView;
    private TextView sizeView;
    private TextView contentView;
    private Button exitButton;
    private Button cancelButton;

    public JunkBackLayer(Activity _activity) {
        activity = _activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.junk_back_layout, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        sizeView = (TextView) rootView.findViewById(R.id.tv_size);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        exitButton = (Button) rootView.findViewById(R.id.btn_exit);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new ActionClickListener(this));
        exitButton.setOnClickListener(new CloseClickListener(this));
        // The activity's content view must already hold a view with id backLayer; otherwise this
        // is null and the setContent call below throws.
        slidingView = (AnySlidingView) activity.findViewById(R.id.backLayer);
        // Full width, height of its own content, kept at the bottom by gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        slidingView.setContent(rootView, params);

        slidingView.setOnInteractListener(new BackLayerInteractListener(this));
    }

    /**
     * Back while the tip is up closes it; back while it is down brings it up. Either way the
     * press is taken.
     */
    public boolean handleBackPressed() {
        slidingView.setOpen(!slidingView.isOpened());
        return true;
    }

    public boolean isBackLayerVisible() {
        return slidingView.isOpened();
    }

}
