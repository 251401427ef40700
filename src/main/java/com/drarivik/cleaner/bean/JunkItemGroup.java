/*
 * Pairs a junk entry with the paths it covers, a type, a subtype and a selection flag. Each
 * constructor throws NullPointerException when given a null path, a null list or a null entry. The
 * single-path forms put the path into a fresh list. The list forms keep the caller's own list, so
 * later changes to it show through getPaths.
 */
package com.drarivik.cleaner.bean;

import java.util.ArrayList;
import java.util.List;

public class JunkItemGroup {
	private List paths = new ArrayList();
	private int type;
	private JunkInfoBase junkInfo;
	private boolean selected = false;

	public JunkItemGroup(String path, int type, JunkInfoBase junkInfo) {
		if (path == null || junkInfo == null) {
			throw new NullPointerException();
		}
		paths.add(path);
		this.type = type;
		this.junkInfo = junkInfo;
	}

	public JunkItemGroup(String path, JunkInfoBase junkInfo) {
		if (path == null || junkInfo == null) {
			throw new NullPointerException();
		}
		paths.add(path);
		this.type = 0;
		this.junkInfo = junkInfo;
	}

	public JunkItemGroup(List paths, int type, JunkInfoBase junkInfo) {
		if (paths == null || junkInfo == null) {
			throw new NullPointerException();
		}
		this.paths = paths;
		this.type = type;
		this.junkInfo = junkInfo;
	}

	/**
	 * Null when the list is empty, for example when the group was built from an empty list.
	 */
	public String getFirstPath() {
		return !paths.isEmpty() ? (String) paths.get(0) : null;
	}

	public List getPaths() {
		return paths;
	}

	public int getType() {
		return type;
	}

	public int getSubType() {
		return subType;
	}

	public JunkInfoBase getJunkInfo() {
		return junkInfo;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public JunkItemGroup(List paths, int type, JunkInfoBase junkInfo,
			int subType) {
		if (paths == null || junkInfo == null) {
			throw new NullPointerException();
		}
		this.paths = paths;
		this.type = type;
		this.junkInfo = junkInfo;
		this.subType = subType;
	}

	/**
	 * Left at 0 by every constructor except the four-argument one.
	 */
	private int subType = 0;
}
