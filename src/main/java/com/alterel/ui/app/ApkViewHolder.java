/*
 * Keeps the views of one APK list row together so an adapter can fill them in without looking each
 * one up again.
 */
package com.alterel.ui.app;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ApkViewHolder {
    public RelativeLayout container;
    public ImageView icon = null;
    View divider;
    public TextView title = null;
    public TextView summary = null;
    public Button actionButton = null;
    View background;
}
