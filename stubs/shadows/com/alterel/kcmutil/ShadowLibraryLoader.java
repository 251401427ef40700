package com.alterel.kcmutil;

import com.ixvatra.security.util.LibraryLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for loading the app's native library kcmutil (libkcmutil.so), which cannot be had
 * here: "kcmutil" loads, its parts being the Java stand-ins ShadowProcess and ShadowStorageUtil.
 * There is no other native library of the app here.
 */
@Implements(LibraryLoader.class)
public class ShadowLibraryLoader {

    @Implementation
    protected void loadLibrary(String name) {
        if (!"kcmutil".equals(name)) {
            throw new UnsatisfiedLinkError("no " + name + " here");
        }
    }
}
