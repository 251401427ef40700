/*
 * Runs the two stages of deleting selected rows on the big-file screen, driven by message codes.
 * Message 1 carries a CleanDataWrapper; it stores the row positions chosen for deletion in
 * activity.selectedItems and shows a deleting progress dialog. Message 4 closes that dialog,
 * removes those positions from activity.dataGroup, rebuilds the groups and adapter, shows a toast
 * and sends SlimmingReport events that compare what was cleaned with what existed before. Both
 * messages share activity.selectedItems and activity.progressDialog, so 1 must come before 4. A
 * message 4 with no stored positions only dismisses the dialog.
 */
package com.alterel.ui.space.newitem;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.alterel.common.CommonUtils;
import com.alterel.functionfragment.JunkItem;
import com.alterel.lite.R;
import com.alterel.ui.space.report.SlimmingReport;
import com.alterel.ui.space.scan.CleanDataWrapper;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;

import java.util.List;
import java.util.Map;

class SpaceBigFileHandler extends Handler {
    final SpaceBigFileActivity activity;

    SpaceBigFileHandler(SpaceBigFileActivity _activity) {
        activity = _activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch(msg.what) {
            case 1:
                CleanDataWrapper wrapper = (CleanDataWrapper)msg.obj;
                // Cleared first, so a wrapper without Map data, or a fromType other than BIGFILE
                // or CACHE, leaves no old positions for message 4.
                activity.selectedItems = null;
                if(wrapper.data != null && (wrapper.data instanceof Map)) {
                    Map cleanData = (Map)wrapper.data;
                    if(SpaceBigFileActivity.fromType == SpaceBigFileActivity.FromType.BIGFILE) {
                        // The map key depends on the source screen, 7 for BIGFILE and 1 for CACHE.
                        // The value is later iterated as a list of Integer row positions.
                        activity.selectedItems = (List)cleanData.get(7);
                    } else if(SpaceBigFileActivity.fromType == SpaceBigFileActivity.FromType.CACHE) {
                        activity.selectedItems = (List)cleanData.get(1);
                    }
                }

                // Failures while showing the dialog are swallowed; the positions stay stored for
                // message 4 even when no dialog appears.
                try {
                    activity.progressDialog = ProgressDialog.show(activity, (CharSequence) null, activity.getString(R.string.operation_deleting));
                } catch (Throwable t) {
                }
                break;
            case 4:
                // Dismiss errors are ignored too; the cleanup below runs either way.
                try {
                    if(activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }

                // The cleanup runs only with a non-empty position list and a data group whose
                // canLongClick returns true.
                if(activity.selectedItems != null && !activity.selectedItems.isEmpty() && activity.dataGroup != null && activity.dataGroup.canLongClick()) {
                    // The count and total size are taken before any removal; they become TotalNum
                    // and TotalSize in the reports.
                    int itemsBefore = activity.dataGroup.items.size();
                    long appBeforeSize = 0L;
                    int appBeforeCount = 0;
                    long bigFileR18BeforeSize = 0L;
                    int bigFileR18BeforeCount = 0;
                    long bigFileOtBeforeSize = 0L;
                    int bigFileOtBeforeCount = 0;
                    long cacheDaoBeforeSize = 0L;
                    int cacheDaoBeforeCount = 0;
                    long cacheAdBeforeSize = 0L;
                    int cacheAdBeforeCount = 0;
                    long cacheResBeforeSize = 0L;
                    int cacheResBeforeCount = 0;
                    long totalSize = 0L;

                    // First pass tallies the whole group by bucket. In CACHE mode, variants 1, 2
                    // and 4 go to Dao, Ad and Res, and other variants count only in the total. In
                    // BIGFILE mode, an item with a tertiary item goes to R18 if its priority is 18
                    // and to Ot otherwise; an item with only a single item counts as app.
                    for(JunkItem beforeItem : (List<JunkItem>)activity.dataGroup.items) {
                        long beforeItemSize = beforeItem.getSize();
                        totalSize += beforeItemSize;
                        if(SpaceBigFileActivity.fromType == SpaceBigFileActivity.FromType.CACHE) {
                            switch(beforeItem.getVariant()) {
                                case 1:
                                    ++cacheDaoBeforeCount;
                                    cacheDaoBeforeSize += beforeItemSize;
                                    break;
                                case 2:
                                    ++cacheAdBeforeCount;
                                    cacheAdBeforeSize += beforeItemSize;
                                    break;
                                case 4:
                                    ++cacheResBeforeCount;
                                    cacheResBeforeSize += beforeItemSize;
                            }
                        } else if(SpaceBigFileActivity.fromType == SpaceBigFileActivity.FromType.BIGFILE) {
                            JunkFileInfo junkFileInfo = beforeItem.getTertiaryItem();
                            AppJunkInfo junkInfo = beforeItem.getSingleItem();
                            if(junkFileInfo != null) {
                                if(junkFileInfo.getPriority() == 18) {
                                    ++bigFileR18BeforeCount;
                                    bigFileR18BeforeSize += beforeItemSize;
                                } else {
                                    ++bigFileOtBeforeCount;
                                    bigFileOtBeforeSize += beforeItemSize;
                                }
                            } else if(junkInfo != null) {
                                ++appBeforeCount;
                                appBeforeSize += beforeItemSize;
                            }
                        }
                    }

                    // The same buckets again, now filled only from the items actually removed.
                    long appSize = 0L;
                    int appCount = 0;
                    long bigFileR18Size = 0L;
                    int bigFileR18Count = 0;
                    long bigFileOtSize = 0L;
                    int bigFileOtCount = 0;
                    long cacheDaoSize = 0L;
                    int cacheDaoCount = 0;
                    long cacheAdSize = 0L;
                    int cacheAdCount = 0;
                    long cacheResSize = 0L;
                    int cacheResCount = 0;
                    // each removal shifts the following positions down by one
                    int index = 0;

                    // Example with ascending positions [2, 5]: 2 is removed and index becomes -1,
                    // then 5 + (-1) = 4 removes the item that was originally at 5. The shift is
                    // correct only when the positions are in ascending order.
                    for(Integer position : (List<Integer>)activity.selectedItems) {
                        position = Integer.valueOf(position.intValue() + index);
                        // A position past the current end is skipped without changing index, so
                        // later positions are not shifted for it.
                        if(position.intValue() < activity.dataGroup.items.size()) {
                            Object item = activity.dataGroup.removeItem(position.intValue());
                            --index;
                            // Only JunkItem results are tallied, but every removal has already
                            // shifted index.
                            if(item instanceof JunkItem) {
                                JunkItem junkItem = (JunkItem)item;
                                long itemSize = junkItem.getSize();
                                if(SpaceBigFileActivity.fromType == SpaceBigFileActivity.FromType.CACHE) {
                                    switch(junkItem.getVariant()) {
                                        case 1:
                                            ++cacheDaoCount;
                                            cacheDaoSize += itemSize;
                                            break;
                                        case 2:
                                            ++cacheAdCount;
                                            cacheAdSize += itemSize;
                                            break;
                                        case 4:
                                            ++cacheResCount;
                                            cacheResSize += itemSize;
                                    }
                                } else if(SpaceBigFileActivity.fromType == SpaceBigFileActivity.FromType.BIGFILE) {
                                    JunkFileInfo fileInfo = junkItem.getTertiaryItem();
                                    AppJunkInfo appInfo = junkItem.getSingleItem();
                                    if(fileInfo != null) {
                                        if(fileInfo.getPriority() == 18) {
                                            ++bigFileR18Count;
                                            bigFileR18Size += itemSize;
                                        } else {
                                            ++bigFileOtCount;
                                            bigFileOtSize += itemSize;
                                        }
                                    } else if(appInfo != null) {
                                        ++appCount;
                                        appSize += itemSize;
                                    }
                                }
                            }
                        }
                    }

                    // The toast and the overall report use the adapter's selected size and count,
                    // not the bucket sums from the loop.
                    long appCleanedSize = activity.adapter.getSelectedSize();
                    activity.deletedSize += appCleanedSize;
                    int appCleanedCount = activity.adapter.getSelectedItems().size();
                    // setGroupNames then reads activity.groupTitles after the rebuild from the
                    // reduced data group.
                    activity.buildGroups();
                    activity.adapter.setGroupNames(activity.groupTitles);
                    activity.adapter.notifyDataSetChanged();
                    activity.showDeleteToast(appCleanedCount, CommonUtils.formatSize(appCleanedSize));
                    // With the positions cleared, a repeated message 4 finds nothing to remove.
                    activity.selectedItems = null;
                    SlimmingReport itemsBeforeReport = new SlimmingReport();
                    if(SpaceBigFileActivity.fromType == SpaceBigFileActivity.FromType.CACHE) {
                        itemsBeforeReport.setType1(9);
                    } else {
                        // For a fromType that is neither CACHE nor BIGFILE, this break leaves the
                        // switch, so no report of any kind is sent.
                        if(SpaceBigFileActivity.fromType != SpaceBigFileActivity.FromType.BIGFILE) {
                            break;
                        }

                        itemsBeforeReport.setType1(1);
                    }

                    // Overall report: type 9 for CACHE or 1 for BIGFILE, with the cleaned size and
                    // count against the totals taken before removal.
                    itemsBeforeReport.setFlag(1).setPageId(2).setButtonType(1).setCleanSize(appCleanedSize).setCleanNum(appCleanedCount).setTotalNum(itemsBefore).setTotalSize(totalSize).report();
                    // A bucket report is sent only for a bucket that lost at least one item: types
                    // 2, 3 and 4 for app, R18 and Ot, or 10, 11 and 12 for Dao, Ad and Res.
                    // Example: deleting two R18 files of 10 and 20 MB out of five R18 files sends
                    // type 3 with CleanNum 2, CleanSize 30 MB and TotalNum 5.
                    if(SpaceBigFileActivity.fromType == SpaceBigFileActivity.FromType.BIGFILE) {
                        if(appCount > 0) {
                            (new SlimmingReport()).setType1(2).setFlag(1).setPageId(2).setButtonType(1).setCleanSize(appSize).setCleanNum(appCount).setTotalNum(appBeforeCount).setTotalSize(appBeforeSize).report();
                        }

                        if(bigFileR18Count > 0) {
                            (new SlimmingReport()).setType1(3).setFlag(1).setPageId(2).setButtonType(1).setCleanSize(bigFileR18Size).setCleanNum(bigFileR18Count).setTotalNum(bigFileR18BeforeCount).setTotalSize(bigFileR18BeforeSize).report();
                        }

                        if(bigFileOtCount > 0) {
                            (new SlimmingReport()).setType1(4).setFlag(1).setPageId(2).setButtonType(1).setCleanSize(bigFileOtSize).setCleanNum(bigFileOtCount).setTotalNum(bigFileOtBeforeCount).setTotalSize(bigFileOtBeforeSize).report();
                        }
                    } else if(SpaceBigFileActivity.fromType == SpaceBigFileActivity.FromType.CACHE) {
                        if(cacheDaoCount > 0) {
                            (new SlimmingReport()).setType1(10).setFlag(1).setPageId(2).setButtonType(1).setCleanSize(cacheDaoSize).setCleanNum(cacheDaoCount).setTotalNum(cacheDaoBeforeCount).setTotalSize(cacheDaoBeforeSize).report();
                        }

                        if(cacheAdCount > 0) {
                            (new SlimmingReport()).setType1(11).setFlag(1).setPageId(2).setButtonType(1).setCleanSize(cacheAdSize).setCleanNum(cacheAdCount).setTotalNum(cacheAdBeforeCount).setTotalSize(cacheAdBeforeSize).report();
                        }

                        if(cacheResCount > 0) {
                            (new SlimmingReport()).setType1(12).setFlag(1).setPageId(2).setButtonType(1).setCleanSize(cacheResSize).setCleanNum(cacheResCount).setTotalNum(cacheResBeforeCount).setTotalSize(cacheResBeforeSize).report();
                        }
                    }
                }
        }

    }
}
