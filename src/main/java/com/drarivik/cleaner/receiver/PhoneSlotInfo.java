/*
 * Result of slot detection: whether multi-SIM handling applies, and the telephony service names to
 * listen on, starting empty.
 */
package com.drarivik.cleaner.receiver;

import java.util.ArrayList;
import java.util.List;

class PhoneSlotInfo
{
	public boolean multiSim;
	public List slotNames;

	    final CallStateMonitor owner;

		PhoneSlotInfo(CallStateMonitor monitor) {
			super();
			this.owner = monitor;
			this.multiSim = false;
			this.slotNames = new ArrayList();
		}
	    
}
