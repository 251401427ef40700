/*
 * Builds "cmlite_game_state_show" reports with the same source, CPU, temperature, RAM, cache,
 * power-saving and four auto-start fields as the leave report, plus cpustate. They leave out
 * initial and final states, one-tap boost, process popup and a blocked-app value.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class GameStateShowReport extends BaseStatsReporter {

	public GameStateShowReport(String table) {
		super(table);
	}

	public static GameStateShowReport create(byte source0, String source1, byte cpu,
			byte cpustate, byte cpu_temp_item, short cpu_temp, short cpunormaltemp, byte ram, int cache,
			byte power_saving, short autostart_app1, short autostart_app2, short autostart_app3, short autostart_app4) {
		GameStateShowReport report = new GameStateShowReport("cmlite_game_state_show");

		report.set("source0", source0);
		report.set("source1", source1);
		report.set("cpu", cpu);
		report.set("cpustate", cpustate);
		report.set("cputempitem", cpu_temp_item);
		report.set("cputemp", cpu_temp);
		report.set("cpunormaltemp", cpunormaltemp);
		report.set("ram", ram);
		report.setInt("cache", cache);
		report.set("power_saving", power_saving);
		// As in the leave report, power is fixed at 0 and carries no caller data.
		report.setInt("power", 0);
		report.set("autostart_app1", autostart_app1);
		report.set("autostart_app2", autostart_app2);
		report.set("autostart_app3", autostart_app3);
		report.set("autostart_app4", autostart_app4);

		return report;
	}

}
