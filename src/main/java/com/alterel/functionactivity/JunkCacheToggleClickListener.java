/*
 * Click listener that flips an item's whitelist state. It passes the opposite of the state
 * captured at construction to updateWhiteList, then redraws the list.
 */
package com.alterel.functionactivity;

import android.view.View;

import com.drarivik.cleaner.bean.AppJunkInfo;

class JunkCacheToggleClickListener implements View.OnClickListener {

    final JunkCacheDetailActivity activity;

    final AppJunkInfo item;

    final boolean checked;

    JunkCacheToggleClickListener(JunkCacheDetailActivity activity, AppJunkInfo item, boolean checked) {
        this.activity = activity;
        this.item = item;
        this.checked = checked;
    }

    @Override
    public void onClick(View v) {
        activity.updateWhiteList(item, !checked);
        activity.adapter.notifyDataSetChanged();
    }
}
