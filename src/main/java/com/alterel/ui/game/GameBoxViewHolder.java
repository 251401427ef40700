/*
 * Plain holder for one game box item's root view, icons and title, with no behaviour of its own.
 */
package com.alterel.ui.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class GameBoxViewHolder {
    View itemView;
    ImageView iconView;
    ImageView newIconView;
    ImageView checkIconView;
    TextView titleView;
}
