/*
 * Lazy singleton around a set kept in insertion order, so the log lists packages in the order
 * first checked, each once.
 */
package com.alterel.func.process;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The packages the user chose to end with root since the last report: added as they are checked,
 * logged and dropped by flush, dropped without a log by reset.
 */
public class ProcessStatsManager {

    private static ProcessStatsManager instance;

    private final Set<String> packages = new LinkedHashSet<String>();

    public static synchronized ProcessStatsManager getInstance() {
        if (instance == null) {
            instance = new ProcessStatsManager();
        }
        return instance;
    }

    public synchronized void addPackage(String packageName) {
        // A null name is ignored; a repeated name keeps its first place.
        if (packageName != null) {
            packages.add(packageName);
        }
    }

    public synchronized void flush() {
        // An empty set logs nothing.
        if (!packages.isEmpty()) {
            Log.d("ProcessStats", "root kill: " + packages);
            packages.clear();
        }
    }

    public synchronized void reset() {
        packages.clear();
    }
}
