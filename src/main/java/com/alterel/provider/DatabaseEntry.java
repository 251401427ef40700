/*
 * An immutable holder that pairs a DatebaseProvider with a database and its notify flag. All three
 * fields are final and set once in the constructor.
 */
package com.alterel.provider;

import android.database.sqlite.SQLiteDatabase;

/**
 * The database that one provider uri reaches, and whether changes through it notify observers.
 */
class DatabaseEntry {
    final DatebaseProvider provider;
    final SQLiteDatabase database;
    final boolean notifyChanges;

    DatabaseEntry(DatebaseProvider provider, SQLiteDatabase database, boolean notifyChanges) {
        this.provider = provider;
        this.database = database;
        this.notifyChanges = notifyChanges;
    }
}
