/*
 * Connects the media scanner to the grid load task. Stop requests follow the task's cancellation,
 * and each found batch is copied and published to the UI thread.
 */
package com.alterel.photomanager.ui;

import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.MediaScanCallback;

import java.util.ArrayList;

class PhotoGridScanCallback implements MediaScanCallback {

  final PhotoGridLoadTask task;
  private boolean cancelled;

  PhotoGridScanCallback(PhotoGridLoadTask t) { 
    task = t; 
    cancelled = false; 
  }

  public boolean isStopRequested() {
    // Once cancellation is seen, the flag stays set, so every later call returns true.
    if (task.isCancelled()) {
      cancelled = true;
    }
    return cancelled;
  }

  public void onFileFound(MediaFile file) {
    // No-op
  }

  /**
   * Batch found callback - publishes a copy of the batch to the UI thread.
   */
  public void onBatchFound(ArrayList<MediaFile> batch) {
    // The UI thread gets its own list, unaffected by later changes to batch.
    ArrayList<MediaFile> newArray = new ArrayList<MediaFile>(batch);
    task.publishBatch(new ArrayList[]{ newArray });
  }
}
