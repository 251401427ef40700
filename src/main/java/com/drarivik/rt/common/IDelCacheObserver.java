/*
 * A callback type that extends IInterface, so an implementation also supplies a binder through
 * asBinder.
 */
package com.drarivik.rt.common;

import android.os.IInterface;

import java.util.List;

/**
 * Told when the root helper has deleted the cache folders it was given.
 */
public interface IDelCacheObserver extends IInterface {
    void onDelCacheCompleted(List deleted);
}
