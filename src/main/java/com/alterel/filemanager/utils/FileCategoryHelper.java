/*
 * Sorts files into categories and keeps per-category titles and filename filters. The static
 * getCategory first asks MediaTypeDetector about the name. It picks Music, Video or Picture by the
 * detected index, or Doc when the detected label is a document extension. With no such match it
 * falls back to the text after the last dot. An instance tracks one current category, starting at
 * All, whose filter getFilter returns; setCustomExtensions switches it to Custom with a new
 * extension filter.
 */
package com.alterel.filemanager.utils;

import android.content.Context;

import util.collection.AppInfoMap;
import com.alterel.filemanager.ExtensionFilter;
import com.alterel.junk.engine.IndexedLabel;
import com.alterel.junk.engine.MediaTypeDetector;
import com.alterel.lite.R;

import java.io.FilenameFilter;
import java.util.HashMap;

public class FileCategoryHelper {
    private static String mtzExtension;
    private static String apkExtension;
    private static String[] zipExtensions;
    /**
     * A fixed subset of the enum in a set order; it leaves out All, Custom, Favorite and the last
     * two constants.
     */
    public static FileCategory[] categories;
    static {
        FileCategoryHelper.mtzExtension = "mtz";
        FileCategoryHelper.apkExtension = "apk";
        FileCategoryHelper.zipExtensions = new String[] { "zip", "rar" };
        FileCategoryHelper.categories = new FileCategory[] { FileCategory.Music, FileCategory.Video, FileCategory.Picture, FileCategory.Theme, FileCategory.Doc, FileCategory.Zip, FileCategory.Apk, FileCategory.Other };
    }

    public AppInfoMap filters;
    private Context context;
    private FileCategory currentCategory;
    private HashMap categoryCache;
    public AppInfoMap titles;

    /**
     * Titles are filled before any lookup. Every constant gets a string resource except Custom and
     * the two constants after Favorite.
     */
    public FileCategoryHelper(final Context context) {
        this.filters = new AppInfoMap();
        this.titles = new AppInfoMap();
        this.categoryCache = new HashMap();
        this.context = context;
        this.initTitles();
        this.currentCategory = FileCategory.All;
    }

    private void initTitles() {
        this.titles.put(FileCategory.All, R.string.category_all);
        this.titles.put(FileCategory.Music, R.string.category_music);
        this.titles.put(FileCategory.Video, R.string.category_video);
        this.titles.put(FileCategory.Picture, R.string.category_picture);
        this.titles.put(FileCategory.Theme, R.string.category_theme);
        this.titles.put(FileCategory.Doc, R.string.category_document);
        this.titles.put(FileCategory.Zip, R.string.category_zip);
        this.titles.put(FileCategory.Apk, R.string.category_apk);
        this.titles.put(FileCategory.Other, R.string.category_other);
        this.titles.put(FileCategory.Favorite, R.string.category_favorite);
    }

    /**
     * Any earlier Custom filter is removed before the new one is stored. The current category
     * becomes Custom, so getFilter then returns this filter.
     */
    public void setCustomExtensions(final String[] array) {
        this.currentCategory = FileCategory.Custom;
        if (this.filters.containsKey(FileCategory.Custom)) {
            this.filters.remove(FileCategory.Custom);
        }
        this.filters.put(FileCategory.Custom, new ExtensionFilter(array));
    }

    public FilenameFilter getFilter() {
        return (FilenameFilter) this.filters.get(this.currentCategory);
    }

    public static FileCategory getCategory(String extension) {
        FileCategory ret = null;
        IndexedLabel file = MediaTypeDetector.getInstance().getFileType(extension);
        if (file != null) {
           if (MediaTypeDetector.isAudio(file.index)) {
               ret = FileCategory.Music;
           } else if (MediaTypeDetector.isVideo(file.index)) {
               ret = FileCategory.Video;
            } else if (MediaTypeDetector.isImage(file.index)) {
               ret = FileCategory.Picture;
            } else if (FileViewUtils.docExtensions.contains(file.label)) {
               ret = FileCategory.Doc;
           }
        }

        // When the detector gives no category, the suffix is compared without case: 'setup.APK'
        // gives Apk, 'a.mtz' gives Theme and 'b.Rar' gives Zip. Any other suffix, or a name with
        // no dot, gives Other, so the result is never null.
        if (ret == null) {
            final int lastIndex = extension.lastIndexOf('.');
            if (lastIndex >= 0) {
                final String substring = extension.substring(lastIndex + 1);
                if (substring.equalsIgnoreCase(FileCategoryHelper.apkExtension)) {
                    ret = FileCategory.Apk;
                }

                else if (substring.equalsIgnoreCase(FileCategoryHelper.mtzExtension)) {
                    ret = FileCategory.Theme;
                }

                else if (containsIgnoreCase(substring, FileCategoryHelper.zipExtensions)) {
                    ret = FileCategory.Zip;
                } else
                    ret = FileCategory.Other;
            } else {
                ret = FileCategory.Other;
            }
        }
        return ret;
    }

    /**
     * Linear scan of the array, comparing without regard to case.
     */
    private static boolean containsIgnoreCase(final String str, final String[] array) {
        for (final String s : array) {
            if (s.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    public enum FileCategory {
        All(),
        Music(),
        Video(),
        Picture(),
        Theme(),
        Doc(),
        Zip(),
        Apk(),
        Custom(),
        Other(),
        Favorite(),
        Gpk(),
        ObbMergeBaidumap();
    }
}
