/*
 * Keeps an in-memory map of which packages are games and fills it from three paths. The first is a
 * one-time load of the stored cache on a single-thread executor. The second is package events on a
 * lazily built background queue that PackageChangeHandler serves. The third is server checks run
 * through AppCatalogChecker. checkCategory answers from the map when it can and otherwise returns
 * a task that asks the server. The static helpers build the JSON request, post it and parse the
 * reply, and AppInfoHelper uses them too.
 */
package com.alterel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.dao.AppInfoCacheDao;
import com.alterel.dao.DaoManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.BackgroundTaskQueue;
import com.ixvatra.security.util.TaskBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Knows which installed apps are games, for the game box. Each package's category is asked of the
 * catalog server once per version and kept in the app info cache; installs, updates and removals
 * keep the cache current.
 *
 * The server's address is the one the code names unless the "alterel.catalog.server" system
 * property gives another base (scheme, host and port), as tests and local runs do.
 */
public class AppInfoCacheMgr {

    /**
     * Why a package is checked; checkPackage passes the lower-cased name (install, update, query)
     * to AppCatalogChecker.
     */
    public enum CHECK_TYPE {
        INSTALL, UPDATE, QUERY
    }

    private static final String TAG = "AppCategory";
    private static final String SERVER_PROPERTY = "alterel.catalog.server";
    /**
     * Applied separately to connecting and to reading, so one request can wait longer than this in
     * total.
     */
    private static final int TIMEOUT_MS = 15000;

    private static AppInfoCacheMgr instance;

    /** Package name to "is a game", as last known. */
    private static final Map<String, Boolean> cacheFlags = new HashMap<String, Boolean>();

    /** Runs the cache loads and package queries one after the other. */
    final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * One checker shared by all calls; checkPackage and verifyCacheEntry both go through it.
     */
    private final AppCatalogChecker checker = new AppCatalogChecker();
    private BackgroundTaskQueue packageEvents;
    private boolean loaded = false;

    public static synchronized AppInfoCacheMgr getInstance() {
        if (instance == null) instance = new AppInfoCacheMgr();
        return instance;
    }

    private Context context() {
        return MoSecurityApplication.getInstance().getApplicationContext();
    }

    private AppInfoCacheDao dao() {
        return DaoManager.getAppInfoCacheDao(context());
    }

    /**
     * Built on first use under the instance lock, so every caller gets the same queue and one
     * PackageChangeHandler serves all package events.
     */
    private synchronized BackgroundTaskQueue events() {
        if (packageEvents == null) {
            packageEvents = new TaskBuilder().setCallback(new PackageChangeHandler(this)).build();
        }
        return packageEvents;
    }

    /** Loads the cache once; the game screens call it when they open. */
    public synchronized void init() {
        if (loaded) return;
        // Set before the load is queued and never reset in this class, so calls that arrive while
        // the load still runs return at once instead of queuing a second load.
        loaded = true;
        executor.execute(new CacheLoadTask(this));
    }

    /** Checks every installed app that the cache does not know at its current version. */
    public void refresh() {
        // The load runs on the executor and is not waited for, so the scan below may be queued
        // before it has finished.
        init();
        List<PackageInfo> packages = context().getPackageManager().getInstalledPackages(0);
        if (packages == null) return;
        for (PackageInfo pi : packages) {
            // Entries without application info and system apps (by the FLAG_SYSTEM bit) are
            // skipped; every other package is queued as present (true), the same as an install.
            if (pi.applicationInfo != null && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                events().enqueue(new ScanItem(pi.packageName, true));
            }
        }
    }

    public void onPkgAdded(String pkg) {
        if (!TextUtils.isEmpty(pkg)) events().enqueue(new ScanItem(pkg, true));
    }

    public void onPkgRemoved(String pkg) {
        // Queued as absent (false), unlike onPkgAdded; null or empty names are ignored on both
        // paths.
        if (!TextUtils.isEmpty(pkg)) events().enqueue(new ScanItem(pkg, false));
    }

    /**
     * Ready at once when the package's category is known (true for a game); otherwise a check
     * that asks the server in the background and is not ready yet.
     */
    public ReadyCheck checkCategory(String pkgName, boolean feedback) {
        Boolean cached;
        // Read under the map's own lock, since the load task and server answers write it from
        // other threads.
        synchronized (cacheFlags) {
            cached = cacheFlags.get(pkgName);
        }
        // A known package, game or not, is answered at once; for one not yet in the map a new
        // InstallCheckTask is built on every call.
        if (cached != null) return new ConstantCondition(this, cached.booleanValue());
        return new InstallCheckTask(this, pkgName, dao());
    }

    public static void updateCacheFlag(String pkgName, boolean isGame) {
        // Null names are dropped rather than stored as a null key.
        if (pkgName == null) return;
        synchronized (cacheFlags) {
            cacheFlags.put(pkgName, isGame);
        }
    }

    /** Reads the cache: games are flagged, and each other package is told to the callback. */
    void load(ResultCallback callback) {
        // Rows are cast to AppInfoCacheEntry, so the DAO must return that type; a null list leaves
        // the map as it is.
        List entries = dao().loadAll();
        if (entries == null) return;
        for (Object o : entries) {
            AppInfoCacheEntry e = (AppInfoCacheEntry) o;
            // A nonzero typeFlag goes straight into the map as a game; zero rows are not put in
            // the map but passed to the callback, so checkCategory still treats them as unknown
            // until something sets their flag.
            if (e.typeFlag != 0) {
                updateCacheFlag(e.pkgName, true);
            } else if (callback != null) {
                callback.onResult(e.pkgName);
            }
        }
    }

