/*
 * Creates and caches one SQLiteOpenHelper per database name by reflectively calling the given
 * class's (Context, String) constructor. initialize must run first to supply the context;
 * getHelper then builds helpers on demand.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class SQLiteOpenHelperHolder {
	private Context context;
	private HashMap helpers = new HashMap();
	private Constructor constructor = null;

	public SQLiteOpenHelperHolder(Class c) {
		// If the class lacks that constructor, the field stays null.
		Constructor constructor = null;
		try {
			constructor = c.getConstructor(new Class[]{Context.class, String.class});
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		this.constructor = constructor;
	}

	public boolean initialize(Context context) {
		synchronized (this) {
			if (this.context == null) {
				// Keeps the application context, and only the first call's context is used.
				this.context = context.getApplicationContext();
			}
			return true;
		}
	}

	public SQLiteOpenHelper getHelper(String databaseName) {
		synchronized (this) {
			SQLiteOpenHelper soh = null;
			if (databaseName == null) {
				return null;
			}
			soh = (SQLiteOpenHelper) helpers.get(databaseName);
			if (soh == null) {
				if (context == null) {
					// Thrown only when a helper must be created before initialize has run; helpers
					// already cached are still returned.
					throw new IllegalStateException("SQLiteOpenHelperHolder.initialize() needs to be called"
							+ "before SQLiteOpenHelperHolder.getSQLiteOpenHelper()");
				}
				try {
					soh = (SQLiteOpenHelper) constructor.newInstance(new Object[]{context, databaseName});
					helpers.put(databaseName, soh);
				} catch (IllegalArgumentException e) {
					// Reflection failures are printed and null is returned without caching
					// anything, so the next call for that name tries again.
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}

			return soh;
		}
	}
}
