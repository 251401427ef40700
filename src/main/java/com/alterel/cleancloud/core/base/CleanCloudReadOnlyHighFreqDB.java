/*
 * Provides a prebuilt read-only database. openHandle copies the asset once when no file exists,
 * then opens the file and wraps it in a DatabaseProvider whose every accessor returns the same
 * connection. Sessions taken through AbstractDatabaseManager use that one handle for every table.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alterel.cleancloud.CleanCloudConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A bundled read-only database of the most asked cloud answers. On first use the file of the same
 * name in the app's assets is copied to the databases folder; it is then opened read-only. With
 * no such asset there is no database and every session is null.
 */
public class CleanCloudReadOnlyHighFreqDB extends AbstractDatabaseManager {
	private final Context context;
	private final String dbName;

	public CleanCloudReadOnlyHighFreqDB(Context context, CleanCloudConfig config, String dbName) {
		// Passes false here, where the writable DatabaseConfig passes true.
		super(false);
		this.context = context;
		this.dbName = dbName;
	}

	@Override
	public String getName() {
		return dbName;
	}

	@Override
	public String getPath() {
		return context == null || dbName == null ? null : context.getDatabasePath(dbName).getPath();
	}

	@Override
	public DatabaseProvider getHandle(String tableName) {
		return handle;
	}

	@Override
	protected void openHandle() {
		String path = getPath();
		if (path == null) {
			return;
		}
		File file = new File(path);
		// An existing file is used as it is and is never refreshed from the asset.
		if (!file.exists() && !copyAsset(file)) {
			return;
		}
		try {
			final SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			handle = new DatabaseProvider() {
				@Override
				public SQLiteDatabase getReadableDatabase() {
					return db;
				}

				@Override
				public SQLiteDatabase getWritableDatabase() {
					return db;
				}

				@Override
				public SQLiteDatabase getDatabase() {
					return db;
				}

				@Override
				public void close() {
					db.close();
				}

				@Override
				public void clear() {
				}
			};
		} catch (SQLiteException e) {
			// On failure handle stays unset, so sessions stay null.
			e.printStackTrace();
		}
	}

	private boolean copyAsset(File file) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(dbName);
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			// Deletes a partly written copy, so the next open copies again instead of opening a
			// truncated file.
			file.delete();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
