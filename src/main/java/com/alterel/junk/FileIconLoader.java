/*
 * Icons are cached by path in a concurrent map. A second map, guarded by its own lock, records
 * each view's latest requested path and decides whether a late result is still wanted. Loads run
 * one after another on a HandlerThread started on first need, and results are posted to the main
 * thread before any view is touched. clear ends the thread and empties both maps; a later loadIcon
 * starts a new thread.
 */
package com.alterel.junk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alterel.filemanager.utils.FileCategoryHelper.FileCategory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the icons of files in the background: picture and video thumbnails, the icon inside an APK
 * file, and for a merged folder (Gpk, ObbMergeBaidumap) the icon of the app whose package name is
 * given as the path. Loaded icons are kept in memory. loadIcon sets a kept icon at once and returns
 * true; otherwise it starts a load and returns false, and the icon is set when it arrives, if the
 * view still waits for that path.
 */
public class FileIconLoader {

    /**
     * Target size in pixels for the longest side of a decoded picture.
     */
    private static final int THUMBNAIL_SIZE = 96;

    private final Context context;
    private final IconLoadListener listener;
    /**
     * Concurrent because the worker writes and the main thread reads without the requests lock.
     */
    private final Map<String, Drawable> icons = new ConcurrentHashMap<String, Drawable>();
    /**
     * Holds only the last path per view. A recycled view that asks for a new path overwrites the
     * old one, so the older result is dropped.
     */
    private final Map<ImageView, String> requests = new HashMap<ImageView, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread worker = null;
    private Handler workHandler = null;

    public FileIconLoader(Context context, IconLoadListener listener) {
        // The application context is kept when available, so the loader does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    public boolean loadIcon(final ImageView view, final String path, final long id, final FileCategory category) {
        if (view == null || path == null) {
            return false;
        }
        Drawable kept = icons.get(path);
        if (kept != null) {
            synchronized (requests) {
                // A cache hit also cancels any older pending request for this view, so a late load
                // cannot overwrite the icon.
                requests.remove(view);
            }
            view.setImageDrawable(kept);
            return true;
        }
        synchronized (requests) {
            // The request is recorded before the post, so the result check finds it.
            requests.put(view, path);
            // The worker is created inside the lock, so concurrent callers do not start two
            // threads.
            if (worker == null) {
                worker = new HandlerThread("FileIconLoader");
                worker.start();
                workHandler = new Handler(worker.getLooper());
            }
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. A null icon (unsupported category or any error)
                // leaves the view unchanged and its request still recorded.
                final Drawable icon = load(path, category);
                if (icon == null) {
                    return;
                }
                // Cached even if no view still wants it, so the next request for this path is
                // served at once.
                icons.put(path, icon);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (requests) {
                            // Only the view's latest request is honoured. If it was cancelled or
                            // now asks for another path, the icon is only kept in the cache.
                            if (!path.equals(requests.get(view))) {
                                return;
                            }
                            // The entry is removed under the lock; the view itself is set outside
                            // it, on the main thread.
                            requests.remove(view);
                        }
                        if (listener != null) {
                            // prepareImageView runs before the drawable is set and onIconLoaded
                            // runs after.
                            listener.prepareImageView(view);
                        }
                        view.setImageDrawable(icon);
                        if (listener != null) {
                            listener.onIconLoaded(view);
                        }
                    }
                });
            }
        });
        return false;
    }

    private Drawable load(String path, FileCategory category) {
        try {
            Bitmap bitmap = null;
            PackageManager pm = context.getPackageManager();
            switch (category) {
            case Picture: {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // This first pass only reads the dimensions and allocates no pixels.
                BitmapFactory.decodeFile(path, bounds);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // For example, a 4000x3000 image gives 4000/96 = 41, which BitmapFactory rounds
                // down to the power of two 32. Images under 96 px, or a failed bounds read (-1),
                // give 1.
                options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / THUMBNAIL_SIZE);
                bitmap = BitmapFactory.decodeFile(path, options);
                break;
            }
            case Video:
                // MICRO_KIND asks the platform for its smallest video thumbnail.
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
                break;
            case Apk: {
                PackageInfo info = pm.getPackageArchiveInfo(path, 0);
                if (info == null || info.applicationInfo == null) {
                    return null;
                }
                ApplicationInfo app = info.applicationInfo;
                // Both source paths point at the archive, so loadIcon reads the icon from the
                // file.
                app.sourceDir = path;
                app.publicSourceDir = path;
                return app.loadIcon(pm);
            }
            case Gpk:
            case ObbMergeBaidumap:
                // Here path holds a package name. An unknown package throws NameNotFoundException,
                // which the catch below turns into null.
                return pm.getApplicationIcon(path);
            default:
                return null;
            }
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Forgets what the view waits for, so a late icon is not set on it.
     */
    public void cancelRequest(ImageView view) {
        synchronized (requests) {
            requests.remove(view);
        }
    }

    /**
     * Drops the kept icons and the waiting views, and ends the worker.
     */
    public void clear() {
        // A load already running may still add its icon after this, but with requests empty it
        // reaches no view.
        icons.clear();
        synchronized (requests) {
            requests.clear();
            if (worker != null) {
                // quit drops loads still queued. worker is set to null, so the next loadIcon
                // starts a new worker.
                worker.quit();
                worker = null;
                workHandler = null;
            }
        }
    }
}
