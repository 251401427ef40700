/*
 * Immutable holder of one unused-app summary, with every value fixed when it is built.
 */
package com.alterel.commonactivity;

/**
 * Summary of the apps left unused: one package to name, its label, how many apps and their total
 * size.
 */
public class AppCleanSummary {
	public final String packageName;
	public final String label;
	public final int count;
	public final long size;

	public AppCleanSummary(String packageName, String label, int count, long size) {
		this.packageName = packageName;
		this.label = label;
		this.count = count;
		this.size = size;
	}
}
