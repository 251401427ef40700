/*
 * Matches installed packages signed with the same signature as this app, for use as a Predicate.
 * The single instance is built eagerly when the class loads. Its constructor reads the package
 * manager and this app's own signature from the application context, so that application must
 * already exist by then.
 */
package com.alterel.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.predicate.Predicate;
import com.ixvatra.security.MoSecurityApplication;

public class SelfPackageFilter implements Predicate {
    private static SelfPackageFilter instance = new SelfPackageFilter();
    PackageManager packageManager = null;
    String selfSignature = null;

    @Override
    public boolean test(Object value) {
        // Any value that is not a PackageInfo throws ClassCastException here.
        PackageInfo info = (PackageInfo) value;
        return isSelfPackage(info);
    }

    private SelfPackageFilter() {
        Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
        this.packageManager = ctx.getPackageManager();
        this.selfSignature = CommonUtils.getSignature(ctx);
    }

    public static SelfPackageFilter getInstance() {
        return instance;
    }

    public boolean isSelfPackage(PackageInfo packageInfo) {
        String signature = CommonUtils.getPackageSignature(this.packageManager, packageInfo.packageName);
        return this.selfSignature.equals(signature);
    }
}
