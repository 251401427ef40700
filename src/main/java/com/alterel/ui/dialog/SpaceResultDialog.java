/*
 * Shows the result of a space cleanup: the cleaned size as a number and unit, a tip chosen by the
 * release percentage, and done and continue buttons. setData() must precede show(), because show()
 * binds the views from the stored values. The static continueCount links the listeners: continue
 * clicks increment it, while done and back report it and reset it to zero.
 */
package com.alterel.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.stat.SlimmingResultPageStat;
import com.alterel.lite.R;
import com.alterel.model.LabeledValue;
import com.ixvatra.security.util.HtmlUtil;

public class SpaceResultDialog extends AlertDialog {

    Activity hostActivity;

    private TextView sizeText;
    private TextView unitText;
    private TextView tipsText;

    private Button doneButton;
    private Button continueButton;

    private long cleanedSize;
    private long continueSize;
    private int releasePercent;

    private View.OnClickListener doneListener;
    private View.OnClickListener continueListener;

    /**
     * Shared by all instances, so the count spans dialogs until a done click or the back key
     * resets it.
     */
    public static int continueCount;///释放空间按钮的点击次数

    private SpaceResultDialog(Activity activity) {
        super(activity, R.style.SpaceResultDialog);
        this.hostActivity = activity;
    }

    public static SpaceResultDialog create(Activity activity) {
        return new SpaceResultDialog(activity);
    }

    private void bindViews() {
        setCancelable(false); //设置后退按钮不关闭界面
        setContentView(R.layout.dialog_space_result);
        sizeText = (TextView) findViewById(R.id.tv_clean_size);
        unitText = (TextView) findViewById(R.id.tv_clean_size_unit);

        tipsText = (TextView) findViewById(R.id.release_tips);
        doneButton = (Button) findViewById(R.id.btn_done);

        continueButton = (Button) findViewById(R.id.btn_continue);

        LabeledValue titleValue = CommonUtils.splitSize(cleanedSize);
        sizeText.setText(titleValue.title);
        sizeText.setTypeface(Typeface.createFromAsset(hostActivity.getAssets(), "fonts/GothamBook_number.ttf"));
        unitText.setText(titleValue.label);

        continueButton.setText(hostActivity.getString(R.string.space_btn_continue, CommonUtils.formatSize(continueSize)));

        // Three tiers: 95 and up, 45 to 94, and below 45. For example, percent 30 picks the less45
        // tip and also drops the size from the continue button text by formatting it with an empty
        // string.
        if (releasePercent >= 95) {
            tipsText.setText(HtmlUtil.toSpanned(hostActivity.getString(R.string.space_result_release_tips_more95, releasePercent)));
        } else if (releasePercent >= 45) {
            tipsText.setText(HtmlUtil.toSpanned(hostActivity.getString(R.string.space_result_release_tips_between45_90, releasePercent)));
        } else {
            tipsText.setText(HtmlUtil.toSpanned(hostActivity.getString(R.string.space_result_release_tips_less45, releasePercent)));
            continueButton.setText(hostActivity.getString(R.string.space_btn_continue, ""));
        }

        // Falls back to DoneClickListener and ContinueClickListener when no listener is stored.
        if (doneListener != null) {
            doneButton.setOnClickListener(doneListener);
        } else {
            doneButton.setOnClickListener(new DoneClickListener(this));
        }

        if (continueListener != null) {
            continueButton.setOnClickListener(continueListener);
        } else {
            continueButton.setOnClickListener(new ContinueClickListener(this));
        }
    }


    /**
     * Only stores values: progress is the cleaned size shown large, released is the size named on
     * the continue button, and percent selects the tip.
     */
    public SpaceResultDialog setData(long progress, long released, int percent) {
        this.cleanedSize = progress;
        this.continueSize = released;
        this.releasePercent = percent;

        return this;
    }

    @Override
    public void show() {
        // A finishing host skips showing; failures in showing or binding are printed and
        // swallowed.
        if (hostActivity.isFinishing()) {
            return;
        }
        try {
            super.show();
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Back reports click type 3 with the current count, resets the count and dismisses without
     * finishing the activity.
     */
    @Override
    public void onBackPressed() {
        //上报返回键关闭及继续释放按钮的点击次数。
        SlimmingResultPageStat stat = new SlimmingResultPageStat();
        stat.setClickTimes(continueCount);
        stat.setClickType(3);
        stat.report();
        continueCount = 0;
        dismiss();
    }
}
