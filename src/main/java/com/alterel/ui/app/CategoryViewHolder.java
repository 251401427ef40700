/*
 * Holds references to a category row's views: container, icon, three text views and an action
 * button.
 */
package com.alterel.ui.app;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CategoryViewHolder {
    public LinearLayout container;
    public ImageView icon = null;
    public TextView title = null;
    public TextView summary = null;
    public TextView extra = null;
    public Button actionButton = null;
}
