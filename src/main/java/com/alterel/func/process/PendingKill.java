/*
 * Records one package waiting in BackgroundKiller: expiry is the lastKillTime at submit and
 * restart says whether processPending restarts it.
 */
package com.alterel.func.process;

class PendingKill
{
	final BackgroundKiller owner;
	
	public PendingKill(BackgroundKiller cleaner, String packageName, long expiry, boolean restart)
	{
		this.owner = cleaner;
		this.restart = true;
		this.packageName = packageName;
		this.expiry = expiry;
		this.restart = restart;
	}
	
	String packageName;
	long expiry;
	boolean restart;
};
