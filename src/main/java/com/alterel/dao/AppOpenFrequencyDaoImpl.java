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

    @Override
    protected Object parseRecord(Cursor cursor) {
        return readModel(cursor);
    }

    public AppOpenFrequencyDaoImpl(Context paramContext) {
        super(paramContext, "AppOpenFrequency");
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        createTable(paramSQLiteDatabase);
    }

    // ------------------------------------------------------
    // 创建表.
    // ------------------------------------------------------
    public void createTable(SQLiteDatabase paramSQLiteDatabase) {

        StringBuffer stringBuffer = new StringBuffer();
        // IF NOT EXISTS lets onUpgrade call this again without failing on an existing table;
        // existing columns are never altered.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS AppOpenFrequency (")
                // id 主键.
                .append("id integer primary key autoincrement, ")
                .append("pkbname string, ").append("appname string, ")
                .append("instime string, ").append("weight double, ")
                .append("fre string").append(")");
        paramSQLiteDatabase.execSQL(stringBuffer.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
            int paramInt1, int paramInt2) {
        // Upgrades only ensure the table exists; no data is migrated or dropped.
        createTable(paramSQLiteDatabase);
    }

    // ------------------------------------------------------
    // readModel 方法， 基本功能，将一个Record进行解析.
    // ------------------------------------------------------
    protected AppOpenFrequencyModel readModel(Cursor paramCursor) {
        AppOpenFrequencyModel localAppOpenFrequencyModel = null;
        
        // Reads only the row the cursor already points at; the cursor is not moved, so callers
        // must position it first. An empty or null cursor gives null.
        if ((paramCursor == null) || (paramCursor.getCount() <= 0)) {
            localAppOpenFrequencyModel = null;
            return localAppOpenFrequencyModel;
        }

        localAppOpenFrequencyModel = new AppOpenFrequencyModel();
        int i = paramCursor.getColumnIndex("pkbname");

        if (i > -1)
            localAppOpenFrequencyModel.packageName = paramCursor
                    .getString(i);					//包名.

        i = paramCursor.getColumnIndex("appname");

        if (i > -1)
            localAppOpenFrequencyModel.appName = paramCursor.getString(i);			//应用名.

        i = paramCursor.getColumnIndex("instime");

        if (i > -1)
            localAppOpenFrequencyModel.installtime = paramCursor.getString(i);	//安装时间.

        i = paramCursor.getColumnIndex("weight");

        if (i > -1)
            localAppOpenFrequencyModel.weight = paramCursor.getDouble(i);			//权重.

        i = paramCursor.getColumnIndex("fre");

        if (i > -1)
            localAppOpenFrequencyModel.frequency = paramCursor.getString(i);		//打开频率.

        return localAppOpenFrequencyModel;
    }

    // ------------------------------------------------------
    // queryAll，基本功能，查询所有记录.
    // ------------------------------------------------------
    public List queryAll() {
        // Newest rows first, since id increases with each insert.
        return queryList(
                "AppOpenFrequency",
                "id DESC",
                new String[] { "pkbname", "appname",
                        "instime", "weight", "fre" });
    }

    // ------------------------------------------------------
    // queryList 方法， 基本功能，根据条件查询所有记录，并组成List.
    // ------------------------------------------------------
    protected List queryList(String paramString1,
            String paramString2, String... paramArrayOfString) {
        // Stays null when the provider is missing, the query returns null or throws, so callers
        // must handle null as well as an empty list.
        List localList = null;

        ProviderAccess localProviderAccess = getProvider();

        Cursor localCursor = null;

        if (localProviderAccess != null) {
            try {

                localCursor = localProviderAccess.queryOrdered(paramString1,
                        paramArrayOfString, null, null, null, null,
                        paramString2);

                if (localCursor != null) {
                    localList = readRecords(localCursor);
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            } finally {
                if (localCursor != null) {
                    // Close errors are only logged so they cannot hide the list already read.
                    try {
                        localCursor.close();
                    } catch (Exception localException1) {
                        localException1.printStackTrace();
                    }catch (Error e) {
						e.printStackTrace();
					}
                }
            }
        }
        return localList;
    }
    
    // ------------------------------------------------------
    // deleteAll 方法，删除所有记录，返回是否有记录被删除.
    // ------------------------------------------------------
    public boolean deleteAll()
    {
    	boolean bRet=false;
    	ProviderAccess localProviderAccess = getProvider();
    	
    	if (localProviderAccess != null)
    	{
    		try
    		{
    			// Deletes every row of the table and returns true only when at least one row was
    			// removed; an empty table, a missing provider or any exception gives false.
    			int iCount=localProviderAccess.delete("AppOpenFrequency", null, null);
    			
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
        ProviderAccess localProviderAccess = getProvider();
        boolean bRet=false;
        if (localProviderAccess != null)
        {
            try
            {
                // Deletes every row whose package column equals pkgName and returns true only when
                // at least one row was removed, so a second call with the same name returns false.
                // A null pkgName is concatenated to the text "null" and matched literally.
                int count=localProviderAccess.delete("AppOpenFrequency", "pkbname=?",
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
    public long saveOrUpdate(AppOpenFrequencyModel paramAppOpenFrequencyModel) {
        
    	// A null provider is not checked here; the resulting exception is caught below and the
    	// method returns -1.
    	ProviderAccess localProviderAccess = getProvider();

        long localLong;
        try {
            ContentValues localContentValues = toContentValues(paramAppOpenFrequencyModel);
            // Update first, keyed on package name; update returns the number of rows changed, so 0
            // means no row exists yet and an insert follows. The result is therefore a row count
            // after an update but a new row id after an insert, and -1 on failure.
            localLong = localProviderAccess.update(
                    "AppOpenFrequency",
                    localContentValues,
                    "pkbname = ?",
                    new String[] { (paramAppOpenFrequencyModel.packageName + "") });

            if (localLong == 0L)
                localLong = localProviderAccess.insert(
                        "AppOpenFrequency", null,
                        localContentValues);
        } catch (Exception localException) {
            localException.printStackTrace();
            localLong = -1L;
        }
        return localLong;
    }

    // ------------------------------------------------------
    // findByPackage 方法，根据包名查询一条记录.
    // ------------------------------------------------------
    public AppOpenFrequencyModel findByPackage(String paramString)
    {
        AppOpenFrequencyModel localAppOpenFrequencyModel = null;
        ProviderAccess localProviderAccess = getProvider();
        Cursor localCursor = null;

        try {
            localCursor = localProviderAccess
                    .queryOrdered(
                            "AppOpenFrequency",
                            new String[] { "pkbname",
                                    "appname", "instime",
                                    "weight", "fre" },
                            "pkbname = ?",
                            new String[] { (paramString + "") },
                            null, null, null);

            if ((localCursor == null) || (!localCursor.moveToFirst()))
            {
                localAppOpenFrequencyModel = null;
                return localAppOpenFrequencyModel;
            }

            localAppOpenFrequencyModel = new AppOpenFrequencyModel();

            // Every matching row is read into the same model, so when several rows share a package
            // name the last one the cursor yields wins; no ordering is given, so which row that is
            // is not fixed.
            do {
                int i = localCursor.getColumnIndex("pkbname");
                if (i > -1)
                    localAppOpenFrequencyModel.packageName = localCursor
                            .getString(i);
                i = localCursor.getColumnIndex("appname");
                if (i > -1)
                    localAppOpenFrequencyModel.appName = localCursor
                            .getString(i);
                i = localCursor.getColumnIndex("instime");
                if (i > -1)
                    localAppOpenFrequencyModel.installtime = localCursor
                            .getString(i);
                i = localCursor.getColumnIndex("weight");
                if (i > -1)
                	localAppOpenFrequencyModel.weight= localCursor
                            .getDouble(i);
                i = localCursor.getColumnIndex("fre");
                if (i > -1)
                    localAppOpenFrequencyModel.frequency = localCursor
                            .getString(i);

            } while (localCursor.moveToNext());
        } catch (Exception localException) {
            // On failure the cursor is closed here and again guarded in finally; the isClosed
            // check keeps the second close from repeating.
            ExceptionFilter.report(0);
            
            if ((localCursor != null) && (!localCursor.isClosed()))
                localCursor.close();

            return null;
        } finally {
            if ((localCursor != null) && (!localCursor.isClosed()))
                localCursor.close();
        }
        return localAppOpenFrequencyModel;
    }
    
    // ------------------------------------------------------
    // loadWeights 方法，查询权重大于0的应用包名及其权重.
    // ------------------------------------------------------
    public AppInfoMap loadWeights()
    {
    	AppInfoMap localHashMap = null;
        ProviderAccess localProviderAccess = getProvider();
        Cursor localCursor=null;
        localHashMap = new AppInfoMap();
        try
        {
        	 localCursor = localProviderAccess.queryOrdered(
                     "AppOpenFrequency",
                     new String[] { "pkbname","weight" },
                     "weight > 0",
                     null,
                     null,null,null);
	        // The map is created before the query, so callers always get a map, empty when nothing
	        // matches, the provider is missing or the query throws.
	        if ((localCursor == null) || (!localCursor.moveToFirst())) return localHashMap;
		    do {
		    		int nPKG = localCursor.getColumnIndex("pkbname");
		    		int nWeight = localCursor.getColumnIndex("weight");
		    		// Rows are skipped only if a column is missing from the projection; with both
		    		// requested this holds for every row.
		    		if(nPKG>-1 && nWeight > -1)
		    		{
	        			localHashMap.put(localCursor.getString(nPKG),localCursor.getDouble(nWeight));
		    		}	    
		        
		    } while (localCursor.moveToNext());
		}
		catch (Exception localException) {
			ExceptionFilter.report(0);
		}
		finally {
		    if ((localCursor != null) && (!localCursor.isClosed()))
		    	localCursor.close();
		}
		return localHashMap;

    }
    // ------------------------------------------------------
    // toContentValues 方法.
    // ------------------------------------------------------
    public ContentValues toContentValues(
            AppOpenFrequencyModel paramAppOpenFrequencyModel) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("pkbname",
                paramAppOpenFrequencyModel.packageName);
        localContentValues.put("appname", paramAppOpenFrequencyModel.appName);
        localContentValues.put("instime",
                paramAppOpenFrequencyModel.installtime);
        localContentValues.put("fre",
                paramAppOpenFrequencyModel.frequency);
        // weight is the only numeric column; loadWeights filters on it being greater than 0.
        localContentValues.put("weight",
                paramAppOpenFrequencyModel.weight);
        return localContentValues;
    }
}
