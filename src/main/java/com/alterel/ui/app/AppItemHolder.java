/*
 * Holds references to the views of one app row: container, icon, title, summary, action button, a
 * divider and an expand view.
 */
package com.alterel.ui.app;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AppItemHolder {
    public RelativeLayout container;
    public ImageView icon = null;
    public TextView title = null;
    public TextView summary = null;
    public Button actionButton = null;

    View dividerView;
    View expandView;
}
