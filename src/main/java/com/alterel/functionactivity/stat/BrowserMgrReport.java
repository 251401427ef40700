/*
 * Fills the "cmlite_appmgr_browser" record with entrance, rtype, package name and details through
 * chainable setters. fillDefaults sets the three int fields to 0 and the package name to an empty
 * string.
 */
package com.alterel.functionactivity.stat;

public class BrowserMgrReport extends BaseStatsReporter {

    public BrowserMgrReport() {
        super("cmlite_appmgr_browser");
    }

    @Override
    public void fillDefaults() {
        setEntrance(0);
        setRtype(0);
        setPkgName("");
        setDetails(0);
    }

    public BrowserMgrReport setEntrance(int entrance) {
        putInt("entrance", entrance);
        return this;
    }

    public BrowserMgrReport setRtype(int rtype) {
        putInt("rtype", rtype);
        return this;
    }

    public BrowserMgrReport setPkgName(String pkgName) {
        putString("pn", pkgName);
        return this;
    }

    public BrowserMgrReport setDetails(int details) {
        putInt("details", details);
        return this;
    }
}
