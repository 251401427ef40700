/*
 * Keeps objects in a process-wide map so that only a short string key needs to travel in an
 * Intent. putInIntent stores the object and puts its key as an extra. takeFromIntent reads that
 * key back and removes the object, so each stored object can be taken once.
 */
package com.alterel.common;

import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Intent传递大对象存取
 */
public class IntentExtraStore {
    private static IntentExtraStore instance = null;
    public HashMap extras = new HashMap();

    public static synchronized IntentExtraStore getInstance() {
        if (instance == null) {
            instance = new IntentExtraStore();
        }
        return instance;
    }

    private IntentExtraStore() {}

    public String store(Object o) {
        synchronized (this) {
            // Finds the lowest unused decimal key. With "0" and "1" taken, the loop tries "0",
            // "0", "1" and "2", and returns "2".
            String key = "0";
            for (int i = 0; extras.containsKey(key); ++i) {
                key = Integer.toString(i);
            }
            extras.put(key, o);
            return key;
        }
    }

    public Object take(String key) {
        synchronized (this) {
            // An unknown key returns null without changing the map.
            return extras.containsKey(key) ? extras.remove(key):null;
        }
    }


    public void putInIntent (String key, Object object, Intent intent) {
        intent.putExtra(key,
                IntentExtraStore.getInstance().store(object));
    }

    /**
     * A missing or empty extra returns null without touching the store.
     */
    public Object takeFromIntent (String key, Intent intent) {
        String taskKey = intent.getStringExtra(key);
        return TextUtils.isEmpty(taskKey) ? null
                : IntentExtraStore.getInstance().take(taskKey);
    }
}