    /** Asks the server for the package's category; the listener gets the answer. */
    void checkPackage(CHECK_TYPE type, PackageInfo pi, CategoryListener listener) {
        // Wraps the one package in a list because the checker takes batches; the type goes as its
        // lower-cased name, e.g. UPDATE as "update".
        List<PackageInfo> one = new ArrayList<PackageInfo>();
        one.add(pi);
        checker.checkCategories(type.name().toLowerCase(), one, listener);
    }

    /** Reports a removed package to the server; the callback then drops it from the cache. */
    void verifyCacheEntry(String pkgName, int versionCode, PathCallback callback) {
        synchronized (cacheFlags) {
            // Dropped from the map before the server is told, so a later checkCategory for this
            // name asks again instead of answering from the old flag.
            cacheFlags.remove(pkgName);
        }
        checker.addUninstalled(pkgName, versionCode, callback);
        checker.sendUninstalled("uninstall");
    }

    /** Categories the catalog gives games: "game" and its kinds ("game_action", ...). */
    public static boolean isGameCategory(String category) {
        if (category == null) return false;
        // Trimmed and lower-cased first: " Game_Action " counts, as does "game/puzzle", while
        // "games" and "gamer" do not, being neither the exact word nor followed by "_" or "/".
        String c = category.trim().toLowerCase();
        return c.equals("game") || c.startsWith("game_") || c.startsWith("game/");
    }

    public static boolean parseCategory(String category) {
        // Same answer as isGameCategory; null gives false.
        return isGameCategory(category);
    }

    /** The whole stream as a JSON object, or null when it is not one. */
    public static JSONObject parseJsonStream(InputStream in) {
        if (in == null) return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            // Valid JSON that is not an object, such as an array, makes the constructor throw and
            // so also gives null.
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The request body for packages (PackageInfo, ListenerEntry or names):
     * {"num":n,"items":[{"pkg_name":...,"ver":...}]}; empty for none.
     */
    static String buildRequestBody(List packages) {
        // Both a null and an empty list give "", which AppInfoHelper.fetch takes as nothing to
        // send.
        if (packages == null || packages.isEmpty()) return "";
        JSONArray items = new JSONArray();
        try {
            for (Object o : packages) {
                JSONObject item = new JSONObject();
                if (o instanceof PackageInfo) {
                    item.put("pkg_name", ((PackageInfo) o).packageName);
                    item.put("ver", ((PackageInfo) o).versionCode);
                } else if (o instanceof ListenerEntry) {
                    item.put("pkg_name", ((ListenerEntry) o).pkgName);
                    item.put("ver", ((ListenerEntry) o).type);
                } else if (o != null) {
                    item.put("pkg_name", o.toString());
                }
                items.put(item);
            }
            JSONObject body = new JSONObject();
            // num is the item count: one PackageInfo gives num 1 and a single item holding its
            // name and versionCode.
            body.put("num", items.length());
            body.put("items", items);
            return body.toString();
        } catch (JSONException e) {
            // A JSON failure gives "" just as an empty list does, so nothing is sent.
            return "";
        }
    }

    /** Posts the body to url + catalogId and hands the answer to the callback; failures are logged. */
    static void postRequest(String url, String catalogId, String payload, StreamCallback callback) {
        HttpURLConnection conn = null;
        try {
            // The configured server, if any, replaces the base of url, and catalogId is then
            // appended as is with no separator added.
            conn = (HttpURLConnection) new URL(serverUrl(url) + catalogId).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body must be written before getResponseCode, since it cannot be written once the
            // response has been read.
            OutputStream out = conn.getOutputStream();
            out.write(payload.getBytes("UTF-8"));
            out.close();
            // Only a 200 reaches the callback; any other code is logged and the callback is never
            // called, so AppInfoHelper.fetch ends up with no answers.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "catalog answered " + conn.getResponseCode());
                return;
            }
            InputStream in = conn.getInputStream();
            try {
                // The stream is closed right after the callback returns, so the callback must
                // finish reading inside onStream.
                callback.onStream(in);
            } finally {
                IoUtils.closeQuietly(in);
            }
        } catch (IOException e) {
            // Network and I/O errors are logged and swallowed; the callback is not called.
            Log.w(TAG, "catalog unreachable: " + e);
        } finally {
            // Runs on every path, including the early return for a non-200 code.
            if (conn != null) conn.disconnect();
        }
    }

    /** The named URL with its scheme, host and port replaced by the configured server, if any. */
    static String serverUrl(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        // With the property unset or empty, the named URL is used unchanged.
        if (TextUtils.isEmpty(base)) return url;
        // The path starts at the first "/" after "://"; a URL with no path gets "/".
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        String path = pathStart < 0 ? "/" : url.substring(pathStart);
        // One trailing slash of the base is dropped so the joint has a single slash: a base ending
        // in "/" plus the path "/q" gives the base without its slash followed by "/q".
        return base.endsWith("/") ? base.substring(0, base.length() - 1) + path : base + path;
    }
}
