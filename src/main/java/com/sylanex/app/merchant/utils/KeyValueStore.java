package com.sylanex.app.merchant.utils;

import java.util.Hashtable;

/**
 * Thread-safe map from string keys to arbitrary values, with every access synchronized on the
 * store instance.
 */
public class KeyValueStore {

    private Hashtable<String, Object> entries = new Hashtable<String, Object>();

    public KeyValueStore() {
    }

    public synchronized Object get(String key) {
        // A missing key yields null, the same as a key that is present but stored with no value.
        return entries.containsKey(key) ? entries.get(key) : null;
    }

    public synchronized void put(String key, Object value) {
        if (entries.containsKey(key)) {
            entries.remove(key);
        }
        // Hashtable takes no null values: storing null leaves the key out, so get returns null.
        if (value != null) {
            entries.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getAs(String key) {
        // Unchecked cast: a wrong T only fails later, where the caller uses the result.
        return entries.containsKey(key) ? (T) entries.get(key) : null;
    }
}
