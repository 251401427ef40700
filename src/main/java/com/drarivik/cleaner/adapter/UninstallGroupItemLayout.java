/*
 * Group header row for the uninstall list, inflated from its own layout and switched to a launcher
 * style by setLauncherText. show and hide toggle the row with list-row layout parameters, so a
 * hidden row keeps a height of one pixel instead of its full height.
 */
package com.drarivik.cleaner.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.lite.R;

public class UninstallGroupItemLayout extends UninstallBaseItemLayout {
    private TextView extendListNum;
    private TextView detailsText;
    private RelativeLayout titleBg;
    private Context context;
    public UninstallGroupItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public UninstallGroupItemLayout(Context context) {
        this(context, null);

    }
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.uninstall_group_item_layout, this);
        titleBg = (RelativeLayout) findViewById(R.id.title_bg);
        extendListNum = (TextView) this.findViewById(R.id.extend_list_num);
        detailsText = (TextView) findViewById(R.id.details);

    }

    /**
     * Skips the setVisibility call when the view already has the requested value.
     */
    public static void setVisiable(View v, int visibility) {
        if (visibility != v.getVisibility()) {
            v.setVisibility(visibility);
        }
    }
    /**
     * Swaps in the launcher background and icon, fills the details text with size through the
     * format resource, and hides the count view.
     */
    public void setLauncherText(int size){

        titleBg.setBackgroundResource(R.drawable.list_group_bg1);
        detailsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uninstall_group_launcher, 0, 0, 0);
        detailsText.setText(context.getString(R.string.uninstall_group_launcher,size));
        setVisiable(extendListNum,View.GONE);
    }

    @Override
    public void show() {
        // Nothing changes when the row is already visible, so the layout parameters are not
        // rebuilt on every call.
        if (this.getVisibility() != View.VISIBLE) {
            setLayoutParams(new AbsListView.LayoutParams(
                    LayoutParams.MATCH_PARENT,
            AbsListView.LayoutParams.WRAP_CONTENT));
            setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hide() {
        if (this.getVisibility() != View.GONE) {
        // hide pairs a one-pixel height with GONE; show is the only path here that restores
        // wrap-content height.
        setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, 1
        ));
        setVisibility(View.GONE);
    }
    }
}
