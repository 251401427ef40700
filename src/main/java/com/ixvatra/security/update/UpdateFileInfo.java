/*
 * Holds one update file's entry, read from a named config section, and estimates its cost. load
 * resets every field and then fills them from the keys path, path2, size, md5, md5_target, delta
 * and compressed. tag is never read from the config, so load clears it to null.
 */
package com.ixvatra.security.update;

public class UpdateFileInfo {
    public String path;
    public String path2;
    public int size;
    public String md5;
    public String md5Target;
    public int deltaType;
    public boolean compressed;
    public String tag;

    public UpdateFileInfo() {
        reset();
    }

    public void load(ConfigFile cfgSection, final String name) {
        reset();

        path = cfgSection.getValue(name, "path");
        path2 = cfgSection.getValue(name, "path2");
        size = parseSize(cfgSection, name);
        md5 = cfgSection.getValue(name, "md5");
        md5Target = cfgSection.getValue(name, "md5_target");
        deltaType = parseDeltaType(cfgSection, name);
        compressed = parseCompressed(cfgSection, name);
    }

    public void reset() {
        path = null;
        path2 = null;
        size = 0;
        md5 = null;
        md5Target = null;
        deltaType = 0;
        compressed = false;
        tag = null;
    }

    /**
     * The cost is the size times 4 if compressed and times 3 for any delta type. For example, size
     * 1000, compressed, binary delta gives 12000.
     */
    public int getCost() {
        int cost = size;

        if (compressed) { // zip
            cost *= 4;
        }

        if (deltaType != 0) { // delta
            cost *= 3;
        }

        return cost;
    }

    private static int parseSize(ConfigFile cfgSection, final String name) {
        String strSize = cfgSection.getValue(name, "size");
        // A missing or empty size gives 0; a non-numeric value makes parseInt throw
        // NumberFormatException.
        if(StringUtils.isEmpty(strSize)) return 0;

        return Integer.parseInt(strSize);

    }

    // 0 = none, 1 = binary, 2 = sqlite
    private static int parseDeltaType(ConfigFile cfgSection, final String name) {
        int type = 0;

        String str = cfgSection.getValue(name, "delta");
        if(StringUtils.isEmpty(str)) return type;

        // The match ignores case, and unknown values give 0 just as a missing key does.
        if(0 == "binary".compareToIgnoreCase(str)) {
            type = 1;
        } else if(0 == "sqlite".compareToIgnoreCase(str)) {
            type = 2;
        }

        return type;
    }

    private static boolean parseCompressed(ConfigFile cfgSection, final String name) {
        String str = cfgSection.getValue(name, "compressed");
        if(StringUtils.isEmpty(str)) return false;

        // Only "true", in any case, counts; values like "1" or "yes" give false.
        return "true".compareToIgnoreCase(str) == 0;
    }
}
