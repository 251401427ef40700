/*
 * Unit of work queued with AsyncTaskBase.enqueue and handed to process; it carries only a title.
 */
package com.alterel.util;

public class TaskItem {
	public String title;							
}
