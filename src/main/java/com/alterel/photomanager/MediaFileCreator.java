/*
 * Parcelable.Creator for MediaFile that rebuilds an entry from a Parcel. The junk data type is
 * read first to choose the constructor, and then each field is read back in the order
 * MediaFile.writeToParcel writes it.
 */
package com.alterel.photomanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.alterel.junk.engine.IJunkRequest;

final class MediaFileCreator 
    implements Parcelable.Creator {
  
    public Object createFromParcel(Parcel source) {
        return createMediaFile(source);
    }

    public Object[] newArray(int size) {
        return createMediaFileArray(size);
    }

    public MediaFile[] createMediaFileArray(int size) {
        return new MediaFile[size];
    }

    public MediaFile createMediaFile(Parcel in) {
        // Read with readValue to match the writeValue call on the writing side; the enum's own
        // class loader is passed so the value can be resolved.
        IJunkRequest.EM_JUNK_DATA_TYPE type = (IJunkRequest.EM_JUNK_DATA_TYPE) in.readValue(IJunkRequest.EM_JUNK_DATA_TYPE.class.getClassLoader());
        MediaFile mediaFile = new MediaFile(type);
        mediaFile.fileName = in.readString();
        mediaFile.filePath = in.readString();
        mediaFile.fileSize = in.readLong();
        mediaFile.mediaType = in.readInt();
        mediaFile.mimeType = in.readString();
        mediaFile.selected = (in.readInt() == 1);
        mediaFile.dateTaken = in.readLong();
        mediaFile.thumbPath = in.readString();
        mediaFile.displayName = in.readString();
        mediaFile.lastModified = in.readLong();
        mediaFile.mediaId = in.readLong();
        // Written twice by writeToParcel, so it is read twice to keep the later mediaId and any
        // following data aligned; the second value wins.
        mediaFile.lastModified = in.readLong();

        return mediaFile;
    }
}
