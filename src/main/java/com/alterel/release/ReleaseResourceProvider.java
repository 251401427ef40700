/*
 * Supplies localized strings and drawables from a "firstrelease" resource set. Each resource is
 * read from the app's files directory when a copy exists there. Otherwise it is read from bundled
 * assets, and a task is posted to copy the assets into the files directory for later reads.
 * Strings come from the release_text JSON, which the constructor loads once into a map keyed by
 * name plus locale, with English as the fallback. One shared instance is created eagerly in a
 * static field from the application object.
 */
package com.alterel.release;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.common.CommonUtils;
import com.alterel.util.BitmapUtils;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.CrashHandler;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseResourceProvider extends ResourceProvider {

    /**
     * Runs when the class is loaded. MoSecurityApplication.getInstance() must already be non-null
     * at that point, or the base constructor fails while calling getApplicationContext.
     */
    private static ResourceProvider instance = new ReleaseResourceProvider(MoSecurityApplication.getInstance());
    /**
     * Keys have the form name, dash, locale string, for example "title-en". The values are the
     * JSON values as strings.
     */
    private HashMap texts = new HashMap();

    public static ResourceProvider getInstance() {
        return instance;
    }

    /**
     * Set while a copy run is in progress, so that overlapping prepareResources calls return at
     * once.
     */
    private boolean loading = false;

    public ReleaseResourceProvider(Context context) {
        super(context);
        loadTextsFromJson();
    }

    /**
     * Copies every entry of the firstrelease asset folder into a same-named folder under the files
     * directory. The copy happens only when release_pic or release_text is bundled.
     */
    private void copyFirstReleaseAssets() {
        boolean has_files = false;
        if (UpdateFiles.assetExists("", "firstrelease/release_pic")) {
            has_files = true;
        } else if (UpdateFiles.assetExists("", "firstrelease/release_text")) {
            has_files = true;
        }

        if (has_files) {
            // if exist assets, copy to local files dir
            String[] nameList = null;
            try {
                nameList = appContext.getAssets().list("firstrelease");
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (nameList != null) {
                for (int i = 0; i < nameList.length; i++) {
                    String name = nameList[i];
                    // Each asset keeps its own name, so an asset called release_text lands as
                    // release_text in the files-dir folder and is found there by openStream.
                    String assetPath = UpdateFiles.ensureTrailingSeparator("firstrelease") + name;
                    File dir = UpdateFiles.ensureDirInFilesDir("firstrelease");
                    if (dir != null) {
                        UpdateFiles.copyAssetToFile(assetPath,
                                UpdateFiles.ensureTrailingSeparator(dir.getAbsolutePath()) + name);
                    }
                }
            }
        }
    }

    /**
     * Same copy as copyFirstReleaseAssets, except that it is triggered only by the
     * main_activity_logo asset.
     */
    private void copyMainActivityLogoAssets() {
        // Copy the release assets when the main activity logo asset exists
        boolean has_files = false;
        if (UpdateFiles.assetExists("", "firstrelease/main_activity_logo")) {
            has_files = true;
        }

        if (has_files) {
            // if exist assets, copy to local files dir
            String[] nameList = null;
            try {
                nameList = appContext.getAssets().list("firstrelease");
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (nameList != null) {
                for (int i = 0; i < nameList.length; i++) {
                    String name = nameList[i];
                    String assetPath = UpdateFiles.ensureTrailingSeparator("firstrelease") + name;
                    File dir = UpdateFiles.ensureDirInFilesDir("firstrelease");
                    if (dir != null) {
                        UpdateFiles.copyAssetToFile(assetPath,
                                UpdateFiles.ensureTrailingSeparator(dir.getAbsolutePath()) + name);
                    }
                }
            }
        }
    }

    /**
     * Only the caller that flips loading from false to true runs the copies. Because loading is
     * reset afterwards, a later call will copy again.
     */
    public void prepareResources() {
        synchronized (this) {
            if (loading)
                return;
            loading = true;
        }

        copyFirstReleaseAssets();
        copyMainActivityLogoAssets();

        // Cleared only after both copies finish, so any call that arrives during the copy is
        // dropped rather than queued.
        loading = false;
    }

    /**
     * Returns the files-dir copy when one exists. Otherwise it returns the asset stream and
     * schedules the copy, so every read before the copy completes posts another task. The result
     * is null if the file cannot be opened.
     */
    InputStream openStream(String name) {
        String path = UpdateFiles.ensureTrailingSeparator("firstrelease") + name;

        File file = UpdateFiles.getFileInFilesDir(path);
        InputStream is = null;

        if (file != null) {
            Log.d("show", String.format("read %s from files dir", path));
            try {
                is = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("show", String.format("read %s from assets", path));
            // asset -> files dir
            BackgroundThread.postTask(new ReleaseLoadTask(this));

            // return asset stream
            is = UpdateFiles.openAsset(path);
        }

        return is;
    }

    /**
     * Runs from the constructor. If the JSONObject constructor rejects the text, nothing is
     * stored. Non-string values are stored in their optString text form.
     */
    void loadTextsFromJson() {
        String str = UpdateFiles.readStreamAsString(openStream("release_text"));
        // An empty or missing release_text leaves the map empty, and every getString then returns
        // null.
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);
                Iterator<String> keys = json.keys();
                while(keys.hasNext()) {
                    String key = keys.next();
                    String value = json.optString(key);
                    texts.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Locale.toString gives forms such as "en" or "zh_CN". The whole form becomes the key suffix.
     */
    String currentLocale() {
        return appContext.getResources().getConfiguration().locale.toString();
    }

    /**
     * For example, with locale zh_CN and key "title", this tries "title-zh_CN" and then
     * "title-en". It returns null if neither key exists.
     */
    @Override
    public String getString(String key) {
        String lang = currentLocale();

        String full_key = key + "-" + lang;
        String result = (String) texts.get(full_key);
        if (result == null) {
            full_key = key + "-en";
            result = (String) texts.get(full_key);
        }

        return result;
    }

    /**
     * Decodes the named release image from the files-dir copy or from the asset. The icon stays
     * null when decoding throws.
     */
    @Override
    public Drawable getDrawable(String name) {
        Drawable icon = null;
        try {
            InputStream is = openStream(name);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Marks the source image as 320 dpi, the platform's xhdpi density, so the decoder
            // scales it relative to that density.
            options.inDensity = 320;
            icon = BitmapUtils.decodeDrawableFromStream(is, options);
        } catch (Exception ex) {
            // The application's Resources, or their display metrics, are appended to the exception
            // message before it is passed to CrashHandler.
            Resources res = MoSecurityApplication.getInstance().getResources();
            if (res == null)
                CrashHandler.getInstance().reportExceptionWithRethrow(
                        CommonUtils.appendMessage(ex, " res == " + res), false);
            else
                CrashHandler.getInstance()
                        .reportExceptionWithRethrow(
                                CommonUtils.appendMessage(ex, " res.getDisplayMetrics() == "
                                        + res.getDisplayMetrics()), false);
        }

        return icon;
    }


}
