/*
 * Orders apps alphabetically by normalized app name with a locale-aware Collator, and is the
 * ordering behind UninstallAppList.sortByName.
 */
package com.alterel.ui.app;

import com.alterel.common.CommonUtils;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.LanguageLocale;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class NameComparator implements Comparator {
    final UninstallAppList appList;
    private Collator collator;

    /**
     * The collator locale is fixed here from the app's language setting: Chinese collation for
     * LanguageLocale.LANGUAGE_ZH, English collation otherwise. sortByName builds a new comparator
     * on each call, so a changed setting applies from the next sort.
     */
    public NameComparator(UninstallAppList appList) {
        this.appList = appList;
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        if (AppSettings.getInstance(app).getLanguageLocale(app).getLanguage().equals(LanguageLocale.LANGUAGE_ZH)) {
            this.collator = Collator.getInstance(Locale.CHINA);
        } else {
            this.collator = Collator.getInstance(Locale.ENGLISH);
        }
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByName((UninstallAppInfo) obj, (UninstallAppInfo) obj2);
    }

    /**
     * Both names go through CommonUtils.normalizeLabel before comparing, so the order follows the
     * normalized labels; without a collator a case-insensitive String comparison is used.
     */
    public int compareByName(UninstallAppInfo app1, UninstallAppInfo app2) {
        if (this.collator != null) {
            return this.collator.compare(CommonUtils.normalizeLabel(app1.getAppName()), CommonUtils.normalizeLabel(app2.getAppName()));
        }
        return CommonUtils.normalizeLabel(app1.getAppName()).compareToIgnoreCase(CommonUtils.normalizeLabel(app2.getAppName()));
    }
}
