/*
 * Saves a snapshot of the host's fingerprint cache on a background thread, after deleting every
 * row the dao already holds.
 */
package com.drarivik.cleaner.photo;

/** Saves the fingerprint cache to the database. */
class DbSaveThread extends Thread {

    final PhotoJunkScanner host;

    DbSaveThread(PhotoJunkScanner host) {
        super();
        this.host = host;
    }

    @Override
    public void run() {
        super.run();
        if (host.dao != null) {
            host.dao.deleteAll();
            host.dao.save(host.snapshotCache());
        }
    }

}
