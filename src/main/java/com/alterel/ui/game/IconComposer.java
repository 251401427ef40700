/*
 * Builds square shortcut bitmaps from several app icons. The constructor fixes one target size and
 * density from the launcher's large-icon size on API 11 and above, or from the screen density and
 * main_icon's width below that. buildIcon scales every icon and a background to that square and
 * composes either a 2x2 grid or an overlapping layout. The compose methods recycle the background
 * and foreground bitmaps they draw, so a bitmap handed to buildIcon as background can be recycled
 * by the call.
 */
package com.alterel.ui.game;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.alterel.lite.R;

public class IconComposer {

    public static final int BACKGROUND_TYPE_GRID = 1;
    public static final int BACKGROUND_TYPE_OVERLAP = 2;
    /**
     * The cached instance keeps whatever Context was passed to the first getInstance call;
     * contexts passed later are ignored.
     */
    private static IconComposer instance = null;
    private Context context = null;
    private int iconWidth = 0;
    private int iconDensity = 0;

    @SuppressLint("NewApi")
	public IconComposer(Context context) {
        this.context = context;
        // GINGERBREAD_MR1 is API 10, so this branch covers API 11 and above, where the launcher
        // large-icon size and density can be read.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(context.ACTIVITY_SERVICE);
            iconWidth = activityManager.getLauncherLargeIconSize();
            iconDensity = activityManager.getLauncherLargeIconDensity();
        } else {
            // Below API 11 the screen density is used and the width is taken from main_icon's
            // intrinsic width.
            iconDensity = context.getResources().getDisplayMetrics().densityDpi;
            Drawable sampleDrawable = context.getResources().getDrawable(
                    R.drawable.main_icon);
            iconWidth = sampleDrawable.getIntrinsicWidth();
        }
        log("GameBoxIconUtil():mIconWidth=" + iconWidth + "/mIconDensity="
                + iconDensity);
    }

    public static IconComposer getInstance(Context context) {
        // Lazily creates the instance on first call; the first context is retained for the
        // instance's lifetime.
        if (instance == null) {
            instance = new IconComposer(context);
        }

        return instance;
    }

    /**
     * Empty, so the message built in the constructor is discarded.
     */
    private void log(String string) {
    }

    /**
     * Draws up to four icons into a 2x2 grid on a transparent bitmap, then draws the background
     * and that grid onto a new bitmap; returns null when there are no icons or no background.
     */
    private Bitmap composeGridIcon(Bitmap[] icons, Bitmap bgIcon, int iconSize) {
        Bitmap targetBitmap = null;
        if (icons == null || icons.length <= 0 || bgIcon == null) {
            return targetBitmap;
        }
        int offset_start = 5;
        int offset_end = 5;
        Bitmap smallBitmap = Bitmap.createBitmap(iconSize, iconSize,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(smallBitmap);
        // The same full-square source rect is used for every icon and the background, so each is
        // expected to be iconSize square, as buildIcon arranges.
        Rect srcRect = new Rect(0, 0, smallBitmap.getWidth(),
                smallBitmap.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        // Cell pitch is iconSize / 2.4, truncated; e.g. 96 gives 40.
        int tmpIconWidth = (int) (((float) smallBitmap.getWidth()) / 2.4);
        // One slot per icon, but the loops below fill at most four, in row-major order.
        Rect destRects[] = new Rect[icons.length];
        int index = 0;
        // up to four icons in a 2x2 grid
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                if (index == icons.length) {
                    break;
                }
                // Each cell starts 5 px inside its pitch; with iconSize 96 the columns span 5..40
                // and 45..80, and the rows likewise.
                destRects[index] = new Rect(j * tmpIconWidth
                        + offset_start,
                        i * tmpIconWidth + offset_end,
                        (j + 1) * tmpIconWidth,
                        (i + 1) * tmpIconWidth);
                index++;
            }
            if (index == icons.length) {
                break;
            }
        }
        for (int i = 0; i < icons.length; i++) {
            // Null or recycled icons are skipped, leaving their cell empty.
            if (icons[i] != null && !icons[i].isRecycled()) {
                canvas.drawBitmap(icons[i], srcRect, destRects[i], paint);
            }
        }
        targetBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        // The same canvas is pointed at a fresh bitmap so the grid can be drawn over the
        // background.
        canvas.setBitmap(targetBitmap);
        // Offset that roughly centres the grid block; with iconSize 96, (96 - 80 - 5) / 2 = 5, so
        // the cells land at 10..85.
        int margin = (iconSize - tmpIconWidth * 2 - offset_start) / 2;
        canvas.drawBitmap(bgIcon, srcRect, srcRect, paint);
        canvas.drawBitmap(smallBitmap, margin, margin, paint);
        smallBitmap.recycle();
        // The background passed in is recycled here and cannot be drawn again by the caller; the
        // small icons are not recycled.
        bgIcon.recycle();
        return targetBitmap;
    }

    /**
     * Layers, from bottom to top, the background, the second icon small at upper right, the first
     * icon centred at half size, and the foreground overlay; returns null if any of the three
     * inputs is null.
     */
    private Bitmap composeOverlapIcon(Bitmap[] icons, Bitmap bgIcon,
            Bitmap foreIcon, int iconSize) {
        // An empty icons array passes this check and yields only the background with the
        // foreground over it.
        if (bgIcon == null || foreIcon == null || icons == null) {
            return null;
        }
        Bitmap targetBitmap = Bitmap.createBitmap(iconSize, iconSize,
                Bitmap.Config.ARGB_8888);
        Rect sourceRect = new Rect(0, 0, iconSize, iconSize);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bgIcon, sourceRect, new Rect(0, 0, iconSize,
                iconSize), paint);
        bgIcon.recycle();
        // Only icons 0 and 1 are used; any further icons are ignored.
        if (icons.length >= 2) {
            // With iconSize 96 this is left 48, top 24 - 9 = 15, right 48 + 38 = 86, bottom 24 +
            // 28 = 52, a 38 by 37 box at upper right.
            Rect s_destRect = new Rect(iconSize * 2 / 4,
                    iconSize / 4 - iconSize / 10, iconSize / 2 + iconSize * 2
                            / 5, iconSize / 4 + iconSize * 3 / 10);
            // The large rect is the centred half-size square, e.g. 24..72 for iconSize 96.
            Rect l_destRect = new Rect(iconSize / 4, iconSize / 4,
                    iconSize * 3 / 4, iconSize * 3 / 4);
            if (icons[1] != null && !icons[1].isRecycled()) {
                // icons[1] is drawn before icons[0] so the large first icon overlaps the small
                // one.
                canvas.drawBitmap(icons[1], sourceRect, s_destRect, paint);
            }
            if (icons[0] != null && !icons[0].isRecycled()) {
                canvas.drawBitmap(icons[0], sourceRect, l_destRect, paint);
            }
        } else if (icons.length == 1) {
            Rect l_destRect = new Rect(iconSize / 4, iconSize / 4,
                    iconSize * 3 / 4, iconSize * 3 / 4);
            if (icons[0] != null && !icons[0].isRecycled()) {
                canvas.drawBitmap(icons[0], sourceRect, l_destRect, paint);
            }
        }
        // The foreground is drawn last so it covers both icons; it is then recycled.
        canvas.drawBitmap(foreIcon, sourceRect, new Rect(0, 0, iconSize,
                iconSize), paint);
        foreIcon.recycle();
        return targetBitmap;
    }

    /**
     * Sets the density on the passed bitmap itself, then returns that same object when the size
     * already matches, or a new filtered scaled copy; the input is never recycled here.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height, int density) {
        if (bitmap == null) {
            return null;
        } else {
            // A density of zero or less leaves the bitmap's density unchanged.
            if (bitmap.getDensity() != density && density > 0) {
                bitmap.setDensity(density);
            }
            if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                return bitmap;
            } else {
                return Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        }
    }

    /**
     * 按照当前系统Launcher图标规格缩放图标
     */
    public Bitmap normalizeIcon(final Bitmap icon) {
        if (icon == null) {
            return null;
        } else {
            // The one stored width is used for both sides, so the result is always square.
            return scaleBitmap(icon, iconWidth, iconWidth, iconDensity);
        }
    }

    /**
     * 根据规则，合成图标
     * 
     * @param icons
     *            小图列表
     * @param bai
     *            背景图
     * @param bgType
     *            合成图标模式
     */
    public Bitmap buildIcon(Bitmap[] icons, Bitmap bai, int bgType) {
        Bitmap targetIcon = null;
        // Returns null for a null or empty icons array, or when no context was given at
        // construction.
        if (icons != null && icons.length > 0 && context != null) {
            Bitmap[] normalizedIcons = new Bitmap[icons.length];
            for (int i = 0; i < icons.length; i++) {
                // Null entries stay null in normalizedIcons, and both compose methods skip them.
                if (icons[i] != null) {
                    normalizedIcons[i] = scaleBitmap(icons[i], iconWidth,
                            iconWidth, iconDensity);
                }
            }
            // Any bgType other than BACKGROUND_TYPE_GRID or BACKGROUND_TYPE_OVERLAP leaves the
            // result null.
            if (bgType == BACKGROUND_TYPE_GRID) {
                if (bai == null) {
                    bai = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.gamebox_grid_shortcut_bg);
                }
                // scaleBitmap returns bai itself when it is already the right size, so a caller's
                // background can be recycled by the compose step.
                Bitmap b = scaleBitmap(bai, iconWidth, iconWidth, iconDensity);
                targetIcon = composeGridIcon(normalizedIcons, b, iconWidth);
            } else if (bgType == BACKGROUND_TYPE_OVERLAP) {
                if (bai == null) {
                    bai = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.gamebox_overlap_shortcut_bg);
                }
                Bitmap b = scaleBitmap(bai, iconWidth, iconWidth, iconDensity);
                // The overlap foreground is always decoded from resources; callers cannot supply
                // one.
                Bitmap pb = BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.gamebox_overlap_shortcut_fore_icon);
                Bitmap b2 = scaleBitmap(pb, iconWidth, iconWidth, iconDensity);

                targetIcon = composeOverlapIcon(normalizedIcons, b, b2,
                        iconWidth);
            }
        }
        return targetIcon;
    }

    public Bitmap buildIconWithoutBackground(Bitmap[] icons, int bgType) {
        // The null background makes buildIcon decode the default background for the chosen type,
        // so a background is still drawn.
        return buildIcon(icons, null, bgType);
    }
}
