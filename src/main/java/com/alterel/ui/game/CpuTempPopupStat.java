/*
 * Builds the CPU temperature popup stats record. It has a short factory that zeroes the placement
 * fields and a full factory that fills every field through setters.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class CpuTempPopupStat extends BaseStatsReporter {
    public CpuTempPopupStat() {
        super("cmlite_game_cpu_temp_popup");
    }

    /**
     * Delegates to the full factory with posid, policyid and contentid set to 0.
     */
    public static CpuTempPopupStat create(byte source0,byte appNum, byte temp, byte temp_normal, byte cpu_rate, byte cpu_all_rate,byte buttonClick) {
        return create(source0, appNum, temp, temp_normal, cpu_all_rate, cpu_all_rate,buttonClick,(short) 0,(short) 0,0);
    }

    /**
     * temp and temp_normal arrive as bytes and are widened to short before storing, so a byte
     * range of -128 to 127 is all they can hold. The button click, app count and source stay
     * bytes.
     */
    public static CpuTempPopupStat create(byte source0,byte appNum, byte temp, byte temp_normal, byte cpu_rate, byte cpu_all_rate,byte buttonClick
            ,short posid,short policyid,int contentid) {
        CpuTempPopupStat stat = new CpuTempPopupStat();
        stat.setSource(source0);
        stat.setAppNum(appNum);
        stat.setTemp((short) temp);
        stat.setTempNormal((short) temp_normal);
        stat.setCpuRate(cpu_all_rate);
        stat.setCpuAllRate(cpu_all_rate);
        stat.setButtonClick(buttonClick);
        stat.setPosId(posid);
        stat.setPolicyId(policyid);
        stat.setContentId(contentid);
        return stat;
    }


    /**
     * Field setters are private except the three placement ones below, which callers may use to
     * overwrite values after create.
     */
    private void setSource(byte source0) {
        this.putByte("source0", source0);
    }

    private void setAppNum(byte app_num) {
        this.putByte("app_num",app_num);
    }

    private void setTemp(short temp) {
        this.putShort("temp", temp);
    }

    private void setTempNormal(short temp_normal) {
        this.putShort("temp_normal", temp_normal);
    }

    private void setCpuRate(byte cpu_rate) {
        this.putByte("cpu_rate", cpu_rate);
    }

    private void setCpuAllRate(byte cpu_all_rate) {
        this.putByte("cpu_all_rate", cpu_all_rate);
    }

    private void setButtonClick(byte buttonClick) {
        this.putByte("button_click", buttonClick);
    }

    /**
     * posid and policyid are shorts and contentid is an int, the same types that CpuPopupStat
     * uses.
     */
    public void setPosId(short posid) {
        this.putShort("posid", posid);
    }

    public void setPolicyId(short policyid) {
        this.putShort("policyid",policyid);
    }

    public void setContentId(int contentid) {
        this.putInt("contentid", contentid);
    }

}
