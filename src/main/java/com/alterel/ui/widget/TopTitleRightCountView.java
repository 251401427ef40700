/*
 * Header widget that inflates a layout holding a switch label and a count text, and shows the
 * count only when it is positive.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.commonactivity.FontFitTextView;
import com.alterel.lite.R;

public class TopTitleRightCountView extends LinearLayout {

    private Context context = null;
    private View contentView = null;

    private FontFitTextView switchText = null;
    private TextView sizeText = null;

    public TopTitleRightCountView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TopTitleRightCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent and then added with wrap-content width and
        // match-parent height. The findViewById calls after it reach into it because it is now a
        // child of this layout.
        contentView = LayoutInflater.from(context).inflate(R.layout.top_title_right_count_layout, null);
        this.addView(contentView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        switchText = (FontFitTextView) findViewById(R.id.tv_switch);
        sizeText = (TextView) findViewById(R.id.tv_size);
    }

    public void setCount(int count) {
        if (sizeText != null) {
            // Zero or negative counts hide the text with GONE so it takes no space; setCount(3)
            // shows "3".
            if (count > 0) {
                sizeText.setVisibility(View.VISIBLE);
                sizeText.setText("" + count);
            } else {
                sizeText.setVisibility(View.GONE);
            }
        }
    }
}
