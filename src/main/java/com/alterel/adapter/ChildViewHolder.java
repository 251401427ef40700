/*
 * Holds one app row's views so getChildView can rebind a recycled row without repeated lookups.
 * The adapter creates one holder per inflated row and stores it in the view's tag.
 */
package com.alterel.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChildViewHolder {

    public ImageView icon;
    public TextView name;
    public TextView time;
    public TextView size;
    public CheckBox checkBox;
    public LinearLayout dataLayout;
    public TextView dataText;
    public Button moveButton;
    public View itemLayout;
    RelativeLayout container;

    final AppMovementAdapter adapter;

    public ChildViewHolder(AppMovementAdapter adapter) {

        this.adapter = adapter;

    }

}
