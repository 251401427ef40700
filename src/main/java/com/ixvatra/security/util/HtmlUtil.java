/*
 * Builds small HTML snippets for colored or bold text and turns HTML into Spanned text for
 * TextViews. The alias methods delegate to colorize, bold or toSpanned and give identical output.
 */
package com.ixvatra.security.util;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

public class HtmlUtil {

	public enum Color {
		GreenBright("#64bb12"),
		White("#EEEEEE"),
		BottomBtnColor("#999999"),
		TextBlue("#3F70FF"),
		TextBlue2("#4395ff");

		public final String color;

		Color(String color) {
			this.color = color;
		}
	}

	public static String colorize(CharSequence str, Color color) {
		// str is inserted as is, not escaped: colorize("5 MB", Color.GreenBright) gives <font
		// color="#64bb12">5 MB</font>, and a null str becomes the text null.
		return String.format("<font color=\"%s\">%s</font>", color.color, str);
	}

	public static String colorText(CharSequence str, Color color) {
		return colorize(str, color);
	}

	public static String wrapColor(CharSequence str, Color color) {
		return colorize(str, color);
	}

	public static String bold(CharSequence str) {
		return String.format("<b>%s</b>", str);
	}

	// The names the button texts are marked up under.
	public static String toHtml(CharSequence str) {
		return bold(str);
	}

	public static String toHtmlText(CharSequence str) {
		return bold(str);
	}

	public static String format(CharSequence str) {
		return bold(str);
	}

	public static String formatHtml(CharSequence str) {
		return bold(str);
	}

	public static Spanned fromHtml(String html) {
		return toSpanned(html);
	}
	
	/**
	 * If the platform Html class or its fromHtml method cannot be linked, the raw string is
	 * wrapped instead, so any tags then show up as literal text.
	 */
	public static Spanned toSpanned(String html) {
		Spanned span = null;
		try {
			span = Html.fromHtml(html);
		} catch (NoClassDefFoundError e) {
			span = new SpannableString(html);
		} catch (NoSuchMethodError e) {
			span = new SpannableString(html);
		}
		
		return span;
	}
}
