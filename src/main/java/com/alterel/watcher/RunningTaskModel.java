/*
 * Parcelable snapshot of a running task, identified by its package name plus its top activity
 * class name. fromRunningTaskInfo builds one from ActivityManager data, and writeToParcel sends it
 * through Binder for RunningTaskModelCreator to read back.
 */
package com.alterel.watcher;

import android.app.ActivityManager;
import android.os.Parcel;
import android.os.Parcelable;

public class RunningTaskModel implements Parcelable {
	public int numRunning;
	public int numActivities;
	public String topActivityName;
	public String packageName;
	public long lastActiveTime;

	@Override
	public String toString() {
		return this.packageName + "/" + this.topActivityName;
	}

	/**
	 * Equality uses only packageName and topActivityName; the counts and lastActiveTime are
	 * ignored.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RunningTaskModel))
			return false;
		RunningTaskModel model = (RunningTaskModel) other;
		if ((!model.packageName.equals(this.packageName))
				|| (!model.topActivityName
						.equals(this.topActivityName)))
			return false;
		return true;
	}

	/**
	 * Strings start empty rather than null, so toString and equals work on a fresh model.
	 */
	public RunningTaskModel() {
		this.numRunning = 0;
		this.numActivities = 0;
		this.topActivityName = "";
		this.packageName = "";
		this.lastActiveTime = 0L;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// This order is the wire format. The reading side must take package, top activity,
		// activity count, running count and time in the same order.
		parcel.writeString(this.packageName);
		parcel.writeString(this.topActivityName);
		parcel.writeInt(this.numActivities);
		parcel.writeInt(this.numRunning);
		parcel.writeLong(this.lastActiveTime);
	}

	public static final Parcelable.Creator CREATOR = new RunningTaskModelCreator();

	public static RunningTaskModel fromRunningTaskInfo(
			ActivityManager.RunningTaskInfo info) {
		if (info == null)
			return null;
		RunningTaskModel model = new RunningTaskModel();
		model.packageName = info.baseActivity
				.getPackageName();
		model.numActivities = info.numActivities;
		model.numRunning = info.numRunning;
		// lastActiveTime is the moment of conversion, not a value taken from the task info.
		model.lastActiveTime = System.currentTimeMillis();
		// Without a top activity, topActivityName stays empty.
		if (info.topActivity != null)
			model.topActivityName = info.topActivity
					.getClassName();
		return model;
	}

}
