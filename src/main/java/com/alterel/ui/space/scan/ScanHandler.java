/*
 * Applies scan and clean messages to SpaceScanManager's result groups and reports each one as a
 * CleanStatus to its listeners. Most codes come in pairs of a status code and a completion code.
 * Each pair is gated by one loading or pending flag that the completion code clears, so later
 * messages for that category are dropped. The first switch updates groups and the shared
 * resultHolder, and the second derives cleanIndex for counted codes. Once nothing is loading, an
 * Integer.MIN_VALUE message produces the final summary.
 */
package com.alterel.ui.space.scan;

import android.os.Handler;
import android.os.Message;

import com.alterel.scan3.ItemResult;
import com.alterel.model.AppPackageInfo;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.drarivik.cleaner.photo.SimilarPicResultModel;

import java.util.List;

class ScanHandler extends Handler {
  final SpaceScanManager cleanManager;

  ScanHandler(SpaceScanManager cleanManager) {
    this.cleanManager = cleanManager;
  }

  @Override
  public void handleMessage(Message msg) {
    // Starts every message from a new blank status, so a path or size left by an earlier message
    // never leaks into this update, and a status queued in pendingItems keeps its name.
    this.cleanManager.resultHolder = new CleanStatus(this.cleanManager);
    // i starts from the stored count for this code. For counted codes, the second switch
    // increments it and compares it with the threshold j, with k as the closing index.
    int i = this.cleanManager.getCategoryCount(msg.what);
    int j = -1;
    int k = -1;
    switch (msg.what) {
      // Final summary: merges the residue group's pending items, marks results cached unless
      // stopped, totals the current items' sizes and stamps lastScanTime. It returns before the
      // second switch, so it never queues itself again.
      case Integer.MIN_VALUE: {
        if (this.cleanManager.residueGroup != null) {
          this.cleanManager.residueGroup.mergePendingItems();
          if (!this.cleanManager.residueGroup.canLongClick()) {
            this.cleanManager.residueGroup = null;
          }
        }
        if (!this.cleanManager.stopped) {
          this.cleanManager.hasCached = true;
        }
        this.cleanManager.resultHolder.reset();
        this.cleanManager.resultHolder.size = this.cleanManager.sumSizeCapped(null, this.cleanManager.getItems(false), true);
        SpaceScanManager.lastScanTime = System.currentTimeMillis();
        this.cleanManager.notifyListeners(Integer.MIN_VALUE, this.cleanManager.resultHolder);
        return;
      }
      case 1: {
        // Codes 1 and 2 are accepted only while pending flag 1 is set. Code 2, which
        // JunkScanManager.onFinished sends after cleaning, clears that flag.
        if (this.cleanManager.hasPendingFlag(1)) {
          // When obj is not a CleanStatus, the blank holder made at entry is still reported.
          if ((msg.obj instanceof CleanStatus)) {
            this.cleanManager.resultHolder = ((CleanStatus) msg.obj);
          }
          break;
        }
        return;
      }
      case 2: {
        if (this.cleanManager.hasPendingFlag(1)) {
          this.cleanManager.clearPendingFlag(1);
          if (this.cleanManager.cleanResultGroup != null) {
            this.cleanManager.cleanResultGroup.setItems((List) msg.obj);
            if (!this.cleanManager.cleanResultGroup.canLongClick()) {
              this.cleanManager.cleanResultGroup = null;
            }
          }
          break;
        }
        return;
      }
      case 4: {
        if (this.cleanManager.hasLoadingFlag(4)) {
          if ((msg.obj instanceof CleanStatus)) {
            this.cleanManager.resultHolder = ((CleanStatus) msg.obj);
          }
          break;
        }
        return;
      }
      case 8: {
        if (this.cleanManager.hasLoadingFlag(4)) {
          this.cleanManager.clearLoadingFlag(4);
          // cacheGroup is used without a null check, so it must exist while loading flag 4 is set.
          this.cleanManager.cacheGroup.setItems((List) msg.obj);
          if (!this.cleanManager.cacheGroup.canLongClick()) {
            this.cleanManager.cacheGroup = null;
          }
          break;
        }
        return;
      }
      case 16: {
        if (this.cleanManager.hasLoadingFlag(16) && msg.obj != null) {
          ItemResult itemResult;
          // A non-ItemResult obj is caught and dropped. An app whose total size is 0 sets pending
          // flag 1048576, which stops code 32 from handing the apps to uselessAppGroup; code
          // 2097152 does that instead.
          try {
            itemResult = (ItemResult) msg.obj;
            if (itemResult == null) {
              return;
            }
          } catch (Exception e) {
            return;
          }
          UninstallAppInfo appInfo = itemResult.appInfo;
          if (appInfo != null) {
            if (appInfo.getAppTotalSize() == 0L) {
              this.cleanManager.setPendingFlag(1048576);
            }
            this.cleanManager.uninstallApps.add(appInfo);
            this.cleanManager.resultHolder.path = appInfo.getAppName();
            this.cleanManager.resultHolder.size = appInfo.getAppTotalSize();
            j = 200;
            break;
          }
        }
        return;
      }
      // Forcing i to 200 makes the incremented count reach j, so cleanIndex becomes k. k is 200
      // minus the stored count for code 16, or 0 when that is not positive; for example, a count
      // of 150 gives 50.
      case 32: {
        if (this.cleanManager.hasLoadingFlag(16)) {
          this.cleanManager.clearLoadingFlag(16);
          j = 200;
          k = 200 - this.cleanManager.getCategoryCount(16);
          if (!this.cleanManager.hasPendingFlag(1048576) && (this.cleanManager.uselessAppGroup != null) && (this.cleanManager.uninstallApps.size() > 0)) {
            this.cleanManager.uselessAppGroup.setApps(this.cleanManager.uninstallApps);
          }
          i = 200;
          break;
        }
        return;
      }
      // Uses the same scheme with 10: a stored count of 4 for code 64 gives cleanIndex 6. The
      // uninstalled group is dropped when both the selected and unselected lists are empty.
      case 128: {
        if (this.cleanManager.hasLoadingFlag(64)) {
          this.cleanManager.clearLoadingFlag(64);
          i = 10;
          k = 10 - this.cleanManager.getCategoryCount(64);
          // Adds to the size that starts at 0, so the total is the sum of the code sizes of the
          // unselected items.
          for (AppPackageInfo pkg : (List<AppPackageInfo>) this.cleanManager.unselectedItems) {
            this.cleanManager.resultHolder.size += pkg.getCodeSize();
          }
          if (this.cleanManager.resultHolder.size <= 0L) {
            this.cleanManager.resultHolder.size = 0L;
          }
          if (((this.cleanManager.unselectedItems != null) && (this.cleanManager.unselectedItems.size() > 0)) || ((this.cleanManager.selectedItems != null) && (this.cleanManager.selectedItems.size() > 0))) {
            if (this.cleanManager.uninstalledGroup != null) {
              this.cleanManager.uninstalledGroup.setItems(this.cleanManager.unselectedItems);
            }
          } else {
            this.cleanManager.uninstalledGroup = null;
          }
          j = 10;
          break;
        }
        return;
      }
      // While the incremented count stays under 1000, each status is reported with cleanIndex 1.
      case 256: {
        if (this.cleanManager.hasLoadingFlag(256)) {
          j = 1000;
          if ((msg.obj instanceof CleanStatus)) {
            this.cleanManager.resultHolder = ((CleanStatus) msg.obj);
            this.cleanManager.resultHolder.size = 0L;
            this.cleanManager.pendingItems.add(this.cleanManager.resultHolder);
          }
          break;
        }
        return;
      }
      // Closes the photo category the same way with 1000, so cleanIndex is 1000 minus the stored
      // count for code 256.
      case 512: {
        if (this.cleanManager.hasLoadingFlag(256)) {
          this.cleanManager.clearLoadingFlag(256);
          i = 1000;
          k = 1000 - this.cleanManager.getCategoryCount(256);
          if (msg.obj instanceof SimilarPicResultModel) {
            SimilarPicResultModel similarResult = (SimilarPicResultModel) msg.obj;
            // The photos are adopted only when both the size and the photo list are non-empty. photoList
            // is copied in every case.
            if ((similarResult.similarFileSize != 0L) && (!similarResult.similarMediaFileList.isEmpty())) {
              this.cleanManager.largeFileGroup.totalSize = similarResult.similarFileSize;
              this.cleanManager.largeFileGroup.photos = similarResult.similarMediaFileList;
              this.cleanManager.largeFileGroup.photoInfo = this.cleanManager.scanTask;
              this.cleanManager.resultHolder.size = similarResult.similarFileSize;
            }
            this.cleanManager.largeFileGroup.photoList = similarResult.photoList;
          }
          j = 1000;
          break;
        }
        return;
      }
      case 1024: {
        if (this.cleanManager.hasLoadingFlag(1024)) {
          if ((msg.obj instanceof CleanStatus)) {
            this.cleanManager.resultHolder = ((CleanStatus) msg.obj);
          }
          break;
        }
        return;
      }
      case 2048: {
        if (this.cleanManager.hasLoadingFlag(1024)) {
          this.cleanManager.clearLoadingFlag(1024);
          // apkGroup must exist here. The first 2048 to arrive clears flag 1024, so a second one
          // is dropped, such as the null list that onFinished sends after ApkFileCallback's list.
          this.cleanManager.apkGroup.setItems((List) msg.obj);
          if (!this.cleanManager.apkGroup.canLongClick()) {
            this.cleanManager.apkGroup = null;
          }
          break;
        }
        return;
      }
      case 4096: {
        if (this.cleanManager.hasLoadingFlag(4096)) {
          if ((msg.obj instanceof CleanStatus)) {
            this.cleanManager.resultHolder = ((CleanStatus) msg.obj);
          }
          break;
        }
        return;
      }
      case 8192: {
        if (this.cleanManager.hasLoadingFlag(4096)) {
          this.cleanManager.clearLoadingFlag(4096);
          // The three residue lists arrive as 8192, 32768 and 131072 and are set on residueGroup
          // separately. The summary then calls mergePendingItems.
          this.cleanManager.residueGroup.setPendingItemsA((List) msg.obj);
          break;
        }
        return;
      }
      case 16384: {
        if (this.cleanManager.hasLoadingFlag(16384)) {
          if ((msg.obj instanceof CleanStatus)) {
            this.cleanManager.resultHolder = ((CleanStatus) msg.obj);
          }
          break;
        }
        return;
      }
      case 32768: {
        if (this.cleanManager.hasLoadingFlag(16384)) {
          this.cleanManager.clearLoadingFlag(16384);
          this.cleanManager.residueGroup.setPendingItemsB((List) msg.obj);
          break;
        }
        return;
      }
      case 65536: {
        if (this.cleanManager.hasLoadingFlag(65536)) {
          if ((msg.obj instanceof CleanStatus)) {
            this.cleanManager.resultHolder = ((CleanStatus) msg.obj);
          }
          break;
        }
        return;
      }
      case 131072: {
        if (this.cleanManager.hasLoadingFlag(65536)) {
          this.cleanManager.clearLoadingFlag(65536);
          this.cleanManager.residueGroup.setPendingItemsC((List) msg.obj);
          break;
        }
        return;
      }
      case 1048576: {
        if (this.cleanManager.hasPendingFlag(1048576)) {
          // Unlike code 2097152, this case does not null-check obj, so obj must be an
          // UninstallAppInfo.
          UninstallAppInfo appInfo = (UninstallAppInfo) msg.obj;
          this.cleanManager.resultHolder.path = appInfo.getAppName();
          this.cleanManager.resultHolder.size = appInfo.getAppTotalSize();
          break;
        }
        return;
      }
      case 2097152: {
        if (this.cleanManager.hasPendingFlag(1048576)) {
          this.cleanManager.clearPendingFlag(1048576);
          if (msg.obj != null) {
            UninstallAppInfo appInfo = (UninstallAppInfo) msg.obj;
            if (appInfo != null) {
              this.cleanManager.resultHolder.path = appInfo.getAppName();
              this.cleanManager.resultHolder.size = appInfo.getAppTotalSize();
            }
          }
          // Hands over the apps held back at code 32 because of a zero-size app.
          if ((this.cleanManager.uselessAppGroup != null) && (this.cleanManager.uninstallApps.size() > 0)) {
            this.cleanManager.uselessAppGroup.setApps(this.cleanManager.uninstallApps);
          }
          break;
        }
        return;
      }
      case 1073741824: {
        if (this.cleanManager.isLoading()) {
          if ((msg.obj instanceof CleanStatus)) {
            this.cleanManager.resultHolder = ((CleanStatus) msg.obj);
          }
          break;
        }
        return;
      }
      default:
        return;
    }

    // Codes that carry per-category statuses or lists keep the cleanIndex they carry; the blank
    // holder's cleanIndex is 0.
    switch (msg.what) {
      case 1:
      case 2:
      case 4:
      case 8:
      case 1024:
      case 2048:
      case 4096:
      case 8192:
      case 16384:
      case 32768:
      case 65536:
      case 131072:
        break;
      case 1073741824:
        // Overall progress is notified only with a positive cleanIndex, so a message whose obj is
        // not a CleanStatus, leaving the blank holder in place, is dropped.
        if (this.cleanManager.resultHolder.cleanIndex <= 0)
          return;
        break;
      default:
        // For counted codes, a count still below j after the increment gives cleanIndex 1, and
        // reaching j gives k when k is positive, else 0. Codes 1048576 and 2097152 leave j and k
        // at -1, so any non-negative count gives 0.
        i++;
        if (i >= j) {
          if (k > 0)
            this.cleanManager.resultHolder.cleanIndex = k;
          else
            this.cleanManager.resultHolder.cleanIndex = 0;
        } else {
          this.cleanManager.resultHolder.cleanIndex = 1;
        }
        this.cleanManager.sizeCache.put(msg.what, i);
    }

    this.cleanManager.notifyListeners(msg.what, this.cleanManager.resultHolder);
    // Queues the summary once isLoading turns false. Because that message returns early, it never
    // triggers another.
    if (!this.cleanManager.isLoading()) {
      sendEmptyMessage(Integer.MIN_VALUE);
    }
  }

}
