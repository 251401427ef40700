/*
 * Carries one load's URL and request id from AppIconImageView.requestImage to the loader and hands
 * the finished holder back to the target view.
 */
package com.alterel.bitmapcache;

import android.text.TextUtils;

import java.io.File;

public class IconLoadCallback implements BitmapCallback {
    final AppIconImageView mView;
    private AppIconImageView mTarget;
    private String mUrl;
    private int mRequestId = -1;

    public IconLoadCallback(AppIconImageView view, AppIconImageView target, String url, int requestId) {
        this.mView = view;
        this.mTarget = target;
        this.mUrl = url;
        this.mRequestId = requestId;
    }

    @Override // com.alterel.bitmapcache.BitmapCallback
    public void onImageLoaded(BitmapHolder b) {
        // A null holder reports result code 2 to the view's listener and displays nothing.
        if (b == null) {
            if (this.mView.mListener != null) {
                this.mView.mListener.onLoadResult(2);
                return;
            }
            return;
        }
        // When the view's options ask for disk saving, the existing cache file for this URL is
        // registered with DiskIconStore before display.
        if (this.mView.mOptions != null && this.mView.mOptions.saveToDisk) {
            File dstFile = IconLoader.getInstance().getCacheFile(this.mUrl);
            if (dstFile != null && dstFile.exists()) {
                DiskIconStore.getInstance().addFile(dstFile.getAbsolutePath());
            }
        }
        // setImageById checks the URL again, so a result for a URL the view has moved on from is
        // dropped there.
        this.mTarget.setImageById(this.mUrl, b, this.mRequestId);
    }

    @Override // com.alterel.bitmapcache.BitmapCallback
    public Object getTarget() {
        return this.mTarget;
    }

    @Override // com.alterel.bitmapcache.BitmapCallback
    public boolean isUrlCurrent() {
        // False when the target's URL is empty or differs from the one captured here, which tells
        // the caller the request is stale.
        if (TextUtils.isEmpty(this.mTarget.getUrl()) || !this.mTarget.getUrl().equals(this.mUrl)) {
            return false;
        }
        return true;
    }
}
