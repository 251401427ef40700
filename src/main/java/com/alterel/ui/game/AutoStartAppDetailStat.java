/*
 * Builds a stats record for the autostart app detail event, putting each argument into the record
 * under a fixed field name.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class AutoStartAppDetailStat extends BaseStatsReporter {
    public AutoStartAppDetailStat() {
        super("cmlite_game_autostartapp_detail");
    }

    /**
     * The source argument goes under the key source0. Every other argument keeps its own name,
     * with byte, String or int type as given. The method only fills the returned record and does
     * nothing else with it.
     */
    public static AutoStartAppDetailStat create(byte source, byte op, String appname, String pkgname
            , byte appStyle, String appVersion, int appVercode, byte apptype) {
        AutoStartAppDetailStat stat = new AutoStartAppDetailStat();
        stat.putByte("source0",source);
        stat.putByte("op", op);
        stat.putString("appname", appname);
        stat.putString("pkgname", pkgname);
        stat.putByte("app_style", appStyle);
        stat.putString("app_version", appVersion);
        stat.putInt("app_vercode", appVercode);
        stat.putByte("apptype", apptype);
        return stat;
    }
}
