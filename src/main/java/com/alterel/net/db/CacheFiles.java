/*
 * Builds and opens storage paths for cached data. Directories are prepared on external storage
 * when it is mounted and under the app's private files directory otherwise. getAppInfoCachePath
 * maps a cache name to an MD5-named .dat file, which ModelStreams opens through openInput and
 * openOutput.
 */
package com.alterel.net.db;

import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.SecurityAppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class CacheFiles {
    private static CacheFiles instance = null;

    public InputStream openRawResource(Resources r, int raw_id) {
        return r.openRawResource(raw_id);
    }

    /**
     * tmp is appended to the chosen root, and filename is created inside it only when this call
     * had to create the directory; returns null when no root is found, mkdirs fails or the file
     * cannot be created.
     */
    public static String getCacheDir(String tmp, String filename) {
        String sdPath = null;
        String state = Environment.getExternalStorageState();
        if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
            sdPath = getExternalDir(tmp);
        } else {
            // tmp is joined straight after "/files", so "/iconcache/" gives .../files/iconcache/.
            sdPath = android.os.Environment.getDataDirectory() + "/data/" + MoSecurityApplication.getInstance().getPackageName() + "/files" + tmp;
        }
        if (TextUtils.isEmpty(sdPath)) {
            return null;
        }
        try {
            File f = new File(sdPath);
            if (!f.exists()) {
                if (!f.mkdirs()) {
                    sdPath = null;
                } else {
                    File fileNoMedia = new File(sdPath, filename);
                    if (!fileNoMedia.exists()) {
                        fileNoMedia.createNewFile();
                    }
                }
            }
        } catch (IOException e) {
            sdPath = null;
        }
        return sdPath;
    }

    public static String getIconCacheDir() {
        String tmp = "/iconcache/";
        return getCacheDir(tmp, ".nomedia");
    }

    private CacheFiles() {
    }

    synchronized public static CacheFiles getInstance() {
        if (instance == null) instance = new CacheFiles();
        return instance;
    }

    /**
     * Cuts ".json" and everything after it, keeps the text after the last slash as a subdirectory,
     * and names the file by the MD5 of the whole input; e.g. "a/b/list.json" gives
     * .../appinfocache/data/list/<md5>.dat, and "a/" gives .../data/<md5>.dat. Null or empty input
     * returns null.
     */
    public String getAppInfoCachePath(String str) {
        String s = null;
        if (str != null && str.length() > 0) {
            s = android.os.Environment.getDataDirectory() + "/data/" + MoSecurityApplication.getInstance().getPackageName() + "/files/appinfocache";
            final String key = "/";
            int index = str.indexOf(".json");
            String sub_str = str;
            if (index >= 0) {
                sub_str = str.substring(0, index);
            }
            index = sub_str.lastIndexOf(key);
            if (index >= 0) {
                sub_str = sub_str.substring(index + 1);
            }
            s = s + "/data/";
            if (sub_str.length() <= 0) {
                s = s + md5(str) + ".dat";
            } else {
                s = s + sub_str + "/" + md5(str) + ".dat";
            }
        }
        return s;
    }

    /**
     * Creates missing parent directories, replaces a file that cannot be written, stamps the
     * current time on it and opens it, truncating unless append is set; a null path returns null.
     */
    public static FileOutputStream openOutput(String path, boolean append)
            throws IOException {
        if (path == null) return null;
        File f = null;
        FileOutputStream is = null;
        f = new File(path);
        File _d = new File(f.getParent());
        _d.mkdirs();
        if (!f.canWrite()) {
            f.delete();
        }
        if (!f.exists()) {
            f.createNewFile();
        }
        f.setLastModified(System.currentTimeMillis());
        is = new FileOutputStream(f, append);
        return is;
    }

    /**
     * Returns null instead of throwing when the path is empty or the file does not exist.
     */
    public InputStream openInput(String path) throws FileNotFoundException {
        if (path == null || path.length() <= 0) return null;
        File f = null;
        FileInputStream is = null;
        f = new File(path);
        if (f.exists() == true) {
            is = new FileInputStream(f);
        }
        return is;
    }

    /**
     * Hashes only the low 8 bits of each char, so the result equals MD5 of the UTF-8 bytes only
     * for ASCII input; returns 32 lowercase hex digits, or an empty string for null input or a
     * digest failure.
     */
    public static String md5(String string) {
        String retStr = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (string == null) {
                return "";
            }
            char[] chars = string.toCharArray();
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                bytes[i] = (byte) chars[i];
            }
            byte[] digestData = md.digest(bytes);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digestData.length; i++) {
                int b = digestData[i] & 0xFF;
                // Pads single-digit bytes, so 0x0a becomes "0a" rather than "a".
                if (b < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b));
            }
            retStr = sb.toString();
        } catch (Exception e) {
            return retStr;
        }
        return retStr;
    }

    /**
     * A file standing at the target path is deleted and replaced by a directory; null is returned
     * when the storage root is unknown or the directory still cannot be made.
     */
    public static String getExternalDir(String path) {
        String sdPath = null;
        String dir = SecurityAppHelper.getStorageRootDir();
        if (dir != null) {
            sdPath = dir + path;
            File f = new File(sdPath);
            if (!f.exists() || f.isFile()) {
                f.delete();
                f.mkdirs();
            }

            if (!f.exists() || !f.isDirectory()) {
                sdPath = null;
            }
        }
        return sdPath;
    }
}
