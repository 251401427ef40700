/*
 * Keeps one lazily created table, filled once in the constructor, that maps lowercase extensions
 * to a type code and a MIME label. Several extensions share a code, such as jpg and jpeg (31) or
 * mid and midi (9). The static isAudio, isVideo and isImage checks test only numeric ranges, so
 * codes from 41 on belong to none of them.
 */
package com.alterel.junk.engine;

import java.util.HashMap;
import java.util.Locale;

/**
 * Tells a file's media type from its extension: getFileType gives the type code (audio 1 to 20,
 * video 21 to 30, image 31 to 40, documents and others from 41) with the MIME type as its label,
 * or null for an unknown extension. The argument may be a whole path.
 */
public class MediaTypeDetector {

    private static final int FIRST_AUDIO = 1;
    private static final int LAST_AUDIO = 20;
    private static final int FIRST_VIDEO = 21;
    private static final int LAST_VIDEO = 30;
    private static final int FIRST_IMAGE = 31;
    private static final int LAST_IMAGE = 40;

    private static MediaTypeDetector instance = null;

    /**
     * Only the constructor writes this map; after that it is only read.
     */
    private final HashMap<String, IndexedLabel> types = new HashMap<String, IndexedLabel>();

    private MediaTypeDetector() {
        add("mp3", 1, "audio/mpeg");
        add("m4a", 2, "audio/mp4");
        add("wav", 3, "audio/x-wav");
        add("amr", 4, "audio/amr");
        add("awb", 5, "audio/amr-wb");
        add("wma", 6, "audio/x-ms-wma");
        add("ogg", 7, "audio/ogg");
        add("aac", 8, "audio/aac");
        add("mid", 9, "audio/midi");
        add("midi", 9, "audio/midi");
        add("flac", 10, "audio/flac");
        add("mp4", 21, "video/mp4");
        add("m4v", 22, "video/mp4");
        add("3gp", 23, "video/3gpp");
        add("3gpp", 23, "video/3gpp");
        add("3g2", 24, "video/3gpp2");
        add("3gpp2", 24, "video/3gpp2");
        add("wmv", 25, "video/x-ms-wmv");
        add("asf", 26, "video/x-ms-asf");
        add("mkv", 27, "video/x-matroska");
        add("avi", 28, "video/avi");
        add("flv", 29, "video/x-flv");
        add("mpg", 30, "video/mpeg");
        add("mpeg", 30, "video/mpeg");
        add("jpg", 31, "image/jpeg");
        add("jpeg", 31, "image/jpeg");
        add("gif", 32, "image/gif");
        add("png", 33, "image/png");
        add("bmp", 34, "image/x-ms-bmp");
        add("wbmp", 35, "image/vnd.wap.wbmp");
        add("webp", 36, "image/webp");
        add("txt", 41, "text/plain");
        add("htm", 42, "text/html");
        add("html", 42, "text/html");
        add("pdf", 43, "application/pdf");
        add("doc", 44, "application/msword");
        add("xls", 45, "application/vnd.ms-excel");
        add("ppt", 46, "application/vnd.ms-powerpoint");
        add("docx", 47, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        add("xlsx", 48, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        add("pptx", 49, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        add("apk", 50, "application/vnd.android.package-archive");
        add("zip", 51, "application/zip");
    }

    private void add(String extension, int type, String mimeType) {
        types.put(extension, new IndexedLabel(type, mimeType));
    }

    /**
     * synchronized so that two first calls on different threads cannot build two tables.
     */
    public static synchronized MediaTypeDetector getInstance() {
        if (instance == null) {
            instance = new MediaTypeDetector();
        }
        return instance;
    }

    public IndexedLabel getFileType(String path) {
        if (path == null) {
            return null;
        }
        // The last dot is used, so a.tar.zip gives zip. A path with no dot gives null.
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // Lowercased with Locale.US so the key matches whatever the device language is: IMG_01.JPG
        // gives jpg, then code 31 with image/jpeg. A dot in a folder name with none in the file
        // name, as in dir.x/file, leaves x/file, which no key matches, so the result is null.
        return types.get(path.substring(dot + 1).toLowerCase(Locale.US));
    }

    /**
     * This is a range check only. Codes 11 to 20 have no extension in the table, yet they still
     * count as audio.
     */
    public static boolean isAudio(int type) {
        return type >= FIRST_AUDIO && type <= LAST_AUDIO;
    }

    public static boolean isVideo(int type) {
        return type >= FIRST_VIDEO && type <= LAST_VIDEO;
    }

    public static boolean isImage(int type) {
        return type >= FIRST_IMAGE && type <= LAST_IMAGE;
    }
}
