/*
 * Forwards a grid cell click to the activity with the view, file and position captured at
 * creation, not the view passed to onClick.
 */
package com.alterel.photomanager.ui;

import android.view.View;

import com.alterel.photomanager.MediaFile;

class PhotoGridItemClickListener implements View.OnClickListener {

  final PhotoGridAdapter adapter;
  final View view;
  final MediaFile file;
  final int position;

  PhotoGridItemClickListener(PhotoGridAdapter a, View v, MediaFile f, int p) { 
    adapter = a; 
    view = v; 
    file = f; 
    position = p; 
  }

  public void onClick(View v) {
    adapter.activity.onItemClicked(view, file, position);
  }
}
