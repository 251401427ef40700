package com.alterel.util;

import android.content.Context;
import android.util.Log;

/**
 * Creates optional extension classes by name: an instance when the class is present in the app,
 * null when it is not.
 */
public class ExtClassLoader {

    public static Object loadInstance(Context context, String className) {
        ClassLoader loader = context != null ? context.getClassLoader() : ExtClassLoader.class.getClassLoader();
        try {
            return Class.forName(className, true, loader).newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            Log.w("ExtClassLoader", "cannot create " + className + ": " + e);
            return null;
        } catch (LinkageError e) {
            Log.w("ExtClassLoader", "cannot load " + className + ": " + e);
            return null;
        }
    }
}
