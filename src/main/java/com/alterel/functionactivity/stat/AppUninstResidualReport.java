/*
 * Fills the "cmlite_appuninst_residual" record about an app's leftover files: residue type,
 * package, app name, residue size and root state. Besides the per-field setters, two helpers fill
 * all five fields at once and differ only in rtype (1 or 2). They only write values; unlike
 * BoostOpReport.reportBoost, they do not call report().
 */
package com.alterel.functionactivity.stat;

import com.ixvatra.security.root.RootManager;

/**
 * 残留类事件上报。
 */
public class AppUninstResidualReport extends BaseStatsReporter {
    public AppUninstResidualReport() {
        super("cmlite_appuninst_residual");
    }

    @Override
    public void fillDefaults() {
        setRtype(0);
        setPkgName("");
        setAppName("");
        setRsize(0);
        setRoot(false);
    }

    /** 0-未定义的默认值 1-辅助功能的类型残留展现 2-深度清理的类型残留展现 */
    public AppUninstResidualReport setRtype(int rtype) {
        putInt("rtype", rtype);
        return this;
    }

    /** 当前类型的设置包名 */
    public AppUninstResidualReport setPkgName(String pkgname) {
        putString("pn", pkgname);
        return this;
    }

    /** 当前类型的设置应用名 */
    public AppUninstResidualReport setAppName(String pkgname) {
        putString("an", pkgname);
        return this;
    }

    /** 当前设置残留大小(KB) */
    public AppUninstResidualReport setRsize(int rsize) {
        putInt("rsize", rsize);
        return this;
    }

    /** 是否已root */
    public AppUninstResidualReport setRoot(boolean isRoot) {
        putBoolean("isroot", isRoot);
        return this;
    }

    /** 辅助功能的类型残留展现. */
    public void reportAppResidual(String pkgname, String appname, long rsize) {
        putInt("rtype", 1);
        putString("pn", pkgname);
        putString("an", appname);
        // The helpers write "rsize" as a long and "isroot" as an int, whereas setRsize and setRoot
        // use putInt and putBoolean for the same keys.
        putLong("rsize", rsize);

        int iRoot = 0;
        boolean isRootSupport = RootManager.getInstance().isSupported();
        // isroot is 1 only when RootManager reports root as both supported and connected;
        // otherwise it stays 0.
        if (isRootSupport && RootManager.getInstance().isConnected())
            iRoot = 1;
        putInt("isroot", iRoot);
    }

    /** 深度清理的类型残留展现. */
    public void reportAppResidualAlt(String pkgname, String appname, long rsize) {
        putInt("rtype", 2);
        putString("pn", pkgname);
        putString("an", appname);
        putLong("rsize", rsize);

        int iRoot = 0;
        boolean isRootSupport = RootManager.getInstance().isSupported();
        if (isRootSupport && RootManager.getInstance().isConnected())
            iRoot = 1;

        putInt("isroot", iRoot);
    }
}
