/*
 * Receives the boolean outcome of a package check together with the checked package name.
 */
package com.alterel.func.process;

public interface CheckResultCallback {
	public void onResult(boolean result,String packageName );
}
