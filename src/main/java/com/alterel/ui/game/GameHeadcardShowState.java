/*
 * Builds a "cmlite_game_headcard_show_state" report for the moment the header card is shown. It
 * carries state and prompt bytes, the buggy-app count, overall and top-app CPU rates, a
 * temperature with its baseline, four auto-start app values and the display time in milliseconds.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

/**
 * 展示时的状态
 * 
 *    	1、 新的状态下标（使用：分隔）
		2、 原状态下标(0:正常，使用：分隔）
		3、 提示状态（-1:状态未改变;01:BUG 应用; 10:CPU 过热中; 11:CPU 过热高手）
		4、 AnimConfig.PARAM——BUGGY_APP_NUM 的值
		5、 AnimConfig.PARAM——CPU_ALL_RATE 的值
		6、 AnimConfig.PARAM——CPU_HIGHESTAPP_RAT的值
		7、 Temp设置中得到的具体温度值
		8、 Temp设置中得到的基准温度
		9、 温度（power方式）
		10、 自启动风险排名前三名（使用：分隔;小于三个补-：-;255:&0:无数据）
		11、 显示时长ms
 */
public class GameHeadcardShowState extends BaseStatsReporter {

    public GameHeadcardShowState(String report) {
        super(report);
    }
    
    public static GameHeadcardShowState create(byte new_result, byte org_result, byte prompt_result, 
            byte buggy_app_num, byte cpu_all_rate,byte highestapp_rate, byte temp, byte temp_normal, short app1, short app2, 
            short app3, short app4, int show_time) {
        GameHeadcardShowState report = new GameHeadcardShowState("cmlite_game_headcard_show_state");
        // Like the process-result report, the new state byte goes out as decimal text and "power"
        // is fixed at 0.
        report.set("state_style", String.valueOf(new_result));
        report.set("source0", org_result);
        report.set("source1", prompt_result);
        report.set("buggyapp_num", buggy_app_num);
        report.set("cpu_all_rate", cpu_all_rate);
        report.set("cpu_highestapp_rate", highestapp_rate);
        report.set("temp", temp);
        report.set("temp_normal", temp_normal);
        report.setInt("power", 0);
        report.set("autostart_app1", app1);
        report.set("autostart_app2", app2);
        report.set("autostart_app3", app3);
        report.set("autostart_app4", app4);
        // Only the display time is an int written with setInt; the other arguments are bytes or
        // shorts and go through set.
        report.setInt("showcardtime", show_time);
        return report;
    }
}
