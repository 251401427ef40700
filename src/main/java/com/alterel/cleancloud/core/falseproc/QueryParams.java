/*
 * Carries one lookup for executeQuery: its type key, id set, and two databases with their
 * statements.
 */
package com.alterel.cleancloud.core.falseproc;

import android.database.sqlite.SQLiteDatabase;


class QueryParams {
    public int scope;
    public FilterSet target;
    public SQLiteDatabase primaryDb;
    public String primaryWhere;
    public SQLiteDatabase secondaryDb;
    public String secondaryWhere;
}
