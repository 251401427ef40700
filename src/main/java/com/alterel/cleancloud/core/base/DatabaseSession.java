/*
 * Pairs a database provider handle with the SQLiteDatabase taken from it.
 */
package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseSession
{
    public DatabaseProvider handle;
    public SQLiteDatabase   database;
}
