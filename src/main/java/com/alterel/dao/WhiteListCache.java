/*
 * In-memory whitelist keyed by package name, supporting add, lookup, removal and insert-or-update
 * of entries.
 */
package com.alterel.dao;

/**
 * 内存中的ProcessWhiteList
 */
public interface WhiteListCache {

	public void add(String pkgName, String title, int mark);

	public TaskWhiteListMetaData getEntry(String pkgName);

	public void remove(String pkgName);
	
	void upsert(String strPkgname, String title2, int mark);
}
