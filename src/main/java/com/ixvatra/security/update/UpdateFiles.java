/*
 * Locates, unpacks, patches, verifies and moves the component files used by the update flow, and
 * reads their version strings. The path getters first block in waitForDbControl until
 * UpdateManager reports ready and only then ask UpdateConfig for a file path. Extraction and
 * patching write to a destination path, check an optional MD5 while streaming, and delete that
 * destination whenever the step fails. renameWithRetry can then swap the result into place. The
 * remaining helpers handle path strings, storage space, the app files directory, assets and plain
 * file copies, and nearly all of them return null, 0 or false instead of throwing.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.AppSettings;
import com.alterel.util.DatabaseOpener;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.SecurityAppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;

/**
 * 更新组件文件处理工具类
 */
public class UpdateFiles {

    public static void waitForDbControl()
    {
        // 64 polls at 500 ms each allow about 32 seconds of waiting. After that a timeout event is
        // reported and the method returns anyway, so callers go on even if the manager never
        // became ready.
        int retry_count = 64;

        while(!UpdateManager.getInstance().isReady())
        {
            try {
                // An interrupt is only printed. The loop keeps polling and counting down, so an
                // interrupt does not shorten the wait.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            retry_count--;

            if(retry_count <= 0)
            {
                KInfocReporter.getInstance().reportData("cm_wait_dbctrl_timeout", "");
                break;
            }
        }
    }

    public static String getClearpath6CacheDbPath() {
        // Every path getter below waits here first, so any of them can block the calling thread
        // for up to the full timeout.
        waitForDbControl();
        return UpdateConfig.getInstance().getFilePath("clearpath6_cache.db");
    }

    public static String getProcessTipsDbPath() {
        waitForDbControl();
        return UpdateConfig.getInstance().getFilePath("process_tips3_en.db");
    }

    public static String getAtsWhitelistPath() {
        waitForDbControl();
        return UpdateConfig.getInstance().getFilePath("ats_wl.dat");
    }

    public static String getAtsSrPath() {
        waitForDbControl();
        return UpdateConfig.getInstance().getFilePath("ats_sr.dat");
    }

    public static String getClearpath5OtherDbPath() {
        waitForDbControl();
        return UpdateConfig.getInstance().getFilePath("clearpath5_other.db");
    }

    public static String getSysCacheIpsDbPath() {
        waitForDbControl();
        return UpdateConfig.getInstance().getFilePath("syscacheips.db");
    }


    /**
     * 按组件类型读取版本号: 2 为二进制文件头, 3 为数据库, 4 已废弃, 其余从配置中读取
     */
    public static String readVersion(int nComID, String sCompFileName) {
        // Each branch returns null when no version can be read: a missing file, a short header, a
        // missing table row or an empty setting. ID 4 throws instead of returning.
        if (nComID == 2) {
            return readBinaryVersion(sCompFileName);
        }
        if (nComID == 3) {
            return readDbVersion(sCompFileName);
        }
        if (nComID == 4) {
            return unsupportedVersion(sCompFileName);
        }

        return readPropertyVersion(sCompFileName);
    }

    /**
     * 直接提取zip中的数据到指定文件中
     *
     * @param zipFile 包含完整包路径
     * @param destFile 完整的路径
     */
    public static int extractZipEntry(String zipFile, String destFile, String md5_str) {
        // Result codes: 0 means success, 13 means the archive has no entries, 14 means an MD5
        // mismatch and 15 means any exception, including a failure to open the zip.
        int nResult = -1;
        ZipFile zipfile = null;
        InputStream instream = null;

        FileOutputStream out = null;
        try {
            zipfile = new ZipFile(zipFile);

            Enumeration<?> entries = zipfile.entries();
            if (zipfile == null || !entries.hasMoreElements()) {
                nResult = 13;
                // This early return still runs the finally block, and the nonzero code there
                // deletes destFile.
                return nResult;
            }

            // Only the first entry in the zip is extracted. Any other entries are ignored.
            ZipEntry zipEntry = (ZipEntry) entries.nextElement();
            instream = zipfile.getInputStream(zipEntry);

            MessageDigest digest = null;
            // The digest wraps the input stream, so it hashes exactly the bytes copied out. With a
            // null or empty md5_str no check is made at all.
            if (!StringUtils.isEmpty(md5_str)) {
                digest = MessageDigest.getInstance("MD5");
                instream = new DigestInputStream(instream, digest);
            }

            byte[] buf = new byte[4096];
            out = new FileOutputStream(destFile);
            int byteRead;
            while ((byteRead = instream.read(buf)) > 0) {
                out.write(buf, 0, byteRead);
            }
            out.flush();
            if (digest != null) {
                String md5 = StringUtils.toHexString(digest.digest());
                // The hex digest is compared without regard to case, so expected values in upper
                // or lower case both match.
                if (md5.compareToIgnoreCase(md5_str) != 0) {
                    nResult = 14;
                    return nResult;
                }
            }
            nResult = 0;
        } catch (Exception e) {
            nResult = 15;
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (instream != null) {
                    instream.close();
                }
                if (zipfile != null) {
                    zipfile.close();
                }
                // 仅在失败时删除目标文件
                if (nResult != 0) {
                    // Deleting on failure means a truncated or mismatched file never stays at
                    // destFile.
                    new File(destFile).delete();
                }
            } catch (Exception e) {
            }
        }
        return nResult;
    }

