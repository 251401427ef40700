/*
 * Holds the rarely used apps card's size text, icon strip, description and clickable container,
 * plus the adapter that created it.
 */
package com.alterel.ui.space.newitem;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.ui.widget.IconView;

class RarelyUsedViewHolder {
    TextView size;
    IconView icons;
    TextView description;
    LinearLayout container;
    final RarelyUsedAppsAdapter adapter;

    RarelyUsedViewHolder(RarelyUsedAppsAdapter rarelyUsedAppsAdapter) {
        adapter = rarelyUsedAppsAdapter;
    }
}
