package com.alterel.ui.game;

import android.view.ViewGroup;

/**
 * Grid cell parameters; a row or column of -1 means not yet placed.
 */
public  class GameBoxBaseDragView$LayoutParams extends android.view.ViewGroup.LayoutParams {

    public int span     = 1;
    public int position = -1;
    public int row      = -1;
    public int column   = -1;

    public GameBoxBaseDragView$LayoutParams(ViewGroup.LayoutParams arg0) {
        super(arg0);
        applyDefaultSize();
    }

    private void applyDefaultSize() {
        // Width is always forced to MATCH_PARENT, and a MATCH_PARENT height becomes WRAP_CONTENT;
        // cell size comes from layoutItems.
        if (width != ViewGroup.LayoutParams.MATCH_PARENT) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
