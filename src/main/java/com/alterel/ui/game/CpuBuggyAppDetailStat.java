/*
 * Builds the CPU buggy-app detail stats record. The static factory fills each field through a
 * private setter, and each setter wraps exactly one typed put call on the reporter.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class CpuBuggyAppDetailStat extends BaseStatsReporter {
    public CpuBuggyAppDetailStat() {
        super("cmlite_game_cpu_buggyapp_detail");
    }

    /**
     * The field types follow the parameters: cpu_rate, cpu_all_rate, oom, op, apptype and source0
     * are bytes, appname, occupy_cpu_pkgname and app_version are strings, and app_vercode and
     * memsize are ints. A rate therefore has to fit in a byte before this call, so 0 to 100 is
     * kept as is.
     */
    public static CpuBuggyAppDetailStat create(byte source, byte op, String appname
            , String occupy_cpu_pkgname, byte cpu_rate, byte cpu_all_rate, byte oom
            , String app_version, int app_vercode, byte apptype, int memsize) {
        // The no-argument constructor fixes the event key, so create needs no key argument.
        CpuBuggyAppDetailStat stat = new CpuBuggyAppDetailStat();
        stat.setSource(source);
        stat.setOp(op);
        stat.setAppName(appname);
        stat.setOccupyCpuPkg(occupy_cpu_pkgname);
        stat.setCpuRate(cpu_rate);
        stat.setCpuAllRate(cpu_all_rate);
        stat.setOom(oom);
        stat.setAppVersion(app_version);
        stat.setAppVercode(app_vercode);
        stat.setAppType(apptype);
        stat.setMemSize(memsize);
        return stat;
    }

    /**
     * source is stored under source0, like in the other stats records of this package.
     */
    private void setSource(byte source) {
        this.putByte("source0", source);
    }

    private void setOp(byte op) {
        this.putByte("op", op);
    }

    private void setAppName(String appname) {
        this.putString("appname", appname);
    }

    private void setOccupyCpuPkg(String occupy_cpu_pkgname) {
        this.putString("occupy_cpu_pkgname", occupy_cpu_pkgname);
    }

    private void setOom(byte oom) {
        this.putByte("oom", oom);
    }

    private void setAppVersion(String app_version) {
        this.putString("app_version", app_version);
    }

    private void setAppVercode(int app_vercode) {
        this.putInt("app_vercode", app_vercode);
    }

    private void setAppType(byte apptype) {
        this.putByte("apptype", apptype);
    }

    /**
     * memsize is an int, so the caller picks the unit; nothing here converts it.
     */
    private void setMemSize(int size) {
        this.putInt("memsize", size);
    }


    private void setCpuRate(byte rate) {
        this.putByte("cpu_rate", rate);
    }

    private void setCpuAllRate(byte rate) {
        this.putByte("cpu_all_rate", rate);
    }
}
