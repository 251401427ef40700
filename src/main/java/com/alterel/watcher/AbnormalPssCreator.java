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
        ProcessInfoAbnormalPss pss = new ProcessInfoAbnormalPss();
        pss.pssKb = p.readLong();
        pss.pssMinKb = p.readLong();
        pss.pssMaxKb = p.readLong();
        pss.processName = p.readString();
        pss.ussKb = p.readLong();
        pss.swapPssKb = p.readLong();
        pss.timestamp = p.readLong();
        pss.pid = p.readInt();
        pss.uid = p.readInt();
        pss.level = p.readInt();
        pss.pssType = p.readByte();
        pss.screenLocked = p.readByte();
        return pss;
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
