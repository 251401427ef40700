/*
 * All three getters return the same string; lower-casing with Locale.US keeps the result stable
 * whatever the default locale.
 */
package com.alterel.scan3;

import java.util.Locale;

/**
 * The language the cloud queries ask their answers in: the device's language, with the country
 * after a dash when there is one (for example "en-us"), all lower case.
 */
public class CloudQueryHelper {

	public static String getLanguage() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage().toLowerCase(Locale.US);
		String country = locale.getCountry().toLowerCase(Locale.US);
		// An empty country, as in a language-only locale, gives just the language, for example
		// "fr".
		return country.length() == 0 ? language : language + "-" + country;
	}

	public static String getLanguageCode() {
		return getLanguage();
	}

	public static String getQueryConfig() {
		return getLanguage();
	}
}
