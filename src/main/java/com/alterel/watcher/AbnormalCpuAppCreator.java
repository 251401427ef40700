/*
 * Rebuilds AbnormalCpuApp objects from a Parcel for Android's Parcelable machinery.
 * createFromParcel and newArray hand off to the public helpers below.
 */
package com.alterel.watcher;

import android.os.Parcel;
import android.os.Parcelable;

final class AbnormalCpuAppCreator implements Parcelable.Creator {

	@Override
	public AbnormalCpuApp createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public AbnormalCpuApp[] newArray(int size) {
		return createArray(size);
	}

	/**
	 * Fields are read in a fixed order that must match the order used when the parcel was written.
	 * Booleans travel as ints, and only 1 means true.
	 */
	public AbnormalCpuApp readFromParcel(Parcel parcel) {
        AbnormalCpuApp app = new AbnormalCpuApp();
        app.packageName = parcel.readString();
        app.versionName = parcel.readString();
        app.pid = parcel.readInt();
        app.cpuUsage = parcel.readInt();
        app.level = parcel.readInt();
        app.firstAbnormalTime = parcel.readLong();
        app.lastAbnormalTime = parcel.readLong();
        app.abnormalCount = parcel.readInt();
        app.lastOpenTime = parcel.readLong();
        app.notified = (parcel.readInt() == 1) ? true : false;
        app.envId = parcel.readInt();
        app.isFlagged = (parcel.readInt() == 1) ? true : false;
        app.rank = parcel.readInt();
        app.versionCode = parcel.readInt();
		return app;
	}
	
	public AbnormalCpuApp[] createArray(int size) {
        return new AbnormalCpuApp[size];
	}
}
