/*
 * A BaseEvent created from a process id, whose name is stored as BaseEvent's label.
 */
package com.alterel.func.process;

import client.core.model.BaseEvent;

public class ProcessItem extends BaseEvent {
	private int processId;

	public ProcessItem(int id) {
		processId = id;
	}

	public void setName(String name) {
		setLabel(name);
	}

	public static ProcessItem create(int id) {
		return new ProcessItem(id);
	}
}
