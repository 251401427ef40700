/*
 * Runs on the thread DnsHostManager starts, loading the general host list first and then the CN
 * list.
 */
package com.ixvatra.security.update.dns;

class HostLoadTask implements Runnable {
	final DnsHostManager owner;
	
	HostLoadTask(DnsHostManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.loadHosts(false);
		this.owner.loadHosts(true);
	}

}
