/*
 * Receives drawable-change notifications from each detail page's zoomable image view and does
 * nothing with them.
 */
package com.alterel.photomanager.ui;

import android.graphics.drawable.Drawable;

import com.alterel.photomanager.easing.ImageDrawableListener;

class PhotoDetailDrawableListener implements ImageDrawableListener {

  final PhotoDetailAdapter adapter;

  PhotoDetailDrawableListener(PhotoDetailAdapter a) { 
    adapter = a; 
  }

  public void onDrawableChanged(Drawable d) {}
}
