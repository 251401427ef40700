/*
 * Wraps a FreqStartApp with list display state, a run count and a fresh detail report.
 */
package com.alterel.process.abnormaldetection;

import com.alterel.autostarts.core.FreqStartApp;
import com.alterel.common.CommonUtils;
import com.alterel.util.PackageUtils;
import com.ixvatra.security.MoSecurityApplication;

final class FreqStartItem {

    protected final FreqStartApp app;
    protected final LagPkgDetailReport details;
    protected int count;
    protected String label;
    protected boolean selected;
    protected boolean checked;
    protected boolean enabled = true;
    protected boolean flagged;

    public FreqStartItem(final FreqStartApp app) {

        super();

        this.app = app;
        this.details = new LagPkgDetailReport();
    }

    /**
     * Returns false only when the app is present, installed and not disabled. It returns true when
     * the app is null, not installed or disabled. Example: an installed, enabled app gives false.
     */
    public boolean isEligible() {
        boolean result = true;

        if (!(app == null || !PackageUtils.isInstalled(app.pkgName)
                || CommonUtils.APP_STATE_DISABLED == CommonUtils
                .getAppState(MoSecurityApplication.getInstance(), app.pkgName))) {
            result = false;
        }

        return result;
    }
}
