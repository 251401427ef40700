/*
 * Mutable pairing of a FilterSet with its type code, with no validation.
 */
package com.alterel.cleancloud.core.falseproc;

/**
 * A filter list with its type code (1: process, 2: package, 3: dir, 4: re-package) in count.
 */
class ProcRecord {
	int count;
	FilterSet info;
}
