/*
 * Plain holder of a timestamp, a package name and a label, with no behavior.
 */
package com.alterel.dao;

class TimedNameRecord {
	long	timestamp;
	String	packageName;
	String	label;
}
