/*
 * Closes BaseMovementActivity whenever any title click type is selected, because the type argument
 * is never examined.
 */
package com.alterel.functionactivity;

import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;

/**
 * 类说明:标题点击监听
 */
class BaseMovementTitleListener implements FlatTitleClickListener {
    final BaseMovementActivity activity;

    BaseMovementTitleListener(BaseMovementActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClickTypeSelected(ClickType type) {
        activity.finish();
    }
}
