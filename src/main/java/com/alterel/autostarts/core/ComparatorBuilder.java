/*
 * Collects comparator priorities in first-added order, ignoring nulls and repeats, and copies them
 * into a new AutostartRecordComparator on build.
 */
package com.alterel.autostarts.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Fluent builder that assembles an {@link AutostartRecordComparator} chain. */
public final class ComparatorBuilder {
    private final Set seen;

    private final List ordered;

    public ComparatorBuilder() {
        // Sized as the enum count divided by the default 0.75 load factor, so adding every
        // priority does not make the set grow.
        int cap = (int) (AutostartRecordComparator.Priority.values().length / 0.75F);
        seen = new HashSet(cap);
        ordered = new ArrayList(cap);
    }

    public ComparatorBuilder addPriority(AutostartRecordComparator.Priority priority) {
        if (priority != null && !seen.contains(priority)) {
            seen.add(priority);
            ordered.add(priority);
        }
        return this;
    }

    public AutostartRecordComparator build() {
        AutostartRecordComparator comparator = null;
        try {
            comparator = new AutostartRecordComparator();
            Iterator it = ordered.iterator();
            while (it.hasNext()) {
                comparator.priorities.add((AutostartRecordComparator.Priority) it.next());
            }
        } finally {
            // Clearing in finally empties the builder even when construction fails, so a later
            // build without new adds yields an empty chain.
            seen.clear();
            ordered.clear();
        }
        return comparator;
    }
}
