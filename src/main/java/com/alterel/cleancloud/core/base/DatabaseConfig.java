/*
 * Adapts AbstractDatabaseManager to a database opened through a helper that the subclass supplies,
 * mapping the manager's name and path onto getDbName and getDbPath.
 */
package com.alterel.cleancloud.core.base;

/**
 * A writable cloud cache database opened through its open helper: the subclass names the file,
 * its local path, and the cloud path that a fresh copy of it is taken from.
 */
public abstract class DatabaseConfig extends AbstractDatabaseManager {

	public DatabaseConfig() {
		super(true);
	}

	public abstract DatabaseProvider getDbHelper(String dbName);

	public abstract String getDbName();

	public abstract String getDbPath();

	public abstract String getPreferredDbPath();

	public abstract String getCloudDbPath();

	@Override
	public String getName() {
		return getDbName();
	}

	@Override
	public String getPath() {
		return getDbPath();
	}

	@Override
	public DatabaseProvider getHandle(String tableName) {
		// One handle serves every table, and the table name is ignored.
		return handle;
	}

	@Override
	protected void openHandle() {
		// The helper is requested by file name each time the manager opens the handle.
		handle = getDbHelper(getDbName());
	}
}
