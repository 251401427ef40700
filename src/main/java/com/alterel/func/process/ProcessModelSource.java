/*
 * Yields process models one by one; a null result ends ProcessCleanTask's loop.
 */
package com.alterel.func.process;

public interface ProcessModelSource {
	
	public ProcessModel getNextModel();

}
