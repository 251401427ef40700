/*
 * Value pair of a package name and its rec_time, as built by GameTypeCacheDao.getRecord.
 */
package com.alterel.dao;

public class GameTypeRecord {
	public String packageName;

	public int recTime;

	public GameTypeRecord(String packageName, int recTime) {
		super();
		this.packageName = packageName;
		this.recTime = recTime;
	}

	
}
