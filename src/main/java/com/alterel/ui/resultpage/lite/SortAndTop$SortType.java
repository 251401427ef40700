package com.alterel.ui.resultpage.lite;

/**
 * BY_DEFAULT is the mode sortGroup passes to ResultItemComparator.
 */
enum SortAndTop$SortType {
	BY_TOP,
	BY_DEFAULT
}
