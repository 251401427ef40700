/*
 * Builds CloudRecords from the catalog's answers. fetch sends the package list through
 * AppInfoCacheMgr's request helpers and parses the reply into records stamped with the current
 * time. It keeps the records isValidResult accepts in a shared games map, which contains and
 * getCloudRecord read later. query reports each asked package to a CloudQueryListener, and
 * queryCategories keeps only valid records with their sizes. getPercentFor stands apart: it sums
 * the proportional memory of the package's running processes against total device memory.
 */
package com.alterel.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import com.alterel.cleancloud.CloudRecord;
import com.alterel.cleancloud.PathRecord;
import com.ixvatra.security.MoSecurityApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the catalog server (through AppInfoCacheMgr, as AppCatalogChecker does) what it knows of
 * packages and turns each answer into a CloudRecord: the data size (-1 when not given), the
 * priority (positive for a game), the time of the answer and whether it is shown. Also tells how
 * much of the device's memory a running package takes.
 */
public class AppInfoHelper {

    /**
     * Appended as is to AppCatalogChecker.CATALOG_URL by postRequest to form the request address.
     */
    private static final String CATALOG_ID = "query";

    private static final int DEFAULT_GAME_SIZE = 300;

    private static AppInfoHelper instance;

    /** The games the catalog has answered for so far, by package name. */
    private final Map<String, CloudRecord> games = new HashMap<String, CloudRecord>();

    public static synchronized AppInfoHelper getInstance() {
        if (instance == null) instance = new AppInfoHelper();
        return instance;
    }

    /** The memory size a game is given while the catalog has told none. */
    public static int getDefaultSize() {
        return DEFAULT_GAME_SIZE;
    }

    /** An answered record for a game: answered at some time, with a positive priority. */
    public static boolean isValidResult(CloudRecord record) {
        // fetch stamps every record with the current time, so for its records this turns on
        // priority alone: an explicit priority above 0 or, when none is given, a game category.
        return record != null && record.time > 0 && record.priority > 0;
    }

    /**
     * Asks for the packages and tells the listener each package's answer (a path record whose
     * parent is the cloud record, or null when the server had none), then that the query is done.
     * The server's timeout is AppInfoCacheMgr's (15000 ms, the one the callers pass).
     */
    public void query(List<String> pkgNames, int timeoutMs, CloudQueryListener listener) {
        // The fetch happens even with no listener, so the games map is still updated.
        Map<String, CloudRecord> answers = fetch(pkgNames);
        if (listener == null) return;
        if (pkgNames != null) {
            for (String pkg : pkgNames) {
                CloudRecord record = answers.get(pkg);
                PathRecord pathRecord = null;
                // Every asked package is reported, answered or not; one with no answer gets null
                // rather than being left out.
                if (record != null) {
                    pathRecord = new PathRecord();
                    pathRecord.ruleName = pkg;
                    pathRecord.parent = record;
                }
                listener.onQueryResult(pkg, pathRecord);
            }
        }
        // Called after all results, and also when the list is null.
        listener.onQueryDone();
    }

    /** Whether the catalog has answered the package as a game. */
    public boolean contains(String pkgName) {
        synchronized (games) {
            // Only valid records are ever stored and none is removed in this class, so once this
            // is true it stays true for the process.
            return games.containsKey(pkgName);
        }
    }

    /** The catalog's answer for a game it has answered so far, or null. */
    public CloudRecord getCloudRecord(String pkgName) {
        synchronized (games) {
            return games.get(pkgName);
        }
    }

    /** The packages the catalog knows as games, each with its data size (-1 when not given). */
    public Map<String, Long> queryCategories(List pkgNames) {
        Map<String, Long> categories = new HashMap<String, Long>();
        for (Map.Entry<String, CloudRecord> e : fetch(pkgNames).entrySet()) {
            // Non-games and unanswered packages are left out; each kept size is whatever getSize
            // returns for the record.
            if (isValidResult(e.getValue())) {
                categories.put(e.getKey(), Long.valueOf(e.getValue().getSize()));
            }
        }
        return categories;
    }

    /** The share (0 to 1) of the device's memory that the package's running processes take. */
    public float getPercentFor(String pkgName) {
        // An empty name, a missing service or no running processes all give 0 rather than an
        // error.
        if (TextUtils.isEmpty(pkgName)) return 0f;
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return 0f;
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (procs == null) return 0f;
        List<Integer> pids = new ArrayList<Integer>();
        for (ActivityManager.RunningAppProcessInfo proc : procs) {
            if (proc.pkgList == null) continue;
            for (String pkg : proc.pkgList) {
                // The break stops at the first match, so a process that lists the package twice is
                // added once.
                if (pkgName.equals(pkg)) {
                    pids.add(proc.pid);
                    break;
                }
            }
        }
        if (pids.isEmpty()) return 0f;
        int[] pidArray = new int[pids.size()];
        for (int i = 0; i < pidArray.length; i++) pidArray[i] = pids.get(i);
        long pssKb = 0;
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(pidArray);
        if (infos != null) {
            for (Debug.MemoryInfo info : infos) {
                // getTotalPss is in kilobytes, so this sums the package's proportional set size in
                // kB.
                if (info != null) pssKb += info.getTotalPss();
            }
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memory);
        if (memory.totalMem <= 0) return 0f;
        // kB times 1024 gives bytes to set against totalMem: 102400 kB over 2147483648 bytes gives
        // about 0.049, and the result is capped at 1.
        return Math.min(1f, pssKb * 1024f / memory.totalMem);
    }

    /** The catalog's answers by package name; empty when it has none or cannot be reached. */
    private Map<String, CloudRecord> fetch(List pkgNames) {
        final Map<String, CloudRecord> answers = new HashMap<String, CloudRecord>();
        String payload = AppInfoCacheMgr.buildRequestBody(pkgNames);
        // A null or empty list gives an empty payload, and then no request is made.
        if (payload.length() == 0) return answers;
        AppInfoCacheMgr.postRequest(AppCatalogChecker.CATALOG_URL, CATALOG_ID, payload, new StreamCallback() {
            @Override
            public void onStream(InputStream stream) {
                JSONObject result = AppInfoCacheMgr.parseJsonStream(stream);
                JSONArray items = result == null ? null : result.optJSONArray("items");
                if (items == null) return;
                long now = System.currentTimeMillis();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    // Null items and items without a package name are skipped.
                    String pkg = item == null ? null : item.optString("pkg_name", null);
                    if (TextUtils.isEmpty(pkg)) continue;
                    String category = item.optString("category", null);
                    CloudRecord record = new CloudRecord();
                    record.size = item.optInt("size", -1);
                    // An explicit priority wins; without one a game category gives 1 and anything
                    // else 0, which isValidResult then rejects.
                    record.priority = item.optInt("priority", AppInfoCacheMgr.isGameCategory(category) ? 1 : 0);
                    // Every record of one reply shares the same time, taken when the reply is
                    // read.
                    record.time = now;
                    record.visible = item.optBoolean("visible", true);
                    // A package listed twice keeps its last item.
                    answers.put(pkg, record);
                }
            }
        });
        // Only records that isValidResult accepts are kept across calls; all answers, valid or
        // not, still go back to the caller.
        synchronized (games) {
            for (Map.Entry<String, CloudRecord> e : answers.entrySet()) {
                if (isValidResult(e.getValue())) games.put(e.getKey(), e.getValue());
            }
        }
        return answers;
    }
}
