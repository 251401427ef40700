/*
 * Parcelable creator that turns parcel data back into MemoryChangeParam objects and builds typed
 * arrays for them.
 */
package com.alterel.synipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a MemoryChangeParam from a parcel, reading type then size as writeToParcel wrote them.
 */
final class MemoryChangeParamCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // Java evaluates arguments left to right, so readInt always runs before readLong.
        return new MemoryChangeParam(source.readInt(), source.readLong());
    }

    @Override
    public Object[] newArray(int size) {
        return new MemoryChangeParam[size];
    }
}
