/*
 * Scrolls the enclosing list view while an item is dragged in the grid. When the drag point
 * reaches the top or bottom edge of the grid's visible area, the list scrolls a small step in that
 * direction.
 */
package com.alterel.ui.game;

import android.graphics.Rect;
import android.widget.ListView;

/**
 * A {@link com.alterel.ui.game.DragScrollCallback} that scrolls a list view.
 */
public class ListViewDragScroller implements DragScrollCallback {
    private ListView listView;
    private int bottom;

    public ListViewDragScroller(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean scrollIfNeeded(int dragX, int dragY, GameBoxDragGridView view) {
        if (listView != null) {
            // Stored on each call for getBottom. It stays 0 until the first call.
            bottom = view.getBottom();

            final Rect rect = new Rect();
            view.getLocalVisibleRect(rect);

            final int offset = (listView.getScrollY() - view.getTop());
            // Step size is a tenth of the list height divided by 8. For example, a 1600px list
            // gives 160/8 = 20px over 50 ms.
            final int unit = listView.getHeight()/10;

            if (dragY <= rect.top) {
                listView.smoothScrollBy(-unit/8, 50);
                return true;
            } else if (dragY >= rect.bottom) {
                listView.smoothScrollBy(unit/8, 50);
                return true;
            } else if (dragY >= bottom) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getListTop() {
        return listView.getTop();
    }

    @Override
    public int getBottom() {
        return bottom;
    }
}
