/*
 * Gives screens one shared reader for the objects that are passed by key through IntentExtraStore.
 */
package com.alterel.common;

import android.content.Intent;

/**
 * Reads the large objects that a screen handed back through IntentExtraStore: the intent carries
 * only their key.
 */
public class ExtraDataCache {

    private static final ExtraDataCache instance = new ExtraDataCache();

    public static ExtraDataCache getInstance() {
        return instance;
    }

    /** The object put in the intent under that name; taken once, null when absent. */
    public Object get(String name, Intent intent) {
        // A missing intent answers null without touching the store.
        if (intent == null) return null;
        return IntentExtraStore.getInstance().takeFromIntent(name, intent);
    }
}
