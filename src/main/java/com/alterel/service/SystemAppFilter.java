/*
 * Predicate that accepts a PackageInfo when CommonUtils.isSystemApp reports its application info
 * as a system app. test casts its argument, so any other object type throws ClassCastException.
 */
package com.alterel.service;

import android.content.pm.PackageInfo;

import com.alterel.common.CommonUtils;
import com.alterel.predicate.Predicate;

public class SystemAppFilter implements Predicate {

    @Override
    public boolean test(Object pkg) {
        return matches((PackageInfo) pkg);
    }

    public SystemAppFilter() {}

    public boolean matches(PackageInfo pkgInfo) {
        return CommonUtils.isSystemApp(pkgInfo.applicationInfo);
    }
}
