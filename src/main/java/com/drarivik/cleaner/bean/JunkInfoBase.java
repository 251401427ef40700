/*
 * Abstract base of junk entries: subclasses give the name and the order, while this class holds
 * the shared flags, type marks, media counts, media list and per-slot folder sizes. Comparable is
 * raw, so the untyped compareTo casts and forwards to the typed one. The media list and folder
 * table are created lazily, the first time one is asked for or written.
 */
package com.drarivik.cleaner.bean;

import android.util.SparseArray;

import com.alterel.junk.engine.IJunkRequest;
import com.alterel.photomanager.MediaFile;
import com.alterel.scan3.SizeStat;

import java.util.ArrayList;
import java.util.List;

/**
 * Common state of every scanned junk entry: its data type, size, check and ignore marks, the
 * kind of path it stands for, the media found under it and, for the CALCFOLDER placeholder, the
 * folder sizes by slot (9: app folders, 10: game folders). Subclasses give the name and the order.
 */
public abstract class JunkInfoBase implements Comparable {

	/** What the entry's paths are; the cleaner deletes a Dir as a whole tree. */
	public enum FileType {
		Unknown, Dir, File
	}

	protected long mSize = 0;
	protected boolean mbCheck = false;
	protected boolean mbIgnore = false;
	/**
	 * Set only by setSize, so an entry sized as 0 can be told apart from one never sized:
	 * setSize(0) gives getSize 0 and hadSetSize true.
	 */
	protected boolean mbHaveSetSize = false;

	/**
	 * Stays UNKNOWN for entries built from a file type.
	 */
	private IJunkRequest.EM_JUNK_DATA_TYPE junkDataType = IJunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN;
	private FileType fileType = FileType.Unknown;
	private int cleanType = 0;
	private int scanType = 0;
	private int imageNum = 0;
	private int videoNum = 0;
	private int audioNum = 0;
	private List<MediaFile> mediaList = null;
	private SparseArray<SizeStat> calcFolderInfo = null;

	/**
	 * fileType is the ordinal of FileType: 0 unknown, 1 directory, 2 file.
	 */
	public JunkInfoBase(int fileType) {
		// An out-of-range ordinal keeps Unknown: 3 or -1 both leave fileType as Unknown.
		if (fileType >= 0 && fileType < FileType.values().length) {
			this.fileType = FileType.values()[fileType];
		}
	}

	/**
	 * fileType stays Unknown here.
	 */
	public JunkInfoBase(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		junkDataType = type;
	}

	/**
	 * Copies the base state; the media list and folder infos are shared with the source.
	 */
	public JunkInfoBase(JunkInfoBase obj) {
		junkDataType = obj.junkDataType;
		fileType = obj.fileType;
		// Copied directly rather than through setSize, so a source that was never sized stays
		// unsized in the copy.
		mSize = obj.mSize;
		mbCheck = obj.mbCheck;
		mbIgnore = obj.mbIgnore;
		mbHaveSetSize = obj.mbHaveSetSize;
		cleanType = obj.cleanType;
		scanType = obj.scanType;
		imageNum = obj.imageNum;
		videoNum = obj.videoNum;
		audioNum = obj.audioNum;
		mediaList = obj.mediaList;
		calcFolderInfo = obj.calcFolderInfo;
	}

	public abstract String getName();

	public abstract int compareTo(JunkInfoBase another);

	@Override
	public int compareTo(Object another) {
		// A list holding anything but JunkInfoBase throws ClassCastException here when sorted.
		return compareTo((JunkInfoBase) another);
	}

	public long getSize() {
		return mSize;
	}

	public void setSize(long size) {
		mSize = size;
		mbHaveSetSize = true;
	}

	public boolean hadSetSize() {
		return mbHaveSetSize;
	}

	public boolean isCheck() {
		return mbCheck;
	}

	public void setCheck(boolean check) {
		mbCheck = check;
	}

	public boolean isIgnore() {
		return mbIgnore;
	}

	public void setIgnore(boolean ignore) {
		mbIgnore = ignore;
	}

	public IJunkRequest.EM_JUNK_DATA_TYPE getJunkDataType() {
		return junkDataType;
	}

	public void setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		junkDataType = type;
	}

	public FileType getFileType() {
		return fileType;
	}

	public void setFileType(FileType type) {
		fileType = type;
	}

	public int getCleanType() {
		return cleanType;
	}

	public void setCleanType(int cleanType) {
		this.cleanType = cleanType;
	}

	public int getScanType() {
		return scanType;
	}

	public void setScanType(int scanType) {
		this.scanType = scanType;
	}

	public int getImageNum() {
		return imageNum;
	}

	public void setImageNum(int num) {
		imageNum = num;
	}

	public int getVideoNum() {
		return videoNum;
	}

	public void setVideoNum(int num) {
		videoNum = num;
	}

	public void setAudioNum(int num) {
		audioNum = num;
	}

	/**
	 * Never null: an entry without media gives an empty list.
	 */
	public List<MediaFile> getMediaList() {
		// The new list is stored, so later adds land in it. If a copy was made while this was
		// null, each entry then creates its own list, and nothing is shared.
		if (mediaList == null) {
			mediaList = new ArrayList<MediaFile>();
		}
		return mediaList;
	}

	public void addMediaList(List<MediaFile> list) {
		if (list != null) {
			// A null argument is ignored; duplicates are kept. When the list is shared with a
			// copy, the copy sees the added media too.
			getMediaList().addAll(list);
		}
	}

	public SizeStat getCalcFolderInfo(int slot) {
		// Null when the table or that slot was never set.
		return calcFolderInfo == null ? null : calcFolderInfo.get(slot);
	}

	public void setCalcFolderInfo(int slot, SizeStat info) {
		if (calcFolderInfo == null) {
			// Created lazily, like the media list: a copy made before this point gets its own
			// table.
			calcFolderInfo = new SparseArray<SizeStat>();
		}
		// put replaces any earlier value for the same slot.
		calcFolderInfo.put(slot, info);
	}
}
