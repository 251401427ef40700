/*
 * Parcelable creator that rebuilds RunningTaskModel objects from a Parcel.
 */
package com.alterel.watcher;

import android.os.Parcel;
import android.os.Parcelable;

final class RunningTaskModelCreator implements Parcelable.Creator {
    
    public RunningTaskModel  createFromParcel(Parcel p){
        return parseRunningTask(p);
    }

    public RunningTaskModel[] newArray(int size) {
        return newRunningTaskArray(size);
    }
    
    /**
     * Fields are read in a fixed order: two strings, two ints, then a long. This order must match
     * the writer's, or the later fields get misaligned values.
     */
    public RunningTaskModel parseRunningTask(Parcel p){
        RunningTaskModel lsi = new RunningTaskModel();
        lsi.packageName = p.readString();
        lsi.topActivityName = p.readString();
        lsi.numActivities = p.readInt();
        lsi.numRunning = p.readInt();
        lsi.lastActiveTime = p.readLong();
        return lsi;
    }

    public RunningTaskModel[] newRunningTaskArray(int size){
        return new RunningTaskModel[size];
    }
}
