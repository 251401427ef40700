/*
 * Fixed server lists for the two lookups: fcl for residual filters and cfcl for package versions,
 * each with primary and CDN mirrors. Element 0 of each primary list also names the cache file, so
 * reordering a list changes which file is read and written.
 */
package com.alterel.cleancloud.core.falseproc;

public class FalseProcServers {
	public static final String[] fclUrls = {
		"http://query.example/fcl",
		"http://203.0.113.1/fcl",
		"http://203.0.113.2/fcl",
	};
    public static final String[] fclCdnUrls = {
            "http://mirror.example/fcl",
            "http://203.0.113.3/fcl",
            "http://203.0.113.4/fcl",
    };

	public static final String[] cfclUrls = {
		"http://query.example/cfcl",
		"http://203.0.113.1/cfcl",
		"http://203.0.113.2/cfcl",
    };
    public static final String[] cfclCdnUrls = {
            "http://mirror.example/cfcl",
            "http://203.0.113.3/cfcl",
            "http://203.0.113.4/cfcl",
    };
}
