/*
 * Copies the language of the locale saved in app settings into app preferences, leaving the
 * preferences unchanged when no locale is saved.
 */
package com.alterel.ui.game;

import android.content.Context;

import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.LanguageLocale;
import com.ixvatra.security.MoSecurityApplication;

class SettingsSyncTask implements Runnable {
    final GameBoxActivity activity;

    SettingsSyncTask(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Settings are read through the application context, while the write goes through the
        // activity's application context.
        Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
        LanguageLocale saved = AppSettings.getInstance(ctx).getSavedLocale(ctx);
        if (saved != null) {
            AppPreferences.getInstance(activity.getApplicationContext()).setLocaleLanguage(saved.getLanguage());
        }
    }
}
