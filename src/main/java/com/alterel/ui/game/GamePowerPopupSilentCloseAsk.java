/*
 * Builds "cmlite_game_power_popup_silentcloseask" reports holding only a source byte and a
 * button-click byte.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class GamePowerPopupSilentCloseAsk extends BaseStatsReporter{
    
    public GamePowerPopupSilentCloseAsk() {
        super("cmlite_game_power_popup_silentcloseask");

        // reset runs right after the superclass constructor and before create writes source0 and
        // button_click, so those two values are set afterwards and are not undone by it.
        reset();
    }
    /**
     * Unlike the other power popup reports, create sets no power, silent-close or first-popup
     * fields.
     */
    public static GamePowerPopupSilentCloseAsk create(byte source0, byte button_click) {
        GamePowerPopupSilentCloseAsk report = new GamePowerPopupSilentCloseAsk();

        report.setSource0(source0);
        report.setButtonClick(button_click);
        return report;
    }
    /**
     * 来源：<br/>
     * 首次：0 闪屏：1 头卡：2 弹窗：3 按钮：4
     * @param source0
     */
    private void setSource0(byte source0) {
        set("source0", source0);
    }
    
    /**
     * 游戏接口控制<br/>
     * 盒子加速无限静默关闭接口:1 按提示操作后静默关闭接口:2
     * @param button_click
     */
    private void setButtonClick(byte button_click) {
        set("button_click", button_click);
    }
}
