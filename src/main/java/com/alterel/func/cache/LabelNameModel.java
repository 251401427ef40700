/*
 * Holds a label id, name, label and timestamp, and writes them to a Parcel and back. writeToParcel
 * and readFromParcel use the same field order, and the Parcel constructor fills a new instance
 * through readFromParcel.
 */
package com.alterel.func.cache;

import android.os.Parcel;
import android.os.Parcelable;

public final class LabelNameModel implements Parcelable {
	public long labelId = 0;
	public String name = null;
	public String label = null;
	public Long timestamp;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator CREATOR = new LabelNameModelCreator();
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(labelId);		
		dest.writeString(name);
		dest.writeString(label);
		// timestamp must be set before writing, because unboxing a null Long throws
		// NullPointerException.
		dest.writeLong(timestamp);		
	}
	
	public void readFromParcel(Parcel p) {
		labelId = p.readLong();
		name = p.readString();		
		label = p.readString();
		timestamp = p.readLong();		
	}
	
	public LabelNameModel() {
		
	}
	
	public LabelNameModel(Parcel p) {		
		readFromParcel(p);
	}
}
