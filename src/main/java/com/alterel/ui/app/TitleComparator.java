/*
 * Orders APKModels by normalized title. It uses the Locale.CHINA collator when the selected
 * language equals LanguageLocale.LANGUAGE_ZH and the Locale.ENGLISH collator otherwise.
 */
package com.alterel.ui.app;

import com.alterel.common.CommonUtils;
import com.alterel.model.APKModel;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.LanguageLocale;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class TitleComparator implements Comparator {

    /**
     * The language is read only once, here, so a comparator keeps its ordering rules even if the
     * setting changes later.
     */
    TitleComparator(ApkExpandableListAdaptor adaptor) {
        this.adaptor = adaptor;
        collator = null;
        String language = AppSettings.getInstance(adaptor.context).getLanguageSelected(adaptor.context).getLanguage();
        if (language.equals(LanguageLocale.LANGUAGE_ZH))
            collator = Collator.getInstance(Locale.CHINA);
        else
            collator = Collator.getInstance(Locale.ENGLISH);
    }

    public int compare(Object obj, Object obj1) {
        return compareByTitle((APKModel) obj, (APKModel) obj1);
    }

    /**
     * Both titles go through CommonUtils.normalizeString before comparing. The case-insensitive
     * String comparison applies only when no collator is set.
     */
    public int compareByTitle(APKModel apkmodel, APKModel apkmodel1) {
        int i;
        if (collator != null)
            i = collator.compare(CommonUtils.normalizeString(apkmodel.getTitle()), CommonUtils.normalizeString(apkmodel1.getTitle()));
        else
            i = CommonUtils.normalizeString(apkmodel.getTitle()).compareToIgnoreCase(CommonUtils.normalizeString(apkmodel1.getTitle()));
        return i;
    }

    final ApkExpandableListAdaptor adaptor;
    private Collator collator;
}
