/*
 * A queued worker request: action 1 starts the indexed scanners; action 2 stops them, or delivers
 * bundle to them when it is not null.
 */
package com.alterel.ui.game.scaner;

import android.os.Bundle;

import java.util.ArrayList;

class ScanCommand {
	int action;
	Bundle bundle;
	int state;
	ArrayList scannerIndexes;

	ScanCommand(final int action, final int state, final ArrayList scannerIndexes, final Bundle bundle) {
		this.action = action;
		this.state = state;
		this.scannerIndexes = scannerIndexes;
		this.bundle = bundle;
	}
}
