/*
 * Builds a stats record for the autostart popup event, putting one field per argument into a fresh
 * reporter.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class AutoStartPopupStat extends BaseStatsReporter {
    public AutoStartPopupStat() {
        super("cmlite_game_autostart_popup");
    }

    /**
     * The four autostart_app slots, posid and policyid are stored as shorts and contentid as an
     * int. The root argument goes under root0 and source0 keeps its name. No argument is checked
     * or defaulted here.
     */
    public static AutoStartPopupStat create(byte source0, short autoStartApp1, short autoStartApp2, short autoStartApp3,
                                            short autoStartApp4, byte buttonClick, byte root, short posid, short policyid, int contentid) {
        AutoStartPopupStat stat = new AutoStartPopupStat();
        stat.putByte("source0", source0);
        stat.putShort("autostart_app1",autoStartApp1);
        stat.putShort("autostart_app2", autoStartApp2);
        stat.putShort("autostart_app3", autoStartApp3);
        stat.putShort("autostart_app4",autoStartApp4);
        stat.putByte("button_click", buttonClick);
        stat.putByte("root0", root);
        stat.putShort("posid", posid);
        stat.putShort("policyid", policyid);
        stat.putInt("contentid", contentid);
        return stat;
    }
}
