/*
 * Holds one package's cache total in bytes and two lists of file entries, and carries them across
 * a Parcel. FuncRecomManager sums sizes per package into these objects.
 */
package com.alterel.funcrecommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AppSdCache implements Parcelable {
	public String pkgName				= "";
	public long size 					= 0;
	public ArrayList fileList 			= null;
	public ArrayList keptFileList		= null;
	
	public AppSdCache(String pkgName) {
		this.pkgName = pkgName;
		fileList = new ArrayList();
		keptFileList = new ArrayList();
	}
	
	/**
	 * @return the pkgName
	 */
	public String getPkgName() {
		return pkgName;
	}
	
	/**
	 * @return the size
	 */
	public long getSize() {
		return size;
	}
	
	/**
	 * @return the fileList
	 */
	public ArrayList getFileList() {
		return fileList;
	}

	public ArrayList getKeptFileList() {
		return keptFileList;
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them: name, size, then the two
	 * lists. Changing one side without the other misreads every later field.
	 */
	public AppSdCache(Parcel in) {
		pkgName = in.readString();
		size = in.readLong();
		fileList = in.readArrayList(String.class.getClassLoader());
		keptFileList = in.readArrayList(String.class.getClassLoader());
	}
	
	public static final Parcelable.Creator CREATOR = new AppSdCacheCreator();

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pkgName);
		dest.writeLong(size);
		dest.writeList(fileList);
		dest.writeList(keptFileList);
	}

}
