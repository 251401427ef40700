package com.alterel.process.abnormaldetection;

import com.alterel.common.CommonUtils;
import com.ixvatra.security.MoSecurityApplication;

public final class AbnormalDetectionUtils {
    public static boolean isMguardNotInstalled() {
        String[] pkgs = new String[]{"com.alterel.mguard", "com.alterel.mguard_cn"};
        MoSecurityApplication app = MoSecurityApplication.getInstance();

        for(int i = 0; i < pkgs.length; ++i) {
            boolean isInstalled = CommonUtils.isPackageInstalled(app, pkgs[i]);
            if(isInstalled) {
                return false;
            }
        }

        return true;
    }
}
