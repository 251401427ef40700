/*
 * Static helpers shared by the whole app. init must run first: it stores the application context
 * in appContext, which most methods without a Context argument read. Before that they return 0,
 * false, null or empty, while a few, such as those reading prefs, throw. Sizes are formatted by
 * sizeParts, unitValue and unitName with 1024-based units that switch at 1000 of a unit. Many
 * public methods are aliases of one body, so changing the target changes them all.
 */
package com.alterel.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.alterel.dao.InstallMoveInfo;
import com.alterel.lite.R;
import com.alterel.model.AppPackageInfo;
import com.alterel.model.LabeledValue;
import com.alterel.model.SizeText;
import com.alterel.scan.CleanupCallback;
import com.alterel.service.LocalService;
import com.alterel.settings.LanguageLocale;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.drarivik.cleaner.bean.SizePair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * The app's shared helpers: unit conversion, size, date and percent formatting as the screens show
 * them, package queries, activity starts, storage figures and file deletion.
 */
public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /** getAppState value of an app that the user has disabled (frozen). */
    public static final int APP_STATE_DISABLED = 1;

    /** getPackageSettingState value of a package that the user has disabled in system settings. */
    public static final int SETTING_STATE_EXPECTED = PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;

    /**
     * Binary units: 1 KB is 1024 bytes and 1 MB is 1024 KB.
     */
    private static final long KB = 1024L;
    private static final long MB = 1024L * 1024L;
    private static final long GB = 1024L * 1024L * 1024L;

    /**
     * init sets this; it stays null in a process that never called init.
     */
    private static Context appContext;
    private static int processType;
    /**
     * elapsedRealtime keeps counting during deep sleep, so getRunTime includes time the device
     * slept.
     */
    private static final long startTime = SystemClock.elapsedRealtime();
    private static boolean crashHandled = false;
    /**
     * One shared Random, and java.util.Random is thread-safe, so randomInt and randomBetween may
     * be called from any thread.
     */
    private static final Random random = new Random();

    /** Keeps the application context; called once by the Application with its process type. */
    public static void init(Context context, int type) {
        // The application context is kept rather than an Activity, so no screen is held alive by
        // this static field; a context whose getApplicationContext is null is stored as given.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        processType = type;
    }

    public static Context getContext() {
        return appContext;
    }

    // ---------------------------------------------------------------- units and screen

    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 1.5 is 15.0,
        // giving 15, and 3 dp is 4.5, giving 5.
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so unlike dipToPx the result
        // follows that setting.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int pxToDp(Context context, float px) {
        // Rounds the same way as dipToPx: at density 2, 25 px is 12.5 plus 0.5, giving 13 dp.
        return (int) (px / density(context) + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return pxToDp(context, px);
    }

    public static int pxToSp(Context context, float px) {
        return (int) (px / metrics(context).scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // widthPixels follows the current orientation, so the width and height values swap when
        // the screen rotates.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenDpi() {
        // Gives 0 before init; densityDpi is the density bucket, for example 320 on an xhdpi
        // screen.
        return appContext == null ? 0 : metrics(appContext).densityDpi;
    }

    /** Width and height in pixels, as "720*1280". */
    public static String getResolution(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** Height over width of the screen, e.g. 1.78 for 1080x1920. */
    public static double getDeviceRatio() {
        if (appContext == null) return 0;
        DisplayMetrics dm = metrics(appContext);
        // Taking the min and max makes the ratio the same in portrait and landscape.
        int w = Math.min(dm.widthPixels, dm.heightPixels);
        int h = Math.max(dm.widthPixels, dm.heightPixels);
        return w == 0 ? 0 : (double) h / w;
    }

    private static float density(Context context) {
        return metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        // Falls back to the app context when none is given; with neither, getResources throws
        // NullPointerException.
        Context ctx = context != null ? context : appContext;
        return ctx.getResources().getDisplayMetrics();
    }

    // ---------------------------------------------------------------- sizes

    /**
     * Size as the screens show it, number and unit with no space: KB below 1000 KB, MB below
     * 1000 MB, GB above, with about three significant digits ("3.46MB", "34.6MB", "346MB").
     */
    public static String formatSize(long size) {
        // Worked example: 3,628,000 bytes is not below 1,024,000 (1000 KB), so it is shown in MB:
        // 3,628,000 / 1,048,576 is 3.4599, which formats as "3.46MB".
        String[] parts = sizeParts(size);
        return parts[0] + parts[1];
    }

    public static String formatSizeCompact(long size) {
        return formatSize(size);
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }

    public static String formatItemSize(long size) {
        return formatSize(size);
    }

    public static String formatStorageSize(long size) {
        return formatSize(size);
    }

    public static String formatMemorySize(long size) {
        return formatSize(size);
    }

    public static String formatMemory(long size) {
        return formatSize(size);
    }

    public static String formatDataSize(long size) {
        return formatSize(size);
    }

    public static String sizeToString(long size) {
        return formatSize(size);
    }

    public static String formatSizeDetail(long size) {
        return formatSize(size);
    }

    /** At most one decimal: "12.5MB", "3MB". */
    public static String formatSizeShort(long size) {
        // Uses the same unit value as formatSize: 13,107,200 bytes is exactly 12.5 MB, giving
        // "12.5MB".
        return formatWithPattern(size, "#0.#");
    }

    /** Always two decimals: "12.50MB". */
    public static String formatSizeLong(long size) {
        return formatWithPattern(size, "#0.00");
    }

    /** Whole numbers only: "13MB". */
    public static String formatSizeRounded(long size) {
        // DecimalFormat rounds half to even by default, so 12.5 MB gives "12MB" and 13.5 MB gives
        // "14MB".
        return formatWithPattern(size, "#0");
    }

    /** One decimal at most, like the short form. */
    public static String formatSizeSimple(long size) {
        return formatSizeShort(size);
    }

    /** Number and unit apart, for screens that draw them in two views (title, label). */
    public static LabeledValue splitSize(long size) {
        String[] parts = sizeParts(size);
        return new LabeledValue(size, parts[0], parts[1]);
    }

    public static LabeledValue toSizeValue(long size) {
        return splitSize(size);
    }

    public static LabeledValue getSizeLabel(long size) {
        return splitSize(size);
    }

    public static SizeText formatSizeParts(long size) {
        String[] parts = sizeParts(size);
        return new SizeText(parts[0], parts[1]);
    }

    /** The number that formatSize shows, as a float. */
    public static float toSizeNumber(long size) {
        // No rounding here: 3,628,000 bytes gives about 3.4599 where formatSize shows "3.46", and
        // the unit is not returned.
        double value = unitValue(size);
        return (float) value;
    }

    private static String formatWithPattern(long size, String pattern) {
        return decimal(pattern).format(unitValue(size)) + unitName(size);
    }

    static String[] sizeParts(long size) {
        double value = unitValue(size);
        String pattern;
        // A value just under a threshold can round up past it: 99.97 with "#0.0" shows "100.0",
        // and 999.6 KB shows "1000KB".
        if (value >= 100) {
            pattern = "#0";
        } else if (value >= 10) {
            pattern = "#0.0";
        } else {
            pattern = "#0.00";
        }
        return new String[] { decimal(pattern).format(value), unitName(size) };
    }

    private static DecimalFormat decimal(String pattern) {
        // Locale.US symbols fix the decimal separator as '.', so "3.46" never turns into "3,46" on
        // devices set to other languages.
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    private static double unitValue(long size) {
        // Negative sizes are treated as 0 and shown as "0.00KB".
        if (size < 0) size = 0;
        // Units switch at 1000 of the smaller unit, not 1024: 1,000 KB (1,024,000 bytes) already
        // shows as "0.98MB".
        if (size >= 1000L * MB) return size / (double) GB;
        if (size >= 1000L * KB) return size / (double) MB;
        return size / (double) KB;
    }

    private static String unitName(long size) {
        // Uses the same thresholds as unitValue; the two must change together, or numbers and
        // units will not match.
        if (size >= 1000L * MB) return "GB";
        if (size >= 1000L * KB) return "MB";
        return "KB";
    }

    /** The level of a storage bar: the first size as a whole percent of the total (0 to 100). */
    public static int getSizeLevel(long size, long total) {
        return getPercent(size, total);
    }

    // ---------------------------------------------------------------- percent, time, date

    /** part of total in whole percent, rounded and kept within 0 to 100; 0 for an empty total. */
    public static int getPercent(long part, long total) {
        // Rounded, then clamped: 1 of 3 gives 33, 2 of 3 gives 67, 150 of 100 gives 100 and -5 of
        // 100 gives 0.
        if (total <= 0) return 0;
        // Multiplying by 100.0 works in double, so large byte counts cannot overflow as long
        // multiplication could.
        long p = Math.round(part * 100.0 / total);
        return (int) Math.max(0, Math.min(100, p));
    }

    /** part of total in whole percent; throws IllegalArgumentException when part is off 0..total. */
    public static int calcPercent(long part, long total) {
        if (total <= 0 || part < 0 || part > total) {
            throw new IllegalArgumentException("part=" + part + " total=" + total);
        }
        // Truncates instead of rounding: 2 of 3 gives 66, where getPercent gives 67.
        return (int) (part * 100 / total);
    }

    /** A time span in ms as "1h 2m 3s"; seconds are dropped past an hour unless showSeconds. */
    public static String formatTime(long millis, boolean showSeconds) {
        // Negative spans count as 0; a positive span under one second becomes 1 s, so it never
        // reads "0s".
        long seconds = Math.max(0, millis) / 1000;
        if (seconds == 0 && millis > 0) seconds = 1;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) sb.append(h).append("h ");
        if (m > 0) sb.append(m).append("m ");
        // 3,723,000 ms is 1 h 2 m 3 s: it gives "1h 2m" by default and "1h 2m 3s" with
        // showSeconds; 61,000 ms gives "1m 1s" either way.
        if (s > 0 && (h == 0 || showSeconds)) sb.append(s).append("s ");
        // Only 0 ms and negative spans reach this point, and they give "0s".
        if (sb.length() == 0) sb.append("0s ");
        return sb.toString().trim();
    }

    public static String formatDuration(long millis, boolean showSeconds) {
        return formatTime(millis, showSeconds);
    }

    /** A date (no time of day) in the device's locale medium form. */
    public static String formatDate(long time) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(time));
    }

    /** A date in the language the user picked in the app's settings. */
    public static String formatDate(long time, LanguageLocale language) {
        // An empty language falls back to the device locale; a null country becomes "", because
        // the Locale constructor throws on null.
        Locale locale = language == null || TextUtils.isEmpty(language.getLanguage()) ? Locale.getDefault()
                : new Locale(language.getLanguage(), language.getCountry() == null ? "" : language.getCountry());
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(new Date(time));
    }

    // ---------------------------------------------------------------- text

    /** Folds accents and width so labels sort by their letters: "Éclair" sorts as "Eclair". */
    public static String normalizeName(String name) {
        if (name == null) return "";
        // NFKD splits an accented letter into its base letter and a combining mark, and maps
        // full-width forms to plain ones; the regex then removes the marks. Null gives "" and
        // whitespace at the ends is trimmed.
        String s = java.text.Normalizer.normalize(name.trim(), java.text.Normalizer.Form.NFKD);
        return s.replaceAll("\\p{M}+", "");
    }

    public static String normalizeLabel(String name) {
        return normalizeName(name);
    }

    public static String normalizeString(String name) {
        return normalizeName(name);
    }

    /** Folds duplicate separators and drops a trailing one: "/sdcard//a/" gives "/sdcard/a". */
    public static String normalizePath(String path) {
        if (path == null) return null;
        // Runs of slashes are collapsed first, then one trailing slash is removed; the root "/"
        // stays because its length is 1.
        String p = path.replaceAll("/+", "/");
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    /** The path as a user reads it: the external storage root is shown as "sdcard". */
    public static String getDisplayPath(String path) {
        if (path == null) return "";
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // A plain prefix test: with root /storage/emulated/0, "/storage/emulated/0/DCIM" becomes
        // "sdcard/DCIM".
        if (path.startsWith(root)) return "sdcard" + path.substring(root.length());
        return path;
    }

    public static Spannable toSpannable(String html) {
        return new SpannableString(html == null ? "" : toStyledText(html));
    }

    public static CharSequence toStyledText(String html) {
        // Newlines become <br> first, because Html.fromHtml treats a raw newline as ordinary
        // whitespace.
        return html == null ? "" : Html.fromHtml(html.replace("\n", "<br>"));
    }

    /** Text whose first occurrence of marker is drawn as the picture. */
    public static SpannableString createImageSpan(String text, String marker, Drawable picture) {
        SpannableString ss = new SpannableString(text);
        int start = text.indexOf(marker);
        if (start >= 0 && picture != null) {
            // ImageSpan draws with the drawable's bounds, so a drawable never given a size would
            // draw at 0x0; its intrinsic size is set instead.
            if (picture.getBounds().isEmpty()) {
                picture.setBounds(0, 0, picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
            }
            // Only the first match is covered, and the marker's characters stay in the text
            // underneath the image.
            ss.setSpan(new ImageSpan(picture, ImageSpan.ALIGN_BOTTOM), start, start + marker.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /** Joins the pieces, each with its colour (-1 keeps the view's), size in sp and style. */
    public static CharSequence buildSpannedText(String[] texts, int[] colors, int[] sizes, int[] styles) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            // A null piece is skipped along with its colour, size and style entries, so the arrays
            // stay aligned by index.
            if (texts[i] == null) continue;
            int start = ssb.length();
            ssb.append(texts[i]);
            int end = ssb.length();
            if (colors != null && i < colors.length && colors[i] != -1) {
                ssb.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (sizes != null && i < sizes.length && sizes[i] > 0) {
                ssb.setSpan(new AbsoluteSizeSpan(sizes[i], true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (styles != null && i < styles.length && styles[i] != Typeface.NORMAL) {
                ssb.setSpan(new StyleSpan(styles[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    public static CharSequence buildStyledText(String[] texts, int[] colors, int[] sizes, int[] styles) {
        return buildSpannedText(texts, colors, sizes, styles);
    }

    /** Fills the detail template: name, size text, cache bytes, data bytes, file names. */
    public static String formatDetails(String template, String name, String size, Long cacheSize, Long dataSize,
            String files) {
        // A null cache or data size is shown as formatSize(0), which is "0.00KB".
        return String.format(template, name, size, formatSize(cacheSize == null ? 0 : cacheSize),
                formatSize(dataSize == null ? 0 : dataSize), files);
    }

    /** The same exception type with the extra text appended to its message, keeping its trace. */
    public static Throwable appendMessage(Throwable ex, String extra) {
        Throwable result;
        try {
            // getConstructor finds only a public (String) constructor; a type without one, or
            // whose constructor throws, becomes a RuntimeException with the same message.
            result = ex.getClass().getConstructor(String.class).newInstance(ex.getMessage() + extra);
        } catch (Exception e) {
            result = new RuntimeException(ex.getMessage() + extra);
        }
        result.setStackTrace(ex.getStackTrace());
        // The cause is copied only when the new object has none; initCause throws
        // IllegalStateException if a cause was already set, and that is ignored.
        if (ex.getCause() != null && result.getCause() == null) {
            try {
                result.initCause(ex.getCause());
            } catch (IllegalStateException ignored) {
            }
        }
        return result;
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text also serves as the clip's label.
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    // ---------------------------------------------------------------- junk items

    /**
     * The name of the app or item that junk belongs to, for the warning that it may still be in
     * use; empty when it has none, so the dialog shows its general warning.
     */
    public static String getWarningDetail(Context context, JunkInfoBase junk) {
        if (junk == null || junk.getName() == null) return "";
        return junk.getName().trim();
    }

    public static String resolveAppLabel(Context context, JunkInfoBase junk) {
        return getWarningDetail(context, junk);
    }

    public static String getAppLabel(Context context, JunkInfoBase junk) {
        return getWarningDetail(context, junk);
    }

    public static String getAppUninstallHint(Context context, JunkInfoBase junk) {
        return getWarningDetail(context, junk);
    }

    public static String getFileUninstallHint(Context context, JunkInfoBase junk) {
        return getWarningDetail(context, junk);
    }

    public static String getJunkFileDestPath(Context context, JunkInfoBase junk) {
        return getWarningDetail(context, junk);
    }

    public static String getJunkAppName(Context context, JunkInfoBase junk) {
        return getWarningDetail(context, junk);
    }

    /** The distinct names of the junk items, joined by ", ". */
    public static String getListLabel(Context context, List items) {
        if (items == null) return "";
        // LinkedHashSet drops repeated names and keeps the order they were first seen: items named
        // A, B, A give "A, B".
        java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<String>();
        for (Object item : items) {
            if (item instanceof JunkInfoBase) {
                String name = getWarningDetail(context, (JunkInfoBase) item);
                if (!TextUtils.isEmpty(name)) names.add(name);
            }
        }
        return TextUtils.join(", ", names);
    }

    public static String getCacheAppNames(Context context, List items) {
        return getListLabel(context, items);
    }

    /** "3 images, 1 videos" for the media the item holds; empty when it holds none. */
    public static String getMediaCountText(Context context, JunkInfoBase junk) {
        if (junk == null) return "";
        StringBuilder sb = new StringBuilder();
        // Each count is inserted into its own string resource, and the two texts are joined by ",
        // "; the context must not be null once there is something to count.
        if (junk.getImageNum() > 0) sb.append(context.getString(R.string.media_count_images, junk.getImageNum()));
        if (junk.getVideoNum() > 0) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(context.getString(R.string.media_count_videos, junk.getVideoNum()));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- random

    /** A random int between the two bounds, both included, whatever their order. */
    public static int randomInt(int a, int b) {
        int lo = Math.min(a, b);
        int hi = Math.max(a, b);
        // Adding 1 makes the upper bound inclusive: (0, 5) calls nextInt(6), giving 0 to 5; equal
        // bounds return that value.
        return lo + random.nextInt(hi - lo + 1);
    }

    public static long randomBetween(long a, long b) {
        long lo = Math.min(a, b);
        long hi = Math.max(a, b);
        // nextDouble is below 1, so for (10, 20) the product stays under 11 and the result runs
        // from 10 to 20.
        return lo + (long) (random.nextDouble() * (hi - lo + 1));
    }

    // ---------------------------------------------------------------- activities

    /** Starts the activity, from a non-activity context in a new task; false when none matches. */
    public static boolean startActivity(Context context, Intent intent) {
        return startActivitySafely(context, intent);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) return false;
        try {
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for the start to be
            // accepted; the flag is added to the caller's own intent object.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean startActivitySafely(Activity activity, Intent intent, int requestCode) {
        if (activity == null || intent == null) return false;
        try {
            // requestCode comes back in the activity's onActivityResult; a negative value means no
            // result is delivered.
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        startActivitySafely(activity, intent, requestCode);
    }

    public static void startIntent(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    public static void launchActivity(Context context, Intent intent) {
        startActivitySafely(context, intent);
    }

    /** Opens the package's launcher screen; false when it has none. */
    public static boolean launchApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        // getLaunchIntentForPackage gives null for packages without a launcher activity, and then
        // false is returned without trying to start anything.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return false;
        return startActivitySafely(context, intent);
    }

    public static boolean startApp(Context context, String packageName) {
        return launchApp(context, packageName);
    }

    public static boolean openBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        return startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The system's app detail page of the package. */
    public static boolean showAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        return startActivitySafely(context, intent);
    }

    public static boolean openAppDetails(Context context, String packageName) {
        return showAppDetails(context, packageName);
    }

    public static boolean openAppDetail(Context context, String packageName) {
        return showAppDetails(context, packageName);
    }

    public static boolean openDetail(String packageName, int from) {
        // Uses the app context, so startActivitySafely adds FLAG_ACTIVITY_NEW_TASK and the page
        // opens in a new task.
        return appContext != null && showAppDetails(appContext, packageName);
    }

    public static boolean uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        return startActivitySafely(context, intent);
    }

    /** The market page of the package, so the user can update it. */
    public static boolean upgradeApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // The store app is tried first; when nothing handles its link, the store's web page opens
        // in a browser.
        if (startActivitySafely(context, intent)) return true;
        return openBrowser(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /** Fades out a finishing activity instead of the default slide. */
    public static void applyExitAnimation(Activity activity) {
        // overridePendingTransition applies to the transition about to run, so it must be called
        // right after finish or startActivity.
        if (activity != null) activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void onActivityFinish(Activity activity) {
        applyExitAnimation(activity);
    }

    public static void refreshActivityState(Activity activity) {
        applyExitAnimation(activity);
    }

    /** Keeps a screen that opens over other apps awake and shown above the lock screen. */
    public static void applyWindowFlags(Activity activity) {
        // Adds to the window flags already set and never clears any.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    public static void initActivity(Activity activity) {
        applyWindowFlags(activity);
    }

    /** Window flag sets by number: 5 shows the screen over the lock screen. */
    public static void setActivityFlag(Activity activity, int flag) {
        // Any other number does nothing.
        if (flag == 5) applyWindowFlags(activity);
    }

    /** True when the screen was opened again from history, where it has nothing to show. */
    public static boolean shouldFinish(Activity activity) {
        Intent intent = activity.getIntent();
        // A screen restarted from the recent apps list carries FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
        // and the intent it was first started with, old extras included.
        return intent == null
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    public static boolean shouldCloseActivity(Activity activity) {
        return shouldFinish(activity);
    }

    /** Finishes the activity and ends this process. */
    public static void exitApp(Activity activity) {
        if (activity != null) activity.finish();
        exitApp();
    }

    public static void exitApp() {
        // killProcess on its own pid ends this process at once, so no further lifecycle callbacks
        // of any component run.
        Process.killProcess(Process.myPid());
    }

    public static boolean isUiThread() {
        // True only on the main thread; a background thread with its own Looper still gives false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Devices without a menu key need the overflow button on screen. */
    public static boolean hasPermanentMenuKey() {
        return appContext != null && ViewConfiguration.get(appContext).hasPermanentMenuKey();
    }

    // ---------------------------------------------------------------- packages

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return null;
        try {
            // Any failure, whether NameNotFoundException or a binder error, gives null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return null;
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static ApplicationInfo getAppInfo(Context context, String packageName) {
        return getApplicationInfo(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /** Opens the installed package's system page, where the user stops or disables it; true when it opened. */
    public static boolean isPackageValid(Context context, String packageName) {
        return isPackageInstalled(context, packageName) && showAppDetails(context, packageName);
    }

    public static String getSelfPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isSystemApp(int flags) {
        // FLAG_UPDATED_SYSTEM_APP counts too, so a preinstalled app that the user has updated is
        // still a system app here.
        return (flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    /** A null info counts as a user app. */
    public static boolean isSystemApp(ApplicationInfo info) {
        return info != null && isSystemApp(info.flags);
    }

    public static boolean isUserApp(ApplicationInfo info) {
        return info != null && !isSystemApp(info.flags);
    }

    /** Preinstalled apps live in the system image, updated or not. */
    public static boolean isPreinstalledApp(ApplicationInfo info) {
        return isSystemApp(info);
    }

    /** A system app that was never updated: it sits in the system image only. */
    public static boolean isEmbeddedApp(ApplicationInfo info) {
        // FLAG_SYSTEM must be set and FLAG_UPDATED_SYSTEM_APP clear: SYSTEM alone gives true,
        // SYSTEM with UPDATED gives false.
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
    }

    public static boolean isAppMatched(Context context, ApplicationInfo info) {
        return isUserApp(info);
    }

    /** 1 for a system app, 0 for a user app. */
    public static int getAppType(ApplicationInfo info) {
        return isSystemApp(info) ? 1 : 0;
    }

    public static int getAppType(String packageName) {
        return getAppType(getApplicationInfo(appContext, packageName));
    }

    /** Protection level of a package: 2 system, 1 updated system app, 0 user app, -1 missing. */
    public static int getAppLevel(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        if (info == null) return -1;
        // The order matters: embedded is tested before the broader isSystemApp, or every system
        // app would give 1.
        if (isEmbeddedApp(info)) return 2;
        if (isSystemApp(info)) return 1;
        return 0;
    }

    /** An app with no launcher entry is hidden from the user. */
    public static boolean isHiddenApp(ApplicationInfo info) {
        return info == null || isHiddenPackage(info.packageName);
    }

    public static boolean isHiddenPackage(String packageName) {
        if (appContext == null || TextUtils.isEmpty(packageName)) return true;
        // Before init every package counts as hidden.
        return appContext.getPackageManager().getLaunchIntentForPackage(packageName) == null;
    }

    public static boolean isPackageProtected(Context context, String packageName) {
        // This app always counts as protected, as does any app with a system flag; a package that
        // is not installed does not.
        return context.getPackageName().equals(packageName) || isSystemApp(getApplicationInfo(context, packageName));
    }

    public static String getAppLabel(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        if (info == null) return null;
        CharSequence label = info.loadLabel(context.getPackageManager());
        // The label is trimmed; an app that is not installed gives null, not the package name.
        return label == null ? packageName : label.toString().trim();
    }

    public static String getAppLabel(String packageName) {
        return getAppLabel(appContext, packageName);
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        return info == null ? null : info.loadIcon(context.getPackageManager());
    }

    /** Icon of an installed package, or of the apk file at that path. */
    public static Drawable getPackageIcon(Context context, String packageOrPath) {
        if (packageOrPath == null) return null;
        // A leading slash is what tells a file path from a package name.
        if (!packageOrPath.startsWith("/")) return getAppIcon(context, packageOrPath);
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(packageOrPath, 0);
        if (pi == null || pi.applicationInfo == null) return null;
        // The ApplicationInfo of an archive has no source paths; setting both lets loadIcon read
        // the resources from the apk file.
        pi.applicationInfo.sourceDir = packageOrPath;
        pi.applicationInfo.publicSourceDir = packageOrPath;
        return pi.applicationInfo.loadIcon(pm);
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo pi = getPackageInfo(context, packageName);
        // A missing package gives 0.
        return pi == null ? 0 : pi.versionCode;
    }

    public static int getPackageVersion(Context context, String packageName) {
        return getVersionCode(context, packageName);
    }

    public static String getAppVersion(String packageName) {
        PackageInfo pi = getPackageInfo(appContext, packageName);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    /** This app's version code. */
    public static int getMsVersion() {
        // Gives 0 before init.
        return appContext == null ? 0 : getVersionCode(appContext, appContext.getPackageName());
    }

    public static long getLastUpdateTime(PackageInfo info) {
        return info == null ? 0 : info.lastUpdateTime;
    }

    /** The installed package's info (with its apk path in applicationInfo.sourceDir). */
    public static PackageInfo getApkPath(Context context, String packageName) {
        return getPackageInfo(context, packageName);
    }

    /**
     * 1 while the app may run (it was not force-stopped, so its stop button is live), 0 once it
     * is stopped, -1 when it is not installed.
     */
    public static int getPackageState(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        if (info == null) return -1;
        // FLAG_STOPPED is set after a force stop until the app is launched again, and also on a
        // fresh install before its first launch.
        return (info.flags & ApplicationInfo.FLAG_STOPPED) == 0 ? 1 : 0;
    }

    public static int getAppState(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo(context, packageName);
        // enabled is false once the app has been disabled; enabled apps and missing packages both
        // give 0.
        return info != null && !info.enabled ? APP_STATE_DISABLED : 0;
    }

    /** 1 while the app is not force-stopped, else 0. */
    public static int getStopState(Context context, String packageName) {
        return getPackageState(context, packageName) == 1 ? 1 : 0;
    }

    /**
     * Where the freeze list puts an installed app: 1 once it is disabled (stopped) already, 2 when
     * it must not be stopped (this app, one signed like it, or the cloud says it may not stop),
     * else 0.
     */
    public static int getFreezeStatus(Context context, com.drarivik.cleaner.bean.UninstallAppInfo info,
            SelfPackageFilter selfFilter) {
        String pkg = info.getPackageName();
        // A disabled app gets 1 before the other checks, even when it is this app or one the cloud
        // says may not stop.
        if (getAppState(context, pkg) == APP_STATE_DISABLED) return 1;
        PackageInfo pi = getPackageInfo(context, pkg);
        com.alterel.ui.app.data.PreinstallInfo pre = info.getPreinstallInfo();
        // A missing preinstall record does not block, only a getISSTOP of false does; selfFilter
        // may be null.
        if (context.getPackageName().equals(pkg) || (pre != null && !pre.getISSTOP())
                || (pi != null && selfFilter != null && selfFilter.isSelfPackage(pi))) return 2;
        return 0;
    }

    public static int getApplicationEnabledSetting(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationEnabledSetting(packageName);
        } catch (Exception e) {
            // An unknown package makes getApplicationEnabledSetting throw
            // IllegalArgumentException, and DEFAULT is reported instead.
            return PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        }
    }

    public static int getPackageSettingState(Context context, String packageName) {
        return getApplicationEnabledSetting(context, packageName);
    }

    /**
     * Stops the package's background processes; then 0 when the user has disabled it, 2 when it
     * is force-stopped but enabled, 1 when it was not stopped.
     */
    public static int forceStopApp(Context context, String packageName) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission, leaves
            // foreground processes alone and does not set FLAG_STOPPED.
            am.killBackgroundProcesses(packageName);
        } catch (Exception e) {
            return 1;
        }
        if (getAppState(context, packageName) == APP_STATE_DISABLED) return 0;
        // An enabled app that was never force-stopped gives 1; one that was stopped earlier gives
        // 2.
        return getPackageState(context, packageName) == 0 ? 2 : 1;
    }

    /** Stops the package, then opens its detail page where the user can enable it. */
    public static void forceStopPackage(Context context, String packageName) {
        handlePackage(context, packageName);
    }

    public static void killPackage(Context context, String packageName) {
        forceStopApp(context, packageName);
    }

    /** Stops the package, then opens its detail page where the user can disable it. */
    public static void handlePackage(Context context, String packageName) {
        forceStopApp(context, packageName);
        // The details page opens even when stopping failed.
        showAppDetails(context, packageName);
    }

    /** The package name of a running process id, or null. */
    public static String getPackageNameByPid(int pid) {
        if (appContext != null) {
            ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
            if (procs != null) {
                for (ActivityManager.RunningAppProcessInfo p : procs) {
                    if (p.pid == pid) {
                        // A process hosting several packages reports the first; one with no
                        // package list reports its process name, which may carry a ":" suffix.
                        return p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0] : p.processName;
                    }
                }
            }
        }
        // Fallback for pids the activity manager does not list: /proc/<pid>/cmdline holds the name
        // ending in NUL, which readFirstLine turns into a space and trim then removes.
        String cmd = readFirstLine("/proc/" + pid + "/cmdline");
        if (cmd == null) return null;
        cmd = cmd.trim();
        int colon = cmd.indexOf(':');
        // "pkg:remote" gives "pkg"; an empty command line gives null.
        return colon > 0 ? cmd.substring(0, colon) : (cmd.length() == 0 ? null : cmd);
    }

    /** The id of the running process of that name, or 0. */
    public static int getPid(String processName) {
        if (processName == null) return 0;
        if (appContext != null) {
            ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
            if (procs != null) {
                for (ActivityManager.RunningAppProcessInfo p : procs) {
                    // The full process name must match, so "pkg" does not find "pkg:remote".
                    if (processName.equals(p.processName)) return p.pid;
                }
            }
        }
        return 0;
    }

    /** Counts the package's receivers of the broadcast action. */
    public static int queryActionReceivers(Context context, String action, String packageName) {
        Intent intent = new Intent(action);
        // setPackage limits the query to receivers of that one package.
        intent.setPackage(packageName);
        List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return list == null ? 0 : list.size();
    }

    /**
     * What moving the app to the SD card would break: its widgets (copied), its start at boot
     * (deleted) and its live wallpaper (moved).
     */
    public static InstallMoveInfo getInstallMoveInfo(Context context, AppPackageInfo app) {
        InstallMoveInfo info = new InstallMoveInfo();
        info.setSrcPath(app.packageName);
        // Each flag comes from one query: widget update receivers, boot-completed receivers and
        // wallpaper services of the package.
        info.setCopied(queryActionReceivers(context, "android.appwidget.action.APPWIDGET_UPDATE", app.packageName) > 0);
        info.setDeleted(queryActionReceivers(context, Intent.ACTION_BOOT_COMPLETED, app.packageName) > 0);
        Intent wallpaper = new Intent("android.service.wallpaper.WallpaperService");
        wallpaper.setPackage(app.packageName);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(wallpaper, 0);
        info.setMoved(services != null && !services.isEmpty());
        return info;
    }

    /** Asks the package manager for the package's code, data and cache sizes. */
    public static void queryPackageStats(Context context, String packageName, IPackageStatsObserver observer) {
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageSizeInfo is reached by reflection; where it is missing or blocked only a
            // warning is logged and the observer is never called.
            Method m = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            m.invoke(pm, packageName, observer);
        } catch (Exception e) {
            Log.w(TAG, "getPackageSizeInfo: " + e);
        }
    }

    public static boolean isLauncherCategorySupported() {
        return true;
    }

    /** The package currently handling HOME, or null. */
    public static String getDefaultLauncher(Context context) {
        if (context == null) return null;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // With MATCH_DEFAULT_ONLY and no default home app, the chooser is returned and its package
        // is "android".
        ResolveInfo ri = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return ri == null || ri.activityInfo == null ? null : ri.activityInfo.packageName;
    }

    /** SHA-1 of this app's signing certificate, in hex. */
    public static String getSignature(Context context) {
        String s = getPackageSignature(context.getPackageManager(), context.getPackageName());
        return s == null ? "" : s;
    }

    public static String getPackageSignature(PackageManager pm, String packageName) {
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed, so a package signed with several certificates is
            // compared by that one alone.
            if (pi.signatures == null || pi.signatures.length == 0) return null;
            Signature sig = pi.signatures[0];
            // A missing package or an unavailable SHA-1 ends in the catch and gives null.
            return hex(MessageDigest.getInstance("SHA-1").digest(sig.toByteArray()));
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Two lowercase digits per byte with the leading zero kept: 10 gives "0a".
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    // ---------------------------------------------------------------- app moves

    public static boolean supportsAppMove() {
        return isMoveSupported();
    }

    public static boolean canMoveApps() {
        return isMoveSupported();
    }

    private static boolean isMoveSupported() {
        // Moving needs mounted external storage that is not emulated, that is, a separate physical
        // volume.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && !Environment.isExternalStorageEmulated();
    }

    /** The app may be moved between the phone and the SD card: not a system app. */
    public static boolean isMoveSupported(ApplicationInfo info) {
        return info != null && !isSystemApp(info);
    }

    /** The app is on external storage and can be moved back to the phone. */
    public static boolean canMoveBack(Context context, ApplicationInfo info) {
        return info != null && isOnExternalStorage(info);
    }

    public static boolean isOnExternalStorage(ApplicationInfo info) {
        // FLAG_EXTERNAL_STORAGE is set on apps that are currently installed on external storage.
        return info != null && (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
    }

    /** Opens the package's system page, where the user moves it to the SD card; true when it opened. */
    public static boolean isPackageMovedToSdCard(Context context, String packageName) {
        return showAppDetails(context, packageName);
    }

    /** The package (or the package of the apk at that path) is installed on external storage. */
    public static boolean isPackageOnSdCard(Context context, String packageOrPath) {
        if (packageOrPath != null && packageOrPath.startsWith("/")) {
            // For an apk path the archive's package name is used, and that package must be
            // installed for a true result.
            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(packageOrPath, 0);
            if (pi == null) return false;
            packageOrPath = pi.packageName;
        }
        return isOnExternalStorage(getApplicationInfo(context, packageOrPath));
    }

    /** The app asks for "auto" install location (installLocation 0). */
    public static boolean isInstallLocationAuto(Context context, ApplicationInfo info) {
        if (info == null || info.sourceDir == null) return false;
        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(info.sourceDir, 0);
        // The installed apk is parsed again from sourceDir on every call.
        return pi != null && pi.installLocation == PackageInfo.INSTALL_LOCATION_AUTO;
    }

    public static boolean isInstalledInSystem(Context context) {
        return isSystemApp(context.getApplicationInfo());
    }

    // ---------------------------------------------------------------- launcher shortcuts

    private static final String ONE_TAP_ACTIVITY = "com.alterel.processcleaner.OneTapCleanerActivity";
    /**
     * These class names belong to this app's own package; enableComponent pairs them with
     * getPackageName.
     */
    private static final String LAUNCHER_ACTIVITY = "com.alterel.functionactivity.SplashingActivity";
    /**
     * The broadcast that home apps receive to add shortcuts; isShortcutSupported only checks that
     * some receiver exists.
     */
    private static final String INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /** The intent part of the one tap cleaner shortcut. */
    public static String getShortcutIntent() {
        return ONE_TAP_ACTIVITY;
    }

    public static String getFlag() {
        return ONE_TAP_ACTIVITY;
    }

    /** The home app takes shortcut requests from other apps. */
    public static boolean isShortcutSupported() {
        if (appContext == null) return false;
        // Any receiver of the action counts, whichever app it belongs to.
        List<ResolveInfo> receivers = appContext.getPackageManager().queryBroadcastReceivers(new Intent(INSTALL_SHORTCUT), 0);
        return receivers != null && !receivers.isEmpty();
    }

    /** The home app lets this app read its favorites, so a shortcut can be looked up. */
    public static boolean isShortcutCheckSupported() {
        return appContext != null && launcherAuthority(appContext) != null;
    }

    /** The home screen holds a shortcut with that title whose intent mentions intentPart. */
    public static boolean hasShortcut(Context context, String title, String intentPart) {
        String authority = launcherAuthority(context);
        if (authority == null) return false;
        android.database.Cursor c = null;
        try {
            // The query reads the home app's favorites table. Title and intentPart are passed as
            // selection arguments, and the % signs around intentPart let LIKE match it anywhere in
            // the intent.
            c = context.getContentResolver().query(Uri.parse("content://" + authority + "/favorites?notify=true"),
                    new String[] { "title" }, "title=? and intent like ?",
                    new String[] { title, "%" + intentPart + "%" }, null);
            // Any provider error, such as a missing permission, is caught below and reported as no
            // shortcut.
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (c != null) c.close();
        }
    }

    public static boolean checkShortcut(Context context, String title, String intentPart) {
        return hasShortcut(context, title, intentPart);
    }

    /** The favorites provider of the home app, readable with a launcher READ_SETTINGS permission. */
    private static String launcherAuthority(Context context) {
        String home = getDefaultLauncher(context);
        if (home == null) return null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(home, PackageManager.GET_PROVIDERS);
            if (pi.providers == null) return null;
            for (android.content.pm.ProviderInfo p : pi.providers) {
                // The first provider whose read permission ends in ".permission.READ_SETTINGS" is
                // taken as the favorites provider.
                if (p.readPermission != null && p.readPermission.endsWith(".permission.READ_SETTINGS")) {
                    return p.authority;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }

    /** Turns the one tap cleaner's component back on if something turned it off. */
    public static void fixShortcutIcon() {
        enableComponent(ONE_TAP_ACTIVITY);
    }

    /** Turns the launcher icon's component back on if something turned it off. */
    public static void fixLauncherIcon() {
        enableComponent(LAUNCHER_ACTIVITY);
    }

    private static void enableComponent(String className) {
        if (appContext == null) return;
        PackageManager pm = appContext.getPackageManager();
        ComponentName cn = new ComponentName(appContext.getPackageName(), className);
        try {
            // Only an explicit DISABLED is undone; DEFAULT then follows the manifest, and
            // DONT_KILL_APP keeps this process running.
            if (pm.getComponentEnabledSetting(cn) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                        PackageManager.DONT_KILL_APP);
            }
        } catch (IllegalArgumentException e) {
            // component not declared
        }
    }

    // ---------------------------------------------------------------- memory, cpu, device

    /** Free memory in MB. */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Integer division drops the remainder: 1,572,863,999 bytes gives 1499 MB.
        return mi.availMem / MB;
    }

    /** Total memory in KB, from /proc/meminfo. */
    public static long getTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // The line reads like "MemTotal:  1882124 kB"; removing non-digits leaves 1882124,
                // already in KB.
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (Exception e) {
            // fall through
        } finally {
            closeQuietly(reader);
        }
        if (appContext != null) {
            ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // totalMem is in bytes; dividing by KB keeps the same unit as the /proc path.
            return mi.totalMem / KB;
        }
        return 0;
    }

    public static int getCpuCoreCount() {
        // availableProcessors can report fewer cores than the device has while some are offline;
        // at least 1 is returned.
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    /** Worker threads for file jobs: one a core, at most four. */
    public static int getThreadCount() {
        // 8 cores give 4 threads and 2 cores give 2.
        return Math.min(4, getCpuCoreCount());
    }

    /** Device class by memory: 1 below 1 GB, 2 below 2 GB, 3 above. */
    public static int getDeviceLevel() {
        long totalKb = getTotalMemory();
        // 1 GB is 1,048,576 KB; a 0 from getTotalMemory counts as level 1.
        if (totalKb < 1024L * 1024L) return 1;
        if (totalKb < 2L * 1024L * 1024L) return 2;
        return 3;
    }

    public static int getOsLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        // Locale.US keeps the lowercasing independent of the device language.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMiuiRom() {
        return isMiui();
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // android.os.SystemProperties is reached by reflection; a missing key gives the ""
            // default, and any failure gives "" too.
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether the ROM has a power profile setting (the one the profile power-save guide reads). */
    public static boolean hasPowerProfile() {
        return !TextUtils.isEmpty(getSystemProperty("persist.sys.aries.power_profile"));
    }

    /**
     * Whether the device has a power-saving mode that a guide can lead to: samsung except the
     * GT-I9100, or a ROM with a power profile.
     */
    public static boolean checkDevice() {
        // The manufacturer is compared in lowercase and the model without regard to case.
        if ("samsung".equals(getManufacturer())) {
            return !"GT-I9100".equalsIgnoreCase(Build.MODEL);
        }
        return hasPowerProfile();
    }

    /** Some list views on MIUI keep stale rows after a fling until laid out again. */
    public static boolean needsRelayoutAfterScroll() {
        return isMiui();
    }

    public static boolean needsRelayoutForDevice() {
        return "meizu".equals(getManufacturer());
    }

    public static boolean needsIdleRelayout() {
        return needsRelayoutAfterScroll();
    }

    public static boolean needsIdleRefresh() {
        return needsRelayoutForDevice();
    }

    /** Time since this process loaded the class, in ms. */
    public static long getRunTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    public static String getPhoneLanguage() {
        Locale l = Locale.getDefault();
        // Gives for example "en_US"; a locale without a country gives "en_".
        return l.getLanguage() + "_" + l.getCountry();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    // ---------------------------------------------------------------- ids and channel

    public static String getAndroidId() {
        if (appContext == null) return "";
        // A null ANDROID_ID becomes "".
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        return getAndroidId();
    }

    /** A random id made on first use and kept in the app's files. */
    public static synchronized String getUniqueId() {
        if (appContext == null) return "";
        // The id is kept in the app's private files, so it lasts until the app data is cleared or
        // the app is removed.
        File f = new File(appContext.getFilesDir(), "uuid");
        String id = readFirstLine(f.getPath());
        // The method is synchronized, so two first calls agree on one id instead of each writing
        // its own.
        if (!TextUtils.isEmpty(id)) return id.trim();
        // 32 hex digits: the UUID text with its dashes removed.
        id = UUID.randomUUID().toString().replace("-", "");
        // When the write fails the id is still returned, but the next call will make a new one.
        writeText(f, id);
        return id;
    }

    public static String getGuid() {
        return getUniqueId();
    }

    /** Channel number from the manifest's "channel" meta-data, 0 when absent. */
    public static int getChannelCode() {
        if (appContext == null) return 0;
        try {
            ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            // getInt gives 0 when the key is absent, and also when the manifest value is not an
            // int.
            if (ai.metaData != null) return ai.metaData.getInt("channel", 0);
        } catch (Exception e) {
            // no channel
        }
        return 0;
    }

    public static String getChannelId() {
        // The channel code in decimal, "0" when there is none.
        return Integer.toString(getChannelCode());
    }

    public static String getChannel() {
        return getChannelId();
    }

    public static int getRealChannelId() {
        return getChannelCode();
    }

    /** Third-party market number; the channel carries none here. */
    public static long getTrdMarket() {
        return 0;
    }

    /** The channel that pushes are configured for (some channels get no memory alert). */
    public static int getCurrentPushId() {
        return getChannelCode();
    }

    public static void markCrashHandled() {
        crashHandled = true;
    }

    // ---------------------------------------------------------------- network

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo ni = activeNetwork(context);
        // The network must be connected, not only available, so one that is still connecting
        // reports false.
        return ni != null && ni.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** 0 none, 1 wifi, 2 mobile, 3 other. */
    public static int getNetworkType(Context context) {
        NetworkInfo ni = activeNetwork(context);
        if (ni == null || !ni.isConnected()) return 0;
        // Only the active network is examined: with both wifi and mobile up, whichever the system
        // made default decides.
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        if (ni.getType() == ConnectivityManager.TYPE_MOBILE) return 2;
        return 3;
    }

    /** Report code of a network type: wifi 1, mobile 2, none 0, others 3. */
    public static int getNetworkCode(int network) {
        // Values 0 to 2 pass through unchanged; anything else, negatives included, maps to 3.
        switch (network) {
            case 0:
            case 1:
            case 2:
                return network;
            default:
                return 3;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // ---------------------------------------------------------------- storage

    /** (total, available) bytes of the file system holding the path, or null. */
    private static SizePair statFs(File dir) {
        if (dir == null) return null;
        try {
            StatFs fs = new StatFs(dir.getPath());
            SizePair p = new SizePair();
            // The long variants avoid int overflow on large volumes; available counts only blocks
            // usable by apps, not reserved ones.
            p.first = fs.getBlockCountLong() * fs.getBlockSizeLong();
            p.second = fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    private static SizePair totalAndUsed(SizePair p) {
        if (p == null) return null;
        // Turns available into used in place: 32 GB total with 20 GB available becomes 32 GB and
        // 12 GB. The pair passed in is changed, not copied.
        p.second = p.first - p.second;
        return p;
    }

    private static File externalDir() {
        // Storage that is read-only or not mounted counts as missing.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return null;
        return Environment.getExternalStorageDirectory();
    }

    /** (total, available) of the phone's data partition. */
    public static SizePair getSystemStorage() {
        return statFs(Environment.getDataDirectory());
    }

    /** (total, available) of the built-in shared storage when it is apart from the data partition. */
    public static SizePair getInternalStorage() {
        File ext = externalDir();
        // Only a built-in external volume that is neither emulated nor removable counts; otherwise
        // null comes back.
        if (ext == null || Environment.isExternalStorageEmulated() || Environment.isExternalStorageRemovable()) return null;
        return statFs(ext);
    }

    /** (total, available) of a removable card, or null. */
    public static SizePair getSdCardStorage() {
        File ext = externalDir();
        if (ext == null || !Environment.isExternalStorageRemovable()) return null;
        return statFs(ext);
    }

    public static SizePair getInternalStorageInfo() {
        return getSystemStorage();
    }

    public static SizePair getExternalStorageInfo() {
        return statFs(externalDir());
    }

    public static SizePair getStorageSize() {
        return getSystemStorage();
    }

    /** (total, used) of the data partition. */
    public static SizePair getSystemStorageSize() {
        return totalAndUsed(getSystemStorage());
    }

    /** (total, used) of the shared storage. */
    public static SizePair getSdCardStorageSize() {
        return totalAndUsed(statFs(externalDir()));
    }

    public static SizePair getSystemStorageInfo() {
        return getSystemStorageSize();
    }

    public static SizePair getRemovableSdcardInfo() {
        return totalAndUsed(getSdCardStorage());
    }

    public static SizePair getInternalSdcardInfo() {
        return totalAndUsed(getInternalStorage());
    }

    /** (total, free) of the built-in shared storage. */
    public static SizePair getInternalStorageSize() {
        File ext = externalDir();
        // Without a separate, non-removable external volume, the data partition is reported
        // instead.
        if (ext == null || Environment.isExternalStorageRemovable()) return getSystemStorage();
        return statFs(ext);
    }

    /** (total, free) of a removable card, or null. */
    public static SizePair getPortableStorageSize() {
        return getSdCardStorage();
    }

    /** (total, free) of the phone's data partition. */
    public static SizePair getDeviceStorageSize() {
        return getSystemStorage();
    }

    /** (total of the data partition, bytes held in this app's caches). */
    public static SizePair getSystemJunkSize() {
        SizePair p = getSystemStorage();
        if (p == null || appContext == null) return p;
        // second becomes the byte total under this app's cache folder, replacing the free space
        // that statFs put there.
        p.second = sizeOf(appContext.getCacheDir());
        return p;
    }

    /** (total of the shared storage, bytes in the apps' cache folders under Android/data). */
    public static SizePair getAppJunkSize() {
        File ext = externalDir();
        SizePair p = statFs(ext);
        if (p == null) return null;
        long junk = 0;
        File[] apps = new File(ext, "Android/data").listFiles();
        if (apps != null) {
            // Only the "cache" subfolder of each app under Android/data is counted; when listFiles
            // gives null the junk total stays 0.
            for (File app : apps) junk += sizeOf(new File(app, "cache"));
        }
        p.second = junk;
        return p;
    }

    /** Bytes of the file, or of all files under the folder. */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        // Recurses into every subfolder; a folder that cannot be listed counts as 0.
        if (!file.isDirectory()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) total += sizeOf(child);
        }
        return total;
    }

    /** External storage can be written and read. */
    public static boolean isReady() {
        return externalDir() != null;
    }

    /** Root of this app's own folder on external storage, ending in "/". */
    public static String getRootDirPath() {
        File base = appContext == null ? null : appContext.getExternalFilesDir(null);
        // Falls back to the internal files folder when external storage is absent, then to the
        // temp folder when init never ran.
        if (base == null && appContext != null) base = appContext.getFilesDir();
        if (base == null) base = new File(System.getProperty("java.io.tmpdir"));
        String p = base.getAbsolutePath();
        return p.endsWith("/") ? p : p + "/";
    }

    public static String getDumpRootPath() {
        return getRootDirPath();
    }

    /** Path of the zipped log archive. */
    public static String getLogFilePath() {
        return getRootDirPath() + "logs.zip";
    }

    // ---------------------------------------------------------------- switches and records

    /** The user may install and remove apps (no profile or policy restriction). */
    public static boolean isRestricted() {
        if (appContext == null) return false;
        UserManager um = (UserManager) appContext.getSystemService(Context.USER_SERVICE);
        // True when either uninstalling or installing apps is restricted for the current user.
        return um != null && (um.hasUserRestriction(UserManager.DISALLOW_UNINSTALL_APPS)
                || um.hasUserRestriction(UserManager.DISALLOW_INSTALL_APPS));
    }

    public static boolean isUnusedCardEnabled() {
        return true;
    }

    public static boolean isSizeCacheEnabled() {
        return true;
    }

    public static boolean isRarelyUsedCheckEnabled() {
        // True from API 21 on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isUninstallSizeEnabled() {
        return true;
    }

    public static boolean checkWhitelistAvailable() {
        return true;
    }

    public static boolean canShowDialog() {
        return !isToastBlocked();
    }

    /** Tips of the game screen were turned off. */
    public static boolean isTipsDisabled() {
        // prefs reads appContext, so before init this throws NullPointerException.
        return prefs().getBoolean("tips_disabled", false);
    }

    /** Toasts and tips stay hidden while the screen is locked. */
    public static boolean isToastBlocked() {
        if (appContext == null) return false;
        android.app.KeyguardManager km = (android.app.KeyguardManager) appContext
                .getSystemService(Context.KEYGUARD_SERVICE);
        // isKeyguardLocked is true whenever the lock screen shows, even without a secure lock.
        return km != null && km.isKeyguardLocked();
    }

    public static boolean isTipBlocked() {
        return isToastBlocked();
    }

    /** A CPU toast suppression is lifted once the user has been away long enough: always here. */
    public static boolean isSuppressionRequired() {
        return true;
    }

    /** Statistics are reported unless this is a debug build. */
    public static boolean getReportFlag(Context context) {
        // A debuggable build reports false; FLAG_DEBUGGABLE comes from the manifest.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /** Scan kinds whose results are tracked: bit 0 cache, 1 residual, 2 apk, 3 temp files. */
    public static int getScanTypeFlags() {
        // 0xF sets exactly bits 0 to 3.
        return 0xF;
    }

    public static void recordEvent(Context context, int event) {
        Log.d(TAG, "event " + event);
    }

    public static void reportEvent(Context context, int event) {
        recordEvent(context, event);
    }

    public static void logEvent(String name) {
        Log.d(TAG, "event " + name);
    }

    public static void trace(String name) {
        // Logs the name with the milliseconds since class load, so traces from one run can be
        // compared.
        Log.d(TAG, "trace " + name + " at " + getRunTime());
    }

    public static void traceStart(String name) {
        trace(name);
    }

    public static void tracePerformance(String name) {
        trace(name);
    }

    public static void beginTask(String name) {
        trace(name);
    }

    /** Counts restarts of the service process. */
    public static void recordRestart(Context context, int reason) {
        SharedPreferences p = prefs();
        // One counter per reason key, so reason 3 goes to "restart_count_3"; apply writes the file
        // in the background.
        p.edit().putInt("restart_count_" + reason, p.getInt("restart_count_" + reason, 0) + 1).apply();
    }

    public static void releaseResources() {
        // System.gc is only a request, and the runtime may ignore it.
        System.gc();
    }

    /** Trims memory caches when the screen goes off, at the given level. */
    public static void onScreenOff(Context context, int level) {
        Log.d(TAG, "screen off, trim " + level);
        System.gc();
    }

    /** Without root the user moves the app to the SD card on its system page, which the local service opens. */
    public static void markMoving(Context context, String packageName) {
        // The package is wrapped in a one-item list because LocalService takes a list.
        LocalService.movePackages(context, Collections.singletonList(packageName));
    }

    public static void markPending(Context context, String packageName) {
        markMoving(context, packageName);
    }

    /** Without root the user moves the app (its package name, the row's tag) back on its system page. */
    public static void saveTag(Context context, String tag) {
        LocalService.restorePackages(context, Collections.singletonList(tag));
    }

    private static SharedPreferences prefs() {
        // A private preferences file of its own, "common_utils"; this throws NullPointerException
        // before init.
        return appContext.getSharedPreferences("common_utils", Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- files

    /** Deletes the file, or the folder with all it holds, adding the freed bytes to the callback. */
    public static boolean deleteFile(File file, CleanupCallback callback) {
        return deleteFile(file, callback, 0);
    }

    public static boolean deleteFile(File file) {
        return deleteFile(file, null, 0);
    }

    /** As deleteFile; type is the caller's delete kind, kept for its callback. */
    public static boolean deleteFile(File file, CleanupCallback callback, int type) {
        if (file == null || !file.exists()) return false;
        String path = file.getPath();
        // shouldClean is asked before anything else, so a refused folder keeps everything inside
        // it.
        if (callback != null && !callback.shouldClean(path)) return false;
        // onCleanStart and onCleanEnd come in pairs for every path, folders included; a refused or
        // missing path gets neither.
        if (callback != null) callback.onCleanStart(path);
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because a folder can be deleted only when empty; one
                    // failing child leaves the folder and makes the result false.
                    if (!deleteFile(child, callback, type)) ok = false;
                }
            }
            // With &= the folder's delete still runs when ok is already false, and it then fails
            // on the non-empty folder.
            ok &= file.delete();
        } else {
            // The length is read before deleting because it reads 0 afterwards; only bytes of
            // files that were actually deleted are added.
            long size = file.length();
            if (file.delete()) {
                if (callback != null) callback.addBytes(size);
            } else {
                ok = false;
            }
        }
        if (callback != null) callback.onCleanEnd(path);
        return ok;
    }

    public static boolean deleteFileTree(File file, CleanupCallback callback) {
        return deleteFile(file, callback, 0);
    }

    public static boolean deleteFileTree(File file, CleanupCallback callback, int type) {
        return deleteFile(file, callback, type);
    }

    public static boolean deletePath(File file, CleanupCallback callback) {
        return deleteFile(file, callback, 0);
    }

    /** Deletes even read-only files: the parent is made writable first. */
    public static boolean deleteFileForce(File file, CleanupCallback callback) {
        if (file == null) return false;
        File parent = file.getParentFile();
        // Deleting a file needs a writable parent, not write access to the file itself; the
        // changed permission stays after the delete.
        if (parent != null && !parent.canWrite()) parent.setWritable(true);
        return deleteFile(file, callback, 0);
    }

    /**
     * The batch delete of one clean item: each path goes with all it holds, but what a folder
     * holds stays when it lies under an entry of the listener's skip list or its path contains an
     * entry of its file list (the camera folder, ".nomedia"). With extra flag 2 a path goes only
     * when isDeletable allows. Each deleted file is told to the listener, then the counts: the
     * extra flags, files, folders, failures and bytes deleted.
     */
    public static boolean deleteWithListener(List paths, com.alterel.util.CleanCallback listener) {
        // counts[0] holds files, [1] folders, [2] failures and [3] bytes.
        long[] counts = new long[4];
        for (Object path : paths) {
            File file = new File((String) path);
            // With flag bit 2 set, paths whose folder is not writable are skipped entirely and not
            // counted as failures.
            if ((listener.getExtraFlags() & 2) == 0 || isDeletable(file)) {
                deleteKeeping(file, listener, counts);
            }
        }
        // The long counts are cast to int for setCounts.
        listener.setCounts(listener.getExtraFlags(), (int) counts[0], (int) counts[1], (int) counts[2], (int) counts[3]);
        return true;
    }

    private static void deleteKeeping(File file, com.alterel.util.CleanCallback listener, long[] counts) {
        // listFiles gives null for a plain file or an unreadable folder, and the code below uses
        // children == null to tell files from folders.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A kept child stays with everything under it; its parent folder then fails to
                // delete, which is not counted because it has children.
                if (!isKept(child.getPath(), listener)) {
                    deleteKeeping(child, listener, counts);
                }
            }
        }
        long size = file.isFile() ? file.length() : 0;
        // A path that is already gone is skipped without being counted.
        if (!file.exists()) {
            return;
        } else if (!file.delete()) {
            // Only files and unreadable folders count as failures; a folder left non-empty by kept
            // children does not.
            counts[2] += children == null ? 1 : 0;
        } else if (children == null) {
            counts[0]++;
            counts[3] += size;
            listener.onFileDeleted(file.getPath(), size);
        } else {
            counts[1]++;
        }
    }

    private static boolean isKept(String path, com.alterel.util.CleanCallback listener) {
        for (Object dir : listener.getSkipList()) {
            // Skip entries match as path prefixes: an entry "/sdcard/DCIM" keeps
            // "/sdcard/DCIM/a.jpg".
            if (path.startsWith((String) dir)) return true;
        }
        for (Object dir : listener.getFileList()) {
            // File list entries match anywhere in the path: ".nomedia" keeps "/sdcard/x/.nomedia".
            if (path.contains((String) dir)) return true;
        }
        return false;
    }

    /** Empties the folder, keeping the folder itself. */
    public static boolean clearDirectory(File dir, CleanupCallback callback) {
        if (dir == null || !dir.isDirectory()) return false;
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Carries on after a failure so that as much as possible is removed; the result is
                // false if any child failed.
                if (!deleteFile(child, callback, 0)) ok = false;
            }
        }
        return ok;
    }

    /** A file may be deleted when it exists and its folder can be written. */
    public static boolean isDeletable(File file) {
        if (file == null || !file.exists()) return false;
        File parent = file.getParentFile();
        // A file without a parent counts as deletable; the file's own permissions are not checked.
        return parent == null || parent.canWrite();
    }

    /** Walks the top level of the path, telling the callback each entry and its size. */
    public static void scanPath(File path, CleanupCallback callback) {
        if (path == null || callback == null) return;
        // A plain file is reported as itself; a folder's entries are reported one level deep, with
        // subfolders counted as 0 bytes.
        File[] children = path.isDirectory() ? path.listFiles() : new File[] { path };
        if (children == null) return;
        for (File child : children) {
            callback.onScanStart(child.getPath());
            callback.addBytes(child.isDirectory() ? 0 : child.length());
            callback.onScanEnd(child.getPath());
        }
    }

    /** Walks the whole tree under the path, telling the callback each file and its size. */
    public static void deepScanPath(File path, CleanupCallback callback) {
        if (path == null || callback == null) return;
        // Folders get onScanStart and onScanEnd too, around everything below them, so start and
        // end calls nest.
        callback.onScanStart(path.getPath());
        if (path.isDirectory()) {
            File[] children = path.listFiles();
            if (children != null) {
                for (File child : children) deepScanPath(child, callback);
            }
        } else {
            // Only files add bytes; folders add none.
            callback.addBytes(path.length());
        }
        callback.onScanEnd(path.getPath());
    }

    /** Copies an asset (isAsset) or a file to the output path. */
    public static boolean copyFile(String fileName, File output, boolean isAsset) {
        InputStream in = null;
        OutputStream out = null;
        try {
            if (isAsset) {
                // Before init no asset can be opened, so false comes back.
                if (appContext == null) return false;
                in = appContext.getAssets().open(fileName);
            } else {
                in = new FileInputStream(fileName);
            }
            File parent = output.getParentFile();
            // Missing parent folders are created, and an existing output file is overwritten.
            if (parent != null && !parent.exists()) parent.mkdirs();
            out = new FileOutputStream(output);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            // The copy loop stops when read returns 0 or -1; an IOException gives false and leaves
            // whatever was written in output.
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** The file exists in the folder; a relative folder is taken under the app's files. */
    public static boolean fileExistsIn(Context context, String folderPath, String filePath) {
        File folder = new File(folderPath);
        // A relative folder such as "cfg" resolves to the app's files folder plus "cfg"; an
        // absolute folder is used as is.
        if (!folder.isAbsolute()) folder = new File(context.getFilesDir(), folderPath);
        return new File(folder, filePath).exists();
    }

    private static String readFirstLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            // NUL bytes become spaces, which makes the separators of a /proc cmdline readable.
            return line == null ? null : line.replace('\0', ' ');
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    private static void writeText(File f, String text) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            // kept in memory only
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        // A null stream is allowed, so finally blocks need no check; close errors are ignored.
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
