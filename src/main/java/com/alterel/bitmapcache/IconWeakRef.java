/*
 * Weak reference to a default bitmap, registered with a queue, that remembers its SparseArray key
 * so purgeReleased can delete the entry after the bitmap is collected.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class IconWeakRef extends WeakReference {
    final AppIconImageView mView;
    private int mRequestId;

    public IconWeakRef(AppIconImageView view, int requestId, Bitmap bitmap, ReferenceQueue queue) {
        super(bitmap, queue);
        this.mView = view;
        this.mRequestId = requestId;
    }

    public int getRequestId() {
        return this.mRequestId;
    }
}
