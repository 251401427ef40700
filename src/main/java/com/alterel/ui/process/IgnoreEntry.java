/*
 * One app row: package, label, and flags that start enabled and unselected.
 */
package com.alterel.ui.process;

class IgnoreEntry {

	public String packageName;
	public String appName;
	public boolean enabled = true;
	public boolean selected = false;
}
