/*
 * Chooses the icon for a file row and, for pictures and videos, shows an extra overlay view. A
 * static table maps lowercased extensions to drawables, with big_file_default for anything
 * unlisted. setFileIcon first shows the extension icon, then for Picture, Video and Apk asks
 * FileIconLoader for a real image. For pictures and videos the overlay becomes visible either at
 * once or later, through pendingViews, when the loader calls onIconLoaded.
 */
package com.alterel.filemanager.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alterel.filemanager.data.FileItem;
import com.alterel.filemanager.utils.FileCategoryHelper.FileCategory;
import com.alterel.junk.FileIconLoader;
import com.alterel.junk.IconLoadListener;
import com.alterel.lite.R;

import java.util.HashMap;

public class FileIconHelper implements IconLoadListener {
    private static HashMap extensionIcons;
    /**
     * Pairs each icon view still waiting for a thumbnail with its overlay. The map is static, so
     * every instance shares it.
     */
    private static HashMap pendingViews;
    private FileIconLoader loader;

    static {
        FileIconHelper.pendingViews = new HashMap();
        FileIconHelper.extensionIcons = new HashMap();
        registerExtensions(new String[] { "mp3", "3gp", "wma", "m4a", "wav", "mid", "flac", "aiff", "ape" }, R.drawable.big_file_audio);
        registerExtensions(new String[] { "mp4", "wmv", "mpeg", "m4v", "3gpp", "3g2", "3gpp2", "asf", "flv", "vob", "rmvb", "mkv", "avi", "mpg" }, R.drawable.big_file_video);
        registerExtensions(new String[] { "jpg", "jpeg", "gif", "png", "bmp", "wbmp" }, R.drawable.big_file_picture);
        registerExtensions(new String[] { "txt", "log", "xml", "ini", "lrc", "chm", "doc", "ppt", "docx", "pptx", "xsl", "xslx", "pdf" }, R.drawable.big_file_book);
        registerExtensions(new String[] { "zip", "7z", "iso", "ace", "cbr", "mtz", "rar", "tar", "rar" }, R.drawable.big_file_archive);
        registerExtensions(new String[] { "gpk" }, R.drawable.big_file_default);
        registerExtensions(new String[] { "apk" }, R.drawable.apkmanager_file_folder);
        registerExtensions(new String[] { "obb" }, R.drawable.big_file_default);
    }

    public FileIconHelper(final Context context) {
        this.loader = new FileIconLoader(context, this);
    }

    private static void registerExtensions(final String[] array, final int iconRes) {
        if (array != null) {
            for (int length = array.length, i = 0; i < length; ++i) {
                FileIconHelper.extensionIcons.put(array[i].toLowerCase(), iconRes);
            }
        }
    }

    /**
     * The lookup lowercases its argument, so 'MP3' and 'mp3' both give the audio icon.
     */
    public static int getIconRes(final String s) {
        int intValue = R.drawable.big_file_default;
        final Integer value = (Integer) FileIconHelper.extensionIcons.get(s.toLowerCase());
        if (value != null) {
            intValue = value;
        }
        return intValue;
    }

    /**
     * Only cancels any pending loader request for the view; nothing is loaded here.
     */
    public void loadIcon(final ImageView imageView) {
        this.loader.cancelRequest(imageView);
    }

    public void setFileIcon(final FileItem fileItem, final ImageView imageView, final ImageView imageView2) {
        final String path = fileItem.path;
        final long id = fileItem.id;
        final String extension = FileViewUtils.getExtension(path);
        final FileCategory category = FileCategoryHelper.getCategory(path);
        boolean loaded = false;
        imageView2.setVisibility(View.GONE);
        imageView.setImageResource(getIconRes(extension));
        // Any request made earlier for this view is cancelled before a new one may be issued.
        this.loader.cancelRequest(imageView);
        switch (category) {
            // Other categories keep the extension icon set above.
            default: {
                loaded = true;
                break;
            }
            case Picture:
            case Video: {
                // When loadIcon returns true, the overlay is shown now. Otherwise a generic
                // picture or video icon stands in and the view is queued in pendingViews.
                if (this.loader.loadIcon(imageView, path, id, category)) {
                    loaded = true;
                    imageView2.setVisibility(View.VISIBLE);
                    break;
                }
                int imageResource;
                if (category == FileCategory.Picture) {
                    imageResource = R.drawable.big_file_picture;
                } else {
                    imageResource = R.drawable.big_file_video;
                }
                imageView.setImageResource(imageResource);
                // the overlay is shown once the loader reports this view as loaded
                FileIconHelper.pendingViews.put(imageView, imageView2);
                loaded = true;
                break;
            }
            case Apk: {
                // For Apk the loader's result decides: false falls through to the default icon
                // below, which replaces the extension icon.
                loaded = this.loader.loadIcon(imageView, path, id, category);
                break;
            }
        }
        if (!loaded) {
            imageView.setImageResource(R.drawable.big_file_default);
        }
    }

    @Override
    public void onIconLoaded(final ImageView imageView) {
        final ImageView imageView2 = (ImageView) FileIconHelper.pendingViews.get(imageView);
        if (imageView2 != null) {
            imageView2.setVisibility(View.VISIBLE);
            FileIconHelper.pendingViews.remove(imageView);
        }
    }

    /**
     * pendingViews and the extension table are static, so clearing them affects every instance and
     * all later getIconRes calls.
     */
    public void clear() {
        this.loader.clear();
        FileIconHelper.pendingViews.clear();
        FileIconHelper.extensionIcons.clear();
    }
}
