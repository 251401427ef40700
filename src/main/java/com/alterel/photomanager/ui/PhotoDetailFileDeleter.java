/*
 * Deletes one media file on a background thread. It removes the file from disk first, then deletes
 * the media store row whose _data column equals the path: through the image table for type 1 and
 * the video table for type 3.
 */
package com.alterel.photomanager.ui;

import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.photomanager.MediaFile;

import java.io.File;

class PhotoDetailFileDeleter extends Thread {

  final PhotoDetailActivity activity;
  final MediaFile mediaFile;

  PhotoDetailFileDeleter(PhotoDetailActivity a, MediaFile f) { 
    activity = a; 
    mediaFile = f; 
  }

  public void run() {
    String filePath = mediaFile.getFilePath();
    
    // Without a content resolver or with an empty path nothing is deleted, not even the disk file.
    if (activity.contentResolver == null || TextUtils.isEmpty(filePath)) return;
    
    CommonUtils.deleteFile(new File(filePath), null);
    
    int type = mediaFile.getMediaType();
    if (type == 1) {
      activity.deleteImages("_data = ?", new String[]{ filePath });
    } else if (type == 3) {
      activity.deleteVideos("_data = ?", new String[]{ filePath });
    }
  }
}
