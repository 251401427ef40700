package com.alterel.ui.space;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the saved shift value of a SpaceManagerGridView.
 */
class SpaceStateCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return new SpaceManagerGridView.SpaceState(in);
	}

	@Override
	public Object[] newArray(int size) {
		return new SpaceManagerGridView.SpaceState[size];
	}
}
