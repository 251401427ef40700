/*
 * Plain holder for the list sizes that AutoStartStatusItem reads from one result bundle; each
 * stays zero when its list is absent.
 */
package com.alterel.ui.game.checkstatus;

class AutoStartCounts {
    final AutoStartStatusItem owner;
    
	AutoStartCounts(AutoStartStatusItem owner) {
		this.owner = owner;
	}

	int normalCount;
	int runningRepairCount;
	int repairCount;
	int fileRepairCount;
	int forbidCount;
}
