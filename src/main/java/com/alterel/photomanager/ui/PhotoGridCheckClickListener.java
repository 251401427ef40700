/*
 * Flips the selected flag of one grid item's media file when its check box is clicked. It swaps
 * the check box image to match, then has the grid activity refresh its selection UI.
 */
package com.alterel.photomanager.ui;

import android.view.View;
import android.widget.ImageView;

import com.alterel.lite.R;
import com.alterel.photomanager.MediaFile;

class PhotoGridCheckClickListener implements View.OnClickListener {

  final PhotoGridAdapter adapter;
  final MediaFile file;
  final ImageView checkBox;

  PhotoGridCheckClickListener(PhotoGridAdapter a, MediaFile f, ImageView cb) { 
    adapter = a; 
    file = f; 
    checkBox = cb; 
  }

  public void onClick(View v) {
    file.setSelected(!file.isSelected());
    
    if (file.isSelected()) {
      checkBox.setImageResource(R.drawable.photo_grid_checkbox_checked);
    } else {
      checkBox.setImageResource(R.drawable.photo_grid_checkbox_unchecked);
    }
    
    // Runs after the flag changes, so the activity sees the new selection.
    adapter.activity.updateSelectionUi();
  }
}
