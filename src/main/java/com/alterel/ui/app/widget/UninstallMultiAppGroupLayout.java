package com.alterel.ui.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Group row of the multi-app uninstall list: the group's title, or nothing when the group is empty.
 */
public class UninstallMultiAppGroupLayout extends LinearLayout {
    private final TextView titleView;

    public UninstallMultiAppGroupLayout(Context context) {
        super(context);
        titleView = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView);
    }

    public void setText(int resId) {
        titleView.setText(resId);
    }

    public void showGroup() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void hideGroup() {
        titleView.setVisibility(View.GONE);
    }
}
