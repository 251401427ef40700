/*
 * Holds a name with a count; clone makes a shallow field-by-field copy.
 */
package com.alterel.cleancloud;

public class NamedCount implements Cloneable {
	public String name;
	public int count;

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
