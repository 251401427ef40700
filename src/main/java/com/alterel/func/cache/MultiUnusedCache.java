/*
 * Stores apps flagged as unused in a multi_unused table, grouped by a type column (this code uses
 * 1 and 2) and a multi_type column. The nested DatabaseHelper creates the SQLite schema, but reads
 * and writes here go through a ProviderAccess bound to DatebaseProvider.MULTI_UNUSED_URI, which
 * getDao builds lazily. Type 2 rows are replaced as a set from rarely used apps, type 1 rows are
 * updated or inserted by package name, and removing a package deletes its rows and then drops any
 * group left with two or fewer rows.
 */
package com.alterel.func.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.dao.ProviderAccess;
import com.alterel.provider.DatebaseProvider;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.drarivik.cleaner.bean.UninstallMultiItem;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import android.content.Context;

/**
 * 保存一定时间未使用的缓存
 */
public class MultiUnusedCache {

    private SQLiteOpenHelper dbHelper;
    private ProviderAccess appDao = null;
    public static String tableName = "multi_unused";
    /**
     * Created when the class loads; the constructor resolves the database helper, and a failure
     * there is swallowed and leaves dbHelper null.
     */
    private static MultiUnusedCache instance = new MultiUnusedCache();

    private MultiUnusedCache() {
        initDbHelper();
    }

    public static MultiUnusedCache getInstance() {
        return instance;
    }

    /**
     * Opens the helper's database directly, only after ProcessRole.checkServiceProcess() has run.
     */
    public SQLiteDatabase getWritableDb() {
        ProcessRole.checkServiceProcess();
        return dbHelper.getWritableDatabase();
    }

