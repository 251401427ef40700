/*
 * Declares native methods whose bodies come from a native library, plus isAvailable, which returns
 * NativeLibLoader.loadLibrary(false). Several methods take caller-allocated arrays for strings,
 * longs and floats alongside a format array. A native method called before its library is loaded
 * throws UnsatisfiedLinkError.
 */
package com.alterel.util;

import com.alterel.common.NativeLibLoader;

public class Process {
    public static boolean isAvailable() {
        return NativeLibLoader.loadLibrary(false);
    }
    
    public static final native boolean readProcFile(String file, int[] format, String[] outStrings, long[] outLongs, float[] outFloats);
    public static final native boolean parseProcLine(byte[] buffer, int offset, int length, int[] format, String[] outStrings, long[] outLongs, float[] outFloats);
    public static final native void readProcLines(String file, String[] outStrings, long[] outLongs);
    public static final native int[] getPids(String path, int[] parentProcs);
    public static final native int getUidForName(String name);
    public static final native int getGidForName(String name);
    public static final native long getPss(int pid);
    public static final native int[] getPidsForCommands(String[] cmdNames);
    public static final native long getFreeMemory();
    public static final native long getTotalMemory();
}
