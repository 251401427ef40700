/*
 * Rebuilds PhoneMemoryInfo objects from a Parcel for the CREATOR declared on IPhoneMemoryInfo;
 * values are read in a fixed order that must match the order they were written.
 */
package com.alterel.func.process;

import android.os.Parcel;
import android.os.Parcelable;

final class PhoneMemoryInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
		
	public IPhoneMemoryInfo readFromParcel(Parcel in)
	{
		PhoneMemoryInfo pmi = new PhoneMemoryInfo();
		// Read order is two longs, two ints, then a long; any other order would assign the values
		// to the wrong fields.
		pmi.totalMemory = in.readLong();
		pmi.availMemory = in.readLong();
		pmi.usedPercent = in.readInt();
		pmi.count = in.readInt();
		pmi.reserved = in.readLong();
		
		return pmi;
	}
	
	public IPhoneMemoryInfo[] createArray(int size)
	{
		return new PhoneMemoryInfo[size];
	}

}
