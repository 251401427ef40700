/*
 * Sorts TaskModel entries by description using a Collator chosen once at construction: the Chinese
 * locale collator when the app's language setting is Chinese, otherwise English. Both descriptions
 * pass through CommonUtils.normalizeName before they are compared.
 */
package com.alterel.ui.game;

import android.content.Context;

import com.alterel.common.CommonUtils;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.LanguageLocale;
import com.ixvatra.security.MoSecurityApplication;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class LocaleNameComparator implements Comparator {
    final GameBoxManager owner;

    /**
     * Assigned in the constructor and reused for every comparison.
     */
    private Collator collator = null;

    public LocaleNameComparator(GameBoxManager owner) {
        this.owner = owner;

        Context ctx = MoSecurityApplication.getInstance();
        AppSettings appSettings = AppSettings.getInstance(ctx);
        LanguageLocale locale = appSettings.getLocaleSettings(ctx);
        // The language is read only here, so a language change after construction does not affect
        // an existing comparator.
        if (locale.getLanguage().equals(LanguageLocale.LANGUAGE_ZH)) {
            collator = Collator.getInstance(Locale.CHINA);
        } else {
            collator = Collator.getInstance(Locale.ENGLISH);
        }
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        TaskModel model1 = (TaskModel) obj1;
        TaskModel model2 = (TaskModel) obj2;
        return compareNames(model1, model2);
    }

    public int compareNames(TaskModel model1, TaskModel model2) {
        // Both models are dereferenced directly, so unlike the other comparators a null model
        // throws instead of returning 0.
        return null != collator
                ? collator.compare(CommonUtils.normalizeName(model1
                        .getDescription()), CommonUtils
                        .normalizeName(model2.getDescription()))
                : CommonUtils.normalizeName(model1.getDescription())
                        .compareToIgnoreCase(
                                CommonUtils.normalizeName(model2
                                        .getDescription()));
    }
}