    /**
     * Same flow as extractZipEntry, reduced to true or false. It returns true when no MD5 is given
     * or the first entry's MD5 matches, and on false the output file is deleted.
     */
    public static boolean extractZipEntryVerified(String zipFileName, String outFileName, String md5) {
        boolean bSuccess = false;
        ZipFile zf = null;
        InputStream stream = null;
        FileOutputStream fos = null;

        try {
            zf = new ZipFile(zipFileName);

            Enumeration<?> entries = zf.entries();
            if (!entries.hasMoreElements()) {
                return false;
            }

            ZipEntry ze = (ZipEntry) entries.nextElement();
            stream = zf.getInputStream(ze);

            MessageDigest digest = null;
            if (!StringUtils.isEmpty(md5)) {
                digest = MessageDigest.getInstance("MD5");
                stream = new DigestInputStream(stream, digest);
            }

            final byte[] buf = new byte[4096];
            fos = new FileOutputStream(outFileName);

            int byteRead;
            while((byteRead = stream.read(buf)) > 0) {
                fos.write(buf, 0, byteRead);
            }

            fos.flush();

            if (digest == null || StringUtils.toHexString(digest.digest()).compareToIgnoreCase(md5) == 0) {
                bSuccess = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (stream != null)
                    stream.close();
                if (zf != null)
                    zf.close();

                if (!bSuccess)
                    new File(outFileName).delete();
            } catch (Exception ex) {
            }
        }

        return bSuccess;
    }

    private static boolean runExternalTool(String srcFile, String dstFile, String patchFile) {
        boolean success = false;
        // The tool path comes from UpdateConfig. A null or empty path makes this return false
        // without running anything.
        String tool = UpdateConfig.getInstance().getPatchToolPath();
        if (tool != null && (tool.length() != 0)) {
            try {
                // The tool is first made executable, then run with source, destination and patch
                // as separate arguments. Each process is awaited, so the output exists (or not) on
                // return.
                Process p = Runtime.getRuntime().exec("chmod 777 " + tool);
                p.waitFor();

                p = Runtime.getRuntime().exec(tool + " " + srcFile + " " + dstFile + " " + patchFile);
                p.waitFor();
            } catch (IOException e) {
                e.printStackTrace();
                return success;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return success;
            } catch (Exception e) {
                // Exceptions other than IOException and InterruptedException fall through to
                // success = true.
                e.printStackTrace();
            }
            success = true;
        }

        return success;
    }

