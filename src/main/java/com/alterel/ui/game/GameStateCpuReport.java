/*
 * Builds "cmlite_game_state_cpu" reports holding a system CPU byte, a package name and that
 * package's CPU byte, each stored as given; any 30 percent threshold or division by 3 mentioned in
 * the setter comments happens before create, not here.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class GameStateCpuReport extends BaseStatsReporter{

    public GameStateCpuReport(String table) {
        super(table);
    }
    
    /**
     * Both CPU values are bytes, so a percentage from 0 to 100 fits without loss.
     */
    public static GameStateCpuReport create(byte cpu, String pkgname, byte pkgcpu) {
        GameStateCpuReport report = new GameStateCpuReport("cmlite_game_state_cpu");
        report.setCpu(cpu);
        report.setPkgName(pkgname);
        report.setPkgCpu(pkgcpu);
        return report;
    }


    /**
     * CPU占用率高于30%的话就上报。<br/>
     * 系统的，所以数据上报的参数也统一除以3
     * 
     * @param cpu
     */
    public void setCpu(byte cpu) {
        set("cpu", cpu);
    }

    /**
     * 1、要显示的游戏的包名<br/>
     * 2、cpu使用率为0是，这里是如果有最高cpu占用要上报的话，那么就是最高cpu占用的包名
     * 
     * @param pkgname
     */
    public void setPkgName(String pkgname) {
        set("pkgname", pkgname);
    }

    /**
     * 1、这个包的cpu占用百分比（0-100），推荐的方式是取topn命令中此包占用最多的进程的%cpu的值 <br/>
     * 2、如果之前没有显示游戏，在此次显示时，取消息体中此包的原cpu百分比.
     * 
     * @param pkgcpu
     */
    public void setPkgCpu(byte pkgcpu) {
        set("pkgcpu", pkgcpu);
    }
}
