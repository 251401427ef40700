/*
 * Caches the views of one app row: the icon, name, size, checkbox, and three selector views that
 * the row toggles.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView iconView;
    TextView nameView;
    TextView sizeView;
    CheckBox checkBox;
    View selectorView;
    View selectorLast;
    View selectorFirst;
}
