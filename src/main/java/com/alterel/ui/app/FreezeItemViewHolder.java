/*
 * Holds the views of one row in the freeze list (icon, texts, checkbox, freeze and uninstall
 * buttons, dividers) so an adapter can bind them without repeated lookups.
 */
package com.alterel.ui.app;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FreezeItemViewHolder {
    TextView subtitle;
    Button freezeButton;
    LinearLayout detailLayout;
    View topDivider;
    View separator;
    TextView size;
    TextView statusText;
    Button uninstallButton;
    View bottomDivider;
    View itemDivider;
    CheckBox checkBox;
    ImageView icon;
    TextView title;

    FreezeItemViewHolder() {
    }
}
