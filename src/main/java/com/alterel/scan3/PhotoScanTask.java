/*
 * Lists the device's images and videos from the MediaStore and streams each one to the task
 * callback as a MediaFile. scan brackets the work with messages 6 and 1, and sends 1 even if the
 * query throws; below API 11 it sends only 1. scanPhotos reports the row count as message 4, then
 * sends messages 2, 3 and 5, in that order, for every row that has a path.
 */
package com.alterel.scan3;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.mtp.MtpConstants;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.photomanager.MediaFile;
import com.ixvatra.security.MoSecurityApplication;

public class PhotoScanTask extends BaseScanTask
{

    public static final String cameraDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";

    public void reset() {
    }

    @Override
    public boolean scan(CancelSignal cancelSignal) {
        CommonUtils.logEvent("photo_scan");

        boolean ret = true;

        // MediaStore.Files needs API 11, hence this version gate and the TargetApi annotation.
        if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.HONEYCOMB) {
            if (callback != null) {
                callback.onMessage(1, 0, 0, null);
            }
        } else {
            try {
                if (callback != null) {
                    callback.onMessage(6, 0, 0, null);
                }
                ret = scanPhotos(cancelSignal);
            } finally {
                if (callback != null) {
                    callback.onMessage(1, 0, 0, null);
                }
            }
        }
        // ret is true on both branches, because scanPhotos always returns true.
        return ret;
    }

    @TargetApi(11)
    private boolean scanPhotos(CancelSignal cancelSignal)
    {
        Cursor c = null;
        try {
            String [] projection = new String [] {
                MediaColumns._ID,
                MediaColumns.DATA,
                MediaColumns.SIZE,
                MediaColumns.DATE_MODIFIED,
                MediaColumns.MIME_TYPE,
                "media_type",
            };
            // Selects images or videos with a positive size, excludes MTP association (folder)
            // entries, and orders them newest modification first.
            c = MoSecurityApplication.getInstance().getContentResolver().query(
                Files.getContentUri("external"),
                projection,
                "(media_type=" + Files.FileColumns.MEDIA_TYPE_IMAGE
                + " or media_type=" + Files.FileColumns.MEDIA_TYPE_VIDEO
                + ")"
                + " and format!=" + MtpConstants.FORMAT_ASSOCIATION
                + " and " + MediaColumns.SIZE + " > 0",
                null,
                MediaColumns.DATE_MODIFIED + " DESC");
            if (c != null && c.moveToFirst()) {
                if (callback != null) {
                    callback.onMessage(
                        4,
                        c.getCount(),
                        0, null);
                }
                for (;;) {
                    // Cancellation is checked before each row, so a cancelled scan stops without
                    // reading further rows.
                    if (cancelSignal != null && cancelSignal.isCancelled()) {
                        break;
                    }

                    // The column indexes follow the order of the projection above.
                    long id = c.getLong(0);
                    String path = c.getString(1);
                    long size = c.getLong(2);
                    long date = c.getLong(3);
                    String mime = c.getString(4);
                    int type = c.getInt(5);

                    if (!TextUtils.isEmpty(path)) {
                        MediaFile fi = new MediaFile(EM_JUNK_DATA_TYPE.MYPHOTO);
                        fi.setFilePath(path);
                        fi.setMediaId(id);
                        fi.setLastModified(date);
                        fi.setSize(size);
                        fi.setMimeType(mime);
                        // Images map to media type 1, and every other selected row, which is a
                        // video, maps to 3.
                        fi.setMediaType(type == Files.FileColumns.MEDIA_TYPE_IMAGE ? 1 : 3);

                        if (callback != null) {
                            // Message 2 gets the name from the last slash on, slash included; e.g.
                            // "/sdcard/DCIM/a.jpg" sends "/a.jpg".
                            int slashPos = path.lastIndexOf('/');
                            if (slashPos >= 0) {
                                path = path.substring(slashPos);
                            }
                            callback.onMessage(2, 0, 0, path);
                            callback.onMessage(3, 0, 0, fi);
                            callback.onMessage(5, 0, 0, null);
                        }
                    }

                    if (!c.moveToNext()) {
                        break;
                    }
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor if an exception skipped the close above.
            if (null != c && !c.isClosed()) {
                c.close();
            }
        }
        return true;
    }

    @Override
    public String getName()
    {
        return "PhotoScanTask";
    }
}
