package com.alterel.autostarts.core;

/**
 * Sorts each parsed record into the scanner's start or frequent map. The address notification is
 * ignored.
 */
class RecordCollector implements RecordListener {

    final AutostartRemoteCache scanner;

    RecordCollector(AutostartRemoteCache scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onAddress(String address) {
    }

    @Override
    public void onRecord(int major, int minor, byte state) {
        AddressRecord item = new AddressRecord();
        item.major = major;
        item.minor = minor;
        String key = scanner.buildKey(major, minor);
        synchronized (scanner.lock) {
            if (state == 0) {
                scanner.startMap.put(key, item);
            } else if (state == 1) {
                scanner.freqMap.put(key, item);
            }
        }
    }
}
