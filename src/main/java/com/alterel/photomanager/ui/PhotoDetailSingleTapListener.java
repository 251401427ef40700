/*
 * Handles a single tap on a detail page. A video (type 3) whose file still exists is opened
 * through an intent built from the file. Anything else, including a video whose file is gone,
 * toggles the activity's controls.
 */
package com.alterel.photomanager.ui;

import android.content.Intent;

import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.easing.ImageTapListener;
import com.alterel.util.FileIntentUtils;

import java.io.File;

class PhotoDetailSingleTapListener implements ImageTapListener {

  final PhotoDetailAdapter adapter;
  final MediaFile file;

  PhotoDetailSingleTapListener(PhotoDetailAdapter a, MediaFile m) { 
    adapter = a; 
    file = m; 
  }

  public void onSingleTap() {
    if (file.getMediaType() == 3) {
      File videoFile = new File(file.getFilePath());
      if (videoFile.exists()) {
        Intent playIntent = FileIntentUtils.buildOpenFileIntent(videoFile);
        adapter.activity.startActivity(playIntent);
        return;
      }
    }
    
    adapter.activity.toggleControls();
  }
}
