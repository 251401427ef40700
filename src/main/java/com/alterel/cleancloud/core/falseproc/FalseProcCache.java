/*
 * Answers two cloud lookups, a single-version package query and a three-version residual filter
 * query, by reusing a raw response cached on disk for up to six hours and falling back to a
 * network fetch. Each public query takes versions from the caller, or reads them from a local
 * read-only database when they are missing or not positive, then passes them to a private fetch
 * method. The fetch method reads the cache file named after the first server URL and parses it
 * with the response key from the shared CacheRequest. Only when that read fails or is stale does
 * it build a fetcher, which queries the cloud and rewrites the cache file.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;
import android.os.FileUtils;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.CleanCloudReadOnlyHighFreqDB;
import com.alterel.cleancloud.core.base.DatabaseSession;
import com.alterel.cleancloud.core.cache.CacheConfig;
import com.alterel.cleancloud.core.base.CacheRequest;
import com.alterel.cleancloud.core.residual.ResidualConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FalseProcCache {

    /**
     * Used only to construct fetchers for a network fetch; the public query methods read the
     * database with the context and settings passed to them.
     */
    private Context         context;
    private CleanCloudConfig settings;

    /**
     * Shared by reference with every fetcher this class creates, so the setters below must run
     * before a query for their values to reach the request and the response parsing.
     */
    private CacheRequest store = new CacheRequest();

    /**
     * Ends in a separator (the files directory plus "cleancloud/"), or is null when no files
     * directory could be found, in which case every readCache returns null.
     */
    private String cacheDir = null;

    public FalseProcCache(Context context, CleanCloudConfig config) {
        this.context = context;
        this.settings = config;

        // An empty name2 leaves a trailing separator, which prefixCacheName relies on because it
        // appends the file name directly.
        cacheDir = buildCachePath(this.context, "cleancloud", "");
    }

    public void setLanguage(String language) {
        store.setLanguage(language);
    }
    public void setCloudParam(String deviceId, int versionCode) {
        store.setCloudParam(deviceId, versionCode);
    }
    /**
     * The response key set here is the one used to parse both cached and freshly fetched packets.
     */
    public void setKey(short type, String requestKey, String responseKey) {
        store.setKey(type, requestKey, responseKey);
    }

    /**
     * Opens the package database for this one read; the session is released only when it was
     * acquired with a handle, while close always runs. Returns null when no session was available.
     */
    public static PkgVersionInfo loadFalseProcFromDb(Context context, CleanCloudConfig settings) {
        PkgVersionInfo versionInfo = null;

        String dbName = CacheConfig.getDbName(settings);
        CleanCloudReadOnlyHighFreqDB db = new CleanCloudReadOnlyHighFreqDB(context, settings, dbName);
        DatabaseSession session = db.acquireSession();
        if (session != null && session.handle != null) {
            versionInfo = PkgVersionReader.readPkgVersion(session.database);

            db.release(session);
        }
        db.close();

        return versionInfo;
    }

    public PacketParseResult queryFalseProc(PkgVersionInfo versionInfo, Context context, CleanCloudConfig settings) {
        // A null or non-positive version counts as unknown and is replaced from the local
        // database; if that also gives no positive version, nothing is read from cache or network
        // and null is returned.
        if (versionInfo == null || versionInfo.version <= 0) {
            versionInfo = loadFalseProcFromDb(context, settings);
        }

        PacketParseResult result = null;
        if (versionInfo != null && versionInfo.version > 0) {
            result = fetchFalseProc(versionInfo);
        }

        return result;
    }
    /**
     * Follows the same open, read, release and close steps as loadFalseProcFromDb, against the
     * residual database and its version table.
     */
    public static VersionInfo loadResidualFromDb(Context context, CleanCloudConfig settings) {
        VersionInfo result = null;
        CleanCloudReadOnlyHighFreqDB db = new CleanCloudReadOnlyHighFreqDB(context, settings, ResidualConfig.getDbName(settings));
        DatabaseSession session = db.acquireSession();
        if (session != null && session.handle != null) {
            result = VersionTableReader.readVersionTable(session.database);
            db.release(session);
        }
        db.close();
        return result;
    }
    public FilterParseResult queryResidual(VersionInfo versionInfo, Context context, CleanCloudConfig settings) {
        // The versions count as usable when any one of the three is positive; for example dir 0,
        // pkg 5, repkg 0 is used as given, without a database read.
        if (versionInfo == null || (versionInfo.dirVersion <= 0 && versionInfo.pkgVersion <= 0 && versionInfo.repkgVersion <= 0)) {
            versionInfo = loadResidualFromDb(context, settings);
        }
        FilterParseResult result = null;
        if (versionInfo != null && (versionInfo.dirVersion > 0 || versionInfo.pkgVersion > 0 || versionInfo.repkgVersion > 0)){
            result = fetchResidual(versionInfo);
        }
        return result;
    }
    private PacketParseResult fetchFalseProc(PkgVersionInfo versionInfo) {
        PacketParseResult result = null;

        if (versionInfo != null) {
            long current = System.currentTimeMillis();
            boolean fetch = true;
            // The file name comes from the first package server URL and ends in "cfcl_cache";
            // FalseProcFetcher saves under the same key.
            CacheEntry cached = readCache(FalseProcServers.cfclUrls[0]);
            // 21600000 ms is 6 × 60 × 60 × 1000; an entry saved 5 hours ago is reused, while one
            // saved 7 hours ago leads to a fetch.
            if (cached != null && ((current - cached.timestamp) < 21600000L)) {  // within 6 hours
                if (cached.data != null && cached.data.length > 0) {
                    result = PacketCodec.parsePacket(cached.data, store.responseKey);
                    if (result != null && result.status == 0) {
                        // When the cached set has the version the caller already holds (for
                        // example 7 and 7), the caller gets the version without its id list.
                        if (versionInfo.version > 0 && result.entry != null
                                && result.entry.firstSet != null && versionInfo.version == result.entry.firstSet.version) {
                            // version matches, content not needed
                            result.entry.firstSet.ids = null;
                        }
                        // Only a status-0 parse clears the flag; an empty file or a failed parse
                        // falls through to the network.
                        fetch = false;
                    }
                }
            }

            // fetch is false only after a status-0 parse, so this runs exactly when the cache was
            // absent, stale, empty or unparseable. The network result is returned without the
            // version-match clearing done above.
            if (fetch || (result == null || result.status != 0)) {
                FalseProcFetcher handler = new FalseProcFetcher(context, settings);
                handler.setRequest(store);
                handler.setCacheDir(cacheDir);
                // The fetcher encodes only the first element, so a one-element list is passed.
                handler.query(java.util.Collections.singletonList(versionInfo), null);
                result = handler.getResult();
            }
        }

        return result;
    }
    private FilterParseResult fetchResidual(VersionInfo versionInfo) {
        FilterParseResult result = null;

        if (versionInfo != null) {
            long current = System.currentTimeMillis();
            boolean fetch = true;
            // Residual responses use their own cache file, named from the first filter server URL.
            CacheEntry cached = readCache(FalseProcServers.fclUrls[0]);
            if (cached != null && ((current - cached.timestamp) < 21600000L)) {  // within 6 hours
                if (cached.data != null && cached.data.length > 0) {
                    result = FilterPacketCodec.parseFilterPacket(cached.data, store.responseKey);
                    if (result != null && result.status == 0) {
                        if (result.entry != null) {
                            // Each of the three sets is checked on its own, so some id lists can
                            // be cleared while others are kept; for example dirVersion 3 matching
                            // and pkgVersion 4 against 5 clears only firstSet.
                            if (versionInfo.dirVersion > 0 && result.entry.firstSet != null && versionInfo.dirVersion == result.entry.firstSet.version) {
                                result.entry.firstSet.ids = null;
                            }
                            if (versionInfo.pkgVersion > 0 && result.entry.secondSet != null && versionInfo.pkgVersion == result.entry.secondSet.version) {
                                result.entry.secondSet.ids = null;
                            }
                            if (versionInfo.repkgVersion > 0 && result.entry.thirdSet != null && versionInfo.repkgVersion == result.entry.thirdSet.version) {
                                result.entry.thirdSet.ids = null;
                            }
                        }
                        fetch = false;
                    }
                }
            }

            // As with the package lookup, this runs exactly when no fresh status-0 cached packet
            // was found.
            if (fetch || (result == null || result.status != 0)) {
                ResidualFilterFetcher handler = new ResidualFilterFetcher(context, settings);
                handler.setRequest(store);
                handler.setCacheDir(cacheDir);
                handler.query(java.util.Collections.singletonList(versionInfo), null);
                result = handler.getResult();
            }
        }

        return result;
    }



    /**
     * Builds "<files dir>/<name1>/<name2>", leaving out name1 and its separator when name1 is
     * empty, and returns null when no files directory can be found.
     */
    public static String buildCachePath(Context context, String name1, String name2) {
        String filePath = null;

        String content_path = null;
        // The do-while(false) runs once and only scopes the lookup.
        do {
            File fileDir = context.getFilesDir();
            if (fileDir == null) {
                // When getFilesDir gives null, the directory is derived from a database path: for
                // ".../app/databases/file_dummydb_xxx" the parent's parent is ".../app", which
                // gives ".../app/files".
                File dbFile = context.getDatabasePath("file_dummydb_xxx");
                if (dbFile != null) {
                    String tmpPath = dbFile.getParent();
                    File tmpFile = new File(tmpPath);
                    String dataPath = tmpFile.getParent();
                    if (!TextUtils.isEmpty(dataPath)) {
                        tmpPath = dataPath + File.separator;
                        tmpPath += "files";
                    } else {
                        tmpPath = null;
                    }
                    content_path = tmpPath;
                }
            } else {
                content_path = fileDir.getAbsolutePath();
            }
        } while (false);

        if (!TextUtils.isEmpty(content_path)) {
            filePath = content_path + File.separator;
            if (!TextUtils.isEmpty(name1)) {
                filePath += name1;
                filePath += File.separator;
            }
            filePath += name2;
        }

        return filePath;
    }

    /**
     * Takes the text after the last '/' and appends "_cache", so a URL ending in "/fcl" gives
     * "fcl_cache". Returns null for a URL with no '/', and "_cache" for one that ends in '/'.
     */
    static String cacheFileName(String url) {
        String fileName = null;
        int offset = url.lastIndexOf('/');
        if (offset != -1) {
            offset++;

            String packet = url.substring(offset);
            fileName = packet + "_cache";
        }

        return fileName;
    }
    /**
     * Joins path and file name with no separator, so path must already end in one; returns null if
     * either part is empty.
     */
    static String prefixCacheName(String url, String path) {
        String fileName = null;
        if (!TextUtils.isEmpty(path)) {
            String pure = cacheFileName(url);
            if (!TextUtils.isEmpty(pure)) {
                fileName = path + pure;
            }
        }
        return fileName;
    }

    /**
     * Returns null when no file name can be built, when the file is absent, or when its contents
     * fail the checks in readEntryFile.
     */
    CacheEntry readCache(String url) {
        String filePath = prefixCacheName(url, this.cacheDir);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return readEntryFile(filePath);
    }
    /**
     * Returns false when no file name can be built; otherwise it returns the result of
     * writeEntryFile.
     */
    static boolean saveCache(String url, CacheEntry entry, String cacheDir) {
        String filePath = prefixCacheName(url, cacheDir);
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return writeEntryFile(filePath, entry);
    }
    /**
     * Returns true whenever a file name can be built, even if the file was absent or the delete
     * failed.
     */
    static boolean deleteCache(String url, String cacheDir) {
        String filePath = prefixCacheName(url, cacheDir);
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }

        return true;
    }

    /**
     * Reads the layout writeEntryFile produces and returns null for any file that does not fit it.
     */
    CacheEntry readEntryFile(String path) {
        CacheEntry result = null;

        File cacheFile = new File(path);
        if (cacheFile.exists()) {
            DataInputStream dataInputStream = null;
            FileInputStream fileInputStream = null;

            try {
                long fileSize = cacheFile.length();
                fileInputStream = new FileInputStream(cacheFile);
                dataInputStream = new DataInputStream(fileInputStream);

                long timeStamp = 0;
                byte[] content = null;

                long remain = fileSize - 12;
                // The header is 12 bytes (readLong takes 8 and readInt 4, big-endian), so the file
                // must be larger than that to hold any payload, and remain is the space left for
                // the payload.
                if (fileSize > 12) { // timestamp 8 Bytes, length 4 Bytes MIN
                    timeStamp = dataInputStream.readLong();
                    int length = dataInputStream.readInt();
                    // The stored length must be positive, fit in the file and be at most 65536; a
                    // 112-byte file, for example, allows a length of 1 to 100. Any other length
                    // gives null instead of a large allocation, and bytes beyond the length are
                    // ignored.
                    if (length > 0 && length <= (int) remain && length <= (64 * 1024) ) {
                        content = new byte[length];
                        dataInputStream.readFully(content);

                        CacheEntry entry = new CacheEntry();
                        entry.timestamp = timeStamp;
                        entry.data = content;

                        result = entry;
                    }
                }
            } catch (FileNotFoundException e) {
                // I/O errors, including a truncated payload in readFully, are printed and leave
                // the result null.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }
    /**
     * Writes the timestamp, the length and then the payload. Null, empty or payloads over 64 KiB
     * are refused with false, which matches the reader's bounds.
     */
    static boolean writeEntryFile(String path, CacheEntry entry) {
        boolean succeed = false;

        if (entry != null && entry.data != null && entry.data.length != 0 && entry.data.length <= (64 * 1024)) {
            File cacheFile = new File(path);
            // An existing file is deleted before it is rewritten; parent directories are created
            // only when the file is absent.
            if (cacheFile.exists()) {
                cacheFile.delete();
            } else {
                File parent = cacheFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    try {
                        if (parent.mkdirs()) {
                            // 505 == 0771 (rwxrwx--x)
                            FileUtils.setPermissions(parent.getPath(), 505, -1, -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            FileOutputStream fileOutputStream = null;
            DataOutputStream dataOutputStream = null;

            try {
                fileOutputStream = new FileOutputStream(cacheFile);
                dataOutputStream = new DataOutputStream(fileOutputStream);
                dataOutputStream.writeLong(entry.timestamp);
                dataOutputStream.writeInt(entry.data.length);
                dataOutputStream.write(entry.data);

                // Set once every write returns; a later failure in close is only printed and does
                // not change the result.
                succeed = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return succeed;
    }
}
