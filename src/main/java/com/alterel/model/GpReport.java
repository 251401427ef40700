/*
 * Collects details about one package and sends them once as a query-style string to the cm_gpkinfo
 * table.
 */
package com.alterel.model;

import com.alterel.kinfoc.KInfocReporter;

public class GpReport {
	public String packageName;
	public String appName;
	public boolean hasLogo;
	public long gpkSize;
	public int errorCode;
	public String errorMessage;

	private boolean reported = false;

	/**
	 * Calls after the first return at once. Values go in unescaped, so a null field is sent as
	 * "null".
	 */
	public void report() {
		if ( reported ){
			return;
		}

		KInfocReporter.getInstance().reportData(
				"cm_gpkinfo",
						"pkgname=" + packageName + 
						"&appname=" + appName + 
						"&logo=" + (hasLogo ? 1 : 0) +
						"&gpksize=" + gpkSize + 
						"&error=" + errorCode + 
						"&errmsg=" + errorMessage);
		reported = true;
	}
}
