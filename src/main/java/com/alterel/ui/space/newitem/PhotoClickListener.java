/*
 * Click listener that forwards every click to the adapter's openPhotoActivity, which needs a host
 * activity to do anything.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final SimilarPhotosAdapter adapter;
    
    PhotoClickListener(SimilarPhotosAdapter similarPhotosAdapter) {
        adapter = similarPhotosAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.openPhotoActivity();
    }
}
