/*
 * Keeps one shared cache directory of downloaded files: setup prunes stale entries, and later
 * calls check a cached file's length and MD5 before trusting it.
 */
package com.ixvatra.security.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class UpdateCache {
    private String cacheDir;

    private static UpdateCache instance = null;
    /**
     * Lazily builds the single instance; synchronized so concurrent first calls cannot create two.
     */
    public static synchronized UpdateCache getInstance() {
        if (null == instance) {
            instance = new UpdateCache();
        }
        return instance;
    }

    /**
     * Must run before isValidFile or getFilePath, since both prepend cacheDir to the given name.
     */
    public void initCacheDir(String dir) {
        this.cacheDir = UpdateFiles.ensureTrailingSeparator(dir);
        (new File(cacheDir)).mkdirs();

        // Two days in milliseconds: 60*60*24*2*1000 = 172,800,000, which still fits in an int
        // before widening.
        long expiredDeadline = System.currentTimeMillis() - 60 * 60 * 24 * 2 * 1000;
        try {
            File[] files = (new File(this.cacheDir)).listFiles();
            if (null != files) {
                for (File f : files) {
                    // Leftover .tmp files are removed at any age; other files only once older than
                    // two days.
                    if (f.getName().endsWith(".tmp")) {
                        f.delete();
                    } else {
                        if (f.lastModified() < expiredDeadline) {
                            f.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Returns the hex MD5 of the UTF-8 bytes of s, or null if hashing fails.
     */
    public String md5Hex(String s) {
        String ret = null;
        try {
            MessageDigest dig = MessageDigest.getInstance("MD5");
            dig.update(s.getBytes("UTF-8"));
            ret = StringUtils.toHex(dig.digest());
        } catch (Exception e) {}
        return ret;
    }

    /**
     * A file counts as valid only if it exists, its length equals len and its MD5 matches md5
     * ignoring case; an empty md5 always fails.
     */
    public boolean isValidFile(String fname, int len, String md5) {
        boolean ret = false;

        File f = new File(this.cacheDir + fname);
        if (f.exists() && f.length() == len && !StringUtils.isEmpty(md5)) {
            String md5Hex = this.computeFileMd5(f);
            if (!StringUtils.isEmpty(md5Hex)) {
                ret = md5Hex.equalsIgnoreCase(md5);
            }
        }

        // Any present file that fails the check is removed, so a later download starts without it.
        if ( !ret && f.exists() ) { // something bad happened. delete the residue
            f.delete();
        }
        return ret;
    }

    public String getFilePath(String fname) {
        return this.cacheDir + fname;
    }

    /**
     * Returns null when the file cannot be read, so isValidFile treats it as invalid.
     */
    private String computeFileMd5(File f) {
        String ret = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(f);
            MessageDigest dig = MessageDigest.getInstance("MD5");

            byte[] buff = new byte[4096];
            int len;
            // read returns -1 at end of file, which ends the loop.
            while ((len = fis.read(buff, 0, buff.length)) > 0) {
                dig.update(buff, 0, len);
            }
            ret = StringUtils.toHex(dig.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fis) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
}
