/*
 * Reads one update file's type, path and description from a named config section.
 */
package com.ixvatra.security.update;

/**
 * 每个升级文件的信息
 */
public class UpdateEntry {
    public int type;
    public String path;
    public String description;
    public void parse(ConfigFile cf, String sectionName) {
        type = parseType(cf.getValue(sectionName, "type"));

        path = cf.getValue(sectionName, "path_data");  // path_data为空时取path_res
        if (StringUtils.isEmpty(path)) {
            path = cf.getValue(sectionName, "path_res");
        }
        
        description = cf.getValue(sectionName, "description");
    }

    //0:data   1:apk 2:bin
    private int parseType(String typeValue) {
        int typeInt = 0;

        if (typeValue == null)
            return typeInt;

        // Matching ignores case, so APK and apk both give 1; sqlite gives 3 and edb 4, and null or
        // any other text gives 0.
        if ("apk".compareToIgnoreCase(typeValue) == 0) {
            typeInt = 1;
        } else if ("binary".compareToIgnoreCase(typeValue) == 0) {
            typeInt = 2;
        } else if ("sqlite".compareToIgnoreCase(typeValue) == 0) {
            typeInt = 3;
        } else if ("edb".compareToIgnoreCase(typeValue) == 0) {
            typeInt = 4;
        }
        return typeInt;
    }
}
