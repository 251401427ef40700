/*
 * Predicate that accepts a PackageInfo whose package name is in a set filled once from the
 * collection given at construction.
 */
package com.alterel.service;

import android.content.pm.PackageInfo;

import com.alterel.predicate.Predicate;

import java.util.Collection;
import java.util.Set;

class PackageNameFilter implements Predicate {
    Set packageNames = null;

    @SuppressWarnings("unchecked")
    @Override
    public boolean test(Object pkg) {
        return matches((PackageInfo) pkg);
    }

    @SuppressWarnings("unchecked")
    public PackageNameFilter(Collection names) {
        // An empty collection leaves packageNames null, so matches rejects every package; a null
        // collection throws here.
        if (!names.isEmpty()) {
            packageNames = new util.collection.StringSet(names.size());
            packageNames.addAll(names);
        }
    }

    public boolean matches(PackageInfo pkgInfo) {
        // Covers the empty-collection case set up in the constructor.
        if (packageNames == null)
            return false;
        return packageNames.contains(pkgInfo.packageName);
    }
}
