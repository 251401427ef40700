/*
 * Manages download rows stored behind DownloadContract.contentUri: inserting rows, pausing and
 * resuming through the control column, deleting rows along with their files, and mapping rows to
 * DownloadTask states. One lazily built instance registers a DownloadObserver in its constructor,
 * so the first getInstance call starts observation. From then on, each provider change makes the
 * observer call queryApkTasks and then notifyTasks, which passes one DownloadEvent per APK row to
 * every listener added with addListener. queryDownloadState maps a single row on demand for
 * callers that poll instead of listening. The listener list is only touched under the instance
 * lock.
 */
package com.alterel.ui.app.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alterel.ui.app.provider.download.DownloadContract;
import com.alterel.ui.app.provider.download.DownloadEvent;
import com.alterel.ui.app.provider.download.DownloadListener;
import com.alterel.ui.app.provider.download.DownloadTask;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载任务管理，开启一个监听downloadProvider变化的观察者方便任务的实时同步
 */
public class DownloadTaskManager {

    /**
     * Null until the first getInstance call, which is the only place it is assigned.
     */
    public static DownloadTaskManager instance;
    /**
     * Holds DownloadListener objects; addListener, removeListener and notifyTasks all access it
     * while holding the instance lock.
     */
    private List listeners = new ArrayList();
    private Handler handler = new Handler(Looper.getMainLooper());

    private DownloadTaskManager() {
        // The observer's Handler is bound to the looper of the thread that first calls
        // getInstance, and onChange is posted to that thread. notifyForDescendants is true, so
        // changes to single row URIs under contentUri also fire it.
        DownloadObserver downloadObserver = new DownloadObserver(this, new Handler());
        MoSecurityApplication.getInstance().getContentResolver().registerContentObserver(
                DownloadContract.contentUri, true, downloadObserver);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance and register only one
     * observer.
     */
    public synchronized static DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    /**
     * Returns null without inserting when context, url or mimeType is missing; otherwise returns
     * the provider's URI for the new row.
     */
    public Uri insertDownload(Context context, String apkId, String url, String tips, String iconUrl, long totalSize, boolean isShowNotification, String mimeType) {
        Uri uri = null;
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(mimeType)) {
            return uri;
        }
        ContentValues values = new ContentValues();
        values.put("uri", url);
        values.put("notificationpackage", context.getPackageName());
        // A shown notification stores visibility 1, otherwise 2.
        values.put("visibility", (isShowNotification ? 1 : 2));
        values.put("mimetype", mimeType);
        // When tips is empty, hint falls back to the current time in milliseconds as a string, so
        // hint always has a value; title still takes tips as given, even if empty or null.
        values.put("hint", TextUtils.isEmpty(tips) ? System.currentTimeMillis() + "" : tips);
        values.put("icon_url", iconUrl);
        values.put("title", tips);
        // apkid and total_bytes are left out when absent or not positive, so the provider's own
        // defaults apply to them.
        if (!TextUtils.isEmpty(apkId)) {
            values.put("apkid", apkId);
        }
        if (totalSize > 0) {
            values.put("total_bytes", totalSize);
        }
        uri = context.getContentResolver().insert(DownloadContract.contentUri, values);
        return uri;
    }

    /**
     * Fixes the MIME type to the APK type that queryApkTasks filters on, so only rows inserted
     * with this type reach listeners.
     */
    public Uri insertApkDownload(Context context, String apkId, String url, String tips, String iconUrl, long totalSize, boolean isShowNotification) {
        return insertDownload(context, apkId, url, tips, iconUrl, totalSize, isShowNotification, "application/vnd.android.package-archive");
    }

