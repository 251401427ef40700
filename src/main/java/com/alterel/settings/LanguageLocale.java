/*
 * Holds a UI language and optional country, collapsing anything not Chinese to plain English in
 * normalize, and renders it as a hyphenated tag or an underscore locale name.
 */
package com.alterel.settings;

import android.text.TextUtils;

import com.alterel.lite.R;

public class LanguageLocale
{    
    public static String LANGUAGE_DEFAULT_KEY = "language_default";
    public static String LANGUAGE_EN = "en";
    public static String LANGUAGE_ZH = "zh";
    
    public static String COUNTRY_DEFAULT_KEY = "country_default";
    public static String COUNTRY_CN = "CN";
    public static String COUNTRY_TW = "TW";
    
    private String language;
    private String country;
    private int languageRes;
    private boolean dirty;
    
    public LanguageLocale( String lang, String country)
    {
        language = "";
        this.country = "";
        languageRes = 0;
        dirty = false;
        
        this.language = lang;
        // A null country is stored as an empty string; lang must be non-null because normalize
        // calls equalsIgnoreCase on it.
        this.country = (country == null)?"":country;
        this.normalize();
    }
    
    // Anything other than Chinese falls back to plain English without a country
    public void normalize()
    {
        languageRes = R.string.settings_language_en;
        // Case is ignored here but the language is kept as given, so ("ZH", "TW") stays "ZH" and
        // "TW", and every Chinese country maps to the same string resource.
        if (this.language.equalsIgnoreCase(LANGUAGE_ZH)) {
            languageRes = R.string.settings_language_zh_cn;
        }
        if (languageRes == R.string.settings_language_en) {
            this.language = LANGUAGE_EN;
            this.country = "";
        }
    }
    
    public String getLanguage() {
        return language;
    }
    
    public String getLanguageTag() {
        // For ("zh", "CN") this gives "zh-CN", and getLocaleName gives "zh_CN"; after the English
        // fallback, both give "en".
        return TextUtils.isEmpty(country) ? language : language + "-" + country;
    }
    
    public String getLocaleName() {
        return TextUtils.isEmpty(country) ? language : language + "_" + country;
    }
    
    public String getCountry() {
        return country;
    }

    // The callers that key localized texts by language read the underscore form under these names.
    public String getCode() {
        return getLocaleName();
    }

    public String getLanguageCode() {
        return getLocaleName();
    }

    public String getType() {
        return getLocaleName();
    }
}
