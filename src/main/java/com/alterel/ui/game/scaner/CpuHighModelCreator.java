/*
 * Rebuilds CpuScanner.CpuHighModel objects from a Parcel for Android's Parcelable machinery. The
 * untyped createFromParcel and newArray forward to typed helpers.
 */
package com.alterel.ui.game.scaner;

import android.os.Parcel;
import android.os.Parcelable;

final class CpuHighModelCreator implements Parcelable.Creator
{
    public CpuScanner.CpuHighModel readModel(Parcel parcel) {
        final CpuScanner.CpuHighModel model = new CpuScanner.CpuHighModel();
        // Fields are read in a fixed order that must match the order they were written; one
        // mismatch misreads every later field.
        model.packageName = parcel.readString();
        model.appName = parcel.readString();
        model.cpuUsage = parcel.readInt();
        model.pid = parcel.readInt();
        model.uid = parcel.readInt();
        // checked travels as a byte, and only 1 reads as true.
        model.checked = parcel.readByte() == 1;
        model.processName = parcel.readString();
        model.processCpuUsage = parcel.readInt();
        model.duration = parcel.readInt();
        return model;
    }

    public CpuScanner.CpuHighModel[] newModelArray(final int n) {
        return new CpuScanner.CpuHighModel[n];
    }



    @Override
    public Object createFromParcel(Parcel source) {
        return readModel(source);
    }



    @Override
    public Object[] newArray(int size) {
        return newModelArray(size);
    }
}
