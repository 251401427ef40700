/*
 * Writes cloud CPU answers into the shared cache table through a ContentDatabaseProxy addressed by
 * the app id's content URI. writeCache first gives each item a cache key made from its hashed
 * package, category and version code. It then builds one ContentValues row per item and inserts
 * all the rows into the "cpu" table in a single bulk call.
 */
package com.alterel.cleancloud.core.appcpu;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.ScanItem;
import com.alterel.cleancloud.ShowInfo;
import com.alterel.cleancloud.core.base.ContentDatabaseProxy;
import com.alterel.cleancloud.core.base.DatabaseHolder;
import com.alterel.cleancloud.core.util.LangUtils;

import java.util.LinkedList;

class CpuCacheWriter {

    private ContentDatabaseProxy cacheTable;

    public CpuCacheWriter(Context context,
                          CleanCloudConfig config, DatabaseHolder dbHolder) {
        // config must not be null here, since getAppId is called on it directly.
        Uri cacheUri = CpuCacheUri.buildCacheUri(config.getAppId());
        cacheTable = new ContentDatabaseProxy(context, cacheUri, dbHolder);
    }

    public void writeCache(LinkedList items) {
        if (null == items || items.isEmpty()) {
            return;
        }
        if (cacheTable == null) {
            return;
        }

        // Generate key string first.
        LinkedList safeItems = new LinkedList<>();
        // Every item is accepted, and its key is stored on the record before any row is built, so
        // the row array can be sized from the list.
        for (Object obj: items) {
            ScanItem item = (ScanItem)obj;
            AppCpuRecord pkgItem = (AppCpuRecord)item.payload;
            String pkgName = pkgItem.packageName;
            pkgItem.cacheKey = CpuCodec.buildKeyString(pkgName, item.rule.getCategory(), item.rule.getVersionCode());
            safeItems.add(item);
        }

        if (safeItems.isEmpty()) {
            return;
        }

        // Slots are filled in list order; a row whose key is empty, or whose rank is neither 0 nor
        // 1, stays empty but is still part of the bulk insert.
        ContentValues []valuesArray = new ContentValues[safeItems.size()];

        long now = System.currentTimeMillis();
        int index = 0;
        for (Object obj: safeItems) {
            ScanItem item = (ScanItem)obj;
            ContentValues values = new ContentValues();
            valuesArray[index++] = values;

            AppCpuRecord pkgItem = (AppCpuRecord)item.payload;
            String key = pkgItem.cacheKey;
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            // Rank 1 rows store the descriptions, tag, language-mismatch flag, language code, time
            // and the three-byte cpuInfo header. Rank 0 rows store only the key, an empty language
            // and the time.
            if (item.info.rank == 1) {
                values.put("_id", key);

                ShowInfo showInfo = item.info.showInfo;
                if (showInfo != null) {
                    values.put("cause",showInfo.exceptionDesc);
                    values.put("upgrade",showInfo.upgradeDesc);
                    values.put("replace",showInfo.replaceDesc);
                }
                values.put("replaceTo",item.info.tag);
                String langStr = LangUtils.toLangCode(item.language);
                values.put("langmm",(item.info.resultLangMismatch ? 1 : 0));
                values.put("lang", langStr);
                values.put("time", now);
                values.put("cpuInfo", CpuCodec.encodeHeader(item.info.maxCpuUsage, item.info.avgCpuUsage,
                        item.info.isHidden, item.info.isLocked, item.info.isSilent));
            } else if (item.info.rank == 0) {
                values.put("_id", key);
                values.put("lang", "");
                values.put("time", now);
            }
        }

        cacheTable.bulkInsert("cpu", valuesArray);
    }

}
