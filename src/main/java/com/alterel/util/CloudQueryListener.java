/*
 * Default methods forward onQueryResult to onPathRecord and onQueryDone to onFinished, so a
 * listener overriding either name is reached, and one overriding neither ignores the call.
 */
package com.alterel.util;

import com.alterel.cleancloud.PathRecord;

/**
 * Told each package's answer of a cloud game data query, then that the query is done. Listeners
 * implement one of the two names of each call; the query calls onQueryResult and onQueryDone.
 */
public interface CloudQueryListener {

    default void onQueryResult(String packageName, PathRecord record) {
        onPathRecord(packageName, record);
    }

    default void onPathRecord(String packageName, PathRecord record) {
    }

    default void onQueryDone() {
        onFinished();
    }

    default void onFinished() {
    }
}
