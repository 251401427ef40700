/*
 * Rebuilds an UninstallAppData from a Parcel by reading its fields one after another. The parcel
 * must hold them in exactly this order and with these types, because Parcel reads by position.
 */
package com.drarivik.cleaner.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

final class UninstallAppDataCreator implements Parcelable.Creator<UninstallAppData> {

	@Override
	public UninstallAppData createFromParcel(Parcel source) {
		return readAppData(source);
	}

	@Override
	public UninstallAppData[] newArray(int size) {
		return createArray(size);
	}

	public UninstallAppData readAppData(Parcel parcel) {
		UninstallAppData app = new UninstallAppData();
		ArrayList<String> l = new ArrayList<String>();
		
		app.setPackageName(parcel.readString());
		app.setApkPath(parcel.readString());
		app.setRemainPath(parcel.readString());
		app.setDisplayName(parcel.readString());
		app.setAppType(parcel.readInt());
		app.setAppSize(parcel.readLong());
		app.setDataSize(parcel.readLong());
		app.setRemainSize(parcel.readLong());
		// Booleans travel as ints: only 1 means true, and the hidden flag calls hide() only when
		// it reads 1.
		app.setSystemApp(parcel.readInt() == 1);
		if (parcel.readInt() == 1) {
			app.hide();
		}
		// A null class loader is passed, so the list is expected to hold only types Parcel can
		// read without one, such as strings.
		parcel.readList(l, null);
		app.setRemainFiles(l);
		
		app.setRiskLevel(parcel.readInt());
		app.setCategory(parcel.readInt());
		return app;
	}

	public UninstallAppData[] createArray(int size) {
		return new UninstallAppData[size];
	}
}
