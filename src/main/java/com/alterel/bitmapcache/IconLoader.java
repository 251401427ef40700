package com.alterel.bitmapcache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixvatra.security.MoSecurityApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds the bitmap for an icon url: from the memory cache, else queued on BitmapLoader2 from a
 * local file, from the icon downloaded into the disk cache (http and https urls), or from the
 * launcher icon of the installed app that the url names by package.
 */
public class IconLoader {
    private static IconLoader sInstance = null;
    private final ExecutorService mDownloader = Executors.newSingleThreadExecutor();

    public static synchronized IconLoader getInstance() {
        if (sInstance == null) {
            sInstance = new IconLoader();
        }
        return sInstance;
    }

    /** The cached bitmap for the url, or null when it is being loaded and callback will get it. */
    public BitmapHolder loadIcon(int requestId, String url, BitmapCallback callback, boolean cacheEnabled, int delay) {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (cacheEnabled) {
            BitmapHolder cached = Cache.getBitmap(url);
            if (cached != null && !cached.isRecycled()) {
                return cached;
            }
        }
        final LoadRequest request = new LoadRequest();
        request.requestId = requestId;
        request.url = url;
        request.callback = callback;
        request.delay = delay;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            final File file = getCacheFile(url);
            request.sourceType = 0;
            request.path = file.getAbsolutePath();
            if (file.exists()) {
                BitmapLoader2.getInstance().enqueue(request);
            } else {
                mDownloader.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (download(request.url, file)) {
                            BitmapLoader2.getInstance().enqueue(request);
                        } else if (request.callback != null) {
                            request.callback.onImageLoaded(null);
                        }
                    }
                });
            }
        } else if (new File(url).isFile()) {
            request.sourceType = 0;
            request.path = url;
            BitmapLoader2.getInstance().enqueue(request);
        } else {
            byte[] data = packageIcon(url);
            if (data == null) {
                return null;
            }
            request.sourceType = 1;
            request.data = data;
            BitmapLoader2.getInstance().enqueue(request);
        }
        return null;
    }

    /** Where the icon of a remote url is kept on disk. */
    public File getCacheFile(String url) {
        return new File(getCacheDir(), digest(url));
    }

    static File getCacheDir() {
        Context context = MoSecurityApplication.getInstance();
        File dir = new File(context.getCacheDir(), "icons");
        dir.mkdirs();
        return dir;
    }

    private static String digest(String url) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : hash) {
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    private static boolean download(String url, File file) {
        HttpURLConnection connection = null;
        File tmp = new File(file.getPath() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return tmp.renameTo(file);
        } catch (Exception e) {
            tmp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The launcher icon of an installed app as PNG bytes, or null when no such app is installed. */
    private static byte[] packageIcon(String packageName) {
        try {
            Drawable icon = MoSecurityApplication.getInstance().getPackageManager().getApplicationIcon(packageName);
            Bitmap bitmap;
            if (icon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) icon).getBitmap();
            } else {
                int w = Math.max(1, icon.getIntrinsicWidth());
                int h = Math.max(1, icon.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                icon.setBounds(0, 0, w, h);
                icon.draw(new Canvas(bitmap));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
