/*
 * Copies a bundled asset into dir/name and returns that file, or null when the copy fails or
 * yields a file whose length is zero or not a multiple of 8. An existing file whose length equals
 * what the asset stream reports as available is reused without being rewritten or checked.
 */
package com.alterel.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {
    public static File copyAsset(File dir, String name, String assetName) {
        Context context = MoSecurityApplication.getInstance();
        AssetManager am = context.getAssets();
        long sz_exists = 0;
        File file = new File(dir, name);
        if (file.isFile()) {
            sz_exists = file.length();
        }
        InputStream is = null;
        OutputStream os = null;
        boolean success = false;
        try {
            is = am.open(assetName);
            long sz_asset = is.available();
            // The file is rewritten when no non-empty file exists or its length differs; when they
            // match, success stays false and the length check below is skipped.
            if (sz_exists <= 0 || sz_exists != sz_asset) {
                byte[] buffer = new byte[4096];
                os = new FileOutputStream(file);
                int read = 0;
                while ((read = is.read(buffer)) > 0) {
                    os.write(buffer, 0, read);
                }
                success = true;
            }
        } catch (IOException ex) {
            // Setting success makes the block below turn a failed open or copy into a null return.
            file = null;
            success = true;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }

        if (success) {
            if (file == null) {
                return null;
            }
            long sz = file.length();
            // For example a 1024-byte copy is returned, while a 1020-byte copy gives null since
            // 1020 % 8 is 4.
            if (sz <= 0 || sz % 8 != 0) {
                return null;
            }
        }

        return file;
    }
}
