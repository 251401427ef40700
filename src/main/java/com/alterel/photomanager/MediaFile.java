/*
 * Holds one photo, video or other media entry found by a junk scan, carrying its path, size, type,
 * dates and selection state. It can be sent through a Parcel, with MediaFileCreator reading the
 * fields back in the same order writeToParcel writes them. Equality depends only on the file path,
 * and the natural order puts higher-ranked media types first, then older items, then paths in
 * ascending order.
 */
package com.alterel.photomanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alterel.junk.engine.IJunkRequest;
import com.drarivik.cleaner.bean.JunkInfoBase;

public class MediaFile extends JunkInfoBase implements Parcelable,Comparable 
{
	String fileName;
	String filePath;
	String displayName;
	String thumbPath;
	public String title = "";
	public boolean checked;
	public boolean selected;
	public boolean visible;
	long fileSize;
	long lastModified;
	long mediaId = 0;
	int mediaType = 0;
	String mimeType;
	long dateTaken = 0;
	public int priority = -1;
	
	public MediaFile(){
		super(IJunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN);
	}
	
	public MediaFile(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		super(type);  
	}
	
	public String toString () {
        return "MediaFile [path=" + filePath + ", size=" + fileSize + ", id="
                + mediaId + ", lastModified=" + lastModified + "]";
    }
	
	public long getMediaId() {
	    return mediaId;
	}
	
	public void setMediaId(long mediaId) {
	    this.mediaId = mediaId;
	}
	
	public long getLastModified() {
		return lastModified;
	}
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public long getSize() {
		return fileSize;
	}
	public void setSize(long size){
		fileSize = size;
	}
	
	public String getName(){
		return null;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public int getMediaType() {
		return mediaType;
	}
	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setDateTaken(long dateTaken) {
		this.dateTaken = dateTaken;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public int describeContents() {
		return 0;
	}

	/**
	 * MediaFileCreator must read values in exactly this order and count, including the second
	 * lastModified long. Title, checked, visible and priority are not written, so a copy read back
	 * keeps their default values.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(super.getJunkDataType());
		dest.writeString(fileName);

		dest.writeString(filePath);
		dest.writeLong(fileSize);
		dest.writeInt(mediaType);
		dest.writeString(mimeType);
		dest.writeInt(selected ? 1 : 0);
		dest.writeLong(dateTaken);
		dest.writeString(thumbPath);
		dest.writeString(displayName);
		dest.writeLong(lastModified);
		dest.writeLong(mediaId);
		dest.writeLong(lastModified);
	}
	
	public static final Parcelable.Creator CREATOR = new MediaFileCreator();

    /**
     * Two entries are equal only when both paths are equal; an entry with a null path equals
     * nothing, not even itself.
     */
    public boolean equals (Object obj) {
        boolean eql = false;
        if ((obj != null) && (obj instanceof MediaFile)) {
            if (filePath != null)
                eql = filePath.equals(((MediaFile) obj).filePath);
        }
        return eql;
    }

    @Override
    public int compareTo(Object another) {
        return compareTo((JunkInfoBase)another);
    }
    
	/**
	 * Example: an image (type 1, rank 2) against a type 2 entry (rank 1) returns -1, so the image
	 * sorts first. With equal ranks, the smaller dateTaken sorts first; when dates also tie, paths
	 * are compared. The cast throws ClassCastException when the argument is not a MediaFile.
	 */
	public int compareTo(JunkInfoBase another) {
		MediaFile mediaFile = (MediaFile)another;
		int thisTypeRank  = getTypeRank(getMediaType());
		int compareTypeRank = mediaFile.getTypeRank(mediaFile.getMediaType());
		
		if (thisTypeRank > compareTypeRank){
			return -1;
		}else if (thisTypeRank < compareTypeRank){
			return 1;
		}else{
			if (this.dateTaken > mediaFile.dateTaken){
				return 1;
			}else if (this.dateTaken < mediaFile.dateTaken){
				return -1;
			}else if (filePath != null){
				return filePath.compareTo(mediaFile.filePath);
			}
		}
		// Reached only when ranks and dates tie and this entry's path is null.
		return -1;
	}

	// 1: image, 3: video
	private int getTypeRank(int type){
		// Types other than 1, 2 and 3 keep rank 0 and sort after all of them.
		int  typeRank = 0;
		switch (type){
		case 1:
		case 3:
			typeRank = 2;
			break;
		case 2:
			typeRank = 1;
			break;
		}
		return typeRank;
	}
}
