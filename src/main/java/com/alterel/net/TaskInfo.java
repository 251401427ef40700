/*
 * Read-only description of a task: name, active flag, priority and limit.
 */
package com.alterel.net;

public interface TaskInfo {
    String getName();

	boolean isActive();
	
	int getPriority();
	
	int getLimit();
}
