/*
 * Recycles every bitmap in the adapter's cache, then empties the cache and sets the field to null.
 */
package com.alterel.ui.game;

class MapClearTask implements Runnable {
    final GameBoxAdapter adapter;

    MapClearTask(GameBoxAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.recycleBitmaps(adapter.cache.values());
        adapter.cache.clear();
        adapter.cache = null;
    }
}
