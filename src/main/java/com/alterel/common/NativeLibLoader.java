/*
 * Loads the native library "kcmutil" through LibraryLoader at most once per successful load, using
 * double-checked locking on a volatile flag. Any Error or Exception makes the call return false
 * and leaves the flag false, so the next call tries again. Calls made after a success return true
 * at once.
 */
package com.alterel.common;

import com.ixvatra.security.util.LibraryLoader;

public class NativeLibLoader {
    private static Object lock = new Object();
    private static volatile boolean loaded = false;

    public static boolean loadLibrary(boolean bNative) {
        boolean ret = true;
        if (!loaded) {
            synchronized (lock) {
                if (!loaded) {
                    try {
                        LibraryLoader.getInstance().loadLibrary("kcmutil");
                    } catch (Error e) {
                        ret = false;
                    } catch (Exception e) {
                        ret = false;
                    }
                    loaded = ret;
                }
            }
        }
        return ret;
    }

}
