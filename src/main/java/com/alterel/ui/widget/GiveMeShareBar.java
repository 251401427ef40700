/*
 * A share bar built on SimpleLinearLayout: its root is inflated from the share bar layout, and
 * once the view is ready, up to three or four image buttons are filled from the share item list.
 * The fourth button is used only when ShareHelper reports checked, and items beyond the available
 * buttons are ignored. Each button gets a click listener bound to its own item. init and
 * onPostBind then run in that order as hooks for subclasses, and onShareSelected is an empty hook
 * for a chosen target.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.util.ShareHelper;
import com.alterel.util.ShareItem;

import java.util.ArrayList;
import java.util.List;

public class GiveMeShareBar extends SimpleLinearLayout {
    TextView rankView;
    TextView tipsView;
    /**
     * Constructor of <code>GiveMeShareBar</code>.
     * @param context
     * @param bundle
     */
    public GiveMeShareBar(Context context, Bundle bundle) {
        super(context, bundle);
    }

    /**
     * Constructor of <code>GiveMeShareBar</code>.
     * @param context
     */
    public GiveMeShareBar(Context context) {
        super(context);
    }

    /**
     * Parse from the layout XML.
     * @param context
     * @param attrs
     */
    public GiveMeShareBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void onPostBind() { }

    @Override
    ViewGroup createRootView() {
        // Inflating with this bar as the parent attaches the layout, so the returned root is the
        // bar itself.
        return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.share_bar_layout, this);
    }

    @Override
    void onViewReady() {
        rankView = (TextView) findViewInRoot(R.id.clean_result_rank);
        ShareHelper.clearAll();
        List<ShareItem> shareList = ShareHelper.getShareItems();
        int shareListSize = shareList.size();
        // Lists of two items or fewer, including an empty list, use share_tips2; longer lists use
        // share_tips.
        if(shareListSize <= 2) {
            tipsView  = (TextView) findViewInRoot(R.id.share_tips2);
        } else {
            tipsView = (TextView) findViewInRoot(R.id.share_tips);
        }
        List<Integer> buttons = new ArrayList<Integer>();
        buttons.add(R.id.share_button1);
        buttons.add(R.id.share_button2);
        buttons.add(R.id.share_button3);

        if(ShareHelper.isChecked()) {
            buttons.add(R.id.share_button4);
        }
        // The loop stops at the shorter of the two lists; with five items and no fourth button,
        // only three buttons are filled.
        for (int i = 0; i < shareList.size() && i < buttons.size(); i++) {
            ShareItem data = shareList.get(i);
            AlphaImageView shareButton = (AlphaImageView) findViewInRoot(buttons.get(i));
            // A button id that is missing from the inflated layout is skipped and the loop
            // continues.
            if (shareButton == null) continue;
            shareButton.setImageResource(data.shareIconRes);
            shareButton.setEnablePressed(true);
            shareButton.setPerformAlpha(0xa0, 0xff);
            shareButton.setClickable(true);
            shareButton.setVisibility(VISIBLE);
            shareButton.setOnClickListener(new GiveMeShareBarClickListener(this, data));
        }   

        // The hooks run after the buttons are bound, so overrides can use rankView and tipsView.
        init();
        onPostBind();
    }

    void init() { 

    }

    /**
     * Determine what kind of share button are clicked.
     * 
     * @param shareTo
     */
    void onShareSelected(int shareTo) { }
}
