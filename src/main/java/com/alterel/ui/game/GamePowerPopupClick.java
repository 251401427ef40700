/*
 * Builds "cmlite_game_power_popup_click" reports for clicks on the power popup. createFull stores
 * the caller's source, button, position, policy and content ids and all-game-user flag. It then
 * fills three values itself: silent-close eligibility from GameBoxManager, a power value and the
 * first-popup flag read from AppSettings at build time.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

public class GamePowerPopupClick extends BaseStatsReporter {

    public GamePowerPopupClick(String table) {
        super(table);
    }

    public static GamePowerPopupClick create(byte source0, byte button_click) {
        // The short form passes 0 for position, policy and content ids and 2 for the all-game-user
        // flag.
        return createFull(source0, button_click, (short)0, (short)0, 0, (byte)2);
    }

    public static GamePowerPopupClick createFull(byte source0, byte button_click, 
            short PosId, short PolicyId, int ContentId, byte AllGameUser) {
        GamePowerPopupClick report = new GamePowerPopupClick(
                "cmlite_game_power_popup_click");

        report.setSource0(source0);
        report.setButtonClick(button_click);
        report.setPosId(PosId);
        report.setPolicyId(PolicyId);
        report.setContentId(ContentId);
        // Silent close is recorded as 1 when GameBoxManager's isSamsungNonI9100 check holds and 2
        // otherwise.
        report.setSilentClose();
        report.setPower();
        report.setFirstPowerPopup();
        report.set("all_game_user", AllGameUser);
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
     * 游戏接口控制(默认7)<br/>
     * 点击:1 关闭:2 忽略重试:3 重试:4 永远忽略:5 再也不提醒:6 不可忽略:7 可忽略:8 确定点击:9
     * @param button_click
     */
    private void setButtonClick(byte button_click) {
        set("button_click", button_click);
    }
    private void setPosId(short PosId){
        set("posid", PosId);
    }
    private void setPolicyId(short PolicyId){
        set("policyid", PolicyId);
    }
    private void setContentId(int ContentId){
        setInt("contentid", ContentId);
    }
    /**
     * 是否符合静默关闭标准 <br/>
     * 默认两个参数
     */
    private void setSilentClose(){
        set("silent_close", (byte)( GameBoxManager.getInstance().isSamsungNonI9100() ? 1
                : 2));
    }
    /**
     * 当前power的值
     */
    private void setPower(){
        // Always 0; no caller value reaches the power field.
        setInt("power", 0);
    }
    
    /**
     * 是否第一次弹窗结果上报<br/>
     * 0：第一次，1：不是第一次
     */
    private void setFirstPowerPopup(){
        set("first_power_popup", AppSettings.getInstance(MoSecurityApplication.getInstance()).getFirstPowerPopup());
    }
}
