package com.alterel.watcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app that CpuWatcher found keeping the CPU busy. Two entries are the same app when their
 * package names are equal.
 */
public class AbnormalCpuApp implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AbnormalCpuAppCreator();

    public String packageName;
    public String appName;
    public int pid;
    public int level;
    public int type;
    public int detailType;
    public int cpuUsage;
    public int oom;
    public int envId;
    public long duration;
    public long firstAbnormalTime;
    public long lastAbnormalTime;
    public int abnormalCount;
    public long lastOpenTime;
    public boolean notified;
    public boolean isFlagged;
    public boolean standby;
    public boolean totalScreenOff;
    public int rank;
    public String versionName;
    public int versionCode;
    public int lowLimit;
    public int highLimit;
    public boolean CPUSettingFromCC;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AbnormalCpuApp)) {
            return false;
        }
        String other = ((AbnormalCpuApp) o).packageName;
        return packageName == null ? other == null : packageName.equals(other);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(versionName);
        out.writeInt(pid);
        out.writeInt(cpuUsage);
        out.writeInt(level);
        out.writeLong(firstAbnormalTime);
        out.writeLong(lastAbnormalTime);
        out.writeInt(abnormalCount);
        out.writeLong(lastOpenTime);
        out.writeInt(notified ? 1 : 0);
        out.writeInt(envId);
        out.writeInt(isFlagged ? 1 : 0);
        out.writeInt(rank);
        out.writeInt(versionCode);
    }
}
