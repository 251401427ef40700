/*
 * Text span that draws in a fixed colour with no underline. When tapped, it opens the junk info
 * screen for its item. The item is cast to AppJunkInfo only at click time, so it must be one by
 * then.
 */
package com.alterel.functionactivity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.AppJunkInfo;

class JunkCacheClickableSpan extends ClickableSpan {

    final JunkCacheDetailActivity activity;

    final Object item;

    JunkCacheClickableSpan(JunkCacheDetailActivity activity, Object item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF3463B4);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        AppJunkInfo info = (AppJunkInfo) item;

        ActivityLauncher.openJunkInfo(activity, info, -1);
    }
}
