/*
 * Fills the "cmlite_sysuninst_residual" record for system-app residue. The two helpers set rtype,
 * package, app name and size in one call. They leave "isroot" untouched and do not send the
 * record.
 */
package com.alterel.functionactivity.stat;

/**
 * 系统残留类事件上报。
 */
public class SysUninstResidualReport extends BaseStatsReporter {

    public SysUninstResidualReport() {
        super("cmlite_sysuninst_residual");
    }

    @Override
    public void fillDefaults() {
        setRtype(0);
        setPkgName("");
        setAppName("");
        setRsize(0);
        setRoot(false);
    }

    /**
     * 0-未定义的默认值 1-辅助功能的类型残留展现 2-深度清理的类型残留展现
     */
    public SysUninstResidualReport setRtype(int rtype) {
        putInt("rtype", rtype);
        return this;
    }

    /**
     * 当前设置包名
     */
    public SysUninstResidualReport setPkgName(String pkgname) {
        putString("pn", pkgname);
        return this;
    }

    /**
     * 当前设置应用名
     */
    public SysUninstResidualReport setAppName(String appname) {
        putString("an", appname);
        return this;
    }

    /**
     * 当前设置残留大小(KB)
     */
    public SysUninstResidualReport setRsize(int rsize) {
        putInt("rsize", rsize);
        return this;
    }

    public SysUninstResidualReport setRoot(boolean isroot) {
        putBoolean("isroot", isroot);
        return this;
    }

    /**
     * 深度清理的类型残留展现.
     */
    public void reportSysResidual(String pkgname, String appname, long rsize) {
        // rtype 2 marks the deep-clean display here, and the Alt helper writes 1, the reverse of
        // the helper order in AppUninstResidualReport.
        putInt("rtype", 2);
        putString("pn", pkgname);
        putString("an", appname);
        // rsize is written as a long here, while setRsize writes an int for the same key.
        putLong("rsize", rsize);
    }

    /**
     * 辅助功能的类型残留展现.
     */
    public void reportSysResidualAlt(String pkgname, String appname, long rsize) {
        putInt("rtype", 1);
        putString("pn", pkgname);
        putString("an", appname);
        putLong("rsize", rsize);
    }
}
