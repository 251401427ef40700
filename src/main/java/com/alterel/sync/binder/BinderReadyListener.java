/*
 * A single no-argument callback, so the listener gets no binder in the call itself.
 */
package com.alterel.sync.binder;

/**
 * Told when the shared binder service of the permanent service is connected.
 */
public interface BinderReadyListener {
	void onBinderReady();
}
