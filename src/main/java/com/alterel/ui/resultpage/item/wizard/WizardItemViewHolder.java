/*
 * Groups the views of one wizard row, plus an int position: a title, a subtitle, a count, three
 * icons, an action button, a status text and a container. It has no behavior.
 */
package com.alterel.ui.resultpage.item.wizard;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;

public class WizardItemViewHolder {

    TextView titleView;
    TextView subtitleView;
    TextView countView;
    AppIconImageView iconView1;
    AppIconImageView iconView2;
    AppIconImageView iconView3;
    Button actionButton;
    TextView statusText;
    RelativeLayout container;
    int position;

}
