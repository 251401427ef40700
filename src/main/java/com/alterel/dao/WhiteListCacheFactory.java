/*
 * Builds the default WhiteListCache, which loads every row from the given DAO when it is
 * constructed.
 */
package com.alterel.dao;

public class WhiteListCacheFactory {

	public static WhiteListCache create(TaskWhiteListDAO dao) {
		return new WhiteListCacheImpl(dao);
	}
}
