package com.alterel.watcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable object creator for ProcessInfoAbnormalPss
 */
final class AbnormalPssCreator implements Parcelable.Creator {
    
    public ProcessInfoAbnormalPss createFromParcel(Parcel p){
        return parseAbnormalPss(p);
    }

    public ProcessInfoAbnormalPss[] newArray(int size) {
        return newPssArray(size);
    }

    
    /**
     * Parse the Parcel and construct ProcessInfoAbnormalPss.
     * @param p
     * @return Constructed memory state info
     */
    public ProcessInfoAbnormalPss parseAbnormalPss(Parcel p){
        // Read order must match the writer field for field: three longs, a string, three longs,
        // three ints, two bytes.
        ProcessInfoAbnormalPss as = new ProcessInfoAbnormalPss();
        as.pssKb = p.readLong();
        as.pssMinKb = p.readLong();
        as.pssMaxKb = p.readLong();
        as.processName = p.readString();
        as.ussKb = p.readLong();
        as.swapPssKb = p.readLong();
        as.timestamp = p.readLong();
        as.pid = p.readInt();
        as.uid = p.readInt();
        as.level = p.readInt();
        as.pssType = p.readByte();
        as.screenLocked = p.readByte();
        return as;
    }
    
    /**
     * Create an array.
     * @param size
     * @return Created array
     */
    public ProcessInfoAbnormalPss[] newPssArray(int size){
        return new ProcessInfoAbnormalPss[size];
    }
}
