package com.alterel.autostarts.core;

/**
 * Sorts each parsed record into the cache's start or frequent map. The address notification is
 * ignored.
 */
class RecordCollector implements RecordListener {

    final AutostartRemoteCache cache;

    RecordCollector(AutostartRemoteCache cache) {
        this.cache = cache;
    }

    @Override
    public void onAddress(String address) {
    }

    @Override
    public void onRecord(int major, int minor, byte state) {
        AddressRecord item = new AddressRecord();
        item.major = major;
        item.minor = minor;
        String key = cache.buildKey(major, minor);
        synchronized (cache.lock) {
            if (state == 0) {
                cache.startMap.put(key, item);
            } else if (state == 1) {
                cache.freqMap.put(key, item);
            }
        }
    }
}
