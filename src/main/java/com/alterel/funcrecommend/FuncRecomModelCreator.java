/*
 * Parcelable creator that rebuilds FuncRecomModel objects from a Parcel and allocates typed
 * arrays; the two untyped interface methods delegate to typed helpers.
 */
package com.alterel.funcrecommend;

import android.os.Parcel;
import android.os.Parcelable;

final class FuncRecomModelCreator implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel source) {
		return createModel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newModelArray(size);
	}

	public FuncRecomModel createModel(Parcel source) {
		return new FuncRecomModel(source);
	}

	public FuncRecomModel[] newModelArray(int size) {
		return new FuncRecomModel[size];
	}

}
