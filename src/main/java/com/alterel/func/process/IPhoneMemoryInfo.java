package com.alterel.func.process;

import android.os.Parcelable;

public interface IPhoneMemoryInfo extends Parcelable{
	/**
	 * Parcel readers get instances through this creator, so the field order it reads must match
	 * the writer's order.
	 */
	public final static Parcelable.Creator CREATOR=new PhoneMemoryInfoCreator();
	public int getUsedPercent();
	public long getTotalMemory();
	public long getAvailMemory();
	public int getCount();
	/** 2 while the figures are the estimate reported after a clean, 1 when they are read live. */
	public int getMode();
}
