/*
 * Picks one item in each result group to set to priority 0, then sorts the group with
 * ResultItemComparator in default order. The pick is the first item whose posId is not among the
 * ids AppSettings holds under a key built from the page id and group type. The picked id is then
 * saved under that same key, so the next call sees it as already used. Groups of type 1 are left
 * as they are.
 */
package com.alterel.ui.resultpage.lite;

import android.util.Log;

import com.alterel.prefs.AppSettings;
import com.alterel.ui.resultpage.item.ResultItem;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Collections;
import java.util.List;

public class SortAndTop {
    private static boolean debugLog = false;

    public static void sortGroups(final List<ResultGroup> groups, final int srcId) {
        for (ResultGroup group : groups) {
            if (group.getType() != 1) {
                sortGroup(group, srcId);
            }
        }
    }

    // The first item whose id is not yet stored for this page and type gets top priority;
    // if all ids are stored, -1 is saved and the first item is put on top.
    private static void sortGroup(ResultGroup group, int srcId) {
        // Example: with stored ids 1000 and 1002 and items 1000, 1002 and 1003, item 1003 gets
        // priority 0 and 1003 is saved.
        String[] usedIds = loadTopIds(group.getType(), srcId);
        List<ResultItem> items = group.getItems();
        boolean bUseAllIds = true;
        for (int i = 0; i < items.size(); ++i) {
            if (!containsId(items.get(i).posId, usedIds)) {
                items.get(i).priority = 0;
                saveTopId(items.get(i).posId, srcId, group.getType());
                bUseAllIds = false;
                break;
            }
        }
        // The group needs at least one item here, because items.get(0) is read whenever no unused
        // id was found, and that includes an empty group.
        if (bUseAllIds == true) {
            saveTopId(-1, srcId, group.getType());
            items.get(0).priority = 0;
            saveTopId(items.get(0).posId, srcId, group.getType());
        }
        Collections.sort(items, new ResultItemComparator(SortType.BY_DEFAULT));
        logSortState(items, srcId, group.getType());
    }

    private static String[] loadTopIds(int type, int srcId) {
        // For srcId 1000 and type 2 the key is "1000,2". saveTopId builds it the same way, so
        // reads and writes use the same entry.
        String key = srcId + "," + type;
        return AppSettings.getInstance(MoSecurityApplication.getInstance()).getIds(key);
    }


    private static void saveTopId(int id, int srcId, int type) {
        String key = srcId + "," + type;
        AppSettings.getInstance(MoSecurityApplication.getInstance()).saveIds(id, key);
    }

    private static boolean containsId(int id, String[] data) {
        boolean result = false;
        // Null or empty stored ids mean nothing was saved yet, so the first item counts as unused.
        // Ids are matched as decimal strings, so 1003 matches "1003", and every entry must be
        // non-null.
        if (data == null || data.length == 0) {
            return result;
        } else {
            for (int i = 0; i < data.length; ++i) {
                if (data[i].equals(Integer.toString(id))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private static void logSortState(List<ResultItem> data, int srcId, int type) {
        // Only while debugLog is true, writes one line per item (posId, priority and sortOrder) to
        // the error log under the tag sort.
        if (debugLog == true) {
            StringBuffer sb = new StringBuffer();
            sb.append("本地轮播");
            sb.append("\n");
            sb.append("页面 : ");
            sb.append(String.valueOf(srcId));
            sb.append("\n");
            sb.append("类型 : ");
            sb.append(String.valueOf(type));
            sb.append("\n");
            for (int i = 0; i < data.size(); ++i) {
                sb.append(data.get(i).posId + "  " +
                        data.get(i).priority + "  " +
                        data.get(i).sortOrder).append("\n");
            }

            Log.e("sort", sb.toString());
        }
    }

    enum SortType {
        BY_TOP,
        BY_DEFAULT
    }
}
