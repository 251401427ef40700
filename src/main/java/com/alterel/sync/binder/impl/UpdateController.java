package com.alterel.sync.binder.impl;

import android.os.IInterface;

/**
 * Remote interface that the binder container hands out under this name; it has no calls.
 */
public interface UpdateController extends IInterface {
}
