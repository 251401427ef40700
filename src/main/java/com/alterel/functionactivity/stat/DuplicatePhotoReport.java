/*
 * Fills the "cmlite_dupulicate_photo" record in two groups. One group holds scan results: counts,
 * sizes, scan time and group count. The other holds values tied to user clicks: clean type,
 * storage type, entry source, match standard and click count. Each setter writes one key and
 * returns this.
 */
package com.alterel.functionactivity.stat;

public class DuplicatePhotoReport extends BaseStatsReporter {

    public DuplicatePhotoReport() {
        super("cmlite_dupulicate_photo");

    }

    @Override
    public void fillDefaults() {
        setCompletedScan(false);
        setScanPicNum(0);
        setDeletePicNum(0);
        setDeletePicSize(0);
        setScanPicTime(0);
        setScanSumNum(0);
        setScanPicGroupNum(0);
        setScanPicSize(0);
    }

    public DuplicatePhotoReport setFirst(boolean isfirst) {
        putBoolean("isfirst", isfirst);
        return this;
    }

    public DuplicatePhotoReport setCompletedScan(boolean isCompletedScan) {
        putBoolean("iscompletedscan", isCompletedScan);
        return this;
    }

    public DuplicatePhotoReport setScanPicNum(int scanPicNum) {
        putInt("scanpicnum", scanPicNum);
        return this;
    }

    public DuplicatePhotoReport setDeletePicNum(int deletePicNum) {
        putInt("deletepicnum", deletePicNum);
        return this;
    }

    /**
     * Sizes and scan time are written as longs; all counts are written as ints.
     */
    public DuplicatePhotoReport setScanPicSize(long scanPicSize) {
        putLong("scanpicsize", scanPicSize);
        return this;
    }

    public DuplicatePhotoReport setDeletePicSize(long deletePicSize) {
        putLong("deletepicsize", deletePicSize);
        return this;
    }

    public DuplicatePhotoReport setScanPicTime(long scanPicTime) {
        putLong("scanpictime", scanPicTime);
        return this;
    }

    public DuplicatePhotoReport setScanSumNum(int scanSumNum) {
        putInt("scansumnum", scanSumNum);
        return this;
    }

    public DuplicatePhotoReport setScanPicGroupNum(int scanPicGroupNum) {
        putInt("scanpicgroupnum", scanPicGroupNum);
        return this;
    }

    // ---------------------以下数据为点击所响应--------------------------//

    /**
     * 清理类型 0是扫描后 1列表点击清理 2一键清理
     */
    public DuplicatePhotoReport setCleanType(int cleanType) {
        putInt("cleantype", cleanType);
        return this;
    }

    /**
     * 存储类型 0图片 1视频 2音乐
     */
    public DuplicatePhotoReport setStrogeType(int strogeType) {
        putInt("strogetype", strogeType);
        return this;
    }

    /**
     * 入口来源
     */
    public DuplicatePhotoReport setSourceFrom(int sourceFrom) {
        putInt("sourcefrom", sourceFrom);
        return this;
    }

    /**
     * 匹配标准
     */
    public DuplicatePhotoReport setIsStd(int isStd) {
        putInt("isstd", isStd);
        return this;
    }

    /**
     * 性能上报字段
     */
    public DuplicatePhotoReport setClickNum(int clickNum) {
        putInt("clicknum", clickNum);
        return this;
    }
}
