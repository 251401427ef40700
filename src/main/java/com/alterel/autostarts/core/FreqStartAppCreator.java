/*
 * Parcelable creator that rebuilds a FreqStartApp from a Parcel. Fields are read in a fixed order
 * (name, two times, two counts, three flags, envId), which must be the order they were written.
 */
package com.alterel.autostarts.core;

import android.os.Parcel;
import android.os.Parcelable;

final class FreqStartAppCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	public FreqStartApp readFromParcel(Parcel in) {
		FreqStartApp app = new FreqStartApp();
		app.pkgName = in.readString();
		app.firstTime = in.readLong();
		app.lastTime = in.readLong();
		app.totalCount = in.readInt();
		app.newCount = in.readInt();
		// Booleans travel as ints, and only 1 reads as true.
		app.newUpdate = (in.readInt() == 1);
		app.isUserApp = (in.readInt() == 1);
		app.isWhiteApp = (in.readInt() == 1);
		app.envId = in.readInt();

		return app;
	}

	public FreqStartApp[] createArray(int size) {
		return new FreqStartApp[size];
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
