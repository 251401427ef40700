/*
 * Button whose setState applies one of three fixed looks, setting text color, a scaled text size
 * of 17, height, margins and background in one call.
 */
package com.alterel.ui.resultpage.item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.alterel.lite.R;
import com.alterel.util.DensityUtil;

public class StateButton extends Button {

    public StateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateButton(Context context) {
        super(context);
    }

    /**
     * States 0 and 2 share the 44-high layout and margins and differ only in text color and
     * background; state 1 is shorter at 37, with white text and larger scaled margins.
     */
    public void setState(int state) {
        // Values other than 0, 1 and 2 match no case and leave the button unchanged.
        switch (state) {
            case 0:
                setTextColor(0xff00a45f);
                setTextSize(DensityUtil.scaleTextSize(17));
                DensityUtil.setLayoutSize(this, -3, DensityUtil.scaleHeight(44));
                DensityUtil.setMargins(this, 1, 0, 1, 3);
                setBackgroundResource(R.drawable.playcard_button_bg);
                break;
            case 1:
                setTextColor(Color.WHITE);
                setTextSize(DensityUtil.scaleTextSize(17));
                DensityUtil.setLayoutSize(this, -3, DensityUtil.scaleHeight(37));
                DensityUtil.setMargins(this, DensityUtil.scaleWidth(13), -3, DensityUtil.scaleWidth(13),
                        DensityUtil.scaleHeight(15));
                setBackgroundResource(R.drawable.dialog_right_button_bg);
                break;
            case 2:
                setTextColor(0xff9d9d9d);
                setTextSize(DensityUtil.scaleTextSize(17));
                DensityUtil.setLayoutSize(this, -3, DensityUtil.scaleHeight(44));
                DensityUtil.setMargins(this, 1, 0, 1, 3);
                setBackgroundResource(R.drawable.playcard_button_bg_disable);
                break;
        }
    }
}
