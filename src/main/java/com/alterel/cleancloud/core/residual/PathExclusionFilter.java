/*
 * Lets callers drop sub-folders from queries; ResidualFileScanner asks it for each path.
 */
package com.alterel.cleancloud.core.residual;

/**
 * Says whether a residual path is left out of the query.
 */
interface PathExclusionFilter {
	boolean excludes(String path);
}
