package com.ixvatra.security.root;

import java.io.IOException;

/**
 * Stand-in for the device's "su" binary (a device feature, not rebuilt): this host is a phone
 * that is not rooted, so no su is installed and asking for a root shell fails.
 */
public class SuShell {

	public static boolean isInstalled() {
		return false;
	}

	public static Process open() throws IOException {
		throw new IOException("su: not found");
	}
}
