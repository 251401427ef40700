/*
 * Parcelable creator for LabelNameModel: createFromParcel builds a model through its Parcel
 * constructor, and newArray returns a typed LabelNameModel array of the requested size.
 */
package com.alterel.func.cache;

import android.os.Parcel;
import android.os.Parcelable;

final class LabelNameModelCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
        return createModel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newModelArray(size);
    }
	
    public LabelNameModel createModel(Parcel in) {
        return new LabelNameModel(in);
    }

    public LabelNameModel[] newModelArray(int size) {
        return new LabelNameModel[size];
    }
}
