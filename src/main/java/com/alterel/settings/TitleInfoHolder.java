/*
 * Groups a title text view and an info text view for one item.
 */
package com.alterel.settings;

import android.widget.TextView;

class TitleInfoHolder {
    TextView titleText;
    TextView infoText;
}
