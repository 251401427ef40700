/*
 * Holds the title, description, open button and close-icon views of one card, filled in by the
 * card layout.
 */
package com.drarivik.cleaner.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class CardViewHolder {
    public ImageView iconView = null;
    public Button openButton = null;
    public TextView titleView = null;
    public TextView descView = null;
}
