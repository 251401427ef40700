/*
 * Holds per-path data linked to a parent CloudRecord; shouldSkip is true when type is -1, status
 * is 0 or the ignored flag is set.
 */
package com.alterel.cleancloud;

public class PathRecord {
	public String ruleName;
	public int type;
	public int status;
	public boolean ignored;
	public Object data;
	public int path;
	public CloudRecord parent;

	/**
	 * Status keeps its default of 0, so a new record is skipped until status is set.
	 */
	public PathRecord() {
		this.ruleName = null;
		this.ignored = false;
		this.data = null;
	}

	public boolean shouldSkip() {
		return (this.type == -1) || (this.status == 0) || (this.ignored);
	}
}
