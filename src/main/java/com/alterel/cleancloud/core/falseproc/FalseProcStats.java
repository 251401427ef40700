/*
 * The caller sets the fields, then report joins them into one query string on the factory's
 * config, appending cancel as 1 or 0. With no config, report does nothing, and a null pushVersion
 * appears as the text "null".
 */
package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.CloudQueryFactory;

/**
 * The outcome of one filter list update, reported through the config's "cm_cleancloud_filter"
 * property.
 */
class FalseProcStats {
	String pushVersion;
	int procTime;
	byte type;
	int dataVersion;
	byte source;
	int lastDataVersion;
	short signCount;
	int signTotalCount;
	int errorCode;

	void report(boolean cancelled) {
		CleanCloudConfig config = CloudQueryFactory.getConfig();
		if (config == null) {
			return;
		}
		config.setProperty("cm_cleancloud_filter", "pushver=" + pushVersion + "&time=" + procTime
				+ "&type=" + type + "&datever=" + dataVersion + "&source=" + source
				+ "&lastver=" + lastDataVersion + "&signcount=" + signCount
				+ "&signtotal=" + signTotalCount + "&err=" + errorCode + "&cancel=" + (cancelled ? 1 : 0));
	}
}
