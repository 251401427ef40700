/*
 * Holds references to one row's views, a container, three image views, a title and a divider, with
 * no logic; its package-private fields are filled in by its users.
 */
package com.alterel.ui.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder
{

    RelativeLayout container;
    ImageView icon;
    ImageView badgeIcon;
    TextView title;
    ImageView actionIcon;
    View dividerView;

    ItemViewHolder()
    {
    }
}
