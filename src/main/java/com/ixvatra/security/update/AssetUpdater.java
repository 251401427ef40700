/*
 * Copies a named asset out of the APK into a target file. The asset may be stored plain, as a
 * single .zip, as .lzma, or as a zip split into numbered parts. extractAssetUpdate probes these
 * forms in turn, streams the one it finds into a temporary file, then decodes it: the zip path,
 * single or split, extracts the first entry, while the lzma path tries a native decoder, falls
 * back to a Java one and reports each failure. Decoded data lands in targetPath.bak, which
 * replaces targetPath in one rename, and copyZipParts and hasZipAsset serve only the split form.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.content.res.AssetManager;

import com.alterel.kinfoc.KInfocReporter;
import com.ixvatra.security.update.lzma.LzmaDecompressor;
import com.ndk_lzma.UnLzma;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AssetUpdater {
    /**
     * Appends the parts assetName.zip_00, assetName.zip_01 and so on, up to assetName.zip_98, in order. It stops at
     * the first part that cannot be opened. Returns true only if at least one part was copied; any
     * error while copying returns false.
     */
    private static boolean copyZipParts(AssetManager assetManager, FileOutputStream fileOutputStream, String assetName) {
        boolean copied = false;
        try {
            byte[] buffer = new byte[4096];
            for (int i = 0; i < 99; i++) {
                InputStream partStream;
                try {
                    // The index is formatted with two digits under Locale.US, so part 7 is opened
                    // as assetName.zip_07.
                    partStream = assetManager.open(assetName + ".zip_" + String.format(Locale.US, "%02d", Integer.valueOf(i)));
                } catch (Exception e2) {
                    // no more parts
                    return copied;
                }
                if (partStream != null) {
                    while (true) {
                        int read = partStream.read(buffer);
                        // A read of zero or less ends the current part and moves on to the next
                        // index.
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    partStream.close();
                    copied = true;
                }
            }
            return copied;
        } catch (Exception e3) {
            return false;
        }
    }

    /**
     * Probes only the first part, zip_00, and closes it at once; copyZipParts reopens every part
     * when copying.
     */
    private static boolean hasZipAsset(AssetManager assetManager, String assetName) {
        try {
            assetManager.open(assetName + ".zip_00").close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tries the formats in this order: plain, .zip, .lzma, then split parts. The decoded data
     * always goes to targetPath.bak, which is then renamed over targetPath, so targetPath is replaced only after a
     * full write. Returns the result of that final rename, or false on any exception.
     */
    public static boolean extractAssetUpdate(Context context, String assetName, String targetPath) {
        // Every branch below overwrites zipMode except the split-part one whose .zip.bak file
        // opens, so it stays true only there or when a single .zip was found.
        boolean zipMode = true;
        boolean success = false;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            AssetManager assets = context.getAssets();

            // plain asset
            boolean plainFound = false;
            try {
                inputStream = assets.open(assetName);
                fileOutputStream = new FileOutputStream(targetPath + ".bak");
                plainFound = true;
            } catch (IOException e2) {
                //Do nothing;
            }

            // zipped asset
            boolean zipFound = false;
            if (!plainFound) {
                try {
                    // inputStream can be non-null here when the asset opened but its output file
                    // could not be created, so it is closed before the next form is tried; the
                    // lzma probe does the same.
                    if (inputStream != null) {
                        inputStream.close();
                        inputStream = null;
                    }
                    inputStream = assets.open(assetName + ".zip");
                    fileOutputStream = new FileOutputStream(targetPath + ".zip.bak");
                    zipFound = true;
                } catch (IOException e3) {
                    //Do nothing;
                }
            }

            // lzma asset
            boolean lzmaFound = false;
            if (!zipFound && !plainFound) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                        inputStream = null;
                    }
                    inputStream = assets.open(assetName + ".lzma");
                    fileOutputStream = new FileOutputStream(targetPath + ".lzma.bak");
                    lzmaFound = true;
                } catch (IOException e4) {
                    //Do nothing;
                }
            }

            // zip split into numbered parts
            boolean hasZipParts;
            if (!plainFound && !zipFound && !lzmaFound) {
                // No input stream is opened for split parts; copyZipParts opens each part itself.
                hasZipParts = hasZipAsset(assets, assetName);
                if (!hasZipParts) {
                    zipMode = false;
                } else {
                    try {
                        fileOutputStream = new FileOutputStream(targetPath + ".zip.bak");
                    } catch (IOException e5) {
                        zipMode = false;
                    }
                }
            } else {
                hasZipParts = false;
                zipMode = zipFound;
            }

            byte[] buffer = new byte[4096];
            if (!hasZipParts) {
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                fileOutputStream = null;
            } else if (zipMode) {
                // Concatenating the parts in index order rebuilds one zip archive in
                // targetPath.zip.bak.
                copyZipParts(assets, fileOutputStream, assetName);
                fileOutputStream.flush();
                fileOutputStream.close();
                fileOutputStream = null;
            }

            if (zipMode) {
                // This success value is provisional; only the rename at the end of the method
                // decides the result.
                success = new File(targetPath + ".zip.bak").renameTo(new File(targetPath + ".zip"));
                ZipFile zipFile = new ZipFile(targetPath + ".zip");
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                // Only the first entry of the archive is extracted, into targetPath.bak; any
                // further entries are ignored.
                if (entries.hasMoreElements()) {
                    ZipEntry zipEntry = entries.nextElement();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                    FileOutputStream entryOutputStream = new FileOutputStream(new File(targetPath + ".bak"));
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(entryOutputStream, 4096);
                    byte[] entryBuffer = new byte[4096];
                    while (true) {
                        int read = bufferedInputStream.read(entryBuffer, 0, 4096);
                        if (read == -1) {
                            break;
                        }
                        bufferedOutputStream.write(entryBuffer, 0, read);
                    }
                    bufferedOutputStream.flush();
                    bufferedOutputStream.close();
                    bufferedInputStream.close();
                    entryOutputStream.close();
                }
                zipFile.close();
                new File(targetPath + ".zip").delete();
            } else if (lzmaFound) {
                success = new File(targetPath + ".lzma.bak").renameTo(new File(targetPath + ".lzma"));
                String srcPath;
                String dstPath;
                // The source and destination paths are set only when the rename to .lzma worked.
                if (success) {
                    srcPath = targetPath + ".lzma";
                    dstPath = targetPath + ".bak";
                } else {
                    dstPath = null;
                    srcPath = null;
                }
                try {
                    int nativeResult = new UnLzma().decompress(srcPath, dstPath);
                    if (nativeResult != 0) {
                        // A non-zero code from either decoder counts as failure. The reported name
                        // is up to 16 characters before the .lzma suffix: for targetPath
                        // /d/strings.db the source is /d/strings.db.lzma and .lzma starts at index
                        // 13. Since 13 - 16 is negative, the substring runs from 0 to 13, giving
                        // /d/strings.db.
                        int lastIndexOf = srcPath.lastIndexOf(".lzma");
                        if (lastIndexOf > 0) {
                            reportLzmaFailure(nativeResult, srcPath.substring(lastIndexOf - 16 > 0 ? lastIndexOf - 16 : 0,
                                    lastIndexOf));
                        }
                        // fall back to the Java decoder
                        int javaResult = new LzmaDecompressor().decompressFile(srcPath, dstPath);
                        if (javaResult != 0) {
                            // The trailing underscore tells the Java decoder's failure apart from
                            // the native one in the report.
                            reportLzmaFailure(javaResult, srcPath.substring(lastIndexOf - 16 > 0 ? lastIndexOf - 16 : 0,
                                    lastIndexOf) + "_");
                        }
                    }
                } catch (Exception e6) {
                    //Do nothing;
                }
                // The compressed copy is removed whether or not decoding succeeded.
                new File(targetPath + ".lzma").delete();
            } else {
                // Reached for a plain asset, whose data already sits in targetPath.bak, so the
                // final rename below still sets the result.
                success = false;
            }

            // When a .bak file exists, the target is deleted first, because renameTo may fail when
            // the destination already exists.
            File file = new File(targetPath);
            File bakFile = new File(targetPath + ".bak");
            if (bakFile.exists()) {
                file.delete();
            }
            // If no .bak file was produced, renameTo returns false and the existing target is left
            // as it was.
            success = bakFile.renameTo(file);
        } catch (Exception e) {
            //Do nothing;
        } finally {
            // The asset input stream from the plain, zip or lzma probe is closed only here; output
            // streams that finished were already closed and nulled.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e7) {
                //Do nothing;
            }
        }
        return success;
    }

    private static void reportLzmaFailure(int errtype, String dbName) {
        // The error code and name fragment are sent as one query-style string, for example
        // errtype=1&dbname=/d/strings.db.
        KInfocReporter.getInstance().reportData("cm_lzma_failure", "errtype=" + errtype + "&dbname=" + dbName);
    }
}
