/*
 * Runs DatabaseCleaner's static delete step on whichever thread executes this task.
 */
package com.alterel.cleancloud.core;

/**
 * The database cleaner's one job: delete the engine's old database files when permitted.
 */
class CleanupTask implements Runnable {
	final DatabaseCleaner owner;

	CleanupTask(DatabaseCleaner owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		DatabaseCleaner.deleteDatabasesIfPermitted();
	}
}
