/*
 * Thread named "LabelPreload" that makes three calls on its owner cache in a fixed order and then
 * ends; it shares nothing beyond that owner.
 */
package com.alterel.func.cache;

/**
 * Fills LabelNameCache off the caller's thread: drops labels of another language, loads the
 * stored labels, then reads the label of every installed package.
 */
class LabelPreloadThread extends Thread {

    final LabelNameCache owner;

    LabelPreloadThread(LabelNameCache owner) {
        super("LabelPreload");
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.invalidateOnLanguageChange();
        owner.loadCacheFromDb();
        owner.preloadInstalledPackages();
    }
}
