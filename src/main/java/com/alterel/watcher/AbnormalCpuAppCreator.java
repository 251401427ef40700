package com.alterel.watcher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an AbnormalCpuApp in exactly the order its writeToParcel writes the fields; changing
 * either side breaks the other.
 */
final class AbnormalCpuAppCreator implements Parcelable.Creator {

	@Override
	public AbnormalCpuApp createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public AbnormalCpuApp[] newArray(int size) {
		return createArray(size);
	}

	public AbnormalCpuApp readFromParcel(Parcel parcel) {
        AbnormalCpuApp app = new AbnormalCpuApp();
        app.packageName = parcel.readString();
        app.processName = parcel.readString();
        app.pid = parcel.readInt();
        app.uid = parcel.readInt();
        app.level = parcel.readInt();
        app.firstAbnormalTime = parcel.readLong();
        app.lastAbnormalTime = parcel.readLong();
        app.abnormalCount = parcel.readInt();
        app.cpuTime = parcel.readLong();
        // Booleans travel as ints, and only the value 1 reads back as true.
        app.notified = (parcel.readInt() == 1) ? true : false;
        app.state = parcel.readInt();
        app.active = (parcel.readInt() == 1) ? true : false;
        app.rank = parcel.readInt();
        app.score = parcel.readInt();
		return app;
	}
	
	public AbnormalCpuApp[] createArray(int size) {
        return new AbnormalCpuApp[size];
	}
}
