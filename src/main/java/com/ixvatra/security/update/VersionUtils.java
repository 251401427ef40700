/*
 * Static version helpers: compareVersion orders dotted numeric strings, formatVersion unpacks an
 * int code into four dotted fields, and getOsVersion turns the OS release string into a short.
 */
package com.ixvatra.security.update;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class VersionUtils {
    /**
     * Compares part by part as longs, so 1.10 is greater than 1.9, and a null version sorts before
     * a non-null one. The first unparsable part decides the result: -1 if it is in version1,
     * otherwise 1. With an equal common prefix the length difference is returned, so 1.2 against
     * 1.2.0 gives -1; only the sign is meaningful.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1 == null && version2 == null) {
            return 0;
        }
        if (version1 == null || version2 == null) {
            if (version1 == null) {
                return -1;
            } else if (version2 == null) {
                return 1;
            }
        }
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        if (parts1 == null && parts2 == null) {
            return 0;
        }
        if (parts1 == null || parts2 == null) {
            if (parts1 == null) {
                return -1;
            } else if (parts2 == null) {
                return 1;
            }
        }
        for (int i = 0; i < parts1.length && i < parts2.length; i++) {
            long part1;
            long part2;
            try {
                part1 = Long.parseLong(parts1[i]);
            } catch (NumberFormatException e) {
                return -1;
            }
            try {
                part2 = Long.parseLong(parts2[i]);
            } catch (NumberFormatException e) {
                return 1;
            }
            if (part1 > part2) {
                return 1;
            } else if (part1 < part2) {
                return -1;
            }
        }
        return (parts1.length - parts2.length);
    }

    /**
     * Splits a packed int into four fields. For example, 10002036 gives 1 (versionCode / 10000000), 0 ((versionCode /
     * 100000) % 100), 0 ((versionCode / 10000) % 10) and 2036 (versionCode % 10000), which prints as "1.0.0.2036".
     */
    public static String formatVersion(int versionCode) {
        return String.format(Locale.US, "%d.%d.%d.%d", Integer.valueOf(versionCode / 10000000), Integer.valueOf((versionCode / 100000) % 100), Integer.valueOf((versionCode / 10000) % 10), Integer.valueOf(versionCode % 10000));
    }

    public static short getOsVersion() {
        String release;
        short osVersion = 0;
        try {
            // Dots are removed first, then the text is cut at each of r, b and a in turn. For
            // example, 5.0b2 becomes 50b2, then 50, and with a one-digit major version it is
            // padded to 500.
            release = Build.VERSION.RELEASE.replace(".", "");
            if (!TextUtils.isEmpty(release)) {
                for (String suffix : new String[]{"r", "b", "a"}) {
                    int indexOf = release.indexOf(suffix);
                    if (-1 < indexOf) {
                        release = release.substring(0, indexOf);
                    }
                }
                release = release.trim();
                // The number is padded to two digits past the major version, so "4.4" becomes 440
                // and matches the scale of "4.4.2", which becomes 442, while "10" becomes 1000.
                int dot = Build.VERSION.RELEASE.indexOf('.');
                int width = (dot < 0 ? release.length() : dot) + 2;
                while (release.length() < width) {
                    release = release + "0";
                }
                // A value too large for a short, or any non-digit left over, throws
                // NumberFormatException and the method returns 0, as it does for an empty release.
                osVersion = Short.parseShort(release);
                return osVersion;
            }
        } catch (NumberFormatException e) {
        }
        return osVersion;
    }

}
