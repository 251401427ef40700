/*
 * Opens the photo detail page for a tapped grid cell, handing it the list of real photos and the
 * tapped photo's place in that list.
 */
package com.alterel.functionactivity;

import android.view.View;

import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.ui.PhotoDetailActivity;

import java.util.ArrayList;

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
            // A null item or a padding cell ignores the tap.
            if (file != null && !file.visible) {
                // The detail pages through the real photos only; padding cells are left out.
                ArrayList photos = new ArrayList();
                // Never left at this default, since the tapped cell passed the same test and is
                // added in the loop below.
                int index = 0;
                for (int i = 0; i < this.activity.manager.getCount(); i++) {
                    MediaFile photo = (MediaFile) this.activity.manager.getItem(i);
                    if (photo != null && !photo.visible) {
                        if (i == this.position) {
                            // Read before the add, so it counts only earlier real photos: with
                            // cells [padding, A, B] and position 2, photos becomes [A, B] and
                            // index 1.
                            index = photos.size();
                        }
                        photos.add(photo);
                    }
                }
                PhotoDetailActivity.launch(this.activity, photos, index, 1, this.activity.manager);
            }
        }
    }
}
