/*
 * Plain holder of five package-private string fields with no behavior.
 */
package com.alterel.dao;

class StringRecord {
	String	first;
	String	second;
	String	third;
	String	fourth;
	String	fifth;
}
