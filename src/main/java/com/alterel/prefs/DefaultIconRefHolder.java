/*
 * Holds one AppSettings built from AppSettings.DEFAULT, created when this class is first
 * initialized.
 */
package com.alterel.prefs;

class DefaultIconRefHolder {
    static final AppSettings instance = new AppSettings(AppSettings.DEFAULT);
}
