/*
 * Runs once per view binding: the worker checks that the view still wants this key, loads by task
 * type, caches a real result, then posts the bitmap to the main thread. A failed or empty load
 * shows the loader's default bitmap and is not cached, so a later request tries again.
 */
package com.alterel.func.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * One image load: runs on the loader's worker, loads the bitmap the task type names (installed
 * package icon, icon of an apk file, photo file scaled to the default size), caches it under the
 * path and shows it on the view if the view still waits for this key.
 */
class ImageLoadRequest implements Runnable {

    /**
     * Static handler on the main looper, since an ImageView may only be changed on the main
     * thread.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final ImageView imageView;
    private final BitmapLoader loader;
    private final String path;
    private final String cacheKey;
    private final BitmapLoader.TaskType taskType;
    private final Object extra;

    ImageLoadRequest(ImageView imageView, BitmapLoader loader, String path, String cacheKey,
            BitmapLoader.TaskType taskType, Object extra) {
        this.imageView = imageView;
        this.loader = loader;
        this.path = path;
        this.cacheKey = cacheKey;
        this.taskType = taskType;
        this.extra = extra;
    }

    @Override
    public void run() {
        // A view reused for another key since this request was queued skips the load entirely.
        if (!cacheKey.equals(loader.getViewKey(imageView))) {
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = load(loader.context);
        } catch (OutOfMemoryError e) {
            // Out of memory asks for a collection and falls through to the default bitmap rather
            // than ending the worker.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            bitmap = loader.getDefaultBitmap();
        } else {
            loader.putCachedBitmap(path, bitmap);
        }
        final Bitmap result = bitmap;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the view may have been rebound while the bitmap loaded.
                if (cacheKey.equals(loader.getViewKey(imageView))) {
                    imageView.setImageBitmap(result);
                }
            }
        });
    }

    private Bitmap load(Context context) throws Exception {
        PackageManager pm = context.getPackageManager();
        if (taskType == BitmapLoader.TaskType.INSTALLED_APK) {
            // For this type, path holds a package name, not a file.
            return toBitmap(pm.getApplicationInfo(path, 0).loadIcon(pm));
        }
        if (taskType == BitmapLoader.TaskType.UNINSTLLED_APK) {
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo app = info.applicationInfo;
            // Pointing both source dirs at the archive lets loadIcon read the icon from the apk
            // file itself.
            app.sourceDir = path;
            app.publicSourceDir = path;
            return toBitmap(app.loadIcon(pm));
        }
        Dimensions size = Dimensions.getDefaultSize();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved sides still reach the default size: a 1000 by 800
        // photo with a 96 by 96 default stops at 8, decoding about 125 by 100. An unreadable file
        // leaves sample 1 and the second decode returns null.
        while (options.outWidth / (sample * 2) >= size.getWidth()
                && options.outHeight / (sample * 2) >= size.getHeight()) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables without one, so both sides are held at 1 or more.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
