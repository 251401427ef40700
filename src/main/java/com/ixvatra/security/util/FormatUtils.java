/*
 * Divides a byte count by 1024 until it fits a unit, then joins the number and the unit as plain
 * text or inside HTML font tags; every formatter goes through split.
 */
package com.ixvatra.security.util;

import java.util.Locale;

/**
 * Formats byte counts for display: "512B", "1.50KB", "23.40MB", "1.02GB".
 */
public class FormatUtils {

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

	public static String formatSize(long size) {
		return formatSize(size, 2);
	}

	public static String formatSizeShort(long size) {
		return formatSize(size, 0);
	}

	public static String formatBytes(long size) {
		return formatSize(size, 2);
	}

	/**
	 * Bytes are shown whole; larger units with the given number of decimals.
	 */
	public static String formatSize(long size, int decimals) {
		String[] parts = split(size, decimals);
		return parts[0] + parts[1];
	}

	/**
	 * The number in the given HTML colour, followed by its unit.
	 */
	public static String formatSize(long size, String color) {
		String[] parts = split(size, 2);
		return "<font color='" + color + "'>" + parts[0] + "</font>" + parts[1];
	}

	/**
	 * Like {@link #formatSize(long, String)} with the number also bold and big.
	 */
	public static String formatColoredSize(long size, String color) {
		String[] parts = split(size, 2);
		return "<b><big><font color='" + color + "'>" + parts[0] + "</font></big></b>" + parts[1];
	}

	private static String[] split(long size, int decimals) {
		// Negative sizes show as 0B.
		if (size < 0) {
			size = 0;
		}
		int unit = 0;
		double value = size;
		// The loop stops at TB, so larger values show as thousands of TB; e.g. 1536 gives 1.5 and
		// KB, printed as 1.50.
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		// Plain bytes print the exact count with no decimals; Locale.US keeps the decimal mark a
		// dot, and negative decimals count as 0.
		String number = unit == 0 ? Long.toString(size)
				: String.format(Locale.US, "%." + Math.max(decimals, 0) + "f", value);
		return new String[] { number, UNITS[unit] };
	}
}
