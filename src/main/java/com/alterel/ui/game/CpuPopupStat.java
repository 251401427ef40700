/*
 * Builds the CPU popup stats record. It has a short factory that zeroes the placement fields and a
 * full factory that sets all six fields through public setters.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class CpuPopupStat extends BaseStatsReporter {
    public CpuPopupStat(String key) {
        super(key);
    }

    /**
     * posid, policyid and contentid are recorded as 0 when a caller has no placement information.
     */
    public static CpuPopupStat create(byte source0, byte cpu_all_rate, byte buttonClick) {
        return create(source0, cpu_all_rate, buttonClick, (short) 0, (short) 0, 0);
    }

    /**
     * The setters are public, so a caller may overwrite any field after create returns.
     */
    public static CpuPopupStat create(byte source0, byte cpu_all_rate, byte buttonClick
            , short posid, short policyid, int contentid) {
        CpuPopupStat stat = new CpuPopupStat("cmlite_game_cpu_popup");
        stat.setSource(source0);
        stat.setCpuAllRate(cpu_all_rate);
        stat.setButtonClick(buttonClick);
        stat.setPosId(posid);
        stat.setPolicyId(policyid);
        stat.setContentId(contentid);
        return stat;
    }

    public void setSource(byte source0) {
        this.putByte("source0", source0);
    }

    /**
     * The byte argument from create widens to int here, so it is stored with putInt; a byte of -1
     * is stored as -1.
     */
    public void setCpuAllRate(int cpu_all_rate) {
        this.putInt("cpu_all_rate", cpu_all_rate);
    }

    public void setButtonClick(byte buttonClick) {
        this.putByte("button_click", buttonClick);
    }

    public void setPosId(short posid) {
        this.putShort("posid", posid);
    }

    public void setPolicyId(short policyid) {
        this.putShort("policyid", policyid);
    }

    public void setContentId(int contentid) {
        this.putInt("contentid",contentid);
    }
}
