/*
 * Per-package usage record holding an id, the package, the last open time, the total open time and
 * the open count, and it can travel through a Parcel or Java serialization. Parcel data starts
 * with a marker int that readFromParcel checks before it reads the five fields in the order
 * writeToParcel wrote them.
 */
package com.alterel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AppInfo implements Parcelable,Serializable{

	private static final long serialVersionUID = 7429860549992076500L;
	
	private int MAGIC_CODE = 0x4149;	// AI
	
	private long id;
	private String packageName;
	private long lastOpenTime;
	private long totalOpenTime;
	private int totalOpenCount;	
	
	public AppInfo(){
		clearInfo();
	}
	
	/**
	 * Unlike the no-arg constructor this skips clearInfo, so a Parcel with the wrong marker leaves
	 * id at 0, not -1.
	 */
	public AppInfo(Parcel in) {
		readFromParcel(in);
	}
	
	public AppInfo(AppInfo other){
		id = other.id;
		packageName = other.packageName;
		lastOpenTime = other.lastOpenTime;
		totalOpenTime = other.totalOpenTime;
		totalOpenCount = other.totalOpenCount;
	}

	public long getLastOpenTime() {
		return lastOpenTime;
	}

	public void setLastOpenTime(long lastOpenTime) {
		this.lastOpenTime = lastOpenTime;
	}

	public long getTotalOpenTime() {
		return totalOpenTime;
	}

	public void setTotalOpenTime(long totalOpenTime) {
		this.totalOpenTime = totalOpenTime;
	}

	public int getTotalOpenCount() {
		return totalOpenCount;
	}

	public void setTotalOpenCount(int totalOpenCount) {
		this.totalOpenCount = totalOpenCount;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public void clearInfo() {
		// -1 marks a record with no id yet.
		id = -1;
		packageName = null;
		lastOpenTime = 0;
		totalOpenCount = 0;
		totalOpenTime = 0;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Field order here must match readFromParcel exactly, since Parcel reads are positional.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(MAGIC_CODE);
		out.writeLong(id);
		out.writeString(packageName);
		out.writeLong(lastOpenTime);
		out.writeLong(totalOpenTime);
		out.writeInt(totalOpenCount);
	}


	public void readFromParcel(Parcel in) {
		// On a marker mismatch only the marker int is consumed and the fields keep their current
		// values.
		if( in.readInt() == MAGIC_CODE ) {
			id = in.readLong();
			packageName = in.readString();
			lastOpenTime = in.readLong();
			totalOpenTime = in.readLong();
			totalOpenCount = in.readInt();
		}		
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public AppInfo createFromParcel(Parcel in) {
			return new AppInfo(in);
		}

		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
	};
}
