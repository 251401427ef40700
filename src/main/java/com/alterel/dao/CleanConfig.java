/*
 * Mutable holder for a label and a limit, defaulting to an empty label and 100.
 */
package com.alterel.dao;

public class CleanConfig {
	String label = "";
	int limit = 100;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
