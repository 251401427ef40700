/*
 * Captures a View's drawing cache as a bitmap and either saves it as a PNG in the directory from
 * SecurityAppHelper.getTmpDir() or returns it to the caller. An optional BitmapProcessor can
 * transform the snapshot first, and it must return a new bitmap. A share type selects the file
 * name inside that directory, and the path helpers rebuild the same locations so callers can find
 * saved files. captureDecoratedView routes through ShareWatermarkProcessor to add a footer before
 * saving.
 */
package com.alterel.util;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvatra.security.SecurityAppHelper;
import com.ixvatra.security.update.UpdateFiles;

import java.io.FileOutputStream;

/**
 * 截取 view 的图像，生成并保存分享用的图片文件。
 */
public class ShareCapture {

    /**
     * File names are appended with no separator, so any separator must come from getTmpDir's
     * result.
     */
    private static String  shareDir        = SecurityAppHelper.getTmpDir();
    /**
     * 生成真实的 share 的图像文件并进行保存
     */
    private static void saveViewSnapshot(View view, String path, BitmapProcessor processor) {
        if (view != null) {
            // Enabling the cache lets getDrawingCache render the view. It is disabled and
            // destroyed afterwards so the cached bitmap is not kept.
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap != null) {
                if (processor != null) {
                    Bitmap result = processor.process(bitmap);
                    // Returning the input is rejected; otherwise the recycle below would act on
                    // the drawing cache bitmap itself.
                    if (result == bitmap) {
                        throw new IllegalArgumentException("you can't return the original bitmap directly.");
                    }
                    saveBitmapToFile(result, path);
                    result.recycle();
                } else {
                    saveBitmapToFile(bitmap, path);
                }
            }
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        // Fails before writing when the name is null, the directory cannot be prepared, or
        // the old file at the target path cannot be cleared.
        if(null == path|| null == UpdateFiles.ensureDir(shareDir) || !UpdateFiles.deleteFileIfExists(shareDir + path)){
            return false;
        }
        boolean ret = false;
        FileOutputStream fileOutputStream = null;
        try {
            // path is a file name relative to shareDir, not a full path.
            fileOutputStream = new FileOutputStream(shareDir + path);
            // PNG is lossless, so the encoder ignores the quality value 80.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
            fileOutputStream.flush();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 生成真实的 share 的图像文件，不过仅仅返回生成的 image 图像文件，不保存
     */
    public static Bitmap captureView(View view, BitmapProcessor processor) {
        Bitmap result = null;
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap != null) {
                if (processor != null) {
                    result = processor.process(bitmap);
                    if (result == bitmap) {
                        throw new IllegalArgumentException("you can't return the original bitmap directly, please use copySnapShot instead.");
                    }
                } else {
                    // Without a processor a mutable ARGB_8888 copy is returned, so the recycle
                    // below cannot affect the result. The caller owns whatever is returned.
                    result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                // The drawing cache bitmap is recycled here because only the processed or copied
                // bitmap leaves this method.
                bitmap.recycle();
            }
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }
        return result;
    }

    public static String getSharePath() {
        // Same location that getSharePathByType gives for 1001 or any unknown type.
        return shareDir + "share.png";
    }
    public static void captureViewByType(View view, int type , BitmapProcessor processor) {
        saveViewSnapshot(view, getShareFileName(type), processor);
    }

    public static String getSharePathByType(int type) {
        return shareDir + getShareFileName(type);
    }

    /**
     * 分享的图片是否已经在缓存目录了
     */
    public static boolean isShareImageAvailable(int type) {
        // When the directory exists, the result reports whether the type's file exists as a
        // regular file.
        boolean result = true;
        if (null == UpdateFiles.getExistingDir(shareDir)) {
            result = true;
        } else {
            //检查图片文件
            result = null != UpdateFiles.getExistingRegularFile(getSharePathByType(type));
        }
        return result;
    }

    public static void captureDecoratedView(View view, int type) {
        if (view != null) {
            captureViewByType(view, type , new ShareWatermarkProcessor());
        }
    }

    private static String getShareFileName(int type) {
        String name = "share.png";
        // Types 1001 to 1004 map to distinct file names. Any other type falls back to share.png
        // and shares the 1001 file.
        switch(type) {
        case 1001:
            name = "share.png";
            break;
        case 1002:
            name = "lotteryshare.png";
            break;
        case 1003:
            name = "abnormaldetectionshare.png";
            break;
        case 1004:
            name = "cpuhistoryshare.png";
            break;
        default:
            break;
        }
        return name;
    }
}
