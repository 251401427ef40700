/*
 * Eager singleton; System.loadLibrary throws UnsatisfiedLinkError when the named library cannot be
 * found.
 */
package com.ixvatra.security.util;

/**
 * Loads the app's native libraries by name.
 */
public class LibraryLoader {

	private static final LibraryLoader instance = new LibraryLoader();

	public static LibraryLoader getInstance() {
		return instance;
	}

	public void loadLibrary(String name) {
		System.loadLibrary(name);
	}
}
