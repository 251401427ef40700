/*
 * Holds one package's cached CPU entry, with its label, version, first and last seen times and
 * status flags, and copies it through clone.
 */
package com.alterel.cleancloud.core.appcpu;

class AppCpuRecord implements Cloneable {
	public String 	packageName;
	public String   label;
	public short    version;
	public long     firstSeen;
	public long     lastSeen;
	public boolean  userAdded = false;
	public boolean  outOfTime = false;
	public boolean  queried = false;
	public boolean  fallbackLang = false;
	public String   cacheKey;
	
	/**
	 * 求克隆的Record对象
	 *
	 */
	@Override
	public Object clone() {
		AppCpuRecord clone = null;
		
		try {
			// A shallow field copy, so the clone shares its String objects.
			clone = (AppCpuRecord) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return clone;
	}

}
