/*
 * Builds "cmlite_game_state_leave" reports on leaving the game state. They carry source values,
 * initial and final states, one-tap boost, process popup, CPU and temperature data, RAM, cache,
 * power saving, four auto-start app values and a blocked-app value.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class GameStateLeaveReport extends BaseStatsReporter {

	public GameStateLeaveReport(String table) {
		super(table);
	}

	public static GameStateLeaveReport create(byte source0, String source1, byte ini_state,
			byte fin_state, byte one_tap_boost, String process_pop, byte cpu,
			byte cpu_temp_item, short cpu_temp, short cpunormaltemp, byte ram, int cache,
			byte power_saving, short autostart_app1, short autostart_app2, short autostart_app3, short autostart_app4, short autostart_app_blocked) {
		GameStateLeaveReport report = new GameStateLeaveReport("cmlite_game_state_leave");

		report.set("source0", source0);
		report.set("source1", source1);
		report.set("ini_state", ini_state);
		report.set("fin_state", fin_state);
		report.set("one_tap_boost", one_tap_boost);
		report.set("process_pop", process_pop);
		report.set("cpu", cpu);
		report.set("cputempitem", cpu_temp_item);
		report.set("cputemp", cpu_temp);
		report.set("cpunormaltemp", cpunormaltemp);
		report.set("ram", ram);
		// cache is the only caller value written with setInt; the rest reach set as bytes, shorts
		// or Strings.
		report.setInt("cache", cache);
		report.set("power_saving", power_saving);
		// power is always 0 whatever the caller passes.
		report.setInt("power", 0);
		report.set("autostart_app1", autostart_app1);
		report.set("autostart_app2", autostart_app2);
		report.set("autostart_app3", autostart_app3);
		report.set("autostart_app4", autostart_app4);
		report.set("autostart_app_blocked", autostart_app_blocked);

		return report;
	}

}
