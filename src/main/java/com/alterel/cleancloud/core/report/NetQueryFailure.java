/*
 * Holds the details of one failed network query and renders them as key=value pairs joined by
 * ampersands.
 */
package com.alterel.cleancloud.core.report;

/**
 * One failed network query as it is handed to the config's report property.
 */
public class NetQueryFailure {
	public int queryType;
	public boolean reportEnabled;
	public boolean succeeded;
	public int networkType;
	public int errorCode;
	public int responseCode;
	public int requestSize;
	public String info;

	/**
	 * Booleans are written as 1 or 0, a null info as empty text, and info otherwise as given.
	 * Example: type 2 with report on and no success gives querytype=2&report=1&succeed=0&nettype=…
	 * and so on.
	 */
	public String toReportData() {
		return "querytype=" + queryType + "&report=" + (reportEnabled ? 1 : 0)
				+ "&succeed=" + (succeeded ? 1 : 0) + "&nettype=" + networkType
				+ "&errcode=" + errorCode + "&respcode=" + responseCode
				+ "&reqsize=" + requestSize + "&info=" + (info == null ? "" : info);
	}
}