    /**
     * Synchronized so that concurrent first callers share one ProviderAccess instance.
     */
    public synchronized ProviderAccess getDao(){
        if(appDao == null){
            appDao = new ProviderAccess(MoSecurityApplication.getInstance(), Uri.parse(DatebaseProvider.MULTI_UNUSED_URI));
        }
        return appDao;
    }
    /**
     * Returns false when building the helper throws, and dbHelper keeps its earlier value.
     */
    public boolean initDbHelper() {
        boolean ret = false;
        try {
            dbHelper = MultiUnusedCache.DatabaseHelper.getInstance(MoSecurityApplication.getInstance());
            ret = true;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Reads type 2 rows through UninstallMultiItem.fromCursor, with no order given to the
     * provider. An error while reading is printed and the items read so far are returned, and the
     * cursor is always closed; no rows yields an empty list.
     */
    public ArrayList queryType2Items() {
        ArrayList<UninstallMultiItem> items = new ArrayList<UninstallMultiItem>();
        Cursor cursor = null;
        ProviderAccess dao = getDao();
        if(dao == null){
            return null;
        }
        cursor = dao.queryOrdered(tableName, null, "type = 2", null, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            UninstallMultiItem item = UninstallMultiItem
                                    .fromCursor(cursor);
                            items.add(item);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
        	System.out.println(e.getLocalizedMessage());
        } finally {
        	if(cursor != null){
            cursor.close();
            cursor = null;
        	}
        }
        return items;
    }

    /**
     * Same steps as queryType2Items, for the type 1 rows.
     */
    public ArrayList queryType1Items() {
        ArrayList<UninstallMultiItem> items = new ArrayList<UninstallMultiItem>();
        Cursor cursor = null;
        ProviderAccess dao = getDao();
        if(dao == null){
            return null;
        }
        cursor = dao.queryOrdered(tableName, null, "type = 1", null, null, null, null);
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            UninstallMultiItem item = UninstallMultiItem
                                    .fromCursor(cursor);
                            items.add(item);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
        	System.out.println(e.getLocalizedMessage());
        } finally {
        	if(cursor != null){
            cursor.close();
            cursor = null;
        	}
        }
        return items;
    }

    /***
     * 用 isRarelyUsed() 的应用替换全部 type=2 的记录
     */
    public long insertSelectedApps(List sources) {

        // Returns how many rarely used apps were written, for example 3 out of 5 sources, and -1
        // if any step throws. An empty input, or none rarely used, returns 0 and leaves the
        // existing type 2 rows alone. Because the delete runs before the inserts, a failure
        // partway leaves only some rows written.
        if (sources == null || sources.isEmpty()) {
            return 0;
        } else {

            ArrayList<UninstallAppInfo> temp = new ArrayList<UninstallAppInfo>();
            for (Iterator iterator = sources.iterator(); iterator.hasNext();) {
                UninstallAppInfo appInfo = (UninstallAppInfo) iterator.next();
                if (appInfo.isRarelyUsed()) {
                    temp.add(appInfo);
                }
            }          
            if(!temp.isEmpty()){
	            ProviderAccess dao = getDao();
	            if(dao == null){
	            	return -1;
	            }
	            long inserted = temp.size();
	            try {
	                //先删除本类的
	                dao.delete(tableName, "type =?",
	                        new String[] { String.valueOf(2) });
	                Iterator it = temp.iterator();
	                while (it.hasNext()) {
	                    UninstallAppInfo uninstallAppInfo = (UninstallAppInfo) it
	                            .next();
	                    UninstallMultiItem certain = UninstallMultiItem.CREATE(
	                            uninstallAppInfo, 2);
	                    // The type is passed to toValue again so that the stored row carries type
	                    // 2.
	                    ContentValues v = UninstallMultiItem.toValue(certain, 2);
	
	                    dao.insert(tableName, null, v);
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	                inserted = -1;
	            }
	            return inserted;
            }
            return 0;
        }
    }

    /**
     * Deletes every row for the package whatever its type, then trims multi_type groups 3, 1 and 2
     * and the type 2 group; the trimming runs only if something was deleted.
     */
    public void removePackage(String packName) {

        if (TextUtils.isEmpty(packName)) {
            return;
        }
        ProviderAccess dao = getDao();

        if(dao == null){
            return ;
        }

        int deleted = 0;
        try {
            deleted = dao.delete(tableName, "pn = ?", new String[] { packName });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //有数据被删除后，清除只剩不超过2项的分组
        if (deleted > 0) {
            trimMultiTypeRows(dao, 3);
            trimMultiTypeRows(dao, 1);
            trimMultiTypeRows(dao, 2);
            trimType2Rows(dao);
        }
    }

    /**
     * Deletes only the package's type 2 row, then trims the type 2 group if a row was removed.
     */
    public void removeType2Package(String packName) {

        if (TextUtils.isEmpty(packName)) {
            return;
        }
  
        ProviderAccess dao = getDao();

        if(dao == null){
            return ;
        }
        int deleted = 0;
        try {
            deleted = dao.delete(tableName, "pn =? AND type =2",
                    new String[] { packName });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (deleted > 0) {
            trimType2Rows(dao);
        }
    }

    
    /**
     * With two or fewer type 2 rows left, all of them are deleted, so 3 remaining rows are kept
     * and 2 are both removed. moveToFirst fails on zero rows, which skips the delete.
     */
    private void trimType2Rows(ProviderAccess dao){
    	Cursor cursor = dao.queryOrdered(tableName, null, "type = 2", null, null, null, null);

    	if (cursor != null) {
    		try {
    			if (cursor.getCount() <= 2 && cursor.moveToFirst()) {
    				dao.delete(tableName, "type =?",
    						new String[] { String.valueOf(2) });
    			}
    		} catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
    		} finally {       	 
    			cursor.close();
    			cursor = null;   	  
    		}
    	}

    }
    
    /**
     * Same rule as trimType2Rows, applied to the rows whose multi_type equals the given value.
     */
    private void trimMultiTypeRows (ProviderAccess dao, int multi_type){
        Cursor cursor = dao.queryOrdered(tableName, null, "multi_type = " + multi_type, null, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.getCount() <= 2 && cursor.moveToFirst()) {
                    dao.delete(tableName, "multi_type =?",
                            new String[] { String.valueOf(multi_type) });
                }
            } catch (Exception e) {
                System.out.println(e.getLocalizedMessage());
            } finally {       	 
                cursor.close();
                cursor = null;   	  
            }
        }

    }
    /***
     * 保存type=1的项，已存在则更新
     */
    public long saveType1Items(ArrayList sources) {

        // Updates the row matching the item's package name and type 1, and inserts it when no row
        // changed. Returns the input size, 0 for null or empty input, or -1 if any step throws,
        // including an element that is not an UninstallMultiItem.
        int updated = 0;
        if (sources == null || sources.isEmpty()) {
            return 0;
        } else {
            ProviderAccess dao = getDao();
            if(dao == null){
            	return -1;
            }
            updated = sources.size(); 
            try {
                for (Iterator<UninstallMultiItem> iterator = sources
                        .iterator(); iterator.hasNext();) {
                    UninstallMultiItem m =  iterator.next() ;
                    ContentValues v = UninstallMultiItem.toValue(m, 1);
                    long value = dao.update(tableName, v,
                            "pn = ? AND type = ?",
                            new String[] { m.getPackName(), String.valueOf(1) });
                    if (value == 0) {
                        dao.insert(tableName, null, v); 
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                updated = -1;
            }
            return updated;
        }
    }

    /**
     * One helper per process for "multiunused.db" at version 1; the context from the first
     * getInstance call is the one kept.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {
    	private static DatabaseHelper instance = null;

    	public synchronized static DatabaseHelper getInstance(
    			final Context context) {
    		if (instance == null) {
    			instance = new DatabaseHelper(context);
    		}
    		return instance;
    	}

    	public DatabaseHelper(Context context) {
    		super(context, "multiunused.db", null, 1);
    	}

    	@Override
    	public void onCreate(SQLiteDatabase db) {

    		// The column names here must match the selections used above: pn, type and multi_type.
    		StringBuilder stringBuilder = new StringBuilder();
    		stringBuilder.append(new StringBuilder().append("CREATE TABLE ")
    				.append(MultiUnusedCache.tableName).append("(").toString());
    		stringBuilder.append("_id INTEGER PRIMARY KEY,");

    		stringBuilder.append("pn TEXT,");
    		stringBuilder.append("app_name TEXT,");

    		stringBuilder.append("type INTEGER,");

    		stringBuilder.append("sortable_size INTEGER,");

    		stringBuilder.append("remian_file_size INTEGER,");

    		stringBuilder.append("internal_size INTEGER,");

    		stringBuilder.append("external_data_size INTEGER,");

    		stringBuilder.append("unused_day INTEGER,");

    		stringBuilder.append("multi_type INTEGER,");
    		stringBuilder.append("version_name TEXT,");
    		stringBuilder.append("install_time_str TEXT");
    		stringBuilder.append(");");

    		db.execSQL(stringBuilder.toString());
    	}

    	/**
    	 * The version stays at 1, so this is not reached and no upgrade path exists.
    	 */
    	@Override
    	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	}
    }
}
