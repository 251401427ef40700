/*
 * Resolves a canonical File and retries once when the platform throws NoSuchElementException. On
 * versions before FROYO the retry is preceded by clearing the platform's canonical-path cache
 * through reflection.
 */
package com.alterel.util;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.NoSuchElementException;

/**
 * 封装解决 java.util.NoSuchElementException bug
 */
public class FileCanonicalHelper {
    /**
     * 帮助无异常的获取规范文件
     * @param origin 原始文件
     * @return 规范文件
     */
    public static File getCanonicalFileSafe(File origin) throws IOException {
        try {
            return origin.getCanonicalFile();
        } catch (NoSuchElementException e) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                try {
                    final Class clazz = Class.forName("org.apache.harmony.luni.internal.io.FileCanonPathCache");
                    Method clear = clazz.getMethod("clear");
                    // The cleared method is static, so there is no receiver. Any reflection
                    // failure is ignored and the retry still runs.
                    clear.invoke(null, null);
                } catch (Exception e1) {
                }
            }
            // A second failure propagates to the caller.
            return origin.getCanonicalFile();
        }
    }
}
