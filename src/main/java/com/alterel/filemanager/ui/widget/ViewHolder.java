/*
 * Caches the icon and title views of one inflated chooser row, stored as that row's tag.
 */
package com.alterel.filemanager.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView iconView = null;
    public TextView titleView = null;
}
