/*
 * View click listener that opens the detail screen of one junk item through ActivityLauncher,
 * using the adapter's activity. It makes the same call as JunkInfoClickableSpan but is typed to
 * JunkInfoBase, so no cast is needed.
 */
package com.alterel.functionactivity;

import android.view.View;

import com.alterel.functionactivity.SpaceManagerActivity.ListDataAdapter;
import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.JunkInfoBase;

/**
 * opens the detail of a junk item when it is clicked
 *
 *
 */
class JunkInfoDetailClickListener implements View.OnClickListener {
    final JunkInfoBase junkInfo;
    final ListDataAdapter adapter;
    
    JunkInfoDetailClickListener(final ListDataAdapter adapter, final JunkInfoBase junkInfo) {
        this.adapter = adapter;
        this.junkInfo = junkInfo;
    }
    
    public void onClick(final View widget) {
        ActivityLauncher.openJunkInfo(adapter.activity.activity, junkInfo, -1);
    }
}
