/*
 * Caches parsed APK metadata in a SQLite table, one row per file path, with its size,
 * last-modified time, package name, version name, version code and title. Reads and writes go
 * through the provider from getProvider; when that is null, queries return null and writes return
 * false. cursorToModel turns a row into an APKModel and toContentValues turns a model back into
 * column values, so both must use the same column names. Errors are caught and come back as null
 * or false rather than as exceptions.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import util.collection.AppInfoMap;

import com.alterel.model.APKModel;

import java.util.List;

public class ApkParserBaseDao extends AbstractCursorDao {
    @Override
    protected Object parseRecord(Cursor cursor) {
        return cursorToModel(cursor);
    }

    public ApkParserBaseDao(Context context) {
        // This table name must match the one used in onCreate and in every query below.
        super(context, "t_apk_parser_cache");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        // No column is a key or unique, so the table itself does not stop two rows from sharing a
        // filepath; saveModel looks the path up before choosing insert or update.
        sb.append("CREATE TABLE IF NOT EXISTS t_apk_parser_cache")
                .append("(")
                .append("filepath TEXT,")
                .append("size INTEGER,")
                .append("lastmodified INTEGER,")

                .append("packagename TEXT,")
                .append("versionname TEXT,")
                .append("title TEXT,")
                .append("versioncode TEXT")
                .append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because of IF NOT EXISTS, this leaves an existing table and its rows unchanged and
        // creates the table only when it is absent.
        onCreate(db);
    }

    /**
     * Returns null when the cursor was not queried with this column; readLong and readInt return 0
     * in the same case.
     */
    private String readString(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index > -1) {
            return cursor.getString(index);
        } else {
            return null;
        }
    }

    private long readLong(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index > -1) {
            return cursor.getLong(index);
        } else {
            return 0l;
        }
    }

    private int readInt(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index > -1) {
            return cursor.getInt(index);
        } else {
            return 0;
        }
    }

    /**
     * filepath is the key of every cached entry, so a row without one is dropped as null rather
     * than given an empty path.
     */
    protected APKModel cursorToModel(Cursor cur) {
        APKModel model = null;
        String path = readString(cur, "filepath");
        if (!TextUtils.isEmpty(path)) {
            model = new APKModel();
            model.setPackageName(readString(cur, "packagename"));
            model.setVersion(readString(cur, "versionname"));
            model.setVersionCode(readInt(cur, "versioncode"));
            model.setPath(path);
            model.setSize(readLong(cur, "size"));
            model.setModifyTime(readLong(cur, "lastmodified"));
            model.setTitle(readString(cur, "title"));
        }
        return model;
    }

    /**
     * Queries the given columns of table, with sort as the ORDER BY clause or null for none, and
     * returns the rows as read by readRecords. Returns null when there is no provider, the cursor
     * is null, or the query or reading throws a RuntimeException; the cursor is closed in every
     * case.
     */
    protected List queryList(String table, String sort, String... columns) {
        List<APKModel> result = null;
        Cursor c = null;
        ProviderAccess provider = getProvider();
        if (provider != null) {
            try {
                c = provider.queryOrdered(table, columns, null, null, null, null, sort);
                if (c != null) {
                    result = readRecords(c);
                }
            } catch (RuntimeException e) {
                result = null;
            } finally {
                // Closing is guarded separately, so a failure there cannot replace the result or
                // escape the method.
                try {
                    if (c != null) {
                        c.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error err) {
                    err.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 从数据库现有数据加载缓存实例
     *
     * @return 加载成功后的缓存集合
     */
    protected final AppInfoMap loadCacheMap() {
        // Returns null, not an empty map, when there is no provider, the table is empty or
        // anything throws; otherwise each model is put under its file path.
        AppInfoMap r = null;
        if (getProvider() != null) {
            try {
                List<APKModel> apks = queryList("t_apk_parser_cache", null,
                        "filepath",
                        "size",
                        "lastmodified",
                        "packagename",
                        "versionname",
                        "versioncode",
                        "title");
                if (apks != null && apks.size() > 0) {
                    AppInfoMap map = new AppInfoMap();
                    for (APKModel apk : apks) {
                        map.put(apk.getPath(), apk);
                    }
                    r = map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return r;
    }

    /**
     * Returns a model for the first row whose filepath equals path, or null for an empty path, no
     * provider, no match or any exception.
     */
    protected final APKModel findByPath(String path) {
        APKModel r = null;
        if (!TextUtils.isEmpty(path)) {
            Cursor cursor = null;
            ProviderAccess provider = getProvider();
            if (provider != null) {
                try {
                    cursor = provider.queryOrdered("t_apk_parser_cache", new String[]{
                            "filepath",
                            "size",
                            "lastmodified",
                            "packagename",
                            "versionname",
                            "versioncode",
                            "title"
                    }, "filepath=?", new String[]{path}, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        r = (cursor.moveToNext()) ? cursorToModel(cursor) : null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return r;
    }

    /**
     * True only when at least one row with the model's path was changed; a model with no path, no
     * provider or any exception gives false. Every column, the path included, is rewritten from
     * the model.
     */
    protected boolean updateModel(APKModel model) {
        boolean r = false;
        if (model != null && !TextUtils.isEmpty(model.getPath())) {
            ProviderAccess provider = getProvider();
            if (provider != null) {
                try {
                    r = (0 < provider.update("t_apk_parser_cache", toContentValues(model), "filepath=?", new String[]{model.getPath()}));
                } catch (Exception e) {
                }
            }
        }
        return r;
    }

    protected boolean insertModel(APKModel model) {
        boolean r = false;
        if (model != null && !TextUtils.isEmpty(model.getPath())) {
            ProviderAccess provider = getProvider();
            if (provider != null) {
                try {
                    // The insert counts as failed when -1 comes back as the row id.
                    long id = provider.insert("t_apk_parser_cache", null, toContentValues(model));
                    r = (id != -1L);
                } catch (Exception e) {
                }
            }
        }
        return r;
    }

    /**
     * Puts all seven columns, so the same values serve both insert and update; returns null only
     * for a null model.
     */
    private ContentValues toContentValues(APKModel model) {
        ContentValues vls = null;
        if (model != null) {
            vls = new ContentValues();
            vls.put("size", model.getSize());
            vls.put("lastmodified", model.getModifyTime());
            vls.put("filepath", model.getPath());
            vls.put("packagename", model.getPackageName());
            vls.put("versionname", model.getVersion());
            vls.put("versioncode", model.getVersionCode());
            vls.put("title", model.getTitle());
        }
        return vls;
    }

}
