/*
 * Mutable pair of ints with no check on their values.
 */
package com.alterel.cleancloud.core.falseproc;

/**
 * Filters to drop: type code in begin, and every data version below end.
 */
class Range {
	int begin;
	int end;
}
