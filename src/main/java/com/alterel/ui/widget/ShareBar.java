/*
 * Inflates the share layout and fills up to three or four image buttons from ShareHelper's item
 * list, wiring each to a ShareBarClickListener for its item. The bar hides itself when there are
 * no items. setShareTips fills whichever tips view the item count selected.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.util.ShareHelper;
import com.alterel.util.ShareItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 里面最多放4个分享按钮
 */
public class ShareBar  extends LinearLayout {

    private Context context;
    private TextView tipsView;

    public ShareBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupButtons();
    }

    public ShareBar(Context context) {
        super(context);
        this.context = context;
        setupButtons();
    }

    private void setupButtons() {
        // The layout is inflated with this bar as its root, so the findViewById calls below search
        // its children.
        View mContentView = LayoutInflater.from(context).inflate(R.layout.share_bar_layout, this);
        ShareHelper.clearAll();
        List<ShareItem> shareItems  = ShareHelper.getShareItems();
        // With no items the bar is GONE and tipsView stays null, so setShareTips does nothing.
        if (shareItems.size() == 0) {
            this.setVisibility(View.GONE);
        } else {
            // Two or fewer items use the share_tips2 view; more items use share_tips.
            if (shareItems.size() <= 2) {
                tipsView = (TextView) this.findViewById(R.id.share_tips2);
            } else {
                tipsView = (TextView) this.findViewById(R.id.share_tips);
            }

            List<Integer> shareButtonIds = new ArrayList<Integer>();
            shareButtonIds.add(R.id.share_button1);
            shareButtonIds.add(R.id.share_button2);
            shareButtonIds.add(R.id.share_button3);
            // The fourth slot exists only when ShareHelper.isChecked() is true.
            if (ShareHelper.isChecked()) {
                shareButtonIds.add(R.id.share_button4);
            }

            // The loop stops at the shorter of the two lists, so extra items get no button; five
            // items with isChecked false fill three buttons. Ids missing from the layout are
            // skipped.
            for (int i = 0; i < shareItems.size() && i < shareButtonIds.size(); i++) {
                ShareItem shareItem = shareItems.get(i);
                AlphaImageView button = (AlphaImageView) this.findViewById(shareButtonIds.get(i));
                if (button != null) {
                    button.setImageResource(shareItem.shareIconRes);
                    button.setEnablePressed(true);
                    button.setPerformAlpha(160, 255);
                    button.setOnClickListener(new ShareBarClickListener(this, shareItem));
                    button.setClickable(true);
                    button.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setShareTips(String tips) {
        // Also does nothing while the bar is hidden or gone.
        if (tipsView != null && getVisibility() == View.VISIBLE) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tips);
        }
    }

    /**
     * Stored here; the bar passes itself to each ShareBarClickListener.
     */
    IndexListener itemClickListener;
    public void setOnShareBarItemClickListener(IndexListener listener) {
        itemClickListener = listener;
    }
}
