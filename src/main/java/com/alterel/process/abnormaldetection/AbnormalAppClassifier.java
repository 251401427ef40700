/*
 * Classifies abnormal-CPU entries into integer scores and keeps them in a list that can be
 * returned sorted by ascending score. addAndClassify sends non-system apps through classifyPrimary
 * and system apps through classifySecondary, wraps the entry and its score in an AbnormalItem and
 * appends it. Both paths check the cloud result flags, the days since the app was last opened, how
 * many CPU records fell in the last 48 hours, and the receiver-package and optimisation-count
 * caches. When the cloud marks an entry hidden, its detail is also filled from the cloud upgrade
 * text as a side effect.
 */
package com.alterel.process.abnormaldetection;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.ResultInfo;
import com.alterel.cleancloud.ShowInfo;
import com.alterel.common.CommonUtils;
import com.alterel.dao.DaoManager;
import com.alterel.func.cache.CpuOptionHistoryCache;
import com.alterel.func.cache.ReceiverPackageCache;
import com.alterel.func.process.AbnormalCpuDetail;
import com.alterel.func.process.AbnormalCpuEntry;
import com.alterel.prefs.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 使用评分系统管理
 */
public class AbnormalAppClassifier {
  /**
   * Holds AbnormalItem objects. getSortedItems sorts this same list in place with
   * AbnormalItemComparator.
   */
  private List items = null;

  private Context context = null;

  public AbnormalAppClassifier(final Context context) {
    this.context = context;
    this.items = new ArrayList();
  }

  /**
   * Returns the stored list itself, not a copy, so later addAndClassify or clearItems calls change
   * what the caller holds.
   */
  public List getSortedItems() {

    if (items.size() > 0) {
      AbnormalItemComparator comparator = new AbnormalItemComparator(AbnormalAppClassifier.this);
      Collections.sort(items, comparator);
    }
    return items;
  }

  /**
   * Returns 2 without storing anything when the entry, its app or its package name is missing.
   * Otherwise the chosen score is both stored and returned.
   */
  public int addAndClassify(AbnormalCpuEntry abnormalCpuEntry) {
    int type = 2;
    if ((abnormalCpuEntry == null) || (abnormalCpuEntry.getCpuApp() == null) || (TextUtils.isEmpty(
        abnormalCpuEntry.getCpuApp().packageName)))
      return type;

    // The two paths differ only in their first rule: non-system apps score 6 when the cloud result
    // is locked, and system apps score 5 when it is hidden.
    if (!CommonUtils.isSystemApp(CommonUtils.getApplicationInfo(context, abnormalCpuEntry.getCpuApp().packageName)))
      type = classifyPrimary(abnormalCpuEntry);
    else {
      type = classifySecondary(abnormalCpuEntry);
    }

    AbnormalItem item = new AbnormalItem();
    item.entry = abnormalCpuEntry;
    item.score = type;

    items.add(item);

    return type;
  }

  /**
   * The default is 3 when no rule matches, and 0 for a missing app. Rules are tried in order and
   * the first match wins: locked gives 6; last opened at least 3 days ago with the long-unused
   * setting on gives 1; at least 3 records in 48 hours gives 4; a package absent from the receiver
   * cache or with fewer than 2 optimisation records gives 2.
   */
  private int classifyPrimary(final AbnormalCpuEntry abnormalCpuEntry) {
    int type = 3;
    if ((abnormalCpuEntry == null) || (abnormalCpuEntry.getCpuApp() == null)) {
      type = 0;
    }
    else {
      boolean isMalware = false;
      boolean isEnhancedWhitelist = false;
      if (abnormalCpuEntry.getCleanCloudStatus() != null) {
        ResultInfo resultInfo = abnormalCpuEntry.getCleanCloudStatus();
        isMalware = resultInfo.isHidden;
        isEnhancedWhitelist = resultInfo.isLocked;

        // On this path the hidden flag only triggers the detail fill; the score below depends on
        // isLocked, not on isHidden.
        if (isMalware) {
          fillCleanupInfo(abnormalCpuEntry);

          if ((abnormalCpuEntry.getDetail() != null) && (TextUtils.isEmpty(abnormalCpuEntry.getDetail().path))
              && (!CommonUtils.isNetworkAvailable(context))) {

          }
        }
      }

      // Example: a locked app last opened 10 days ago still scores 6, because the lock test comes
      // before the age test.
      if (isEnhancedWhitelist)
        type = 6;
      else if ((getDaysSinceLastRun(abnormalCpuEntry) >= 3) && (AppSettings.getInstance(context).isLongUnusedCheckEnabled()))
        type = 1;
      else if (countRecentRuns(abnormalCpuEntry) >= 3)
        type = 4;
      else if ((!isInstalledPackage(abnormalCpuEntry.getCpuApp().packageName)) || (CpuOptionHistoryCache.getInstance().getOptCount(abnormalCpuEntry.getCpuApp().packageName) < 2))
        type = 2;
    }

    return type;
  }

