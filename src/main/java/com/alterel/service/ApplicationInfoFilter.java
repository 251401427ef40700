/*
 * Adapts an app check to the generic Predicate interface. test casts each object to PackageInfo
 * and passes its application info, with the stored Context, to CommonUtils.isAppMatched.
 */
package com.alterel.service;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alterel.common.CommonUtils;
import com.alterel.predicate.Predicate;

public class ApplicationInfoFilter implements Predicate {
    Context context = null;

    @Override
    public boolean test(Object pkg) {
        // Anything other than a PackageInfo throws ClassCastException here.
        return matches((PackageInfo) pkg);
    }

    public ApplicationInfoFilter(Context c) {
        context = c;
    }

    public boolean matches(PackageInfo pkgInfo) {
        return CommonUtils.isAppMatched(context, pkgInfo.applicationInfo);
    }
}
