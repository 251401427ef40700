/*
 * Decides whether a clean item fits a requested type: null items and a type or privacy type of -1
 * never match, type 0 matches everything else, and type 3 needs a positive privacy type.
 */
package com.alterel.cleancloud.core.cache;

import com.alterel.cleancloud.CleanItem;
import com.alterel.cleancloud.ScanFlags;

public final class CacheMatcher {
	public static boolean matches(int type, CleanItem item) {
		if (item == null) {
			return false;
		}
		if ((type == -1) || (item.privacyType == -1)) {
			return false;
		}
		if (((type == 3) && (item.privacyType > 0))
				|| (type == 0)
				|| (type == item.cleanType)
				|| ((type == 4)
						&& ((item.cleanType == 1)
								|| ((item.cleanType == 2) && (item.sizeLimit != 65535)) || (ScanFlags
									.hasScanFlag(item.rank))))) {
			return true;
		}
		return false;
	}
}
