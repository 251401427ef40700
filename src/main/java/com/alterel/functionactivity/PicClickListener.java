package com.alterel.functionactivity;

import android.view.View;

import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.ui.PhotoDetailActivity;

/**
 * Opens the photo detail screen for the grid cell at the given position.
 */
class PicClickListener implements View.OnClickListener {
    final JunkSimilarPicActivity activity;
    final int position;

    PicClickListener(JunkSimilarPicActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.manager != null) {
            MediaFile file = (MediaFile)this.activity.manager.getItem(this.position);
            // Only files whose visible flag is false open the detail view; a null item is ignored.
            if (file != null && !file.visible) {
                PhotoDetailActivity.launch(this.activity, this.activity.manager.getPhotoIndex(this.position), this.activity.manager.mediaFiles, 1, this.activity.manager);
            }
        }
    }
}
