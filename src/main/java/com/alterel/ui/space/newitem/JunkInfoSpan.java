/*
 * Clickable text span that opens the junk detail screen for its data, after dismissing the
 * adapter's confirm dialog if it is visible.
 */
package com.alterel.ui.space.newitem;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.AppJunkInfo;

class JunkInfoSpan extends ClickableSpan {
    final SpaceBigFileAdapter adapter;
    final Object data;

    JunkInfoSpan(SpaceBigFileAdapter _adapter, Object _data) {
        adapter = _adapter;
        data = _data;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link look with a fixed color and no underline.
        ds.setColor(-13343820);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if(adapter.confirmDialog != null && adapter.confirmDialog.isShowing()) {
            adapter.confirmDialog.dismiss();
        }

        // data is cast to AppJunkInfo, so a span built with any other type throws
        // ClassCastException when clicked.
        AppJunkInfo junkInfo = (AppJunkInfo)data;
        ActivityLauncher.openJunkInfo(adapter.context, junkInfo, -1);
    }
}
