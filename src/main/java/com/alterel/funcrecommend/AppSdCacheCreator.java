/*
 * Rebuilds AppSdCache instances through its Parcel constructor and allocates AppSdCache arrays of
 * the requested length.
 */
package com.alterel.funcrecommend;

import android.os.Parcel;
import android.os.Parcelable;

final class AppSdCacheCreator implements Parcelable.Creator {

	@Override
	public AppSdCache createFromParcel(Parcel source) {
		return new AppSdCache(source);
	}

	@Override
	public AppSdCache[] newArray(int size) {
		return new AppSdCache[size];
	}

}
