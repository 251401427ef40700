package com.alterel.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.model.ViewFileEntry;

import java.io.File;

/**
 * Opens a file the space screen lists in the app the user picks for its type.
 */
public class FileViewer {

    /** False when the file is gone or no app can open it (the user is told). */
    public static boolean open(Activity activity, ViewFileEntry entry) {
        if (activity == null || entry == null || TextUtils.isEmpty(entry.realPath)) return false;
        File file = new File(entry.realPath);
        if (!file.exists()) return false;
        if (CommonUtils.startActivitySafely(activity, FileIntentUtils.getViewIntent(file))) return true;
        Toast.makeText(activity, R.string.no_app_to_open_file, Toast.LENGTH_SHORT).show();
        return false;
    }
}
