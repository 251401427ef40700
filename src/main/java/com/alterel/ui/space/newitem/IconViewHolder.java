/*
 * Plain holder for one icon, label and container, tied to the MoveAppsCard passed in.
 */
package com.alterel.ui.space.newitem;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.ui.widget.IconView;

class IconViewHolder {
    IconView icon;
    TextView label;
    LinearLayout container;
    final MoveAppsCard card;
    
    IconViewHolder(MoveAppsCard moveAppsCard) {
        card = moveAppsCard;
    }
}
