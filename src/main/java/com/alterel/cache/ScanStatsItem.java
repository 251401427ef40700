package com.alterel.cache;

/**
 * Per-item report sent with status 2 before deletion and status 4 after it.
 */
public class ScanStatsItem extends JunkItem
{

    public int cleanCount;
    public int errorCount;
    public int scanCount;
    public long time;
    public int typeCode;
    public int subType;

    public ScanStatsItem(int i, String s, Object obj, long l, int j, int k, 
            int i1, int j1, int k1)
    {
        super(i, s, obj);
        cleanCount = 0;
        scanCount = 0;
        errorCount = 0;
        time = l;
        typeCode = j;
        subType = k;
        cleanCount = i1;
        scanCount = j1;
        errorCount = k1;
    }
}
