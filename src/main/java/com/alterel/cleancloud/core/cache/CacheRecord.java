/*
 * Holds one package's cached query data; the time and the six path collections share their names
 * with the pkgquery table columns.
 */
package com.alterel.cleancloud.core.cache;

import java.util.Collection;

class CacheRecord {
	public long time;
	public String name;

	public Collection dirs;
	public Collection redirs;
	public Collection files;
	public Collection refiles;
	public Collection rodirs;
	public Collection roregdirs;

	public boolean forced = false;
}
