/*
 * Counter bag filled by AutostartManager.getStats(), with every field starting at zero.
 */
package com.alterel.autostarts.ui;

public class AutostartStats {

	public int enabledStubbornCount;
	public int disabledStubbornCount;
	public int totalFreqCount;
	public int canDisableCount;
	public int disabledCount;
	public int otherCount;
}
