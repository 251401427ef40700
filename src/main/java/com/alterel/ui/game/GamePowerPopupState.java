/*
 * Builds "cmlite_game_power_popup_state" reports on the power popup's state. The caller supplies
 * source, state, ignore-check reason, position, policy and content ids and an all-game-user flag.
 * createFull adds silent-close eligibility, a power value and the first-popup flag itself. Except
 * for state and ignorecheck in place of a button click, the fields match the click report.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

public class GamePowerPopupState extends BaseStatsReporter {

    public GamePowerPopupState(String table) {
        super(table);
    }

    public static GamePowerPopupState create(byte source0, byte state, byte ignore_check) {
        // As in the click report, the short form passes 0 for the three ids and 2 for
        // all_game_user.
        return createFull(source0, state, ignore_check, (short)0, (short)0, 0, (byte)2);
    }

    public static GamePowerPopupState createFull(byte source0, byte state, byte ignore_check, 
            short PosId, short PolicyId, int ContentId, byte AllGameUser) {
        GamePowerPopupState report = new GamePowerPopupState(
                "cmlite_game_power_popup_state");

        report.setSource0(source0);
        report.setState(state);
        report.setIgnoreCheck(ignore_check);
        report.setPosId(PosId);
        report.setPolicyId(PolicyId);
        report.setContentId(ContentId);
        // silent_close is 1 or 2 from GameBoxManager's isSamsungNonI9100 check, power is fixed at
        // 0, and first_power_popup is read from AppSettings when the report is built.
        report.setSilentClose();
        report.setPower();
        report.setFirstPowerPopup();
        report.set("all_game_user", AllGameUser);
        return report;
    }

    
    
    /**
     * 来源：<br/>
     * 首次：0 再次：1
     * @param source0
     */

    private void setSource0(byte source0) {
        set("source0", source0);
    }

    /**
     * 状态：<br/>
     * 有新游戏通知:1 普通情况:2
     * @param state
     */
    private void setState(byte state) {
        set("state", state);
    }
    
    /**
     * 是否符合忽略省电标准：<br/>
     * 80以上:1 20以下:2 有运行三个以上游戏:3 有运行游戏:4 运行时间23小时以上:5
     * @param ignore_check
     */
    private void setIgnoreCheck(byte ignore_check) {
        set("ignorecheck", ignore_check);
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
