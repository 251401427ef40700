/*
 * Maps a locale string in either "zh_CN" or "zh-TW" form to the short code that cloud texts are
 * keyed by. Null or empty input falls back to "en".
 */
package com.alterel.cleancloud.core.util;

import android.text.TextUtils;

/**
 * Language codes as the cloud databases key their texts: "cn" for simplified and "tw" for
 * traditional Chinese, otherwise the lowercased two-letter language.
 */
public class LangUtils {

	public static String normalizeLang(String lang) {
		if (TextUtils.isEmpty(lang)) {
			return "en";
		}
		String l = lang.toLowerCase().replace('_', '-');
		if (l.startsWith("zh")) {
			// Taiwan, Hong Kong and Hant-script variants give "tw"; any other Chinese tag, such as
			// "zh", "zh-cn" or "zh-hans-sg", gives "cn".
			return (l.contains("tw") || l.contains("hk") || l.contains("hant")) ? "tw" : "cn";
		}
		int dash = l.indexOf('-');
		// Only the part before the first dash is kept, so "pt_BR" becomes "pt"; a string that
		// starts with a dash is returned whole.
		return dash > 0 ? l.substring(0, dash) : l;
	}

	public static String normalize(String lang) {
		return normalizeLang(lang);
	}

	public static String toLangCode(String lang) {
		return normalizeLang(lang);
	}
}
