/*
 * Parcelable creator that rebuilds InstallMoveInfo objects from a parcel and allocates typed
 * arrays of them.
 */
package com.alterel.dao;

import android.os.Parcel;
import android.os.Parcelable;

final class InstallMoveInfoCreator implements Parcelable.Creator<InstallMoveInfo> {
	@Override
	public InstallMoveInfo createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public InstallMoveInfo[] newArray(int size) {
		return newInfoArray(size);
	}

	/**
	 * Reads the fields in a fixed order: source path, destination path, three ints for moved,
	 * copied and deleted, then the move time. Only the value 1 counts as true. A parcel written in
	 * any other order or with other types yields wrong values.
	 */
	public InstallMoveInfo readFromParcel(Parcel in) {
		InstallMoveInfo newInstance = new InstallMoveInfo();
		newInstance.setSrcPath(in.readString());
		newInstance.setDstPath(in.readString());
		newInstance.setMoved(in.readInt() == 1);
		newInstance.setCopied(in.readInt() == 1);
		newInstance.setDeleted(in.readInt() == 1);
		newInstance.setMoveTime(in.readLong());
		return newInstance;
	}

	public InstallMoveInfo[] newInfoArray(int size) {
		return new InstallMoveInfo[size];
	}
}
