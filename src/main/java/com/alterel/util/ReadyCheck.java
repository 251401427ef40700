/*
 * Returned by AppInfoCacheMgr.checkCategory; a ready check makes AppCategoryResolver report
 * category 2.
 */
package com.alterel.util;

public interface ReadyCheck {
    public boolean isReady();
}
