package com.ixvatra.security.main;

import com.alterel.ui.widget.ColorBackLayoutListener;

/**
 * Passes colour changes from the colour background layout on to the main activity's views.
 */
class ViewStateDispatcher implements ColorBackLayoutListener {
    final NewMainActivity activity;

    ViewStateDispatcher(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorsUpdated(int[] colors, int fromIndex, int toIndex) {
        // The full colour array and the range being updated go to the circle fan only.
        this.activity.circleFan.setThemeColors(colors, fromIndex, toIndex);
    }

    @Override
    public void onIndexChanged(int index) {
        // Each view is checked for null, so an index change that arrives before the views exist
        // updates only the ones already present, keeping them on the same colour index.
        if (this.activity.junkItem != null) {
            this.activity.junkItem.setColorIndex(index);
        }
        if (this.activity.processItem != null) {
            this.activity.processItem.setColorIndex(index);
        }
        if (this.activity.storageItem != null) {
            this.activity.storageItem.setColorIndex(index);
        }
        if (this.activity.circleFan != null) {
            this.activity.circleFan.setColorIndex(index);
        }
        if (this.activity.titleLayout != null) {
            this.activity.titleLayout.setColorIndex(index);
        }
    }
}
