/*
 * Holder of a path name and its clean mode; the one-argument constructor leaves mode at 0, and
 * only the name has a getter.
 */
package com.drarivik.cleaner.bean;

/**
 * One path folded into a JunkFileInfo, with the clean mode it was found under.
 */
public class JunkSubItem {
	private String name;
	private int mode = 0;

	public JunkSubItem(String name) {
		this.name = name;
	}

	public JunkSubItem(String name, int mode) {
		this.name = name;
		this.mode = mode;
	}

	public String getName() {
		return name;
	}
}
