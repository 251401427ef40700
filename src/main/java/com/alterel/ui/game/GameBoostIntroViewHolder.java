/*
 * Holds a row's text view and the adapter that created it.
 */
package com.alterel.ui.game;

import android.widget.TextView;

class GameBoostIntroViewHolder {
    TextView textView;
    final GameBoostIntroAdapter owner;

    GameBoostIntroViewHolder(GameBoostIntroAdapter adapter) {
        owner = adapter;
    }
}
