/*
 * Static helpers that turn ini text into update switches and pick which info-ini section describes
 * a file's download, falling back from phone and delta sections to the plain one.
 */
package com.ixvatra.security.update;

/**
 * Reads the names and switches of the server's version and info ini files.
 * An info ini holds a section for each file ("name"), and may hold a delta section
 * "name_FROMVERSION" that patches the file of version FROMVERSION.
 */
public class PathUtil {

    /** The switch value of a text, 0 (no update) when it is missing or not a number. */
    public static int getSwitchValue(String value) {
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Trimmed first, so " 2 " gives 2, while "x" gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The apk update switch: "switch_VERSION" in [version] when set for this version, else "switch". */
    public static int getUpdateSwitch(ConfigFile config, String version) {
        // For example, version "5.0" reads "switch_5.0" and falls back to "switch" only when that
        // key is missing or empty.
        String value = config.getValue("version", "switch_" + version);
        if (StringUtils.isEmpty(value)) {
            value = config.getValue("version", "switch");
        }
        return getSwitchValue(value);
    }

    /** The section of the info ini to fetch a file from the given version: its delta when there is one. */
    public static String getEntryPath(ConfigFile info, String name, String fromVersion) {
        String delta = name + "_" + fromVersion;
        // A delta counts only when its section has a "path" key. For example, name "a.db" with
        // version "3" picks "a.db_3" if it holds path, and "a.db" otherwise.
        if (info != null && !StringUtils.isEmpty(fromVersion) && info.getValue(delta, "path") != null) {
            return delta;
        }
        return name;
    }

    public static String getPatchName(ConfigFile info, String name, String fromVersion) {
        return getEntryPath(info, name, fromVersion);
    }

    /** A phone takes the "name_phone" section when the info ini has one. */
    public static String getPhonePatchName(ConfigFile info, String name, String fromVersion) {
        // Tries "name_phone_VERSION", then "name_phone", then the plain delta section, then the
        // full section, in that order.
        String phone = getEntryPath(info, name + "_phone", fromVersion);
        if (info != null && info.getValue(phone, "path") != null) {
            return phone;
        }
        return getEntryPath(info, name, fromVersion);
    }
}
