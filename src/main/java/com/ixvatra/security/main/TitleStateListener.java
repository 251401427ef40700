/*
 * Records action e in the main activity's report stats when the title expands.
 */
package com.ixvatra.security.main;

import com.alterel.ui.widget.ExpandCollapseCallback;

class TitleStateListener implements ExpandCollapseCallback {
    final NewMainActivity activity;

    TitleStateListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExpand() {
        this.activity.reportStats.recordAction("e");
    }

    @Override
    public void onCollapse() {
        // Do nothing on collapse
    }
}
