/*
 * Collects one stats record about a cleaning action. Each setter stores a field and returns this
 * so calls can chain, and onReport puts all eight fields under short keys before delegating to the
 * base reporter's onReport.
 */
package com.alterel.ui.space.report;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class SlimmingReport extends BaseStatsReporter
{
    private int flag;
    private int pageId;
    private int type1;
    private int buttonType;

    private long cleanSize = 0;
    private int cleanNum = 0;

    private long totalSize = 0;
    private int totalNum = 0;

    public SlimmingReport()
    {
        // Passes the record name to the base class, then calls its reset.
        super("cmlite_slimming_cleanfunc");
        reset();
    }

    public SlimmingReport setFlag(int flag)
    {
        this.flag = flag;
        return this;
    }

    public SlimmingReport setPageId(int pageId)
    {
        this.pageId = pageId;
        return this;
    }

    public SlimmingReport setType1(int type1)
    {
        this.type1 = type1;
        return this;
    }

    public SlimmingReport setButtonType(int buttonType)
    {
        this.buttonType = buttonType;
        return this;
    }

    /**
     * Sizes are kept in KB by integer division, so 1,500,000 bytes is stored as 1464 and anything
     * under 1024 bytes becomes 0.
     */
    public SlimmingReport setCleanSize(long size)
    {
        this.cleanSize = size / 1024;
        return this;
    }

    public SlimmingReport setCleanNum(int num)
    {
        this.cleanNum = num;
        return this;
    }

    public SlimmingReport setTotalSize(long size)
    {
        this.totalSize = size / 1024;
        return this;
    }

    public SlimmingReport setTotalNum(int num)
    {
        this.totalNum = num;
        return this;
    }

    @Override
    protected void onReport()
    {
        putInt("f", this.flag);
        putInt("pageid", this.pageId);
        putInt("type1", this.type1);
        putInt("buttontype", this.buttonType);
        putLong("cleansize", this.cleanSize);
        putInt("cleannum", this.cleanNum);
        putLong("totalsize", this.totalSize);
        putInt("totalnum", this.totalNum);
        super.onReport();
    }
}
