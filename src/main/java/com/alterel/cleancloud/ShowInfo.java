/*
 * Holds three optional description texts; toString labels each one and prints an empty string for
 * any that is null.
 */
package com.alterel.cleancloud;

public class ShowInfo implements Cloneable {
	public String exceptionDesc;
	public String upgradeDesc;
	public String replaceDesc;

	public String toString() {
		return "[mExceptionDesc:" + (this.exceptionDesc == null ? "" : this.exceptionDesc) + "mUpgradeDesc:" + (this.upgradeDesc == null ? "" : this.upgradeDesc)
				+ "mReplaceDesc:" + (this.replaceDesc == null ? "" : this.replaceDesc) + "]";
	}
}
