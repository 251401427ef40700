/*
 * Orders AppPackageInfo items by the owning activity's sortType, which is read again on every
 * comparison, so a change of sort mode takes effect on the next sort without a new comparator. The
 * constructor picks one Collator from the language chosen in AppSettings: the Chinese locale for
 * LANGUAGE_ZH and English for anything else. NAME compares normalized names through that collator.
 * DATE and ALL_SIZE put the larger value first. Any other sort type falls back to a
 * case-insensitive compare of the raw names.
 */
package com.alterel.functionactivity;

import com.alterel.common.CommonUtils;
import com.alterel.model.AppPackageInfo;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.LanguageLocale;
import com.alterel.ui.app.NewAppUninstallActivity.APP_SORT_TYPE;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class AppSortComparator implements Comparator {

    public AppSortComparator(BaseMovementActivity baseactivity)
    {
                        activity = baseactivity;
        if(AppSettings.getInstance(activity).getLanguageSelected(activity).getLanguage().equals(LanguageLocale.LANGUAGE_ZH))
        {
            collator = Collator.getInstance(Locale.CHINA);
            return;
        } else
        {
            collator = Collator.getInstance(Locale.ENGLISH);
            return;
        }
    }

         public int compare(Object obj, Object obj1)
    {
        // Both arguments are cast, so this comparator only accepts AppPackageInfo elements; any
        // other type throws ClassCastException.
        return compareApps(((AppPackageInfo)obj), ((AppPackageInfo)obj1));
    }

    public int compareApps(AppPackageInfo app1, AppPackageInfo app2)
    {
        // Starts at 1 because the DATE and ALL_SIZE branches assign it only in their "sorts after"
        // case and return directly otherwise. For example, install times 100 and 200 leave i at 1,
        // so app1 sorts after the newer app2.
        int i = 1;
        if(APP_SORT_TYPE.NAME == activity.sortType)
            if(collator != null)
                i = collator.compare(CommonUtils.normalizeName(app1.appName), CommonUtils.normalizeName(app2.appName));
            else
                i = CommonUtils.normalizeName(app1.appName).compareToIgnoreCase(CommonUtils.normalizeName(app2.appName));
        else
        if(APP_SORT_TYPE.DATE == activity.sortType)
        {
            // Newest install first
            if(app1.installTime < app2.installTime)
                i = 1;
            else
            if(app1.installTime > app2.installTime)
                return -1;
            else
                return 0;
        } else
        if(APP_SORT_TYPE.ALL_SIZE == activity.sortType)
        {
            // Largest first
            if(app2.codeSize > app1.codeSize)
                i = 1;
            else
            if(app2.codeSize < app1.codeSize)
                return -1;
            else
                return 0;
        } else
        {
            return app1.appName.compareToIgnoreCase(app2.appName);
        }
        return i;
    }

        final BaseMovementActivity activity;
        private Collator collator;
}
