/*
 * Reacts to network changes and to download notification actions. On a connected Wi-Fi network it
 * starts DownloadService and resumes rows whose apkid is this app's package name, and on any other
 * connected network it pauses those rows. OPEN and RETRY act on the single provider row named by
 * the intent data, while LIST and HIDE hide failed or successful rows by status range, or one
 * completed row. A missing file is handled by deleting the row and inserting a fresh APK row
 * through DownloadTaskManager, whose observer then reports the new task.
 */
package com.alterel.ui.app.provider.download;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.ui.app.provider.DownloadTaskManager;
import com.alterel.util.OpLog;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // info stays null when the service is missing or the lookup throws. NoSuchFieldError
            // is printed, other exceptions are dropped silently, and in both cases the broadcast
            // ends with no effect.
            NetworkInfo info = null;
            if (mConnectivity != null) {
                try {
                    info = mConnectivity.getActiveNetworkInfo();
                } catch (NoSuchFieldError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }
            // A disconnected or unknown network changes nothing: downloads are neither paused nor
            // resumed.
            if (info != null && info.isConnected()) {
                // Only this app's own rows are paused or resumed, because the apkid passed is the
                // application's package name. Rows for other APKs keep their control value
                // whatever the network.
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    // 只有wifi连接的时候才进行下载
                    try {
                        context.startService(new Intent(context, DownloadService.class));
                    } catch (Exception ignored) {
                    }

                    // 当wifi连接上的时候，重新开启暂停的自身下载
                    DownloadTaskManager.getInstance().resumeByApkId(context, MoSecurityApplication.getInstance().getPackageName());
                } else {
                    // 非wifi连接的时候，暂停自身的下载
                    DownloadTaskManager.getInstance().pauseByApkId(context, MoSecurityApplication.getInstance().getPackageName());
                }
            }
        } else if (intent.getAction().equals("android.intent.action.cm_DOWNLOAD_WAKEUP")) {
            // Starts the service whatever the network type, with no connectivity check.
            context.startService(new Intent(context, DownloadService.class));
        } else if (intent.getAction().equals("android.intent.action.cm_DOWNLOAD_OPEN") ||
                intent.getAction().equals("android.intent.action.cm_DOWNLOAD_RETRY")) {
            // The row is only queried when the intent data has the provider's scheme and
            // authority; otherwise cursor is null and the action is ignored.
            Cursor cursor = isDownloadUri(intent.getData())
                    ? context.getContentResolver().query(intent.getData(), null, null, null, null)
                    : null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow makes a provider without these columns throw an
                    // IllegalArgumentException instead of reading a wrong column.
                    int statusColumn = cursor.getColumnIndexOrThrow("status");
                    int status = cursor.getInt(statusColumn);
                    int visibilityColumn = cursor.getColumnIndexOrThrow("visibility");
                    int visibility = cursor.getInt(visibilityColumn);
                    // 已完成且可见的任务改为隐藏
                    if (DownloadContract.isStatusCompleted(status) && visibility == 1) {
                        ContentValues values = new ContentValues();
                        values.put("visibility", 0);
                        context.getContentResolver().update(intent.getData(), values, null, null);
                    }
                    // The notification id is the row id parsed from the data URI, so data ending
                    // in /17 cancels notification 17. The long is cast to int.
                    if (intent.getAction().equals("android.intent.action.cm_DOWNLOAD_OPEN")) {
                        NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (m != null) {
                            m.cancel((int) ContentUris.parseId(intent.getData()));
                        }
                        int idx = cursor.getColumnIndexOrThrow("_data");
                        int mtypeidx = cursor.getColumnIndexOrThrow("mimetype");
                        String filename = cursor.getString(idx);
                        String mtype = cursor.getString(mtypeidx);
                        // An empty _data path means nothing further happens; only the notification
                        // cancel and the visibility change above take effect.
                        if (!TextUtils.isEmpty(filename)) {
                            boolean isExit = new File(filename).exists();
                            if (isExit) {
                                Uri path = Uri.parse(filename);
                                // If there is no scheme, then it must be a file
                                if (path.getScheme() == null) {
                                    path = Uri.fromFile(new File(filename));
                                }
                                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context
                                // is not an activity.
                                Intent activityIntent = new Intent(Intent.ACTION_VIEW);
                                activityIntent.setDataAndType(path, mtype);
                                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    context.startActivity(activityIntent);
                                } catch (ActivityNotFoundException ex) {
                                    // If no app handles it, do nothing
                                }
                            } else {
                                // All metadata is read before the row is deleted, since the cursor
                                // values are needed for the new insert. The new row takes hint as
                                // its tips, so a row whose hint was a millisecond timestamp gets
                                // that timestamp as its new title. The new row always uses the APK
                                // MIME type with a notification shown.
                                int pkgIdx = cursor.getColumnIndexOrThrow("apkid");
                                int uriIdx = cursor.getColumnIndexOrThrow("uri");
                                int hintIdx = cursor.getColumnIndexOrThrow("hint");
                                int iconurlIdx = cursor.getColumnIndexOrThrow("icon_url");
                                int totalSizeIdx = cursor.getColumnIndexOrThrow("total_bytes");
                                String apkId = cursor.getString(pkgIdx);
                                String url = cursor.getString(uriIdx);
                                String iconUrl = cursor.getString(iconurlIdx);
                                String tips = cursor.getString(hintIdx);
                                long totalSize = cursor.getLong(totalSizeIdx);
                                context.getContentResolver().delete(intent.getData(),
                                        null, null);
                                //insert to start download
                                DownloadTaskManager.getInstance().insertApkDownload(context, apkId,
                                        url, tips, iconUrl, totalSize, true);
                            }
                        }
                    } else if (intent.getAction().equals("android.intent.action.cm_DOWNLOAD_RETRY")) {
                        NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (m != null) {
                            m.cancel((int) ContentUris.parseId(intent.getData()));
                        }
                        // attempt to delete file, retry download from beginning
                        String filename = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        if (!TextUtils.isEmpty(filename)) {
                            File file = new File(filename);
                            boolean isExit = file.exists();
                            if (isExit) {
                                file.delete();
                            }
                        }
                        // Unlike OPEN, the row is deleted and reinserted even when _data is empty,
                        // so retry always restarts the download as a new row with a new id.
                        int pkgIdx = cursor.getColumnIndexOrThrow("apkid");
                        int uriIdx = cursor.getColumnIndexOrThrow("uri");
                        int hintIdx = cursor.getColumnIndexOrThrow("hint");
                        int iconurlIdx = cursor.getColumnIndexOrThrow("icon_url");
                        int totalSizeIdx = cursor.getColumnIndexOrThrow("total_bytes");
                        String apkId = cursor.getString(pkgIdx);
                        String url = cursor.getString(uriIdx);
                        String iconUrl = cursor.getString(iconurlIdx);
                        String tips = cursor.getString(hintIdx);
                        long totalSize = cursor.getLong(totalSizeIdx);
                        context.getContentResolver().delete(intent.getData(),
                                null, null);
                        DownloadTaskManager.getInstance().insertApkDownload(context, apkId,
                                url, tips, iconUrl, totalSize, true);
                    }
                }
                // Closed only after every read, because the delete and insert above still read
                // columns from this cursor.
                cursor.close();
            }
        } else if (intent.getAction().equals("android.intent.action.cm_DOWNLOAD_LIST")) {
            // The type extra defaults to 0, which matches neither branch, so a LIST intent without
            // it does nothing.
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (m != null) {
                    // The intent data must end in a numeric id, since parseId reads the
                    // notification id from it. The update below ignores that id and hides every
                    // row in the status range across the whole table.
                    m.cancel((int) ContentUris.parseId(intent.getData()));
                }
                // hide failed downloads
                ContentValues values = new ContentValues();
                values.put("visibility", 0);
                // The range 400 to 599 covers HTTP error status codes.
                context.getContentResolver().update(DownloadContract.contentUri, values,
                        "(status >= 400 AND status < 600)", null);

            } else if (type == 2) {
                NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (m != null) {
                    m.cancel((int) ContentUris.parseId(intent.getData()));
                }
                // hide successful downloads
                ContentValues values = new ContentValues();
                values.put("visibility", 0);
                // The range 200 to 299 covers HTTP success status codes.
                context.getContentResolver().update(DownloadContract.contentUri, values,
                        "(status >= 200 AND status < 300)", null);
            }
        } else if (intent.getAction().equals("android.intent.action.cm_DOWNLOAD_HIDE")) {
            // Types 1 and 2 hide the same status ranges as LIST but cancel no notification, and a
            // result of zero or less is logged because no row matched. Any other type hides only
            // the row named by the data, and only if it is completed and still visible.
            int type = intent.getIntExtra("type", 0);
            OpLog.log("DownloadReceiver", "Receiver hide for " + intent.getData() + ", type = " + type);
            if (type == 1) {
                ContentValues values = new ContentValues();
                values.put("visibility", 0);
                int result = context.getContentResolver().update(DownloadContract.contentUri,
                        values, "(status >= 400 AND status < 600)", null);
                if (result <= 0) {
                    OpLog.log("DownloadReceiver", "result = " + result);
                }
            } else if (type == 2) {
                ContentValues values = new ContentValues();
                values.put("visibility", 0);
                int result = context.getContentResolver().update(DownloadContract.contentUri,
                        values, "(status >= 200 AND status < 300)", null);
                if (result <= 0) {
                    OpLog.log("DownloadReceiver", "result = " + result);
                }
            } else {
                Cursor cursor = isDownloadUri(intent.getData())
                        ? context.getContentResolver().query(intent.getData(), null, null, null, null)
                        : null;
                if (cursor != null) {
                    OpLog.log("DownloadReceiver", "cursor is not null");
                    if (cursor.moveToFirst()) {
                        int statusColumn = cursor.getColumnIndexOrThrow("status");
                        int status = cursor.getInt(statusColumn);
                        int visibilityColumn = cursor.getColumnIndexOrThrow("visibility");
                        int visibility = cursor.getInt(visibilityColumn);
                        OpLog.log("DownloadReceiver", "cursor is not empty,visibility = " + visibility + ",status = " + status);
                        if (DownloadContract.isStatusCompleted(status) && visibility == 1) {
                            ContentValues values = new ContentValues();
                            values.put("visibility", 0);
                            int result = context.getContentResolver().update(intent.getData(),
                                    values, null, null);
                            if (result <= 0) {
                                OpLog.log("DownloadReceiver", "result = " + result);
                            }
                        }
                    }
                    cursor.close();
                }
            }
        }
    }

    /**
     * Compares only scheme and authority, so any path on the download provider passes, including
     * the table URI itself; in that case the callers above act on the first row returned. A null
     * uri gives false, and TextUtils.equals treats two null parts as equal.
     */
    private static boolean isDownloadUri(Uri uri) {
        return uri != null
                && TextUtils.equals(DownloadContract.contentUri.getScheme(), uri.getScheme())
                && TextUtils.equals(DownloadContract.contentUri.getAuthority(), uri.getAuthority());
    }

}
