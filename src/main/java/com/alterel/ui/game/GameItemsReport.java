/*
 * Builds a "cmlite_game_items" report holding an operation byte and an items string, both stored
 * as passed.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class GameItemsReport extends BaseStatsReporter {

	public GameItemsReport(String table) {
		super(table);
	}

	public static GameItemsReport create(byte op, String items) {
		GameItemsReport report = new GameItemsReport("cmlite_game_items");

		report.set("op", op);
		report.set("items", items);
		return report;
	}

}
