/*
 * Finds image thumbnails whose source image file no longer exists on disk and reports them as
 * junk. scan runs the work between timer calls and posts a finish message even on failure.
 * scanThumbnails is gated by API level and a cloud config flag, loads a whitelist cache, walks the
 * MediaStore thumbnail table, and collects thumbnails whose own files exist into batches of 50
 * keyed by image id. applyMissingEntries then queries the image table for each batch. A batch that
 * finds missing images yields a new JunkFileInfo copied from the previous one, sent with it as a
 * ScanResultPair, so totals accumulate across batches.
 */
package com.alterel.scan3;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.dao.DaoManager;
import com.alterel.dao.JunkLockedDaoImp;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.func.process.ProcessModel;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junkcleandata.JunkProgressReporter;
import com.alterel.lite.R;
import com.alterel.settings.WhiteListManager;
import com.alterel.util.OpLog;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.ixvatra.security.MoSecurityApplication;
import android.util.ArrayMap;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ObsoleteThumbnailScanTask extends BaseScanTask {

    /**
     * Size of pathCache after the last load; isCached treats zero as an empty cache.
     */
    private int entryCount = 0;
    /**
     * Package name to ProcessModel from the residual whitelist, loaded once and reused while it is
     * non-empty.
     */
    private ArrayMap pathCache = new ArrayMap();
    /**
     * -1 sets every bit, so the 0x20 and 0x40 checks both see their bit set unless setFlags
     * changes it.
     */
    private int flags = -1;
    private JunkProgressReporter listener = null;

    /**
     * Fills the cache only when it is empty, so later scans reuse the first load; a null whitelist
     * leaves entryCount at zero. Models with an empty package name are skipped, and a duplicate
     * name keeps the later model.
     */
    private void loadCache() {
        if (pathCache.isEmpty()) {
            entryCount = 0;
            pathCache.clear();

            List list = WhiteListManager.getResidualItems();
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ProcessModel model = (ProcessModel) it.next();
                    if (!TextUtils.isEmpty(model.getPackageName())) {
                        pathCache.put(model.getPackageName(), model);
                    }
                }
                entryCount = pathCache.size();
            }
        }
    }

    public void setMediaReport(JunkProgressReporter listener) {
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "ObsoleteThumbnailScanTask";
    }

    /**
     * Scans only if not already cancelled; the outer finally posts message 2, with 1 as its first
     * argument when the cancel state is 2, and stops timer 7 even if the scan throws. It returns
     * true in every case.
     */
    @Override
    public boolean scan(CancelSignal cancel) {
        CommonUtils.trace("thumbnail_scan");

        if (listener != null) {
            listener.startTimer(7);
        }
        try {
            if (cancel == null || !cancel.isCancelled()) {
                try {
                    scanThumbnails(cancel);
                }
                finally {
                    release();
                }
            }
        }
        finally {
            if (callback != null) {
                callback.onMessage(2,
                        ((cancel != null && 2 == cancel.getState()) ? 1 : 0),
                        0, null);
            }
            if (listener != null) {
                listener.stopTimer(7);
            }
        }

        return true;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void reset() {
    }

    private void release() {
    }

    /**
     * A key containing a slash is lowercased before lookup, while other keys, such as the
     * bracketed category key, must match exactly. A null or empty key, or an empty cache, gives
     * false.
     */
    public boolean isCached(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (filePath.contains("/")) {
                filePath = filePath.toLowerCase();
            }

            if (entryCount > 0 && pathCache.get(filePath) != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * When bit 0x40 is clear, asks the locked-path table whether the path is locked and sets the
     * check state to the opposite; with the default flags of -1 the check state is left unchanged.
     */
    private void applyLockState(JunkFileInfo item, String path) {
        if ((flags & 0x40) == 0) {
            JunkLockedDaoImp dao = DaoManager.getJunkLockedDao(MoSecurityApplication.getInstance());
            if (dao != null) {
                item.setCheck(!dao.isPathLocked(path, item.isCheck()));
            }
        }
    }

    /**
     * Projection for the thumbnail table: file path, row id, source image id and kind.
     */
    static final String THUMB_COLUMNS[] = new String[] {
        Thumbnails.DATA,
        Thumbnails._ID,
        Thumbnails.IMAGE_ID,
        Thumbnails.KIND
    };

    /**
     * Projection for the image table, used to learn which source images still exist.
     */
    static final String MEDIA_COLUMNS[] = new String[] {
        ImageColumns.DATA,
        ImageColumns.SIZE,
        ImageColumns._ID
    };

    /**
     * Column name read for the source image id of each thumbnail row.
     */
    static final String THUMBID_LABEL = "image_id";

    private void scanThumbnails(CancelSignal cancel) {
        if (cancel != null && cancel.isCancelled()) {
            return;
        }

        // Nothing is scanned below Honeycomb.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        // The scan is off unless the cloud config enables it; the default is false.
        boolean bTrue = CloudConfigReader.getBoolean("junk_scan_flag_key", "junk_scan_obsolete_thumbnail_flag", false);
        if (!bTrue) {
            OpLog.write("cld", "thumbnail scan disabled.");
            return;
        }

        loadCache();

        boolean inWhiteList = false;
        // If this category's fixed key is whitelisted, message 8 reports it and the result is
        // marked ignored; with bit 0x20 set, which includes the default of -1, the scan ends here.
        if (isCached("{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}")) {
            if (callback != null) {
                callback.onMessage(8,
                        0, 0,
                        "{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}");
            }

            inWhiteList = true;
            if ((flags & 0x20) != 0) {
                return;
            }
        }

        Context context = MoSecurityApplication.getInstance();
        ContentResolver cr = context.getApplicationContext().getContentResolver();
        Cursor cursor = null;

        try {
            cursor = cr.query(
                    Thumbnails.EXTERNAL_CONTENT_URI,
                    THUMB_COLUMNS,
                    null, null, null);

            if (cursor == null || cursor.getCount() == 0) {
                return;
            }

            // Progress total is four steps per thumbnail row: for example, 10 rows give 10*3 + 10
            // = 40, sent with message 4 right after message 3.
            int total = cursor.getCount() * 3 + cursor.getCount();
            if (callback != null) {
                callback.onMessage(3, 0, 0, null);
                callback.onMessage(4, 0, total, null);
            }

            String itemName = context.getResources().getString(R.string.RF_ObsoleteImageThumbnails);
            // Base result item under the localized name; it starts checked with scan type 1 and
            // moves to scan type 2 if the lock lookup unchecks it.
            JunkFileInfo item = new JunkFileInfo(IJunkRequest.EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
            item.setUniqueKey(itemName);
            item.setItemName(itemName);
            item.setCheck(true);
            item.setGroupType(1);
            item.setFilePath("{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}");
            applyLockState(item, "{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}");

            if (inWhiteList) {
                item.setIgnore(true);
            }

            item.setScanType(1);
            if (!item.isCheck()) {
                item.setScanType(2);
            }

            // fileInfo always points at the latest reported item, so each new batch copy starts
            // from the totals found so far.
            JunkFileInfo fileInfo = item;
            ArrayMap entryList = new ArrayMap();
            // Builds an SQL IN list such as "(12,15,20)"; a length of 1 means only "(" has been
            // written, so no comma is needed yet.
            String idStr = "(";

            while(cursor != null) {
                if (!cursor.moveToNext()) {
                    break;
                }

                String path = cursor.getString(cursor.getColumnIndex(Thumbnails.DATA));
                int  id = cursor.getInt(cursor.getColumnIndex(Thumbnails._ID));
                int  imageId = cursor.getInt(cursor.getColumnIndex(THUMBID_LABEL));

                // A thumbnail whose own file is gone is skipped, because there is nothing on disk
                // to remove.
                File file = new File(path);
                if (file.exists()) {
                    ThumbnailEntry entry = new ThumbnailEntry(this);
                    entry.path = path;
                    entry.id = id;
                    entry.size = file.length();
                    entry.imageId = imageId;
                    entry.missing = false;

                    if (idStr.length() != 1) {
                        idStr += ",";
                    }
                    idStr += Long.toString(imageId);

                    // Keyed by image id, so a second thumbnail of the same image replaces the
                    // earlier entry in the map, although its id is still appended to idStr.
                    entryList.put(imageId, entry);

                    // Returning here still runs the finally block, which closes the cursor.
                    if (cancel != null && cancel.isCancelled()) {
                        return;
                    }

                    // check the collected images in batches of 50
                    if (entryList.size() >= 50) {
                        idStr += ")";

                        // The copy carries forward earlier totals; it becomes the new base only if
                        // the batch found missing images, and it is reported only when its count
                        // is non-zero.
                        JunkFileInfo newItem = new JunkFileInfo(fileInfo);
                        if (applyMissingEntries(cr, entryList, idStr, newItem)) {
                            if (callback != null
                                    && 0L != newItem.getCacheBytes()) {
                                callback.onMessage(7,
                                        1, 0, new ScanResultPair(fileInfo, newItem));
                            }
                            fileInfo = newItem;
                        }

                        // Starts the next batch with an empty id list and map.
                        idStr = "(";
                        entryList.clear();
                    }
                }
            }

            // Closes the thumbnail cursor before the final batch query; setting it to null keeps
            // the finally block from touching it again.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }

            if (cancel != null && cancel.isCancelled()) {
                return;
            }

            // The leftover batch of fewer than 50 entries is checked and reported like the others;
            // it never becomes a new base because the loop is over.
            if (!entryList.isEmpty()) {
                idStr += ")";
                JunkFileInfo newItem = new JunkFileInfo(fileInfo);
                if (applyMissingEntries(cr, entryList, idStr, newItem)) {
                    if (callback != null) {
                        if (0L != newItem.getCacheBytes()) {
                            callback.onMessage(7,
                                    1, 0, new ScanResultPair(fileInfo, newItem));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Queries the image table for the ids in idStr and marks each entry as missing when its image
     * row's file path no longer exists. It then adds every missing entry's path, size, thumbnail
     * id and image id to fileInfo. Returns true only if at least one entry was missing; null or
     * empty input returns false. A query error is printed, and entries marked before the error are
     * still added.
     */
    private boolean applyMissingEntries(ContentResolver cr, ArrayMap entryList, String idStr, JunkFileInfo fileInfo) {
        if (cr == null || entryList == null || TextUtils.isEmpty(idStr) || fileInfo == null) {
            return false;
        }

        boolean changed = false;

        if (!entryList.isEmpty()) {
            Cursor cursor = null;
            try {
                cursor = cr.query(
                        Media.EXTERNAL_CONTENT_URI,
                        MEDIA_COLUMNS,
                        ImageColumns._ID + " IN " + idStr,
                        null, null);

                while (cursor != null) {
                    if (!cursor.moveToNext()) {
                        break;
                    }

                    int id = cursor.getInt(cursor.getColumnIndex(ImageColumns._ID));
                    String path = cursor.getString(cursor.getColumnIndex(ImageColumns.DATA));
                    // Only ids that still have a row in the image table are checked, so an id with
                    // no row stays not missing.
                    if (!new File(path).exists()) {
                        ThumbnailEntry entry = (ThumbnailEntry)entryList.get(id);
                        if (entry != null) {
                            entry.missing = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }


            for (ThumbnailEntry entry : (Collection<ThumbnailEntry>) entryList.values()) {
                if (entry.missing) {
                    changed = true;
                    fileInfo.addItem(entry.path);
                    fileInfo.setSize(fileInfo.getSize() + entry.size);
                    // cacheBytes grows by one per missing thumbnail, so it counts files, while
                    // size holds the byte total.
                    fileInfo.setCacheBytes(fileInfo.getCacheBytes() + 1);
                    fileInfo.addTypeId(entry.id);
                    fileInfo.addSubTypeId(entry.imageId);
                }
            }
        }

        return changed;
    }
}
