/*
 * Maps the two buttons of RootTipAutoRunGuidDialog to outcomes: cancel sets resultCode 2 and show
 * sets 1. Each dismisses first, so the report carries that code, and then calls onCancel or
 * onConfirm if a callback was bound.
 */
package com.alterel.ui.dialog;

import android.view.View;

import com.alterel.lite.R;

/**
 * ROOT 新权限 Dialog 按钮的点击事件
 */
class RootTipButtonListener implements View.OnClickListener {

    final RootTipAutoRunGuidDialog dialog;

    RootTipButtonListener(RootTipAutoRunGuidDialog root) {
        this.dialog = root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel: {
                dialog.resultCode = 2;
                dialog.dismiss();
                if (dialog.callback != null) {
                    dialog.callback.onCancel();
                }
                break;
            }
            case R.id.btn_show://查看操作步骤
            {
                dialog.resultCode = 1;
                dialog.dismiss();
                if (dialog.callback != null) {
                    dialog.callback.onConfirm();
                }
                break;
            }
        }
    }
}