    public static boolean applyBinaryPatch(String srcfile, String patch_filename, String dstfile, String md5) {

        boolean bCorrect = false;
        InputStream instream = null;
        try {
            MessageDigest digest = null;
            if (!StringUtils.isEmpty(md5)) {
                digest = MessageDigest.getInstance("MD5");
            }

            // The tool writes dstfile. When an MD5 is expected, the file is then read in full
            // through the digest so it can be compared.
            boolean bOk = runExternalTool(srcfile, dstfile, patch_filename);
            if (bOk && digest != null) {
                instream = new DigestInputStream(new FileInputStream(dstfile), digest);

                byte[] buf = new byte[512];
                // The read loop only drives the bytes through the DigestInputStream; the data
                // itself is thrown away.
                while (instream.read(buf) > 0)
                    ;

            } else {
                // This event is also recorded when the tool succeeded but no MD5 was supplied,
                // because the branch is taken whenever either condition is false.
                UpdateSession.getInstance().recordEvent("patchBinary failure des =  src = " + srcfile + " deltaPath = " + patch_filename);
            }
            // If the tool failed while an MD5 was expected, the digest has read nothing and is
            // compared as the hash of no data.
            if (digest != null) {
                String sMd5 = StringUtils.toHexString(digest.digest());
                if (sMd5.compareToIgnoreCase(md5) == 0) {
                    UpdateSession.getInstance().recordEvent("patchBinary  md5 equals");
                    bCorrect = true;
                } else {
                    UpdateSession.getInstance().recordEvent("patchBinary failure md5 not compared");
                }
            } else {
                // Without an MD5 the tool's result plus the existence of dstfile is the only
                // check.
                bCorrect = bOk && new File(dstfile).exists();
            }
        } catch (Exception ex) {
            UpdateSession.getInstance().recordEvent("patchBinary exception des = " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            try {
                if (instream != null) {
                    instream.close();
                }
                if (!bCorrect) {
                    // Any failure, including an exception, removes dstfile so a bad patch result
                    // is not left in place.
                    new File(dstfile).delete();
                }
            } catch (Exception e) {
            }
        }
        return bCorrect;
    }

    public static boolean patchFile(String orig_path, String patch_filename) {
        return FileOps.applyPatch(orig_path, patch_filename);
    }

    public static boolean renameWithRetry(String sOld, String sNew) {

        File file = new File(sNew);
        // An existing target must be deleted before renameTo. Delete is tried up to 3 times, with
        // a 100 ms pause after each failure.
        if (file.exists()) {
            int nCount = 3;

            do {
                if (file.delete()) {
                    // Once the delete succeeds, one rename is attempted and its result is returned
                    // without retry.
                    return (new File(sOld)).renameTo(file);
                } else {
                    try {
                        Thread.sleep(100); // 总的睡眠时长300ms
                    } catch (InterruptedException e) {
                    }
                }
            } while (--nCount > 0);

            return false;
        }

        // 目标文件不存在, 直接 rename
        return (new File(sOld)).renameTo(file);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static long getExternalAvailableBytes() {
        if (!isExternalStorageMounted()) {
            return 0;
        }

        // This reuses getExternalRootPath, which is non-null here because mounting was just
        // checked.
        StatFs stats = new StatFs(getExternalRootPath());
        long unitSize = stats.getBlockSize();
        long availSize = stats.getAvailableBlocks();
        // Both factors are long, so the product cannot overflow int. For example, 4096-byte blocks
        // times 1000 available blocks give 4,096,000 bytes.
        return unitSize * availSize;
    }

    public static String getExternalRootPath() {
        if (!isExternalStorageMounted()) {
            return null;
        }
        // Returns null when unmounted. Otherwise the storage root always ends with a separator, so
        // names can be appended directly.
        return ensureTrailingSeparator(SecurityAppHelper.getStorageRootDir());
    }

    public static long getDataAvailableBytes() {
        StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
        long unitSize = stats.getBlockSize();
        long availSize = stats.getAvailableBlocks();
        return unitSize * availSize;
    }

    /**
     * Examples: null or empty becomes File.separator, "a/b" becomes "a/b/", and "a/b/" is returned
     * unchanged.
     */
    public static String ensureTrailingSeparator(String path) {
        if (StringUtils.isEmpty(path)) {
            path = File.separator;
        } else if (path.charAt(path.length() - 1) != File.separatorChar) {
            path += File.separatorChar;
        }
        return path;
    }

    public static String removeTrailingSeparator(String path) {
        // A single-character path such as "/" is kept so the root is not reduced to an empty
        // string.
        if (StringUtils.isEmpty(path) || path.length() == 1) {
            return path;
        }
        if (path.charAt(path.length() - 1) == File.separatorChar) {
            // Only one trailing separator is removed: "a//" becomes "a/".
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Replaces a trailing separator with "0" or else appends "0". Both "a/b/" and "a/b" give
     * "a/b0", and empty input gives "0".
     */
    public static String appendZeroSuffix(String strPath) {
        if (StringUtils.isEmpty(strPath)) {
            return "0";
        }

        if (strPath.charAt(strPath.length() - 1) != File.separatorChar) {
            return strPath + "0";
        }
        return strPath.substring(0, strPath.length() - 1) + "0";
    }

    public static File getFilesDirWithRetry(Context cxt) {

        File dir = null;

        if(cxt == null) {
            // A null context falls back to the application instance. If that is also null the
            // method returns null at once.
            cxt = MoSecurityApplication.getInstance();
        }

        if(cxt != null) {
            final long waits=166;
            final int retry = 3;
            // 直接用cxt的获取目录接口
            for(int i=0; i< retry; ++i) {
                // getFilesDir is retried up to 3 times with a 166 ms sleep after each null, so the
                // worst case is about half a second before returning null.
                dir = cxt.getFilesDir();
                if (dir != null) {
                    return dir;
                }
                try {
                    Thread.sleep(waits);
                } catch (InterruptedException e3) {
                }
            }
        }

        return dir;
    }

    @Deprecated
    private static String unsupportedVersion(String sCompFileName) {
        // Reached through readVersion when the component ID is 4. The call always ends in this
        // RuntimeException.
        throw new RuntimeException("Deprecated function been called.");// 不应该被调用,故调用直接Crash之
    }

    /**
     * 读取 version 表中的版本信息 <br/> 字段如下: <br/> major minor build subcnt
     *
     * @param sCompFileName
     */
    private static String readDbVersion(String sCompFileName) {

        String sVer = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        File dbFile = new File(sCompFileName);
        try {
            if (dbFile.exists()) {
                // Opening happens only if the file exists, so a missing database yields null
                // without an exception.
                db = DatabaseOpener.openDatabaseSafely(sCompFileName);
                c = db.rawQuery("SELECT major, minor, build, subcnt FROM version", null);
                if (c != null && c.moveToFirst()) {
                    sVer = String.format(Locale.US, "%d.%d.%d.%d", c.getInt(0), c.getInt(1),
                            c.getInt(2), c.getInt(3));
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
                if (db != null) {
                    db.close();
                }
            } catch (Exception e) {
            } catch (Error e) {
            }
        }

        return sVer;
    }

    /**
     * read the version info from binary , with the version info as the header of the binary
     *
     * @param sCompFileName
     */
    private static String readBinaryVersion(String sCompFileName) {

        String sVer = null;
        FileInputStream file = null;
        try {
            file = new FileInputStream(sCompFileName);
            byte[] buffer = new byte[4];
            // Fewer than 4 header bytes returns null.
            if (file.read(buffer) >= 4) {
                sVer = String.format(Locale.US, "%d.%d.%d.%d", buffer[0], buffer[1], buffer[2], buffer[3]);
            }
        } catch (Exception e) {
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                }
            }
        }
        return sVer;
    }

    /**
     * @param sCompFileName 此处是要取版本的key
     */
    private static String readPropertyVersion(String sCompFileName) {
        String sVer = null;

        if (sCompFileName != null) {
            // The argument is a settings key, not a file path. The value is read from AppSettings
            // of the application instance.
            sVer = AppSettings.getInstance(MoSecurityApplication.getInstance()).getString(sCompFileName);
            // An empty stored value is turned into null so callers only have to test for null.
            if (sVer != null && (sVer.compareTo("") == 0)) {
                // 这里不应该是空串而是null
                sVer = null;
            }
        }
        return sVer;
    }

    public static long getFileLength(String fullFilePath) {
        File f = new File(fullFilePath);
        long size = 0;
        try {
            // A missing file or any Throwable gives 0, so 0 cannot tell an empty file from an
            // absent one.
            if (f.exists()) {
                size = f.length();
            }
        } catch (Throwable t) {
        }

        return size;
    }

    public static File getExistingFile(String sSrcFilePath) {
        if (TextUtils.isEmpty(sSrcFilePath)) {
            return null;
        }

        File srcFile = new File(sSrcFilePath);
        // The same File object is returned. A non-null result exists but may be a file or a
        // directory.
        if (srcFile == null || !srcFile.exists()) {
            return null;
        }
        return srcFile;
    }

    public static File getExistingDir(String sCompFilePath) {
        if (TextUtils.isEmpty(sCompFilePath)) {
            return null;
        }
        File compFilePath = new File(sCompFilePath);
        // Returns the File only when it is an existing directory, and null for regular files or
        // missing paths.
        if (compFilePath.exists() && compFilePath.isDirectory()) {
            return compFilePath;
        }
        return null;
    }

    public static File getExistingRegularFile(String sPatchFullPath) {
        if (TextUtils.isEmpty(sPatchFullPath)) {
            return null;
        }

        File patchFile = new File(sPatchFullPath);
        // Returns the File only when it is an existing regular file, and null for directories or
        // missing paths.
        if (patchFile.exists() && patchFile.isFile()) {
            return patchFile;
        }
        return null;
    }

    /**
     * 检查指定的文件路径是否存在且为目录
     * @param sFullDirPath
     * @return 指定的文件路径存在且为目录时, 返回文件对象; 否则就删除掉指定文件且创建该文件对象,作为目录
     */
    public static File ensureDir(String sFullDirPath) {
        if (TextUtils.isEmpty(sFullDirPath)) {
            return null;
        }
        File file = new File(sFullDirPath);
        if (file.exists() && file.isDirectory()) {
            return file;
        }
        // A regular file at the path is deleted so that mkdirs can create the directory with
        // parent directories. The results of delete and mkdirs are not checked, so the returned
        // File may not exist.
        file.delete();
        file.mkdirs();
        return file;
    }

    /**
     * 删除指定文件,若不存在不作处理但返回成功.
     * @return 失败只可能是因为传入的参数不合法
     */
    public static boolean deleteFileIfExists(String sFullFilePath) {
        if (TextUtils.isEmpty(sFullFilePath)) {
            return false;
        }
        File file = new File(sFullFilePath);
        if (file.exists()) {
            // The result of delete is ignored, so true is returned even when deletion fails.
            file.delete();
        }
        return true;
    }

    public static InputStream openAsset(String assetPath) {
        InputStream is = null;
        if (assetPath != null) {
            try {
                is = MoSecurityApplication.getInstance().getAssets().open(assetPath);
            } catch (Exception e) {
            }
        }
        return is;
    }

    public static boolean assetExists(String parent, String child) {
        boolean exists = false;
        try {
            // Only the child name is looked up in the assets; parent does not take part. Success
            // of open is taken as existence.
            MoSecurityApplication.getInstance().getAssets().open(child);
            exists = true;
        } catch (Exception e) {
        }
        return exists;
    }

    // 请注意: 在files根目录下相对路径使用这个方法, 可接受的相对路径参数是诸如 "dmp/..." 这样式的.
    public static File getFileInFilesDir(String sCompFilePath) {
        if (TextUtils.isEmpty(sCompFilePath)) {
            return null;
        }

        File filesdir = getFilesDirWithRetry(MoSecurityApplication.getInstance());
        if(filesdir != null) {
            // The relative path is appended after a separator. For example, "dmp/x.dat" resolves
            // to "<files dir>/dmp/x.dat", and the result is non-null only if it is a regular file.
            return getExistingRegularFile(ensureTrailingSeparator(filesdir.getAbsolutePath()) + sCompFilePath);
        } else {
            return null;
        }
    }

    // 请注意: 在files根目录下相对路径使用这个方法.
    public static File ensureDirInFilesDir(String sDirName) {
        if (TextUtils.isEmpty(sDirName)) {
            return null;
        }

        File filesdir = getFilesDirWithRetry(MoSecurityApplication.getInstance());
        if(filesdir != null) {
            // The directory is created under the files dir if needed, with any plain file at that
            // path replaced. Null is returned if the files dir cannot be obtained.
            return ensureDir(ensureTrailingSeparator(filesdir.getAbsolutePath()) + sDirName);
        } else {
            return null;
        }
    }

    public static void copyFile(String sCompFilePath, String sCompTargPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(sCompFilePath);
            // A missing source does nothing and creates no target. An existing target is
            // overwritten, and errors are only printed.
            if (oldfile.exists()) {
                inStream = new FileInputStream(sCompFilePath);    // 读入原文件
                fs = new FileOutputStream(sCompTargPath);
                byte[] buf = new byte[1444];
                // Copying runs until read returns -1, so the whole source is written to the
                // target.
                while ( (byteread = inStream.read(buf)) != -1) {
                    bytesum += byteread;
                    fs.write(buf, 0, byteread);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception e) {
            }
            try {
                if (fs != null) {
                    fs.close();
                }
            } catch (Exception e) {
            }
        }
    }

    public static String readStreamAsString(InputStream is) {
        String str = null;
        if (null != is) {
            try {
                // 通过流的available方法取得长度
                int length = is.available();
                // 判断当前接受的数据是否有数据
                if (length > 0) {
                    // 创建数据长度的字节数组
                    byte[] buffer = new byte[length];
                    // The number of bytes actually read is not checked.
                    is.read(buffer);
                    str = EncodingUtils.getString(buffer, "utf-8");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is always closed here, so callers must not reuse it. Null is returned
                // for a null stream, zero available bytes or an IOException.
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    is = null;
                }
            }
        }
        return str;
    }

    public static void copyAssetToFile(String assetSrc, String dest) {
        if (TextUtils.isEmpty(assetSrc) || TextUtils.isEmpty(dest)) {
            return;
        }

        File destFile = new File(dest);
        // Copying happens only when dest is not already a regular file, so an existing file is
        // never refreshed from the asset.
        if (!destFile.exists() || !destFile.isFile()) {
            InputStream is = null;
            try {
                is = MoSecurityApplication.getInstance().getAssets().open(assetSrc);
                // writeStreamToFile does not close the asset stream, so the finally block below
                // closes it.
                writeStreamToFile(is, destFile);
                Log.d("show", String.format("copyAssetToFiles: %s -> %s", assetSrc, destFile));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.d("show", String.format("data: %s exist", dest));
        }
    }

    public static boolean writeStreamToFile(InputStream is, File file) {
        boolean ok = false;
        try {
            // An existing file is deleted before writing, so the result never contains leftover
            // bytes from earlier content.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buf = new byte[4096];
                // Copying runs until read returns -1. A read of 0 bytes writes nothing and
                // continues.
                for (int nbytes = 0; (nbytes = is.read(buf)) >= 0; )
                    fos.write(buf, 0, nbytes);
            } finally {
                fos.flush();
                try {
                    // sync forces the data to the storage device before close. A failure there is
                    // ignored, so it does not change the result.
                    fos.getFD().sync();
                } catch (IOException e) {
                }
                fos.close();
            }
            // True only when opening, copying and closing raised no IOException. The input stream
            // is left open for the caller.
            ok = true;
        } catch (IOException e) {
        }
        return ok;
    }
}
