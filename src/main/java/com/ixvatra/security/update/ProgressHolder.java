/*
 * Plain holder for the total and downloaded sizes read in onMonitorEvent before they are posted.
 */
package com.ixvatra.security.update;

class ProgressHolder {

	final DownloadProgressController owner;

    int total;
    int progress;


	ProgressHolder(DownloadProgressController owner) {
		this.owner = owner;
	}
}
