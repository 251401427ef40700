/*
 * Holds the result of a similar-photo scan: a total size, a photo list, and at most three similar
 * files for preview.
 */
package com.drarivik.cleaner.photo;

import com.alterel.photomanager.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SimilarPicResultModel {
    public ArrayList<MediaFile> similarMediaFileList = new ArrayList<MediaFile>(3);
	public long similarFileSize;

	public List photoList;

	/**
	 * Ignores null files, any file beyond the third, and files whose path no longer exists on
	 * disk.
	 */
	public void addSimilarFile(MediaFile similarFile) {
		if(similarFile == null) {
			return;
		}
		if(similarMediaFileList.size() >= 3) {
			return ;
		}
		if(new File(similarFile.getFilePath()).exists()) {
			similarMediaFileList.add(similarFile);
		}
	}

	@Override
	public String toString() {
		return "SimilarPicForResultPageModel [similarFileSize="
				+ similarFileSize + ", similarMediaFileList=" + similarMediaFileList 
				+ ", photoList.size() = " + (photoList == null ? 0: photoList.size())  + "]";
	}
}