    /**
     * The uri may name one row or a set of rows: every matching row's file is deleted first,
     * because the path is only known from the row, and the rows are deleted afterwards. A null
     * context or uri, or a null cursor, deletes nothing.
     */
    public void deleteDownload(Context context, Uri uri) {
        if (uri == null || context == null) {
            return;
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{
                "_data",
        }, null, null, null);
        if (cursor != null) {
            try {
                // On an empty cursor moveToFirst leaves it after the last row, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String filePath = cursor.getString(0);
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    cursor.moveToNext();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Runs after the cursor is closed, so the rows are only removed once all their paths
            // have been read.
            context.getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * Called by DownloadObserver. Returns one event per row whose mimetype is the APK type. A null
     * cursor gives an empty list, and any exception is printed and leaves the events gathered so
     * far.
     */
    ArrayList queryApkTasks(Context context, Uri uri) {
        Cursor cursor = null;
        ArrayList list = new ArrayList();
        try {
            cursor = context.getContentResolver().query(uri, null, " mimetype=?  ", new String[]{
                    "application/vnd.android.package-archive"
            }, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DownloadEvent event = new DownloadEvent();
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    long t = cursor.getLong(cursor.getColumnIndex("total_bytes"));
                    long c = cursor.getLong(cursor.getColumnIndex("current_bytes"));
                    Uri itemUri = ContentUris.withAppendedId(DownloadContract.contentUri, id);
                    String apkId = cursor.getString(cursor.getColumnIndex("apkid"));
                    event.setApkId(apkId);
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    int isControl = cursor.getInt(cursor.getColumnIndex("control"));
                    // The state checks run in a fixed order: success, then error, then control ==
                    // 1 (the value pauseByApkId writes), then waiting, then the remaining state. A
                    // finished or failed row therefore keeps that state even while control is 1.
                    // Unlike buildDownloadState, this path never checks whether the file exists.
                    if (DownloadContract.isStatusSuccess(status)) {
                        event.setTask(new DownloadTask(2).setUriAndFileName(itemUri, path));
                    } else if (DownloadContract.isStatusError(status)) {
                        event.setTask(new DownloadTask(4).setUri(itemUri));
                    } else if (isControl == 1) {
                        event.setTask(new DownloadTask(3).setUriWithProgress(itemUri, c, t));
                    } else if (DownloadContract.isStatusWaiting(status)) {
                        event.setTask(new DownloadTask(6).setUriWithProgress(itemUri, c, t));
                    } else {
                        event.setTask(new DownloadTask(1).setUriWithProgress(itemUri, c, t));
                    }
                    list.add(event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Matches apkid and uri exactly. When several rows match, only the first one is mapped by
     * buildDownloadState.
     */
    public DownloadTask queryDownloadState(Context context, String apkId, String url) {
        return buildDownloadState(context, context.getContentResolver().query(DownloadContract.contentUri, new String[]{
                "_id",
                "current_bytes",
                "total_bytes",
                "_data",
                "control",
                "status"
        }, " apkid=? and uri=? ", new String[]{apkId, url}, null));
    }

    /**
     * Sets control to 1 on every row with this apkid; listeners learn of the change through the
     * observer once the provider reports it.
     */
    public void pauseByApkId(Context context, String apkId) {
        if (!TextUtils.isEmpty(apkId) && context != null) {
            ContentValues values = new ContentValues();
            values.put("control", 1);
            context.getContentResolver().update(DownloadContract.contentUri, values, "apkid=? ", new String[]{apkId});
        }
    }

    /**
     * Counterpart of pauseByApkId: writes control 0 to every row with this apkid, which drops
     * queryApkTasks' paused branch for them.
     */
    public void resumeByApkId(Context context, String apkId) {
        if (!TextUtils.isEmpty(apkId) && context != null) {
            ContentValues values = new ContentValues();
            values.put("control", 0);
            context.getContentResolver().update(DownloadContract.contentUri, values, "apkid=? ", new String[]{apkId});
        }
    }

    /**
     * Yields DownloadTask(0) for a null cursor, no matching row, an empty _data path, or a path
     * whose file is gone. In the last two cases the row is also deleted, so a row without a file
     * on disk does not survive this query.
     */
    private DownloadTask buildDownloadState(Context context, Cursor cursor) {
        DownloadTask state;
        if (cursor == null) {
            state = new DownloadTask(0);
        } else if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            long t = cursor.getLong(cursor.getColumnIndex("total_bytes"));
            long c = cursor.getLong(cursor.getColumnIndex("current_bytes"));
            Uri itemUri = ContentUris.withAppendedId(DownloadContract.contentUri, id);
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            int isControl = cursor.getInt(cursor.getColumnIndex("control"));
            // The cursor is closed once all values are read and before deleteDownload, which opens
            // its own cursor on the same row.
            cursor.close();
            if (TextUtils.isEmpty(path)) {
                deleteDownload(context, itemUri);
                state = new DownloadTask(0);
            } else {
                File file = new File(path);
                if (!file.exists()) {
                    deleteDownload(context, itemUri);
                    state = new DownloadTask(0);
                } else if (DownloadContract.isStatusSuccess(status)) {
                    state = new DownloadTask(2).setUriAndFileName(itemUri, path);
                } else if (DownloadContract.isStatusError(status)) {
                    state = new DownloadTask(4).setUri(itemUri);
                } else if (isControl == 1) {
                    state = new DownloadTask(3).setUriWithProgress(itemUri, c, t);
                } else if (DownloadContract.isStatusWaiting(status)) {
                    state = new DownloadTask(6).setUriWithProgress(itemUri, c, t);
                } else {
                    state = new DownloadTask(1).setUriWithProgress(itemUri, c, t);
                }
            }
        } else {
            cursor.close();
            state = new DownloadTask(0);
        }
        return state;
    }

    public synchronized void addListener(DownloadListener listener) {
        // Equal listeners are registered once, so adding one twice still gives a single callback
        // per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * With no listeners it returns at once; otherwise each event goes to every listener, in list
     * order and in event order.
     */
    public synchronized void notifyTasks(ArrayList tasks) {
        if (this.listeners.size() <= 0) {
            return;
        }
        for (int i = 0; i < tasks.size(); ++i) {
            notifyListeners((DownloadEvent) tasks.get(i));
            if (((DownloadEvent) tasks.get(i)).getTask().getState() == 2) {
            }
        }
    }

    /**
     * Listener callbacks run while the manager's lock is held, on the observer's thread. A
     * listener must not add or remove listeners from inside onDownloadChanged, because changing
     * the list during this iteration makes the iterator fail.
     */
    private synchronized void notifyListeners(final DownloadEvent event) {
        Iterator listenerIterator = this.listeners.iterator();
        while (listenerIterator.hasNext()) {
            final DownloadListener listener = (DownloadListener) listenerIterator.next();
            listener.onDownloadChanged(event);
        }
    }

}
