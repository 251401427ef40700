package com.alterel.ui.app.market.data;

import com.alterel.model.TaskModel;

public class MarketItemInfo {
	private TaskModel model;
	private String name;

	private int retryCount = 0;
	private boolean loaded = false;
	private boolean cached = false;

	private boolean checked = false;
	private boolean pending = false;

	public TaskModel getModel() {
		return model;
	}

	public void setModel(TaskModel value) {
		model = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}
}
