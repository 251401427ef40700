/*
 * Stores one row per installed app in the AppOpenFrequency SQLite table, with package name, app
 * name, install time, a numeric weight and an open-frequency string. Rows are written and deleted
 * by package name, and read back either as full models or as a package-to-weight map of apps whose
 * weight is above zero. Every query and write goes through the ProviderAccess from getProvider,
 * and each query method closes its cursor before returning. readModel and toContentValues convert
 * in opposite directions between a row and AppOpenFrequencyModel, using the same five column
 * names.
 */
package com.alterel.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.model.AppOpenFrequencyModel;
import com.ixvatra.security.ExceptionFilter;

import util.collection.AppInfoMap;

import java.util.List;

/**
 * 安装应用表.
 */
public class AppOpenFrequencyDaoImpl extends AbstractCursorDao {

    /**
     * Delegates to readModel, so this parser returns an AppOpenFrequencyModel, or null for a null
     * or empty cursor.
     */
    @Override
    protected Object parseRecord(Cursor cursor) {
        return readModel(cursor);
    }

    public AppOpenFrequencyDaoImpl(Context context) {
        // The second argument names the table, matching the literal used in every query below.
        super(context, "AppOpenFrequency");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    // ------------------------------------------------------
    // 创建表.
    // ------------------------------------------------------
    public void createTable(SQLiteDatabase db) {

        // The id column autoincrements, which is why ordering by id DESC in queryAll lists the
        // most recently inserted rows first; weight is the only other numeric column, the rest are
        // strings.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("CREATE TABLE IF NOT EXISTS AppOpenFrequency (")
                // id 主键.
                .append("id integer primary key autoincrement, ")
                .append("pkbname string, ").append("appname string, ")
                .append("instime string, ").append("weight double, ")
                .append("fre string").append(")");
        db.execSQL(stringBuffer.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,
            int oldVersion, int newVersion) {
        // Only runs CREATE TABLE IF NOT EXISTS, so an existing table keeps its rows and columns
        // across a version change and no columns are added here.
        createTable(db);
    }

    // ------------------------------------------------------
    // readModel 方法， 基本功能，将一个Record进行解析.
    // ------------------------------------------------------
    protected AppOpenFrequencyModel readModel(Cursor cursor) {
        AppOpenFrequencyModel model = null;
        
        // Reads the row the cursor is already on and never moves it, so the caller must position
        // it first; a null or empty cursor yields null rather than a model.
        if ((cursor == null) || (cursor.getCount() <= 0)) {
            model = null;
            return model;
        }

        model = new AppOpenFrequencyModel();
        // Each column is looked up by name and skipped when absent (index -1), so a cursor holding
        // only some of the columns leaves the other model fields at their defaults.
        int i = cursor.getColumnIndex("pkbname");

        if (i > -1)
            model.packageName = cursor
                    .getString(i);					//包名.

        i = cursor.getColumnIndex("appname");

        if (i > -1)
            model.appName = cursor.getString(i);			//应用名.

        i = cursor.getColumnIndex("instime");

        if (i > -1)
            model.installtime = cursor.getString(i);	//安装时间.

        i = cursor.getColumnIndex("weight");

        if (i > -1)
            model.weight = cursor.getDouble(i);			//权重.

        i = cursor.getColumnIndex("fre");

        if (i > -1)
            model.frequency = cursor.getString(i);		//打开频率.

        return model;
    }

    // ------------------------------------------------------
    // queryAll，基本功能，查询所有记录.
    // ------------------------------------------------------
    public List queryAll() {
        // Yields null, not an empty list, when there is no provider or the query fails.
        return queryList(
                "AppOpenFrequency",
                "id DESC",
                new String[] { "pkbname", "appname",
                        "instime", "weight", "fre" });
    }

    // ------------------------------------------------------
    // queryList 方法， 基本功能，根据条件查询所有记录，并组成List.
    // ------------------------------------------------------
    protected List queryList(String table,
            String orderBy, String... columns) {
        List list = null;

        ProviderAccess provider = getProvider();

        Cursor cursor = null;

        if (provider != null) {
            try {

                // No selection, arguments, grouping or having clause are passed, so every row
                // comes back in the given order.
                cursor = provider.queryOrdered(table,
                        columns, null, null, null, null,
                        orderBy);

                if (cursor != null) {
                    list = readRecords(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }catch (Error e) {
						e.printStackTrace();
					}
                }
            }
        }
        return list;
    }
    
    // ------------------------------------------------------
    // deleteAll 方法，删除所有记录，返回是否有记录被删除.
    // ------------------------------------------------------
    public boolean deleteAll()
    {
    	boolean bRet=false;
    	ProviderAccess provider = getProvider();
    	
    	if (provider != null)
    	{
    		try
    		{
    			// A null where clause deletes every row; the result is the deleted count, so an
    			// already empty table gives false, as do a missing provider and any swallowed
    			// exception.
    			int iCount=provider.delete("AppOpenFrequency", null, null);
    			
    			if (iCount>0)
    			{
    				bRet=true;
    			}
    			else
    			{
    				bRet=false;
    			}
    		}catch(Exception e){}
    	}
		
    	return bRet;
    }
    // ------------------------------------------------------
    // 删除该包名的记录，返回是否有记录被删除.
    // ------------------------------------------------------

    public boolean deleteByPackage(String pkgName)
    {
        ProviderAccess provider = getProvider();
        boolean bRet=false;
        if (provider != null)
        {
            try
            {
                // Concatenating with "" turns a null package name into the string "null", so the
                // delete never receives a null argument.
                int count=provider.delete("AppOpenFrequency", "pkbname=?",
                		new String[] { (pkgName + "") } );

                if ( count > 0)
                    bRet=true;
                else
                    bRet=false;
            }
            catch(Exception e){
            }
        }
        return bRet;


    }

    // ------------------------------------------------------
    // saveOrUpdate 方法， 基本功能，插入或更新.
    // ------------------------------------------------------
    public long saveOrUpdate(AppOpenFrequencyModel model) {
        
    	ProviderAccess provider = getProvider();

        long result;
        try {
            ContentValues values = toContentValues(model);
            // update returns how many rows matched the package name, and only a result of 0 leads
            // to an insert. An existing package returns 1; a new one returns whatever insert
            // returns. A null provider throws inside the try and, like any failure, yields -1.
            result = provider.update(
                    "AppOpenFrequency",
                    values,
                    "pkbname = ?",
                    new String[] { (model.packageName + "") });

            if (result == 0L)
                result = provider.insert(
                        "AppOpenFrequency", null,
                        values);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1L;
        }
        return result;
    }

    // ------------------------------------------------------
    // findByPackage 方法，根据包名查询一条记录.
    // ------------------------------------------------------
    public AppOpenFrequencyModel findByPackage(String pkgName)
    {
        AppOpenFrequencyModel model = null;
        ProviderAccess provider = getProvider();
        Cursor cursor = null;

        try {
            cursor = provider
                    .queryOrdered(
                            "AppOpenFrequency",
                            new String[] { "pkbname",
                                    "appname", "instime",
                                    "weight", "fre" },
                            "pkbname = ?",
                            new String[] { (pkgName + "") },
                            null, null, null);

            // moveToFirst is false for an empty result, so an unknown package returns null.
            if ((cursor == null) || (!cursor.moveToFirst()))
            {
                model = null;
                return model;
            }

            model = new AppOpenFrequencyModel();

            // Fields are overwritten on each pass, so when several rows share the package name the
            // model holds the values of the last row read.
            do {
                int i = cursor.getColumnIndex("pkbname");
                if (i > -1)
                    model.packageName = cursor
                            .getString(i);
                i = cursor.getColumnIndex("appname");
                if (i > -1)
                    model.appName = cursor
                            .getString(i);
                i = cursor.getColumnIndex("instime");
                if (i > -1)
                    model.installtime = cursor
                            .getString(i);
                i = cursor.getColumnIndex("weight");
                if (i > -1)
                	model.weight= cursor
                            .getDouble(i);
                i = cursor.getColumnIndex("fre");
                if (i > -1)
                    model.frequency = cursor
                            .getString(i);

            } while (cursor.moveToNext());
        } catch (Exception e) {
            // Any failure is reported and returns null; the cursor is closed here, and the finally
            // block then skips it because isClosed is true.
            ExceptionFilter.report(0);
            
            if ((cursor != null) && (!cursor.isClosed()))
                cursor.close();

            return null;
        } finally {
            if ((cursor != null) && (!cursor.isClosed()))
                cursor.close();
        }
        return model;
    }
    
    // ------------------------------------------------------
    // loadWeights 方法，查询权重大于0的应用包名及其权重.
    // ------------------------------------------------------
    public AppInfoMap loadWeights()
    {
    	AppInfoMap weights = null;
        ProviderAccess provider = getProvider();
        Cursor cursor=null;
        // Creating the map before the query means callers get an empty map, never null, when
        // nothing matches or the query fails.
        weights = new AppInfoMap();
        try
        {
        	 // Only package name and weight are fetched, and rows with weight 0 or below are
        	 // filtered out by the where clause.
        	 cursor = provider.queryOrdered(
                     "AppOpenFrequency",
                     new String[] { "pkbname","weight" },
                     "weight > 0",
                     null,
                     null,null,null);
	        if ((cursor == null) || (!cursor.moveToFirst())) return weights;
		    do {
		    		int nPKG = cursor.getColumnIndex("pkbname");
		    		int nWeight = cursor.getColumnIndex("weight");
		    		if(nPKG>-1 && nWeight > -1)
		    		{
	        			weights.put(cursor.getString(nPKG),cursor.getDouble(nWeight));
		    		}	    
		        
		    } while (cursor.moveToNext());
		}
		catch (Exception e) {
			ExceptionFilter.report(0);
		}
		finally {
		    if ((cursor != null) && (!cursor.isClosed()))
		    	cursor.close();
		}
		return weights;

    }
    // ------------------------------------------------------
    // toContentValues 方法.
    // ------------------------------------------------------
    public ContentValues toContentValues(
            AppOpenFrequencyModel model) {
        // id is left out so an insert lets SQLite assign it; saveOrUpdate uses the same values for
        // update and insert, so an update rewrites all five columns.
        ContentValues values = new ContentValues();
        values.put("pkbname",
                model.packageName);
        values.put("appname", model.appName);
        values.put("instime",
                model.installtime);
        values.put("fre",
                model.frequency);
        values.put("weight",
                model.weight);
        return values;
    }
}
