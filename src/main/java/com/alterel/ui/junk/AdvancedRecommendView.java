/*
 * Compound view that inflates advanced_recommend_view into itself at full width and wrap-content
 * height. It exposes setters for the title and two info text views. The new-icon image is shown
 * only when AppSettings says so, and the second info line starts GONE until setInfo1 is called.
 * Both constructors run initViews, so the setters can be used right after construction.
 */
package com.alterel.ui.junk;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;

public class AdvancedRecommendView extends RelativeLayout {
    private Context context = null;

    private View rootView = null;

    /** 标题 */
    private TextView titleView = null;
    /** 内容 */
    private TextView infoView = null;
    /** 内容1 */
    private TextView info1View = null;

    private ImageView newImageView = null;

    public AdvancedRecommendView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AdvancedRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
    public void setTitle(Spanned span) {
        titleView.setText(span);
    }

    public void setInfo(Spanned span) {
        infoView.setText(span);
    }

    /**
     * Each call also makes the second line visible; nothing in this class hides it again.
     */
    public void setInfo1(Spanned span) {
        info1View.setText(span);
        info1View.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's XML layout params are dropped and replaced by
        // the ones passed to addView.
        rootView = layoutInflater.inflate(R.layout.advanced_recommend_view, null);
        RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);

        newImageView = (ImageView) rootView.findViewById(R.id.junk_result_button_new_image);
        // When the flag is false the image keeps its XML visibility; this class only ever switches
        // it to visible.
        if (AppSettings.getInstance(context).shouldShowNewIcon()) {
            newImageView.setVisibility(View.VISIBLE);
        }

        titleView = (TextView) rootView.findViewById(R.id.title_view);
        infoView = (TextView) rootView.findViewById(R.id.info_view);
        info1View = (TextView) rootView.findViewById(R.id.info_view1);
        info1View.setVisibility(View.GONE);
    }

}
