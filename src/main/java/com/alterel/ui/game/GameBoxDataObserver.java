/*
 * Rebuilds the drag view when its data changes: it unlocks layout, drops all child views and
 * requests a layout so the next pass lays them out again; invalidation is ignored.
 */
package com.alterel.ui.game;

import android.database.DataSetObserver;

class GameBoxDataObserver extends DataSetObserver {
    final GameBoxBaseDragView view;

    GameBoxDataObserver(GameBoxBaseDragView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.layoutLocked = false;
        view.removeAllViewsInLayout();
        view.requestLayout();
    }

    @Override
    public void onInvalidated() {
    }
}
