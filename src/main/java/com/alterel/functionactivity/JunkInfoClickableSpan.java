/*
 * Clickable text span drawn in a fixed blue without underline; when tapped it opens the detail
 * screen for the junk item it was built with, through the activity held by the adapter.
 */
package com.alterel.functionactivity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alterel.functionactivity.SpaceManagerActivity.ListDataAdapter;
import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.AppJunkInfo;

class JunkInfoClickableSpan extends ClickableSpan {
    final Object target;
    final ListDataAdapter adapter;
    
    JunkInfoClickableSpan(final ListDataAdapter adapter, final Object target) {
        super();
        this.adapter = adapter;
        this.target = target;
    }
    
    @Override
    public void updateDrawState(final TextPaint ds) {
        ds.setColor(0xff3463b4); // blue
        ds.setUnderlineText(false);
    }
    
    public void onClick(final View widget) {
        // The target is held as an Object but must be an AppJunkInfo for this cast.
        final AppJunkInfo junkInfo = (AppJunkInfo) target;
        ActivityLauncher.openJunkInfo(adapter.activity.activity, junkInfo, -1);
    }
}
