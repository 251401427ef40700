/*
 * Shows a loaded bitmap in the callback's icon view, using the hash code of the callback's
 * activity as the key.
 */
package com.alterel.ui.game;

import com.alterel.bitmapcache.BitmapHolder;

/**
 * 这个Runnable用于在UI线程里显示异步加载的图标位图
 *
 */
class BitmapDisplayRunnable implements Runnable {
    
    final GameIconLoadCallback item;
    
    final BitmapHolder cache;
    
    BitmapDisplayRunnable(GameIconLoadCallback item, BitmapHolder cache) {
        this.item = item;
        this.cache = cache;
    }
    
    @Override
    public void run() {
        cache.display(item.iconView, item.activity.hashCode());
    }
}
