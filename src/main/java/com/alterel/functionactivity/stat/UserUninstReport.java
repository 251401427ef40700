package com.alterel.functionactivity.stat;

import com.alterel.service.AppDataManager;
import com.alterel.ui.app.apk.PackageResidue;

/**
 * 用户主动卸载事件上报。
 */
public class UserUninstReport extends BaseStatsReporter {

    public UserUninstReport() {
        super("cmlite_userstat_uninst");
    }

    @Override
    public void fillDefaults() {
        setPkgName("");
        setAppName("");
        setRtype(0);
        setRsize(0);
        setAction(0);
        setCm(false);
    }

    /**
     * Builds a report for one package. The iscm flag is true whenever getUninstallFrom returns
     * anything but 0. The app name is looked up with "0" as the fallback value.
     */
    public static UserUninstReport forPackage(final String pkgName) {
        UserUninstReport report = new UserUninstReport();

        // A value of 0 from getUninstallFrom means the package did not come through CM.
        boolean iscm = AppDataManager.getInstance().getUninstallFrom(pkgName) != 0;

        report.setPkgName(pkgName);
        report.setCm(iscm);
        report.setAppName(AppDataManager.getInstance().getUninstallAppName(pkgName, "0"));

        return report;
    }

    /**
     * Reads iscm back from the values already stored, so setCm must have run first; forPackage or
     * fillDefaults both do this. If iscm was never put, getAsInteger gives null and this line
     * throws.
     */
    public UserUninstReport applyAppInfo(final PackageResidue residue) {
        boolean iscm = values.getAsInteger("iscm").intValue() == 1;

        // rtype is only set for apps not installed through CM
        if (residue != null && !iscm) {
            // The checks run in this order so that having both residue kinds maps to 4 instead of
            // 3. When neither kind is present, rtype keeps its previous value.
            if (residue.hasSecondary && residue.hasPrimary) {
                setRtype(4);
            } else if (residue.hasSecondary) {
                setRtype(3);
            } else if (residue.hasPrimary) {
                setRtype(2);
            }
        }

        return this;
    }

    /**
     * 用户选择卸载的软件包名
     */
    public UserUninstReport setPkgName(String pkgname) {
        putString("pkgname", pkgname);
        return this;
    }

    /**
     * 用户选择卸载的软件应用名
     */
    public UserUninstReport setAppName(String appname) {
        putString("appname", appname);
        return this;
    }

    /** 0-未定义的默认值 2-应用无残留 3-应用升级后产生残留 4-应用本身就存在残留 */
    public UserUninstReport setRtype(int rtype) {
        putInt("rtype", rtype);
        return this;
    }

    /** 用户选择卸载的当前设置残留大小(KB); */
    public UserUninstReport setRsize(int rsize) {
        putInt("rsize", rsize);
        return this;
    }

    /** 0-未定义的默认值 1-启动卸载 2-卸载成功 3-取消卸载 */
    public UserUninstReport setAction(int action) {
        // Uninstall function
        // 1: Click the app's uninstall button
        // 2: The uninstall dialog is running at the top
        // 3: Uninstall the program to uninstall, but clicked back
        // 4: The uninstall dialog shows the progress bar
        // 5: After the uninstall dialog receives the uninstalled broadcast
        putInt("action", action);
        return this;
    }

    /**
     * 用户选择卸载的软件包是否CM安装
     */
    public UserUninstReport setCm(boolean iscm) {
        putBoolean("iscm", iscm);
        return this;
    }
}
