/*
 * Keeps per-package autostart rules (flags, a count and a time) in the t_disabled_rules SQLite
 * table. Rule reads and writes go through a ProviderAccess bound to the autostart content URI
 * rather than through the local helper. The SQLiteOpenHelper that owns the file is built only in
 * the service process and is handed out by getDatabase. A lazily created singleton with
 * synchronized methods serializes rule operations on one instance, and two converters fix the
 * mapping between rules and columns.
 */
package com.alterel.autostarts.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.dao.ProviderAccess;
import com.alterel.provider.DatebaseProvider;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class AutoStartRulesStorage {
    private static AutoStartRulesStorage instance = null;
    /**
     * Created on first use by getDao; every query, insert, update and delete goes through it.
     */
    private ProviderAccess dao = null;
    /**
     * Stays null outside the service process, which makes getDatabase return null there.
     */
    private SQLiteOpenHelper dbHelper = null;

    /**
     * Opens autostart_rules.db at schema version 3; onCreate builds the full current table and
     * onUpgrade adds the columns that older versions lack.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        private Context context = null;
        private SQLiteDatabase database = null;

        public DatabaseHelper(Context context) {
            super(context, "autostart_rules.db", null, 3);
            this.context = context;
        }

        /**
         * Caches the opened database in a field. If opening throws an SQLException, the file is
         * deleted and opened once more, losing the stored rules; any other failure or a null
         * context leaves the result null, and because the field stays null a later call tries
         * again.
         */
        @Override
        public SQLiteDatabase getWritableDatabase() {
            if (context != null && database == null) {
                try {
                    database = super.getWritableDatabase();
                } catch (SQLException sqlException) {
                    try {
                        context.deleteDatabase("autostart_rules.db");
                        database = super.getWritableDatabase();
                    } catch (SQLException e) {
                    } catch (Exception e) {
                    }
                } catch (Exception e) {

                }
            }
            return database;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            createTable(sqLiteDatabase);
        }

        /**
         * Steps are cumulative: from version 1 both columns are added, from version 2 only f_time;
         * a failed ALTER is swallowed by addColumn.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldver, int newver) {
            if (oldver <= 1)
                addColumn(sqLiteDatabase, "t_disabled_rules", "d_count", "INTEGER ");
            if (oldver <= 2)
                addColumn(sqLiteDatabase, "t_disabled_rules", "f_time", "INTEGER ");
        }

        /**
         * IF NOT EXISTS keeps a repeated call from failing; new files get all five columns here,
         * so onUpgrade only runs for older files.
         */
        private void createTable(SQLiteDatabase sqLiteDatabase) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE IF NOT EXISTS ").append("t_disabled_rules").append("(")
                    .append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append("package").append(" TEXT,")
                    .append("action_code").append(" TEXT,")
                    .append("d_count").append(" INTEGER,")
                    .append("f_time").append(" INTEGER")
                    .append(")");
            sqLiteDatabase.execSQL(sb.toString());
        }

        /**
         * Returns false instead of throwing when the ALTER fails, for example when the column
         * already exists.
         */
        private boolean addColumn(SQLiteDatabase db, String table, String field, String type) {
            StringBuilder sb = new StringBuilder();
            sb.append("ALTER TABLE ").append(table).append(" ADD ")
                    .append(field)
                    .append(" ").append(type);
            boolean ret = true;
            try {
                db.execSQL(sb.toString());
            } catch (Exception e) {
                ret = false;
            }
            return ret;
        }
    };

    private AutoStartRulesStorage() {
        initDatabase();
    }

    /**
     * Lazily created under the class lock, so concurrent first calls build one instance.
     */
    public static synchronized AutoStartRulesStorage getInstance() {
        if (instance == null)
            instance = new AutoStartRulesStorage();
        return instance;
    }

    /**
     * Reads the whole table in cursor order. Returns null, not an empty list, when there are no
     * rows; if a read fails midway, the rows converted so far are returned.
     */
    protected synchronized ArrayList loadDisabledRules() {
        ArrayList<AutostartRule> list = null;
        Cursor cursor = null;
        try {
            cursor = getDao().queryOrdered("t_disabled_rules", null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AutostartRule item = cursorToRule(cursor);
                    if (item != null) {
                        if (list == null)
                            list = new ArrayList<>();
                        list.add(item);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {

        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * @param isEnabled true to get rules with a non-zero action code, false for rules with a zero one
     */
    protected synchronized HashMap getRules(HashSet packages, boolean isEnabled) {
        // Never returns null: a null or empty set gives an empty map.
        HashMap<String, AutostartRule> map = new HashMap<>();
        if (packages != null && packages.size() > 0) {
            // Below 8 packages it runs one query per package; from 8 up it loads the whole table
            // once and filters in memory. With 3 packages that is 3 queries, with 10 it is one
            // full read.
            if (packages.size() < 8) {
                Iterator iterator = packages.iterator();
                while (iterator.hasNext()) {
                    String pkg = (String) iterator.next();
                    AutostartRule item = getRuleByPackage(pkg);
                    // With isEnabled true only flags != 0 pass, with false only flags == 0;
                    // invalid rules are dropped either way.
                    if (item != null && item.isValid()) {
                        if (isEnabled && item.getFlags() != 0)
                            map.put(item.getPackageName(), item);
                        else if (!isEnabled && item.getFlags() == 0)
                            map.put(item.getPackageName(), item);
                    }
                }
            } else {
                ArrayList<AutostartRule> rules = loadDisabledRules();
                if (rules != null && rules.size() > 0) {
                    // The map is keyed by package name, so if the table holds several rows for one
                    // package, the last one read wins.
                    for (AutostartRule chip : rules) {
                        if (chip != null && chip.isValid() && packages.contains(chip.getPackageName())) {
                            if (isEnabled && chip.getFlags() != 0)
                                map.put(chip.getPackageName(), chip);
                            else if (!isEnabled && chip.getFlags() == 0)
                                map.put(chip.getPackageName(), chip);
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Returns the first row for the package in cursor order, or null when there is none or the
     * query fails.
     */
    protected synchronized AutostartRule getRuleByPackage(String packageName) {
        Cursor cursor = null;
        AutostartRule item = null;
        try {
            cursor = getDao().queryOrdered("t_disabled_rules", null, "package" + " = ? ", new String[]{packageName}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                item = cursorToRule(cursor);
        } catch (Exception e) {
            item = null;
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
            }
        }
        return item;
    }

    /**
     * Inserts a new row even if the package already has one, since the schema has no unique
     * constraint on package; success means the insert returned a value above zero. An invalid rule
     * returns false without a write.
     */
    protected synchronized boolean saveRule(AutostartRule rule) {
        boolean result = false;
        try {
            ContentValues values = toContentValues(rule);
            if (values != null) {
                result = getDao().insert("t_disabled_rules", null, values) > 0;
            }
        } catch (Exception e) {
        }

        return result;
    }

    // Deletes the rule of the package; true if a row was removed.
    public synchronized boolean hasRule(String packageName){
        // An empty name returns false without a query, and a failing delete also gives false.
        boolean result = false;
        if(!TextUtils.isEmpty(packageName)){
            try {
                int n = getDao().delete("t_disabled_rules", "package" + " = ?", new String[]{packageName});
                if(n > 0)
                    result = true;
            }catch (Exception e){
            }
        }
        return result;
    }

    /**
     * Rewrites every row with the rule's package and never inserts, so with no matching row it
     * returns false. A null or invalid rule yields no values and returns false before
     * getPackageName is reached.
     */
    protected synchronized boolean updateRule(AutostartRule rule) {
        boolean result = false;
        try {
            ContentValues values = toContentValues(rule);
            if(values != null){
                long n = getDao().update("t_disabled_rules", values, "package" + " = ?", new String[]{rule.getPackageName()});
                if(n >  0)
                    result = true;
            }
        }catch (Exception e){
        }
        return result;
    }

    /**
     * Returns null for a null or invalid rule, which the callers treat as failure. The int flags
     * go into the action_code column and cursorToRule reads them back with getInt.
     */
    private ContentValues toContentValues(AutostartRule item){
        ContentValues values = null;
        if(item != null && item.isValid()){
            values = new ContentValues();
            values.put("package", item.getPackageName());
            values.put("action_code", item.getFlags());
            values.put("d_count", item.getLaunchCount());
            values.put("f_time", item.getLastTime());
        }
        return values;
    }

    /**
     * Expects the cursor to sit on a row that has all four columns; a missing column makes
     * getColumnIndex return -1, the read then throws, and the callers catch it.
     */
    private AutostartRule cursorToRule(Cursor cursor) {
        AutostartRule item = null;
        if (cursor != null) {
            item = new AutostartRule();
            item.setPackageName(cursor.getString(cursor.getColumnIndex("package")));
            item.setFlags(cursor.getInt(cursor.getColumnIndex("action_code")));
            item.setLaunchCount(cursor.getInt(cursor.getColumnIndex("d_count")));
            item.setLastTime(cursor.getLong(cursor.getColumnIndex("f_time")));
        }
        return item;
    }

    private boolean initDatabase() {
        // Outside the service process no helper is built, yet true is still returned.
        if (ProcessRole.isServiceProcess()) {
            try {
                Context context = MoSecurityApplication.getInstance().getApplicationContext();
                dbHelper = new DatabaseHelper(context);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the provider access on first use; unlike getDatabase it has no process check.
     */
    private synchronized ProviderAccess getDao() {
        if (dao == null) {
            Context context = MoSecurityApplication.getInstance().getApplicationContext();
            dao = new ProviderAccess(context, Uri.parse(DatebaseProvider.AUTOSTART_URI));
        }
        return dao;
    }

    /**
     * Checks the process role first. Returns null when no helper was built; otherwise it first
     * flags the monitor so the next check reloads entries instead of reusing its cached list. It
     * also returns null when opening fails.
     */
    public synchronized SQLiteDatabase getDatabase() {
        ProcessRole.checkServiceProcess();
        if (dbHelper == null)
            return null;
        AutoStartMonitor.getInstance().markRefreshNeeded();
        return dbHelper.getWritableDatabase();
    }
}
