/*
 * Carries an int type and a long size across processes as a Parcelable, flattened by writeToParcel
 * and rebuilt through the CREATOR field.
 */
package com.alterel.synipc;

import android.os.Parcel;
import android.os.Parcelable;

public class MemoryChangeParam implements Parcelable {

    int type;
    long size;

    public MemoryChangeParam(int type, long size) {
        this.type = type;
        this.size = size;
    }

    /**
     * Leaves type and size at their Java defaults of 0.
     */
    public MemoryChangeParam() {
    }


    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Anything that reads this parcel has to take the int before the long, matching this
        // order.
        out.writeInt(type);
        out.writeLong(size);
    }

    public static final Parcelable.Creator CREATOR = new MemoryChangeParamCreator();
}
