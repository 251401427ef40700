package com.alterel.photomanager.ui;

import com.alterel.photomanager.easing.ImageDoubleTapListener;

/**
 * Double tap callback for photo detail images.
 */
class PhotoDetailDoubleTapListener implements ImageDoubleTapListener {

  final PhotoDetailAdapter adapter;

  PhotoDetailDoubleTapListener(PhotoDetailAdapter adapter) { 
    this.adapter = adapter; 
  }

  /**
   * Double taps do nothing here beyond what the image view itself does.
   */
  public void onDoubleTap() {
    // No-op
  }
}
