/*
 * Plain holder of three FilterSet references; any list an answer lacks stays null.
 */
package com.alterel.cleancloud.core.falseproc;

/**
 * Filter lists of one cloud answer: the process answer has only firstSet; the residual answer
 * has the dir (first), package (second) and re-package (third) lists.
 */
public class ParsedCacheEntry {
	public FilterSet firstSet;
	public FilterSet secondSet;
	public FilterSet thirdSet;
}
