package com.alterel.ui.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;

/**
 * Header of the multi-app uninstall list: the total size of the listed apps (sizeView, which the
 * activity animates as the header scrolls away) and how many apps and groups there are. A click on
 * the header goes to onHeaderClick.
 */
public class UninstallBrowserSizeHeadLayout extends LinearLayout {
    public final TextView sizeView;
    private final TextView summaryView;

    public UninstallBrowserSizeHeadLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        sizeView = new TextView(context);
        sizeView.setTextSize(32);
        summaryView = new TextView(context);
        addView(sizeView);
        addView(summaryView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderClick();
            }
        });
    }

    public void updateSize(long total, int groupCount, int itemCount, int listType) {
        sizeView.setText(CommonUtils.formatSize(total));
        summaryView.setText(getContext().getString(R.string.uninstall_multi_head_summary, itemCount, groupCount));
    }

    protected void onHeaderClick() {
    }
}
