/*
 * Pairs the type string returned by getType with a success flag.
 */
package com.alterel.cleancloud;

public class TypeResult {
	public String type;

	public boolean success;
}
