/*
 * One-shot layout listener: after a layout pass of the adapter's current root view it unregisters
 * itself and then binds the photos.
 */
package com.alterel.ui.space.newitem;

import android.view.ViewTreeObserver;

class PhotoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SimilarPhotosAdapter adapter;
    
    PhotoLayoutListener(SimilarPhotosAdapter similarPhotosAdapter) {
        adapter = similarPhotosAdapter;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layout passes from binding again.
        adapter.holder.root.getViewTreeObserver().removeGlobalOnLayoutListener(
                this);
        adapter.bindPhotos();
    }
}
