/*
 * Holds one market list item: a TaskModel and a name that doubles as its package name, with
 * getGame narrowing the model to a GameModel when it is one.
 */
package com.alterel.ui.app.market.data;

import com.alterel.model.GameModel;
import com.alterel.model.TaskModel;

public class MarketApp {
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

	/** The item's package: its name, as GameItemClickListener sets it from the game's label. */
	public String getPackageName() {
		return name;
	}

	/** The game behind the item, or null when the model is no game. */
	public GameModel getGame() {
		// instanceof is false for null, so a model that was never set also yields null.
		return model instanceof GameModel ? (GameModel) model : null;
	}
}
