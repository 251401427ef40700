/*
 * Builds "cmlite_game_ram_popup" reports for the RAM popup: source, occasion, package name, RAM
 * rate, usable and total RAM, the button pressed, and position, policy and content ids. Unlike the
 * power popup reports it adds no silent-close, power or first-popup fields. Its setters are
 * public, so a caller can overwrite any field after create returns.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class GameRamPopupReport extends BaseStatsReporter{

    public GameRamPopupReport(String table) {
        super(table);
    }
    
    public static GameRamPopupReport create(byte source0, byte occasion, String ram_pkgname,
            byte ram_rate, int ram_usable, int ram_all, byte buton_click) {
        // The short form forwards its arguments in order and passes 0 for position, policy and
        // content ids.
        return createFull(source0, occasion, ram_pkgname, ram_rate, ram_usable, ram_all,
                buton_click, (short)0, (short)0, 0);
    }
    
    public static GameRamPopupReport createFull(byte source0, byte occasion, String ram_pkgname,
            byte ram_rate, int ram_usable, int ram_all, byte buton_click, short PosId,
            short PolicyId, int ContentId) {
        GameRamPopupReport report = new GameRamPopupReport("cmlite_game_ram_popup");
        
        report.setSource0(source0);
        report.setOccasion(occasion);
        report.setPkgName(ram_pkgname);
        // The rate is stored as given; nothing here derives it from ram_usable and ram_all, so the
        // caller must compute it.
        report.setRamRate(ram_rate);
        // Usable and total RAM go through setInt as full ints, while source, occasion, rate and
        // button are passed to set as bytes.
        report.setRamUsable(ram_usable);
        report.setRamAll(ram_all);
        report.setButtonClick(buton_click);
        report.setPosId(PosId);
        report.setPolicyId(PolicyId);
        report.setContentId(ContentId);
        return report;
    }
    
    /**
     * 来源：<br/>
     * 主动:0 加速降温:1 降温加速:2 一键加速降温:3 一键加速降温降温:4 一键降温加速:5 智能加速:6 游戏:7
     * 通知1:8 通知2:9 通知3:10
     * 
     * @param source0
     */

    public void setSource0(byte source0) {
        set("source0", source0);
    }

    /**
     * 接口实现动机：<br/>
     * 通知点击次数加一”激活条件:1 “升级”激活:2 “初次显示未关闭/操作” 激活:4
     * “ignoredialog”被写入true激活:8 “前台归属为temrundialog”激活:16 开机后第一次显示激活:32
     * gamerampdialog显示后，不主动消失，仅由下列情况消除: CPU打开关闭:64 悬浮球按下取消:128 利用android回传用户点击:128 "
     * 前台发生改变，非LoadingActivity：256 用CPU加速的时候通知:512 java层从加速界面返回，即finish()被调用:1024
     * 切换横竖屏:2048 用加速按钮，即AccerationManager:ram被调用:4096
     * temparatureevent本身被调用，即内容发生改变:8192 游戏弹窗被激活
     * :16384(看具体用户操作到了哪一层):32768 之前用optimizingactivitychange过:65536
     * 通过用户在悬浮球点击的时候前台判定是否是gamebox启动的:131072
     * 
     * @param occasion
     */
    public void setOccasion(byte occasion) {
        set("occasion", occasion);
    }

    /**
     * 要显示的游戏的包名<br/>
     * （自启动界面也是这个值）。
     * 
     * @param ram_pkgname
     */
    public void setPkgName(String ram_pkgname) {
        set("pkgname", ram_pkgname);
    }

    /**
     * ram使用率，即可用内存/总内存*100取整，整数
     * 
     * @param ram_rate
     */
    public void setRamRate(byte ram_rate) {
        set("ram_rate", ram_rate);
    }

    /**
     * 剩余可用内存
     * 
     * @param ram_usable
     */
    public void setRamUsable(int ram_usable) {
        setInt("ram_usable", ram_usable);
    }

    /**
     * 总内存
     * 
     * @param ram_all
     */
    public void setRamAll(int ram_all) {
        setInt("ram_all", ram_all);
    }

    /**
     * press_button（0：优化；1：不了）
     * 
     * @param button_click
     */
    public void setButtonClick(byte button_click) {
        set("button_click", button_click);
    }
    
    /**
     * Position and policy ids are shorts passed to set, while the content id is an int written
     * with setInt.
     */
    public void setPosId(short PosId){
        set("posid", PosId);
    }
    
    public void setPolicyId(short PolicyId){
        set("policyid", PolicyId);
    }
    
    public void setContentId(int ContentId){
        setInt("contentid", ContentId);
    }
}
