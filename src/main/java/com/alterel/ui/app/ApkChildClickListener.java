/*
 * Click listener bound to one child row of an APK expandable list: it opens the detail view for
 * its group and child positions. The adapter's context must be an AppAPKActivity for the cast to
 * succeed.
 */
package com.alterel.ui.app;

import android.view.View;

import com.alterel.functionactivity.AppAPKActivity;

class ApkChildClickListener implements View.OnClickListener {

    final ApkExpandableListAdaptor adapter;
    final int groupPosition;
    final int childPosition;

    ApkChildClickListener(ApkExpandableListAdaptor parent,
                          int groupPosition,
                          int childPosition) {
        this.adapter = parent;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }


    @Override
    public void onClick(View view) {
        ((AppAPKActivity)adapter.context).showDetail(groupPosition, childPosition);
    }
}
