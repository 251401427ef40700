/*
 * Carries one package name and an optional result callback through the AsyncPackageChecker queue
 * to PackageCheckCallback.
 */
package com.alterel.func.process;

class CheckRequest
{
	final AsyncPackageChecker owner;
	
	/**
	 * Leaves callback null, so the check result is not reported.
	 */
	public CheckRequest(AsyncPackageChecker checker, String pkg)
	{
		this.owner = checker;
		this.packageName = null;
		this.callback = null;
		
		packageName = pkg;
	}
	
	public CheckRequest(AsyncPackageChecker checker, String pkg, CheckResultCallback cb)
	{
		this.owner = checker;
		packageName = pkg;
		callback = cb;
	}
	
	
	public String packageName;
	public CheckResultCallback callback;
};
