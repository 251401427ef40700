/*
 * Mutable holder for one task's display text, check and enabled flags, state, priority, rank,
 * size, time and flags, with plain getters and setters.
 */
package com.alterel.model;

public class TaskModel {
	private String label;
	private String description;
	
	private boolean checked;
	
	private int state;
	
	private int priority;
	
	/**
	 * Public, so callers read and write it directly rather than through accessors; it starts
	 * false.
	 */
	public boolean visible = false; 
	
	private int rank;
	
	private long size;
	
	private boolean enabled;
	
	private long time;
	
	private int flags;
	
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getPriority() {
		return priority;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public int getRank() {
		return rank;
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public long getSize() {
		return size;
	}
	
	public void setSize(long size) {
		this.size = size;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getState() {
		return state;
	}
	
	/**
	 * Only state 2 counts as running; every other value, including the default 0, gives false.
	 */
	public boolean isRunning() {
		return state == 2 ? true : false;
	}

	public void setState(int state) {
		this.state = state;
	}
	
}
