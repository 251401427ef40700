/*
 * Parcelable record of one abnormal PSS sample. The fields are public, and writeToParcel lays them
 * out in a fixed order that any reader must consume with the same order and types.
 */
package com.alterel.watcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A package whose PSS grew abnormally, as ProcessMemoryWatcherImpl.reportAbnormalPss fills it and
 * PssRuleTable and AbnormalPssReporter read it.
 */
public class ProcessInfoAbnormalPss implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AbnormalPssCreator();

    public long pssKb;
    public long pssMinKb;
    public long pssMaxKb;
    public String processName;
    public long ussKb;
    public long swapPssKb;
    public long timestamp;
    public int pid;
    public int uid;
    public int level;
    public byte pssType;
    public byte screenLocked;

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order is the parcel format: three longs, the name, three longs, three ints,
        // then two bytes. Adding or moving a field here needs the same change on the reading side.
        out.writeLong(pssKb);
        out.writeLong(pssMinKb);
        out.writeLong(pssMaxKb);
        out.writeString(processName);
        out.writeLong(ussKb);
        out.writeLong(swapPssKb);
        out.writeLong(timestamp);
        out.writeInt(pid);
        out.writeInt(uid);
        out.writeInt(level);
        out.writeByte(pssType);
        out.writeByte(screenLocked);
    }
}
