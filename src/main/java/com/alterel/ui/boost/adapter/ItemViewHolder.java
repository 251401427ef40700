/*
 * Caches one row's subviews. bindView stores it as the row's tag, so reused rows skip the view
 * lookups.
 */
package com.alterel.ui.boost.adapter;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.ui.widget.AnimImageView;

class ItemViewHolder {
    FrameLayout iconLayout;
    TextView titleView;
    TextView contentView;
    CheckBox checkBox;
    ImageView rightIconView;
    AnimImageView loadProcessView;
}
