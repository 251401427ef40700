/*
 * Parcelable creator that rebuilds HighCpuApp objects from a Parcel and allocates typed arrays for
 * them.
 */
package com.alterel.ui.game;

import android.os.Parcel;
import android.os.Parcelable;

final class HighCpuAppCreator implements Parcelable.Creator {

	@Override
	public ProcessCpuInGameWatcher.HighCpuApp createFromParcel(Parcel parcel) {
		return createApp(parcel);
	}

	@Override
	public ProcessCpuInGameWatcher.HighCpuApp[] newArray(int size) {
		return newAppArray(size);
	}

	/**
	 * Reading is delegated to HighCpuApp's Parcel constructor, so the field order is defined
	 * there.
	 */
	public ProcessCpuInGameWatcher.HighCpuApp createApp(Parcel parcel) {
		return new ProcessCpuInGameWatcher.HighCpuApp(parcel);
	}

	public ProcessCpuInGameWatcher.HighCpuApp[] newAppArray(int size) {
		return new ProcessCpuInGameWatcher.HighCpuApp[size];
	}
}
