/*
 * Plain holder for an update check outcome: apk and data versions, descriptions and sizes, plus
 * data names, sizes and file paths in raw lists.
 */
package com.ixvatra.security.update;

import java.util.ArrayList;

public class UpdateResult {
    public int totalSize;
    public String apkVersion;
    public String dataVersion;
    public String apkDescription;

    public ArrayList dataNames;
    public ArrayList dataSizes;

    public String dataDescription;
    public ArrayList dataFilePaths;
    public int updateType = 0;
    public int apkSize;
}
