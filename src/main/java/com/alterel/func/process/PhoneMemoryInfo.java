/*
 * Plain holder that MemoryInfoManager fills field by field and that crosses processes as a parcel.
 */
package com.alterel.func.process;

import android.os.Parcel;

/**
 * The phone's memory state: total and available bytes, the used percent and the count of running
 * apps. Written to a parcel in the order PhoneMemoryInfoCreator reads it.
 */
class PhoneMemoryInfo implements IPhoneMemoryInfo {

    long totalMemory;
    long availMemory;
    int usedPercent;
    int count;
    /** Carries the mode (see getMode). */
    long reserved;

    @Override
    public int getUsedPercent() {
        return usedPercent;
    }

    @Override
    public long getTotalMemory() {
        return totalMemory;
    }

    @Override
    public long getAvailMemory() {
        return availMemory;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getMode() {
        // The long is narrowed to int; the mode values 1 and 2 fit.
        return (int) reserved;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order total, available, percent, count, mode is the wire format; change it only
        // together with the reader.
        out.writeLong(totalMemory);
        out.writeLong(availMemory);
        out.writeInt(usedPercent);
        out.writeInt(count);
        out.writeLong(reserved);
    }

    @Override
    public String toString() {
        // The mode is left out of this text.
        return "total=" + totalMemory + " avail=" + availMemory + " used=" + usedPercent + "% count=" + count;
    }
}
