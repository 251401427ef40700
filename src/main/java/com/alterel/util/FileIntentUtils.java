package com.alterel.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Intents that open a file in the app the user picks for its type.
 */
public class FileIntentUtils {

    private static Intent viewIntent(File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        return intent;
    }

    /** The MIME type of the file by its extension, or any type. */
    static String mimeTypeOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        }
        return type == null ? "*/*" : type;
    }

    public static Intent getViewIntent(File file) {
        return viewIntent(file, mimeTypeOf(file));
    }

    public static Intent buildOpenFileIntent(File file) {
        return getViewIntent(file);
    }

    public static Intent createImageIntent(File file) {
        return viewIntent(file, "image/*");
    }

    public static Intent createAudioIntent(File file) {
        Intent intent = viewIntent(file, "audio/*");
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        return intent;
    }

    public static Intent createVideoIntent(File file) {
        Intent intent = viewIntent(file, "video/*");
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        return intent;
    }

    public static Intent createTextIntent(File file) {
        return viewIntent(file, "text/plain");
    }

    public static Intent createChmIntent(File file) {
        return viewIntent(file, "application/x-chm");
    }

    public static Intent createPdfIntent(File file) {
        return viewIntent(file, "application/pdf");
    }
}
