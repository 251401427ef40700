package com.alterel.util;

import android.content.SharedPreferences;

/**
 * Saving settings edits: apply writes in the background, commit waits for the disk.
 */
public class PrefsUtils {

    public static void applyEditor(SharedPreferences.Editor editor) {
        if (editor != null) editor.apply();
    }

    public static boolean commitEditor(SharedPreferences.Editor editor) {
        return editor != null && editor.commit();
    }
}
