/*
 * Loads bitmaps for image views through one shared loader that keeps an LRU cache and a background
 * executor. display runs on the looper thread. A cache hit goes on the view at once; a miss
 * records the view's latest cache key and hands an ImageLoadRequest to a TaskRunner on the
 * executor. App and package icons are read synchronously from the package manager and cached under
 * the package name. The platform default app icon is the fallback for empty input, recycled
 * results and failures.
 */
package com.alterel.func.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixvatra.security.MoSecurityApplication;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {

    /**
     * Holds loader settings rather than an image size: width is the thread-pool size and height
     * the cache capacity, which is a twentieth of the heap limit, e.g. 268435456 bytes max memory
     * gives 13421772.
     */
    private static ImageSize defaultConfig = new ImageSize();
    private static BitmapLoader instance;
    private static Bitmap defaultBitmap;

    static {
        defaultConfig.width = 1;
        defaultConfig.height = (int) (Runtime.getRuntime().maxMemory() / 20);
    }

    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private BitmapCache cache;
    private Object lock = new Object();

    /**
     * Maps each ImageView's hashCode to the cache key it last asked for; reads and writes go
     * through lock.
     */
    private final HashMap viewKeys =new HashMap();

    Context context;

    private BitmapLoader(ImageSize config) {
        // Replaces the single-thread executor from the field initializer with a pool sized by
        // config.width, which is one thread for the default config.
        executor = Executors.newFixedThreadPool(config.width);
        cache = new BitmapLruCache(config.height);
        context = MoSecurityApplication.getInstance();
        getDefaultBitmap();
    }

    /**
     * Drops every cached bitmap; the loader itself stays usable and fills a fresh cache.
     */
    static synchronized void releaseCache() {
        if (instance != null) {
            instance.cache = new BitmapLruCache(defaultConfig.height);
        }
    }

    /**
     * Decodes the platform default app icon lazily, and again whenever the held copy was recycled.
     */
    public Bitmap getDefaultBitmap() {
        if (defaultBitmap == null || defaultBitmap.isRecycled()) {
            defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                    android.R.drawable.sym_def_app_icon);
        }
        return defaultBitmap;
    }

    public synchronized static BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader(defaultConfig);
        }
        return instance;
    }

    public void display(ImageView imageView, String path, TaskType taskType) {
        display(imageView, path, taskType, null);
    }

    public void load(ImageView imageView, String path, TaskType taskType) {
        display(imageView, path, taskType, null);
    }

    public void loadIcon(ImageView imageView, String path, TaskType taskType) {
        display(imageView, path, taskType, null);
    }

    public synchronized void display(ImageView imageView, String path, TaskType taskType,
            Object extra) {
        assert (!TextUtils.isEmpty(path));

        // Rejects calls from any thread other than the one owning the current looper, since the
        // view is updated directly below.
        if (Looper.myLooper().getThread() != Thread.currentThread()) {
            throw new RuntimeException("不可以在UI线程外调用loadDrawable方法");
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Bitmap cacheBitmap = getCachedBitmap(path);

        // An empty path also lands here, because getCachedBitmap returns null for an empty key,
        // and it gets the default bitmap instead of a load task.
        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            if (TextUtils.isEmpty(path)) {
                imageView.setImageBitmap(getDefaultBitmap());
            } else {
                // The lookup above uses the raw path, while the request carries a key built from
                // the path and the default dimensions.
                String cacheKey = CacheKeys.buildCacheKey(path, Dimensions.getDefaultSize());
                // Binding before submitting makes getViewKey report this request's key as the
                // view's newest one.
                bindViewKey(imageView, cacheKey);
                ImageLoadRequest request = new ImageLoadRequest(imageView, instance, path, cacheKey,taskType,extra);
                submit(request);
            }
        } else {
            imageView.setImageBitmap(cacheBitmap);
        }
    }

    void submit(ImageLoadRequest request) {
        executor.execute(new TaskRunner(this, request));

    }

    String getViewKey(ImageView imageView) {
    	final int hash =imageView.hashCode();
        synchronized (lock) {
            return (String) viewKeys.get(hash);
        }
    }

    void bindViewKey(ImageView imageView, String key) {
    	final int hash =imageView.hashCode();
        synchronized (lock) {
            viewKeys.put(hash, key);
        }
    }

    public Bitmap getAppIcon(ApplicationInfo info) {
        Bitmap result = null;
        if (info != null && !TextUtils.isEmpty(info.packageName)) {
            // App icons share the package-name key space with loadPackageIcon, so an icon cached
            // by either is reused by the other.
            result = getCachedBitmap(info.packageName);
            if (result == null) {
                result = loadAppIcon(context, info);
            }
        } else {
            result = getDefaultBitmap();
        }
        return result;
    }

    public Bitmap loadPackageIcon(String pkg) {
        Bitmap result = null;
        if (TextUtils.isEmpty(pkg)) {
            result = getDefaultBitmap();
        } else {
            result = getCachedBitmap(pkg);
            if (result == null) {
                try {
                    // An icon that is not a BitmapDrawable fails the cast and falls into the
                    // generic catch, which returns the default bitmap.
                    result = ((BitmapDrawable) context.getPackageManager().getApplicationIcon(pkg))
                            .getBitmap();
                    if (result != null && !result.isRecycled()) {
                        cache.put(pkg, result);
                    } else {
                        result = getDefaultBitmap();
                    }
                } catch (OutOfMemoryError e) {
                    // When memory runs out, it requests a collection and returns the default
                    // bitmap without caching anything.
                    e.printStackTrace();
                    //回收内存
                    System.gc();
                    result = getDefaultBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = getDefaultBitmap();
                }
            }
        }
        return result;
    }

    public Bitmap getCachedBitmap(String key) {
        Bitmap bitmap = null;
        synchronized (cache) {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            bitmap = (Bitmap) cache.get(key);
            // A recycled bitmap is evicted and reported as a miss, so callers reload it instead of
            // drawing a dead bitmap.
            if (bitmap != null && bitmap.isRecycled()) {
                cache.remove(key);
                bitmap = null;
            }
        }
        return bitmap;
    }

    public void putCachedBitmap(String key, Bitmap bitmap) {
        synchronized (cache) {
            cache.put(key, bitmap);
        }
    }

    private Bitmap loadAppIcon(Context context, ApplicationInfo info) {
        Bitmap result = null;
        try {
            result = ((BitmapDrawable) info.loadIcon(context.getPackageManager())).getBitmap();
            if (result != null && !result.isRecycled()) {
                cache.put(info.packageName, result);
            } else {
                result = getDefaultBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = getDefaultBitmap();
        }
        return result;
    }

    public enum TaskType {
        INSTALLED_APK,//已安装apk图标
        UNINSTLLED_APK,//未安装apk图标
        PHOTO_GALLARY,//相册照片加载
    }
}
