package com.alterel.watcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable object creator for ProcessInfoGeneric
 */
final class GenericInfoCreator implements Parcelable.Creator {
    
    public ProcessInfoGeneric createFromParcel(Parcel p){
        return parseGenericInfo(p);
    }

    public ProcessInfoGeneric[] newArray(int size) {
        return newGenericInfoArray(size);
    }
    
    /**
     * Parse the Parcel and construct ProcessInfoGeneric.
     * @param p
     * @return Constructed memory state info
     */
    public ProcessInfoGeneric parseGenericInfo(Parcel p){
        // The counter array lengths fix how many ints and longs are read, so the writer must use
        // arrays of the same sizes.
        ProcessInfoGeneric gs = new ProcessInfoGeneric();
        gs.pid = p.readInt();
        gs.processName = p.readString();
        // Ints are read before longs; swapping the two loops would misalign every later value.
        for (int i = 0; i < gs.intCounters.length; ++i) {
            gs.intCounters[i] = p.readInt();
        }
        for (int i = 0; i < gs.longCounters.length; ++i) {
            gs.longCounters[i] = p.readLong();
        }
        return gs;
    }
    
    /**
     * Creates an array.
     * @param size
     * @return Created array.
     */
    public ProcessInfoGeneric[] newGenericInfoArray(int size){
        return new ProcessInfoGeneric[size];
    }
}
