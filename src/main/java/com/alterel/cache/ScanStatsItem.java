/*
 * A JunkItem with one path, its flags and tag, plus the result numbers FileDeleteTask attaches to
 * messages 2 and 4. The fields are filled positionally from the constructor arguments after being
 * zeroed.
 */
package com.alterel.cache;

public class ScanStatsItem extends JunkItem
{

    public int cleanCount;
    public int errorCount;
    public int scanCount;
    public long time;
    public int typeCode;
    public int subType;

    public ScanStatsItem(int flags, String path, Object tag, long time, int typeCode, int subType, 
            int cleanCount, int scanCount, int errorCount)
    {
        super(flags, path, tag);
        this.cleanCount = 0;
        this.scanCount = 0;
        this.errorCount = 0;
        this.time = time;
        this.typeCode = typeCode;
        this.subType = subType;
        this.cleanCount = cleanCount;
        this.scanCount = scanCount;
        this.errorCount = errorCount;
    }
}