  /**
   * Runs the same rule chain as classifyPrimary, except that the first rule gives 5 for hidden
   * entries instead of 6 for locked ones.
   */
  private int classifySecondary(final AbnormalCpuEntry abnormalCpuEntry)
  {
    int type = 3;
    boolean isMalware = false;
    if ((abnormalCpuEntry == null) || (abnormalCpuEntry.getCpuApp() == null)) {
      type = 0;
    }
    else {
      if (abnormalCpuEntry.getCleanCloudStatus() != null) {
        isMalware = abnormalCpuEntry.getCleanCloudStatus().isHidden;

        if (isMalware) {
          fillCleanupInfo(abnormalCpuEntry);

          // A hidden entry whose detail has no path loses the hidden status while the network is
          // unavailable, so it falls through to the later rules.
          if ((abnormalCpuEntry.getDetail() != null) &&
              (TextUtils.isEmpty(abnormalCpuEntry.getDetail().path)) && (!CommonUtils.isNetworkAvailable(context))) {
            isMalware = false;
          }

        }

      }

      if (isMalware)
        type = 5;
      else if ((getDaysSinceLastRun(abnormalCpuEntry) >= 3) && (AppSettings.getInstance(context).isLongUnusedCheckEnabled()))
        type = 1;
      else if (countRecentRuns(abnormalCpuEntry) >= 3)
        type = 4;
      else if ((!isInstalledPackage(abnormalCpuEntry.getCpuApp().packageName)) || (CpuOptionHistoryCache.getInstance().getOptCount(abnormalCpuEntry.getCpuApp().packageName) < 2))
        type = 2;
    }

    return type;
  }

  // Splits the cloud upgrade text "path#*#processName" into the entry's detail
  private void fillCleanupInfo(final AbnormalCpuEntry abnormalCpuEntry) {
    // An existing detail is kept as is. The upgrade text is parsed only when the entry has no
    // detail yet.
    if ((abnormalCpuEntry == null) || (abnormalCpuEntry.getDetail() != null)) {
      return;
    }

    // The empty detail is attached before the remaining checks, so even an entry without upgrade
    // text leaves here with a detail.
    AbnormalCpuDetail detail = new AbnormalCpuDetail(abnormalCpuEntry);
    abnormalCpuEntry.setDetail(detail);

    if ((abnormalCpuEntry.getCleanCloudStatus() == null) || (abnormalCpuEntry.getCpuApp() == null) ||
        (TextUtils.isEmpty(abnormalCpuEntry.getCpuApp().packageName))) {
      return;
    }

    ResultInfo resultInfo = abnormalCpuEntry.getCleanCloudStatus();
    if (resultInfo == null)
      return;

    ShowInfo showInfo = resultInfo.showInfo;
    if ((showInfo == null) || (TextUtils.isEmpty(showInfo.upgradeDesc))) {
      return;
    }

    String strUpgrade = showInfo.upgradeDesc;
    if (TextUtils.isEmpty(strUpgrade)) {
      return;
    }

    // Example: "a/b#*#proc" gives path "a/b" and processName "proc". "#*#proc" leaves path unset
    // because the prefix is empty. Text without the separator becomes the whole path.
    if (strUpgrade.contains("#*#")) {
      int separateIndex = strUpgrade.indexOf("#*#");
      if (separateIndex < strUpgrade.length()) {
        String path = strUpgrade.substring(0, separateIndex);
        if (!TextUtils.isEmpty(path)) {
          detail.path = path;
        }
      }
      // Moves past the separator. When the separator ends the string, processName stays unset.
      separateIndex += "#*#".length();
      if (separateIndex < strUpgrade.length()) {
        String processName = strUpgrade.substring(separateIndex);
        if (!TextUtils.isEmpty(processName)) {
          detail.processName = processName;
        }
      }

    }
    else
      detail.path = strUpgrade;
  }

  /**
   * Whole days since the last open recorded by the dao, truncated, so 3.5 days gives 3. An open
   * time of 0 gives 0 days, so such an app never meets the 3-day rule.
   */
  private long getDaysSinceLastRun(AbnormalCpuEntry abnormalCpuEntry)
  {
    long lastOpenTime = DaoManager.getDetectAppOpenDao(context).getLastOpenTime(abnormalCpuEntry.getCpuApp().packageName);
    long currentMillis = System.currentTimeMillis();
    long counts = 0;
    if (lastOpenTime != 0) {
      counts = (int)((currentMillis - lastOpenTime) / 86400000L);
    }
    return counts;
  }

  private int countRecentRuns(AbnormalCpuEntry abnormalCpuEntry)
  {
    long currentMillis = System.currentTimeMillis();
    // 172800000 ms is 48 hours, so the window is the two days before now.
    long pastMillis = 172800000L;
    return CpuOptionHistoryCache.getInstance().countRecordsInRange(abnormalCpuEntry.getCpuApp().packageName, currentMillis - pastMillis, currentMillis);
  }

  /**
   * True only for a non-empty name that appears in the receiver packages returned by
   * ReceiverPackageCache.
   */
  private boolean isInstalledPackage(final String pkgName)
  {
    boolean isRcvPkg = false;
    if (!TextUtils.isEmpty(pkgName))
      isRcvPkg = ReceiverPackageCache.getInstance().getReceiverPackages(
          context.getPackageManager(), false)
          .contains(pkgName);
    else {
      return isRcvPkg;
    }
    return isRcvPkg;
  }

  /**
   * Empties the list but keeps the same object, so a list earlier returned by getSortedItems is
   * emptied as well.
   */
  public void clearItems() {
    if (items != null)
      items.clear();
  }
}
