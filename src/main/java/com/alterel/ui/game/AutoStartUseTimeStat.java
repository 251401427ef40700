/*
 * Builds a stats record for the autostart use-time event from a use time and an app count.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class AutoStartUseTimeStat extends BaseStatsReporter {
    public AutoStartUseTimeStat() {
        super("cmlite_game_autostartapp_usetime");
    }

    /**
     * appnum is a byte, so counts above 127 must be narrowed by the caller before this call.
     */
    public static AutoStartUseTimeStat create(int usetime, byte appnum){
        AutoStartUseTimeStat stat = new AutoStartUseTimeStat();
        stat.putInt("usetime", usetime);
        stat.putByte("appnum", appnum);
        return stat;
    }

}
