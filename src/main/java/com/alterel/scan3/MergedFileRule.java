/*
 * An immutable holder of three strings set once in the constructor, with no behavior beyond its
 * getters, which return exactly what was passed in, nulls included.
 */
package com.alterel.scan3;

/**
 * A folder whose files the big file scan shows as one item: the app that owns it, the item's name
 * and its description.
 */
class MergedFileRule {
	private final String packageName;
	private final String name;
	private final String description;

	MergedFileRule(String packageName, String name, String description) {
		this.packageName = packageName;
		this.name = name;
		this.description = description;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
