/*
 * Runs a RootManager command for each queued CheckRequest and passes the boolean outcome, with the
 * package name, to the request's callback when one is set.
 */
package com.alterel.func.process;

import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.TaskCallback;

//Background callback
class PackageCheckCallback implements TaskCallback
{
	final AsyncPackageChecker checker;
	
	PackageCheckCallback(AsyncPackageChecker checker) {
		this.checker = checker;
	}

	/**
	 * A result that is not a CheckRequest fails the cast with ClassCastException.
	 */
	@Override
	public void onResult(Object result) {
		this.onCheckResult((CheckRequest) result);
	}

	public void onCheckResult(CheckRequest request) {

		boolean res = RootManager
				.getInstance().runCommand(request.packageName);

		if (request != null && request.callback != null) {
			request.callback.onResult(res, request.packageName);
		}

	}	
}
