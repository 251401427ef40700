/*
 * Singleton created on first use that passes cleaned byte counts on to TrafficCounter; it stores
 * nothing itself.
 */
package com.alterel.common;

/**
 * The total of bytes the user has cleaned, kept across runs.
 */
public class CleanedSizeStats {

    private static CleanedSizeStats instance;

    public static synchronized CleanedSizeStats getInstance() {
        if (instance == null) instance = new CleanedSizeStats();
        return instance;
    }

    /** Adds a positive amount to the total that TrafficCounter keeps (and the result pages show). */
    public synchronized void addCleanedSize(long size) {
        // The size is passed on as given; this method adds no check of its own.
        TrafficCounter.getInstance().addTotal(size);
    }
}
