/*
 * Builds "cmlite_game_show_time" reports with three timing values written as ints, an app count as
 * a short and a cold-start flag; create only copies values, so the timings must be measured by the
 * caller.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class GameShowTimeReport extends BaseStatsReporter {

    public GameShowTimeReport(String report) {
        super(report);
    }

    /**
     * Every field is set through the public setters, so a report built here holds exactly the five
     * caller values and nothing derived.
     */
    public static GameShowTimeReport create(int showbox, int loaddata, int totaltime, short appnum, boolean coldStart) {
        GameShowTimeReport report = new GameShowTimeReport("cmlite_game_show_time");
        report.setShowBox(showbox);
        report.setLoadData(loaddata);
        report.setTotalTime(totaltime);
        report.setAppNum(appnum);
        report.setColdStart(coldStart);
        return report;
    }

    /**
     * 显示完bubbleview的时间
     * @param showbox
     */
    public void setShowBox(int showbox) {
        setInt("showbox", showbox);
    }

    /**
     * 只显示完从bubble获取数据的锁之后的显示时间（至少一个item）
     * @param loaddata
     */
    public void setLoadData(int loaddata) {
        setInt("loaddata", loaddata);
    }

    /**
     * 全部显示完的时间（也就是所有数据加载完毕）
     * @param totaltime
     */
    public void setTotalTime(int totaltime) {
        setInt("totaltime", totaltime);
    }

    /**
     * 需要加速的游戏的总数
     * @param appnum
     */
    public void setAppNum(short appnum) {
        set("appnum", appnum);
    }

    /**
     * 是否冷启动
     * @param coldStart
     */
    public void setColdStart(boolean coldStart) {
        // A cold start reports 1 and a warm start reports 0.
        setInt("cold_start", coldStart ? 1 : 0);
    }
}
