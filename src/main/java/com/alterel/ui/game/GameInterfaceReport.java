package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class GameInterfaceReport extends BaseStatsReporter {

    public GameInterfaceReport(String report) {
        super(report);
    }

    public static GameInterfaceReport create(int interfacetype, int origin, int isNeedBoost, int isOneKey,
                                             int total_num, int business, int showGames, String allclicks, String finalclick,
                                             int isFirst, int showTime, int showtype, int showicon, int totalgames,
                                             int slippage, String environment, int reddot, int newinterfacetype) {
        // The argument list is long and mostly int, so a wrong order still compiles; match each
        // value against the setter that receives it below.
        GameInterfaceReport report = new GameInterfaceReport("cmlite_game_interface");
        report.setInterface(interfacetype);
        report.setSource0(origin);
        report.setNeedBoost(isNeedBoost);
        report.setOp(isOneKey);
        report.setNum(total_num);
        report.setBusiness(business);
        report.setShowGames(showGames);
        report.setAllClick(allclicks);
        report.setFinalClick(finalclick);
        report.setFirst(isFirst);
        report.setShowTime(showTime);
        report.setShowType(showtype);
        report.setShowIcon(showicon);
        // The result of toString is discarded, so this call has no effect on the report fields.
        report.toString();
        report.setTotalGames(totalgames);
        report.setSlippage(slippage);
        report.setEnvironment(environment);
        report.setRedDot(reddot);
        // newinterfacetype goes into the "interfacetype" field; interfacetype itself goes into
        // "interface", which is easy to mix up.
        report.setInterfaceType(newinterfacetype);
        return report;
    }

    /**
     * 接口：<br/>
     * 主界面FV：1 主界面SV：2 Dialog列表FV：3 Grid列表FV：4 Grid列表SV：5
     * 
     * @param inter
     */
    private void setInterface(int inter) {
        setInt("interface", inter);
    }

    /**
     * 来源：<br/>
     * 主动：1 加速球：2 通知：3 自动推荐弹窗：4 智能加速:5 游戏列表：100-199 子界面
     * 200-299 个别进程退出对话框 11000-11099
     * 
     * @param origin
     */
    private void setSource0(int origin) {
        setInt("source0", origin);
    }

    /**
     * 是否需要加速（0：不加速；1：需要加速）
     * 
     * @param is_need_boost
     */
    private void setNeedBoost(int is_need_boost) {
        setInt("isneedboost", is_need_boost);
    }

    /**
     * 1、一键优化加速<br/>
     * 2、逐个加速<br/>
     * 1024：游戏 Boost （智能游戏，用户选择游戏后直接启动）                                                      
     * 
     * @param op
     */
    private void setOp(int op) {
        setInt("op", op);
    }

    /**
     * et/et整体加速数量（<16bit：需要加速游戏的总数; >=16bits: 值=年份*100+月份，不需要加速）
     * 
     * @param num
     */
    private void setNum(int num) {
        // Below 16 bits the value is a game count; at or above 16 bits it holds year*100+month, so
        // March 2024 would be 202403.
        setInt("num", num);
    }

    /**
     * 提示类型：<br/>
     * (每次最多上报5个业务的值)<br/>
     * 0：无业务 1：有新游戏通知 2：该新游戏通知是上次开机之后第一条通知<br/>
     * 3：上次关闭加速后再次打开加速超过一天<br/>
     * 4：上次加里开机之后开机小于两小时<br/>
     * 5：上次加速结束到现在不超过十分钟
     * 6：今天不 notify，并且 badge 也没有，且用户点击过加速 3 次以上
     * 7：今天不 notify，但是 badge 有
     * 8：昨天 notify 过，但是没有点击，且用户点击过加速 3 次以上
     * 9：普通情况
     * 
     * @param business
     */
    private void setBusiness(int business) {
        setInt("business", business);
    }

    /**
     * 显示的游戏个数：<br/>
     * 界面SV：0 没横幅：1 有横幅：2 有通知栏红点：3 没通知栏红点：4
     * 
     * @param showGames
     */
    private void setShowGames(int showGames) {
        setInt("showgames", showGames);
    }

    /**
     * 所有点击命令字
     * 
     * @param all_click
     */
    private void setAllClick(String all_click) {
        set("allclick", all_click);
    }

    /**
     * 最终点击命令字
     * 
     * @param final_click
     */
    private void setFinalClick(String final_click) {
        set("finalclick", final_click);
    }

    /**
     * 是否是首次（0：否，我看过；1：是，我第一次看）
     * 
     * @param isFirst
     */
    private void setFirst(int isFirst) {
        setInt("isFirst", isFirst);
    }

    /**
     * 展示时间
     * 
     * @param showTime
     */
    private void setShowTime(int showTime) {
        setInt("showtime", showTime);
    }

    /**
     * 展示方式 右侧2 底部1 悬浮0<br/>
     * 弹窗：3
     * 
     * @param showtype
     */
    private void setShowType(int showtype) {
        setInt("showtype", showtype);
    }

    /**
     * 展示icon数目
     * 
     * @param showicon
     */
    private void setShowIcon(int showicon) {
        setInt("showicon", showicon);
    }

    /**
     * 总共的游戏数目
     * 
     * @param totalgames
     */
    private void setTotalGames(int totalgames) {
        setInt("totalgames", totalgames);
    }

    /**
     * 表示之前滑动过多少个游戏
     * 
     * @param slippage
     */
    private void setSlippage(int slippage) {
        setInt("slippage", slippage);
    }

    /**
     * 内存环境
     * 
     * @param environment
     */
    private void setEnvironment(String environment) {
        set("environment", environment);
    }

    /**
     * 是否一直显示（0:不是，1:是） 由于之前没有redDot字段，当有新游戏通知的时候则一直show 用1表示
     * 
     * @param redDot
     */
    private void setRedDot(int redDot) {
        setInt("reddot", redDot);
    }
    
    /**
     * 0：系统升级后第一个新的通知
     * 10：systemDialog上次通知十个小时后的新的通知
     * 11：systemDialog上次通知两个小时后的新的通知
     * 12：systemDialog新的游戏增加量超过10个
     * 13：systemDialog新的游戏增加量超过50个
     * 2：一次开机连续两次具有红点
     * 30：游戏列表刷新触发展示
     * 3：一直开机三次没通知
     * @param newinterfacetype
     */
    private void setInterfaceType(int newinterfacetype) {
        setInt("interfacetype", newinterfacetype);
    }
}
