/*
 * Each request pairs one junk data type with the listener that hears that scan; the engine reads
 * both through the two getters below.
 */
package com.alterel.junk.engine;

/**
 * One request to the junk engine: which kind of junk to find and who hears the result.
 */
public interface IJunkRequest {

	/**
	 * The kinds of junk the engine scans for, one scan task each.
	 */
	public enum EM_JUNK_DATA_TYPE {
		UNKNOWN,
		SYSCACHE,
		SYSFIXEDCACHE,
		SDCACHE,
		SDCACHE_ADV,
		ROOTCACHE,
		APPLEFTOVER,
		APPLEFTOVER_ADV,
		ADVERTISEMENT,
		TEMPFOLDER,
		TEMPFOLDER_ADV,
		APKFILE,
		USELESSTHUMBNAIL,
		BIGFILE,
		MYPHOTO,
		MYAUDIO,
		CALCFOLDER,
		PROCESS
	}

	EM_JUNK_DATA_TYPE getDataType();

	ScanListener getListener();
}
