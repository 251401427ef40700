/*
 * List row that opens the freeze list screen when clicked, through ExpandClickListener calling
 * openFreezeList. It starts 70 dp high with a white background. show and hide switch between
 * wrap-content height and a one-pixel GONE row.
 */
package com.drarivik.cleaner.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.app.UninstallFreezeListActivity;

public class UninstallToSystemAppGroupLayout extends UninstallBaseItemLayout {

    /**
     * Passed to launchForResult, so the hosting activity's result handling must match this value.
     * Because it is a mutable static, changing it affects every instance.
     */
    public static int requestCode = 1005;

    private Context context;

    public UninstallToSystemAppGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        setBackgroundColor(getResources().getColor(R.color.lite_white));
        // The 70 dp height holds only until show runs on a hidden row, which resets the height to
        // wrap-content.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(this.context, 70.0F)));
    }

    public UninstallToSystemAppGroupLayout(Context context) {
        this(context, null);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.uninstall_app_freeze_enter_layout, this);
        setOnClickListener(new ExpandClickListener(this));
    }

    final void openFreezeList() {
        // launchForResult needs an Activity, so with any other context the click does nothing.
        if (context instanceof Activity){
            UninstallFreezeListActivity.launchForResult((Activity) context, requestCode);
        }
    }

    /**
     * Unlike the group item helper, this always calls setVisibility: true gives VISIBLE and false
     * gives GONE.
     */
    public static void setVisiable(View v, boolean visiable) {
        v.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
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
            setLayoutParams(new AbsListView.LayoutParams(
                    LayoutParams.MATCH_PARENT, 1
            ));
            setVisibility(View.GONE);
        }
    }
}
