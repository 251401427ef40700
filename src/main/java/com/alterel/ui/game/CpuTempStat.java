/*
 * Records CPU temperature before and after a game as two byte fields.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class CpuTempStat extends BaseStatsReporter {
    public CpuTempStat() {
        super("cmlite_game_cputemp");
    }

    /**
     * The float-to-byte casts drop the fraction and keep only the low eight bits of the int value,
     * so 45.7 becomes 45 and 200.0 becomes -56.
     */
    public static CpuTempStat create(float beforegame, float aftergame) {
        CpuTempStat cpuTempStat = new CpuTempStat();
        cpuTempStat.setBeforeGame((byte) beforegame);
        cpuTempStat.setAfterGame((byte) aftergame);
        return cpuTempStat;
    }
    private void setBeforeGame(byte beforegame) {
        this.putByte("beforegame", beforegame);
    }

    private void setAfterGame(byte aftergame) {
        this.putByte("aftergame", aftergame);
    }
}
