package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class GameLiteReport extends BaseStatsReporter{

    public GameLiteReport() {
        // The table name is fixed; only source0 can be set on this report.
        super("cmlite_game_lite");
    }
    /**
     * 来源：<br/>
     * 主动:0 加速降温:1 降温加速:2 一键加速降温:3 一键加速降温降温:4 一键降温加速:5 智能加速:6 
     * 游戏:7 通知1:8 通知2:9 通知3:10
     * @param source0
     */
    public void setSource0(byte source0) {
        set("source0", source0);
    }
}
