/*
 * Only an unknown process-wide role leads to a read of the process name; a known role is kept.
 */
package com.ixvatra.security;

/**
 * Makes sure the process role is known before data shared between the processes is opened; a
 * provider or cache can be reached before the application's onCreate has set it.
 */
public class ProcessGuard {

	public static void check() {
		if (!ProcessRole.isKnown()) {
			ProcessRole.resetProcess();
		}
	}
}
