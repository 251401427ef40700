/*
 * Queues package checks onto a background task queue whose callback, a PackageCheckCallback, runs
 * the check for each CheckRequest and reports back to the caller's callback. The queue is built
 * lazily under the lock and replaced by a fresh one once its size() exceeds 48; the request itself
 * is enqueued after the lock is released.
 */
package com.alterel.func.process;

import com.ixvatra.security.util.BackgroundTaskQueue;
import com.ixvatra.security.util.TaskBuilder;

	/**
	 * Singleton, responsible for calling checking api in RootManager and calling 
	 * the CheckResultCallback in order.
	 */
	public class AsyncPackageChecker {
	
		//Internals
		private BackgroundTaskQueue worker = null;
		
		//Externals
		public static AsyncPackageChecker instance = null;
		
		//Synchronization control
		private Object lock = new Object();
	
		public void checkPackage(String pkgName, CheckResultCallback cb)
		{
			synchronized (lock) {
				// Example: with size() at 49, which is more than 48, this call builds a new queue
				// and this and later requests go to it.
				if (this.worker == null || this.worker.size() > 48) {

					BackgroundTaskQueue queue = new TaskBuilder()
							.setCallback(new PackageCheckCallback(this))
							.build();
					if (this.worker == null) {
					}
					this.worker = queue;
				}
			}
			
			// A null callback picks the two-argument request, whose callback stays null, so the
			// check still runs but nothing is reported.
			if (cb != null) {
				CheckRequest request = new CheckRequest(this, pkgName, cb);
				this.worker.enqueue(request);
			} else {
				CheckRequest request = new CheckRequest(this, pkgName);
				this.worker.enqueue(request);
			}
		}
		
		public void checkPackage(String pkgName)
		{
			checkPackage(pkgName, null);
		}
	
		/**
		 * Synchronized so concurrent first calls create a single instance.
		 */
		public static synchronized AsyncPackageChecker getInstance() {
			if (instance == null) {
				instance = new AsyncPackageChecker();
			}
	
			return instance;
		}
	
	}
