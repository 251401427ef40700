/*
 * Singleton in-memory cache of cloud messages read from a JSON file, keyed by position id and then
 * by policy id, with each policy holding an ordered list of CloudMsgInfo entries. Both lookups
 * first call reloadIfExpired, which reloads once three hours have passed since the last load;
 * because lastLoadTime starts at 0, the first lookup always loads. getMessage picks the first
 * entry shown fewer times than the given frequency, using shownCounts, which recordShown
 * increments. Counts are read from DiskCache when the in-memory map is empty, and a CacheSaveTask
 * writes them back thirty seconds after the first unsaved recordShown.
 */
package com.alterel.cloudconfig.cloudmsg;

import com.alterel.common.CloudUrlBuilder;
import com.alterel.func.cache.DiskCache;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.CrashHandler;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.update.cloud.CloudStringHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudMsgCache {
    private static CloudMsgCache instance = null;

    /**
     * Maps posId to a map of policyId to a List of CloudMsgInfo; all keys are Integers boxed from
     * the JSON ints.
     */
    private Map cloudMsgs = new HashMap();
    /**
     * Holds the file's "lan" value and is checked on every lookup, so entries loaded for one
     * language are not returned after the app language changes.
     */
    private String language;
    /**
     * Starting at 0 makes the first reloadIfExpired call load immediately.
     */
    private long lastLoadTime = 0; // 上一次加载CloudMsgs的时间

    /**
     * Guards cloudMsgs during lookups and during the clear-and-fill in reload.
     */
    private final Object cacheLock = new Object();
    /**
     * Guards expiryTimer and expiryTask together, so both fields are always set or cleared as a
     * pair.
     */
    private final Object timerLock = new Object();
    private Timer expiryTimer = null;
    private TimerTask expiryTask = null;

    /**
     * Package-visible so CacheSaveTask can lock and save it. Keys are "posId_policyId_contentId"
     * and values are Integer show counts; writers synchronize on the map itself.
     */
    Map shownCounts = new HashMap();

    /**
     * Creates the single instance lazily; synchronized so concurrent first calls cannot build two
     * instances.
     */
    public static synchronized CloudMsgCache getInstance() {
        if (instance == null) {
            instance = new CloudMsgCache();
        }

        return instance;
    }

    /**
     * Returns the cache's own list for the pair, or null when the language differs or either id is
     * unknown.
     */
    public List getMessageList(int posId, int policyId) {
        List contents = null;
        reloadIfExpired();

        if (cloudMsgs != null && isLanguageMatch()) {
            synchronized (cacheLock) {
                if (cloudMsgs.containsKey(posId)) {
                    Map policies = (Map) cloudMsgs.get(posId);
                    if (policies.containsKey(policyId)) {
                        contents = (List) policies.get(policyId);
                    }
                }
            }
        }

        return contents;
    }

    /**
     * Returns the first entry, in file order, whose show count is below frequency. For example,
     * with frequency 2 and counts A=2, B=1, it returns B. With A=2 and B=2 nothing qualifies, so
     * this pair's counts are cleared and the second pick returns A, restarting the rotation.
     */
    public CloudMsgInfo getMessage(int posId, int policyId, int frequency) {
        CloudMsgInfo info = null;
        reloadIfExpired();

        if (cloudMsgs != null && isLanguageMatch()) {
            synchronized (cacheLock) {
                if (cloudMsgs.containsKey(posId)) {
                    Map policies = (Map) cloudMsgs.get(posId);
                    if (policies.containsKey(policyId)) {
                        List contents = (List) policies.get(policyId);
                        // An empty list returns null without touching the counts.
                        if (contents != null && contents.size() != 0) {
                            info = pickMessage(contents, posId, policyId, frequency);
                            if (info == null) {
                                removeCountsFor(posId, policyId);
                                info = pickMessage(contents, posId, policyId, frequency);
                            }
                        }
                    }
                }
            }
        }

        return info;
    }

    private CloudMsgInfo pickMessage(List contents, int posId, int policyId, int frequency) {
        Iterator iterator = contents.iterator();
        CloudMsgInfo entry = null;
        while (iterator.hasNext()) {
            entry = (CloudMsgInfo) iterator.next();
            String key = posId + "_" + policyId + "_" + entry.getContentId();
            // An entry with no key counts as never shown, so it qualifies even when frequency is
            // 0.
            if (!shownCounts.containsKey(key)
                    || (shownCounts.containsKey(key) && ((Integer) (shownCounts.get(key))).intValue() < frequency)) {
                return entry;
            }
        }

        entry = null;
        return entry;
    }

    /**
     * The trailing underscore in head keeps policy 2 from also matching policy 23. Keys are
     * collected first and removed after the loop because removing from a HashMap while iterating
     * its entry set throws ConcurrentModificationException.
     */
    private void removeCountsFor(int posId, int policyId) {
        synchronized (shownCounts) {
            String head = posId + "_" + policyId + "_";
            Iterator iterator = shownCounts.entrySet().iterator();
            List<String> removeList = new ArrayList<String>();

            while (iterator.hasNext()) {
                Map.Entry me = (Map.Entry) iterator.next();
                String key = (String) me.getKey();
                if (key != null && key.startsWith(head)) {
                    removeList.add(key);
                }
            }

            for (String str : removeList) {
                shownCounts.remove(str);
            }
        }
    }

    /**
     * Increments the count for the entry's key, starting at 1 when absent (first call gives 1,
     * second gives 2), then makes sure a disk save is pending. A null entry does nothing.
     */
    public void recordShown(CloudMsgInfo entry) {
        if (entry != null) {
            String key = entry.getPosId() + "_" + entry.getPolicyId() + "_" + entry.getContentId();
            int count = 1;
            synchronized (shownCounts) {
                if (shownCounts.containsKey(key)) {
                    count = ((Integer) (shownCounts.get(key))).intValue() + 1;
                }

                shownCounts.put(key, count);
            }

            // Only the first call after a save creates a timer; later calls within the thirty
            // seconds are covered by the same pending save.
            scheduleTimer();
        }
    }

    /**
     * Called by CacheSaveTask after saving. A cancelled Timer cannot schedule again, so both
     * fields are nulled and scheduleTimer builds a new Timer next time.
     */
    final void cancelTimer() {
        synchronized (timerLock) {
            if (expiryTask != null) {
                expiryTask.cancel();
                expiryTask = null;
            }
            if (expiryTimer != null) {
                expiryTimer.purge();
                expiryTimer.cancel();
                expiryTimer = null;
            }
        }
    }

    /**
     * Schedules one save thirty seconds out, only when no timer is pending.
     */
    private void scheduleTimer() {
        synchronized (timerLock) {
            if (expiryTimer == null) {
                expiryTimer = new Timer();
                expiryTask = new CacheSaveTask(this);
                expiryTimer.schedule(expiryTask, 30 * 1000);
            }
        }
    }

    /**
     * Posts a reload to the BackgroundThread handler: 10 seconds out in the main process, 30
     * seconds in any other.
     */
    public void scheduleReload() {
        long delay = 30 * 1000;

        if (ProcessRole.isMainProcess()) {
            delay = 10 * 1000;
        }

        BackgroundThread.getHandler().postDelayed(new CacheReloadTask(this), delay);
    }

    private void reloadIfExpired() {
        // 3 * 60 * 60 * 1000 = 10,800,000 ms, which is three hours.
        long expiryTime = 3 * 60 * 60 * 1000;
        long disLoadTime = System.currentTimeMillis() - lastLoadTime;
        if (disLoadTime >= expiryTime) {
            reload();
        }
    }

    /**
     * The timestamp is set before loading, so even a failed load waits another three hours before
     * the next automatic attempt. Clearing and filling happen under cacheLock, so lookups holding
     * that lock see either the old map or the finished new one.
     */
    final void reload() {
        lastLoadTime = System.currentTimeMillis();
        synchronized (cacheLock) {
            if (!cloudMsgs.isEmpty()) {
                cloudMsgs.clear();
            }

            loadFromFile();
        }

        // Disk counts are merged only while the in-memory map is empty, so a reload never
        // overwrites counts recorded since the last save.
        synchronized (shownCounts) {
            if (shownCounts.isEmpty()) {
                Map rawMap = DiskCache.getInstance().getCloudMsgCounts();
                if (null != rawMap && !rawMap.isEmpty()) {
                    shownCounts.putAll(rawMap);
                }
            }
        }
    }

    private boolean isLanguageMatch() {
        String lan = CloudUrlBuilder.cmLanguage(MoSecurityApplication.getInstance().getApplicationContext());
        // Case-insensitive; false while language is still null, such as before any file has
        // loaded.
        return (lan != null && lan.equalsIgnoreCase(language));
    }

    /**
     * Reads the whole file, joining lines without separators because readLine strips them, and
     * parses it as JSON shaped as lan plus data[posid, policydata[policy, contentdata[...]]].
     * Entries are loaded only when lan matches the current language.
     */
    private void loadFromFile() {
        String path = CloudStringHandler.getDefaultFilePath();

        if (path != null && path.length() > 0) {
            File file = new File(path);
            if (file.exists()) {
                BufferedReader input = null;
                try {
                    input = new BufferedReader(new FileReader(file));

                    StringBuffer buffer = new StringBuffer();
                    String s = null;
                    while ((s = input.readLine()) != null) {
                        buffer.append(s);
                    }

                    String str = buffer.toString();
                    JSONObject json = new JSONObject(str);

                    // Stored even on a mismatch, so lookups keep failing the language check until
                    // a matching file is loaded.
                    language = json.getString("lan");
                    if (isLanguageMatch()) {
                        JSONArray dataArray = json.getJSONArray("data");
                        for (int i = 0, dataArrayLen = dataArray.length(); i < dataArrayLen; i++) {
                            JSONObject data = dataArray.getJSONObject(i);

                            int posId = data.getInt("posid");
                            JSONArray policyDataArray = data.getJSONArray("policydata");
                            Map policies = new HashMap();
                            // A repeated posid replaces the earlier policy map, and a repeated
                            // policy id likewise replaces its earlier list.
                            cloudMsgs.put(posId, policies);

                            for (int j = 0, policyDataArrayLen = policyDataArray.length(); j < policyDataArrayLen; j++) {
                                JSONObject policyData = policyDataArray.getJSONObject(j);

                                int policyId = policyData.getInt("policy");
                                List contents = new ArrayList();
                                policies.put(policyId, contents);

                                JSONArray contentDataArray = policyData.getJSONArray("contentdata");
                                for (int k = 0, contentDataArrayLen = contentDataArray.length(); k < contentDataArrayLen; k++) {
                                    JSONObject contentData = contentDataArray.getJSONObject(k);

                                    CloudMsgInfo entry = new CloudMsgInfo();
                                    entry.setPosId(posId);
                                    entry.setPolicyId(policyId);
                                    // Any missing key or wrong type throws JSONException, which
                                    // stops the whole load; entries added before that point stay
                                    // in the map.
                                    entry.setContentId(contentData.getInt("contentid"));
                                    entry.setTitle(contentData.getString("title_txt"));
                                    entry.setDescription(contentData.getString("desc_txt"));
                                    entry.setButtonText(contentData.getString("button_txt"));
                                    entry.setButtonType(contentData.getInt("button_type"));
                                    entry.setIconUrl(contentData.getString("icon_url"));
                                    entry.setExtText1(contentData.getString("ext_text1"));
                                    entry.setExtText2(contentData.getString("ext_text2"));
                                    contents.add(entry);
                                }
                            }
                        }
                    } else {
                        //语言不匹配时重置
                        CloudStringHandler.resetReqVersion();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only exceptions not caught above are also passed to CrashHandler.
                    CrashHandler.getInstance().reportExceptionWithRethrow(e, false);
                } finally {
                    if (null != input) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
