/*
 * Closes the .apk page when any part of its title bar is clicked; the click type the title layout
 * reports is ignored and every selection finishes the activity.
 */
package com.alterel.functionactivity;

import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;

/**
 * click listener on title of .apk page<p>
 *
 *
 */
class AppApkTitleClickListener implements FlatTitleClickListener {
    
    final AppAPKActivity activity;
    
    AppApkTitleClickListener(final AppAPKActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClickTypeSelected(final FlatTitleLayout.ClickType type) {
        activity.finish();
    }
}
