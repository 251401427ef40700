/*
 * Full-window popup showing a single-choice list: the caller sets a title, adds labelled options
 * with integer tags and may preselect one by tag. The listeners wired in setupListeners pass a
 * chosen tag to selectListener and close the popup on an option tap, a tap on the root layout, or
 * Back. Option button ids equal their child indices, which selectByTag and the listeners rely on.
 */
package com.alterel.commonactivity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

/**
 * 设置项单选弹出框
 */
public class SettingOptionDlg extends PopupWindow {

    private Context context = null;
    RadioGroup optionGroup = null;
    private View contentView= null;
    private int itemCount = 0;

    /**
     * Tag of the last checked button; -1 until a tagged button is checked.
     */
    int selectedValue = -1;
    
    OnOptionSelectedListener selectListener = null;

    /**
     * Index set by selectByTag and checked again when Back closes the popup; 0 by default.
     */
    int checkedIndex = 0;

    int checkedId= 0;
    
    public SettingOptionDlg(Activity anchor) {
        super(LayoutInflater.from(MoSecurityApplication.getInstance().getApplicationContext()).inflate(R.layout.setting_option_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        context = MoSecurityApplication.getInstance().getApplicationContext();
        contentView = super.getContentView();
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.setting_option);
        // The option panel is 272 dp wide and centered inside the popup, which is MATCH_PARENT in
        // both directions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils.dipToPx(context, 272), 
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(params);
        setFocusable (true);
        setupListeners();
    }

    public void setSelectListener(OnOptionSelectedListener l) {
        selectListener = l;
    }

    public void setTitle(String title) {
        ((TextView)contentView.findViewById(R.id.option_title)).setText(title);
    }

    public void addOption(String label, int tag) {
        View vi = LayoutInflater.from(context).inflate(R.layout.setting_option_item, null);
        RadioButton item = (RadioButton) vi.findViewById(R.id.option_btn);
        // Ids run 0, 1, 2 in the order options are added, so the third option gets id 2 at index
        // 2; optionGroup must already exist, which the constructor ensures through setupListeners.
        item.setId(itemCount);
        item.setText(label);
        item.setTag(tag);
        item.setOnClickListener(new OptionClickListener(this));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT);
        optionGroup.addView(vi, params);
        itemCount++;
    }

    public void selectByTag(int tag) {
        for (int i=0; i<optionGroup.getChildCount(); i++) {
            View view = optionGroup.findViewById(i);
            if (view != null && view instanceof RadioButton 
                && view.getTag() != null && ((Integer)view.getTag()).intValue() == tag) {
                // check fires OptionCheckedListener, so preselecting also sets selectedValue and
                // calls selectListener; the first button with a matching tag wins.
                optionGroup.check(i);
                checkedIndex = i;
                break;
            }
        }
    }

    private void setupListeners() {
        optionGroup = (RadioGroup) contentView.findViewById(R.id.option_rg);
        optionGroup.setOnCheckedChangeListener(new OptionCheckedListener(this));
        contentView.findViewById(R.id.root_layout).setOnClickListener(new DialogRootClickListener(this));
        // Focus in touch mode lets the content view receive the Back key for DialogKeyListener.
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new DialogKeyListener(this));
    }
}
