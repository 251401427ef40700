/*
 * Static bitmap helpers. decodeSampledBitmap reads only a file's dimensions, derives a sample size
 * from them, then decodes the downsampled pixels. calculateInSampleSize applies the same ratio
 * rule to dimensions the caller already has. scaleBitmap resizes an existing bitmap through a
 * Matrix. decodeDrawableFromStream decodes a stream with the application's Resources and wraps the
 * result in a BitmapDrawable.
 */
package com.alterel.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.ixvatra.security.MoSecurityApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap 工具类
 *
 */
public final class BitmapUtils {

    /**
     * 根据文件的存放路径生成缩略图
     *
     * @param filePath 文件存放的路径
     * @param reqWidth 缩略图的宽度
     * @param reqHeight 缩略图的高度
     * @return 返回生成的缩略图
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills outWidth and outHeight without allocating
        // pixels, so its return value is not needed.
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        final int widthRatio = (int) Math.ceil(((float) options.outWidth) / reqWidth);
        final int heightRatio = (int) Math.ceil(((float) options.outHeight) / reqHeight);

        // Downsampling happens only when both dimensions exceed the request, and the larger ratio
        // wins so the result fits inside reqWidth by reqHeight. Example: 4000x3000 against
        // 1000x1000 gives ratios 4 and 3, so inSampleSize is 4; 1500x800 gives 2 and 1, so the
        // default is kept.
        if (widthRatio > 1 && heightRatio > 1) {
            if (widthRatio > heightRatio) {
                options.inSampleSize = widthRatio;
            } else {
                options.inSampleSize = heightRatio;
            }
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }


    public static int calculateInSampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        // Calculate inSampleSize
        final int widthRatio = (int) Math.ceil(((float) outWidth) / reqWidth);
        final int heightRatio = (int) Math.ceil(((float) outHeight) / reqHeight);

        // Same rule as decodeSampledBitmap, but 1 is returned when no downsampling applies.
        // Example: 500x2000 against 400x400 gives ratios 2 and 5, so 5.
        int inSampleSize = 1;
        if (widthRatio > 1 && heightRatio > 1) {
            if (widthRatio > heightRatio) {
                inSampleSize = widthRatio;
            } else {
                inSampleSize = heightRatio;
            }
        }

        return inSampleSize;
    }

    /**
     * 将图片缩放到指定宽高
     *
     * @param bitmap bitmap
     * @param w width
     * @param h height
     * @return new bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The scale factors map the current size to exactly w by h and ignore aspect ratio:
        // 200x100 to 100x100 scales by 0.5 and 1.0.
        float scaleWidth = (float) w / width;
        float scaleHeight = (float) h / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // The final true turns on bilinear filtering while the matrix resamples.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                            width,
                                            height,
                                            matrix,
                                            true);
        return resizedBitmap;
    }

    public static Drawable decodeDrawableFromStream(InputStream is, BitmapFactory.Options options) {
        if (null == is) {
            return null;
        }
        Drawable drawable = null;
        Resources res = MoSecurityApplication.getInstance().getResources();
        // The stream is consumed here and closed below, so callers must not reuse it. A decode
        // failure leads to a null return.
        Bitmap bitmap = BitmapFactory.decodeResourceStream(res, null, is, null, options);
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (bitmap == null) {
            return drawable;
        }
        Log.d("show", "bitmap.getDensity() = "+bitmap.getDensity());
        drawable = new BitmapDrawable(res, bitmap);
        return drawable;
    }
}
