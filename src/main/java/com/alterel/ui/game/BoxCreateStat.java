/*
 * Builds the box-creation stats record, where each value goes through a private setter that wraps
 * one put call on the reporter.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class BoxCreateStat extends BaseStatsReporter {
    /**
     * The key is supplied by the caller, but create always passes cmlite_game_boxcreat.
     */
    public BoxCreateStat(String key) {
        super(key);
    }

    /**
     * Every flag except launcher and creastyle is stored as an int. creastyle is narrowed to a
     * byte under the key creatstyle, so 300 is stored as 44 (300 minus 256). The key insrcreen is
     * spelled as shown here.
     */
    public static BoxCreateStat create(int source, int success, int insrcreen, int location, int maininscreen, int permitted, String launcher, int creastyle) {
        BoxCreateStat boxCreateStat = new BoxCreateStat("cmlite_game_boxcreat");
        boxCreateStat.setSource(source);
        boxCreateStat.setSuccess(success);
        boxCreateStat.setInScreen(insrcreen);
        boxCreateStat.setLocation(location);
        boxCreateStat.setMainInScreen(maininscreen);
        boxCreateStat.setPermitted(permitted);
        boxCreateStat.setLauncher(launcher);
        boxCreateStat.putByte("creatstyle",(byte) creastyle);
        return boxCreateStat;
    }

    /**
     * Each private setter wraps one put call, so field keys are defined only in these helpers.
     */
    private void setSource(int source) {
        this.putInt("source0", source);
    }

    private void setSuccess(int success) {
        this.putInt("success", success);
    }

    private void setInScreen(int insrcreen) {
        this.putInt("insrcreen", insrcreen);
    }

    private void setLocation(int location) {
        this.putInt("location", location);
    }

    private void setMainInScreen(int maininscreen) {
        this.putInt("maininscreen", maininscreen);
    }

    private void setPermitted(int permitted) {
        this.putInt("permitted", permitted);
    }

    private void setLauncher(String launcher) {
        this.putString("launcher", launcher);
    }


}
