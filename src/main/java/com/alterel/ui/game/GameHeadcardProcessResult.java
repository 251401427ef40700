/*
 * Builds a "cmlite_game_headcard_process_result" report from header-card state bytes, a
 * temperature byte, four auto-start app values and a blocked-app value.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

/**
 * 游戏刷新头卡结果上报：
   1、 新的状态下标（使用：分隔）
   2、 原状态下标(0:正常，使用：分隔）
   3、 提示状态（-1:状态未改变;01:BUG 应用; 10:CPU 过热中; 11:CPU 过热高手）
   4、 温度（power方式）
   5、 自启动风险排名前三名（使用：分隔;小于三个补-：-;255:&0:无数据）
 *
 */
public class GameHeadcardProcessResult extends BaseStatsReporter {

    public GameHeadcardProcessResult(String report) {
        super(report);
    }
    
    public static GameHeadcardProcessResult create(byte new_result, byte org_result, byte prompt_result, byte temperature, 
            short app1, short app2, short app3, short app4, short blocked_app) {
        GameHeadcardProcessResult report = new GameHeadcardProcessResult("cmlite_game_headcard_process_result");
        // The new state byte is written as its decimal text, for example -1 becomes "-1", while
        // every other argument reaches set as its own byte or short.
        report.set("state_style", String.valueOf(new_result));
        report.set("source0", org_result);
        report.set("source1", prompt_result);
        // The temperature argument is stored under "issue_state", and "power" is always 0 whatever
        // the caller passes.
        report.set("issue_state", temperature);
        report.setInt("power", 0);
        report.set("autostart_app1", app1);
        report.set("autostart_app2", app2);
        report.set("autostart_app3", app3);
        report.set("autostart_app4", app4);
        report.set("autostart_app_blocked", blocked_app);
        return report;
    }
}
