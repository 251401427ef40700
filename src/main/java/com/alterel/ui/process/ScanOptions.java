/*
 * Flags that choose which CpuAppLoader steps may run; start enables all three when none are set.
 */
package com.alterel.ui.process;

public class ScanOptions {
	public boolean useCache;
	public boolean checkCpu;
	public boolean checkProcess;
}
