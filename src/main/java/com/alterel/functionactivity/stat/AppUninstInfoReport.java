/*
 * Describes one app on the uninstall screen: package and app name, system or user type, size in
 * KB, operation code, rank and residue flags. Fields can be set one by one or in bulk from an
 * UninstallAppInfo (fillFromAppInfo, setData) or an UninstallAppData (fillFromAppData). Given
 * null, a bulk method writes nothing and returns this. The bulk methods write only some fields, so
 * any field they skip keeps what fillDefaults or an earlier setter left.
 */
package com.alterel.functionactivity.stat;

import com.alterel.service.AppDataManager;
import com.alterel.ui.app.NewAppUninstallActivity.APP_SORT_TYPE;
import com.drarivik.cleaner.bean.UninstallAppData;
import com.drarivik.cleaner.bean.UninstallAppInfo;

public class AppUninstInfoReport extends BaseStatsReporter {

    public AppUninstInfoReport() {
        super("cmlite_appuninst_info");
    }

    @Override
    public void fillDefaults() {
        setPkgName("");
        setAppName("");
        setTypeOne();
        setStat(false);
        setOp(0);
        setSize(0);
        setOt(0);
        setRank(0);
        setTips(false);
        setRoot(false);
        setResidual(false);
        setClean(false);
        setCleanStat(0);
        setCleanSize(0L);
    }

    /** 当前设置包名 */
    public AppUninstInfoReport setPkgName(String pkgname) {
        putString("pn", pkgname);
        return this;
    }

    /** 当前设置应用名 */
    public AppUninstInfoReport setAppName(String appname) {
        putString("an", appname);
        return this;
    }

    /** 系统应用类型 1 */
    public void setTypeOne() {
        putInt("type1", 1);
    }

    /** 用户应用类型 2 */
    public void setTypeTwo() {
        putInt("type1", 2);
    }

    /** 1-统计可处理的应用　0-统计不可处理的应用 */
    public AppUninstInfoReport setStat(boolean stat) {
        putBoolean("stat", stat);
        return this;
    }

    /** 0-未定义的默认值 1-功能不支持卸载 2-应用未安装使用过卸载 3-应用安装使用过卸载 */
    public AppUninstInfoReport setOp(int op) {
        putInt("op", op);
        return this;
    }

    /** 当前设置软件占用容量(KB) */
    public AppUninstInfoReport setSize(int size) {
        putInt("size", size);
        return this;
    }

    /** 当前使用软件时长(ms) */
    public AppUninstInfoReport setOt(int ot) {
        putInt("ot", ot);
        return this;
    }

    /** 软件排名 */
    public AppUninstInfoReport setRank(int rank) {
        putInt("rank", rank);
        return this;
    }

    /** 1-用户在卸载面板看到了跳转卸载面板的title文字 ０－否 */
    public AppUninstInfoReport setTips(boolean tips) {
        // mTipsShowed becomes true on any call, including setTips(false).
        mTipsShowed = true;
        putBoolean("tips", tips);
        return this;
    }

    /** 0－未root 1-Root */
    public AppUninstInfoReport setRoot(boolean isRoot) {
        putBoolean("isroot", isRoot);
        return this;
    }

    /** 是否有残留 */
    public AppUninstInfoReport setResidual(boolean residual) {
        putBoolean("residual", residual);
        return this;
    }

    /** 是否清理过 */
    public AppUninstInfoReport setClean(boolean clean) {
        putBoolean("isclean", clean);
        return this;
    }

    /** 清理过的残留 Apk 文件. 0-未清理过 1-清理了主残留apk文件 2-清理了次残留apk文件 3-清理了这两个残留apk文件 */
    public AppUninstInfoReport setCleanStat(int clenStat) {
        putInt("cleanstat", clenStat);
        return this;
    }

    /** 清理了的残留大小(KB). */
    public AppUninstInfoReport setCleanSize(long size) {
        putLong("cleansize", size);
        return this;
    }

    private boolean mTipsShowed = false;

    public AppUninstInfoReport fillFromAppInfo(final UninstallAppInfo data, final long ot, final int rank,
            final APP_SORT_TYPE sort, final boolean isNew) {
        if (data != null) {
            setPkgName(data.getPackageName());
            setAppName(data.getAppName());

            if (!data.isUserApp()) {
                setTypeOne(); // 系统应用.
            } else {
                setTypeTwo(); // 用户应用.
            }

            // Dividing by 1024 and narrowing to int gives the KB value, so a sortable size of
            // 5,242,880 is written as 5120.
            setSize((int) (data.getSortableSize() / 1024L));
            setOp(2);
            setOt((int) ot);
            // When isNew is false, "stat" is not touched and keeps its earlier value.
            if (isNew) {
                setStat(true);
            }
            if (data.isHidden()) {
                setTips(true);
            }

            // The "rank" field is filled from the item's sort key.
            setRank(data.getSortKey());
        }

        return this;
    }

    public AppUninstInfoReport setData(final UninstallAppInfo data, final long ot, final int rank,
            final APP_SORT_TYPE sortType) {

        if (data != null) {
            setPkgName(data.getPackageName());
            setAppName(data.getAppName());

            if (!data.isUserApp()) {
                setTypeOne();// 系统应用.
            } else {
                setTypeTwo();// 用户应用.
            }

            long sortSize = data.getSortableSize();
            // The remaining file size counts against the app size only in advanced-remain mode.
            // For example, a sortable size of 10,485,760 with a remain size of 2,097,152 is
            // reported as 8,388,608 / 1024 = 8192.
            long remainSize = data.isAdvancedRemain() ? data.getRemainFileSize() : 0;

            // 当前设置软件占用容量, 需要-残留大小
            setSize((int) ((sortSize - remainSize) / 1024L)); // 软件占用容量
            // An uninstall source of 0 from AppDataManager gives op 1; any other value gives op 3.
            if (AppDataManager.getInstance().getUninstallFrom(data.getPackageName()) == 0) {
                setOp(1);
            } else {
                setOp(3);
            }
            setOt((int) ot);
            setStat(true);
            if (data.isHidden()) {
                setTips(true);
            }
            setRank(data.getSortKey());

            // Residue is flagged only when its size was not already subtracted above and the
            // remaining file size is positive.
            if (!data.isAdvancedRemain() && data.getRemainFileSize() > 0) {
                setResidual(true);
            }
        }
        return this;
    }

    public AppUninstInfoReport fillFromAppData(final UninstallAppData data, final APP_SORT_TYPE sortType) {
        if (data != null) {

            setPkgName(data.getPackageName());
            // The "an" field here receives the entry's remain path rather than an app name.
            setAppName(data.getRemainPath());

            // Special-type entries are recorded as type 2; all others are recorded as type 1.
            if (data.isSpecialType()) {
                setTypeTwo(); // 用户应用.
            } else {
                setTypeOne(); // 系统应用(不可卸载的).
            }

            long size = data.getDataSize();
            // toKb converts the data size, and the result is narrowed to int.
            setSize((int) toKb(size));

            if (AppDataManager.getInstance().getUninstallFrom(data.getPackageName()) == 0) {
                setOp(1);
            } else {
                setOp(3);
            }
            // Data entries always report zero usage time and a false "stat".
            setOt(0);
            setStat(false);
            if (data.getRemainSize() > 0) {
                setResidual(true);
            }
        }

        return this;
    }
}
