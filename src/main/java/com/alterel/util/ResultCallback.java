/*
 * Receives a package name from ResultDispatcher, at most once between resets.
 */
package com.alterel.util;

public interface ResultCallback {
    public void onResult(String pkgName);
}
