/*
 * Finishes loading the grid once the data is in. It adds the header, binds the adapter to the drag
 * grid and detaches the list view's adapter. On the first pass only, it schedules the drag guide
 * 400 ms later if needed.
 */
package com.alterel.ui.game;

/**
 * Runnable load finished tasks.
 */
class LoadFinishRunnable implements Runnable {
    final GameBoxContentFragment fragment;

    LoadFinishRunnable(GameBoxContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isDataLoaded && fragment.isAdded()) {
            fragment.addHeaderView();
            fragment.dragGridView.setAdapter(fragment.adapter);
            // Release list view
            fragment.listView.setAdapter(null);
            // isPaused works as a first-time flag here: once set, later runs skip the drag guide.
            if (!fragment.isPaused) {
                fragment.isPaused = true;
                if (fragment.shouldShowDragGuide()) {
                    // Show drag guide.
                    fragment.uiHandler.sendEmptyMessageDelayed(ContentHandler.DRAG_GUIDE, 400);
                }
            }
        }
        // Cleared even when nothing was bound, so another delayed load can be scheduled.
        fragment.isDelayedLoadScheduled = false;
    }
}
