/*
 * Parcelable carrier of one package's memory history. Only pid, processName and the two ring
 * buffers go into a Parcel; the foreground, priority, time and array fields below stay in the
 * local object.
 */
package com.alterel.watcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Memory samples of one package kept by ProcessMemoryWatcherImpl: pid counts the rounds sampled,
 * intCounters and longCounters are ring buffers of the best priority and the PSS (KB) of each
 * round, and the other fields describe the newest round.
 */
public class ProcessInfoGeneric implements Parcelable {

    public static final Parcelable.Creator CREATOR = new GenericInfoCreator();

    public int pid;
    public String processName;
    public int[] intCounters = new int[5];
    public long[] longCounters = new long[5];

    public boolean foreground;
    public boolean hidden;
    public boolean system;
    public int state;
    public int priority;
    public long startTime;
    public long uptime;
    public int[] memInts;
    public int[] portInts;
    public long[] timeValues;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The arrays are written without a length prefix, so a reader has to know their sizes;
        // with the default arrays that is one int, a string, five ints, then five longs.
        out.writeInt(pid);
        out.writeString(processName);
        for (int i = 0; i < intCounters.length; ++i) {
            out.writeInt(intCounters[i]);
        }
        for (int i = 0; i < longCounters.length; ++i) {
            out.writeLong(longCounters[i]);
        }
    }
}
