/*
 * Repeated calls on one thread keep its existing looper, since Looper.prepare fails on a thread
 * that already has one.
 */
package com.ixvatra.security;

import android.os.Looper;

/**
 * Readies the calling thread for handler use: a worker thread gets its own looper.
 */
public class MainThreadHelper {

	public static void prepare() {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
	}
}
