package com.alterel.ui.game;

import android.content.Context;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Scroll view that holds the game grid as the header of the outer list; when the user lets go
 * after pulling the list, the pull is handed to the {@link ScrollCallback}.
 */
public class GameBoxInnerScrollView extends ScrollView {

    ListView listView;
    ScrollCallback scrollCallback;
    boolean releaseEnabled;

    public GameBoxInnerScrollView(Context context) {
        super(context);
    }

    public void setParentScrollView(ListView listView) {
        this.listView = listView;
        setOnTouchListener(listView != null ? new InnerScrollTouchListener(this) : null);
    }

    /** Only the newer version reports the release of a pull. */
    public void setVersion(boolean isNewVersion) {
        this.releaseEnabled = isNewVersion;
    }

    public void setOnRecommendDragListener(ScrollCallback callback) {
        this.scrollCallback = callback;
    }
}
