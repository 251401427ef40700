/*
 * Holds a text view and an image view for one row.
 */
package com.drarivik.cleaner.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TextImageViewHolder {
    public TextView textView;
    public ImageView imageView;
}
