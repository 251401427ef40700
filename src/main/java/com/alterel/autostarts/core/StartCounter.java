package com.alterel.autostarts.core;

/** Optional start-count counter (first / second counts). */
final class StartCounter {

    /**
     * Holds first and second start counts for a single item.
     */
    final AutostartItem owner;
    public int firstCount;
    public int secondCount;

    StartCounter(AutostartItem owner) {
        this.owner = owner;
    }

}
