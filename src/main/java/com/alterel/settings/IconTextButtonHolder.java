/*
 * Groups an icon view, a text view and a button for one item.
 */
package com.alterel.settings;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class IconTextButtonHolder {
    ImageView iconView;
    TextView textView;
    Button actionButton;
}
