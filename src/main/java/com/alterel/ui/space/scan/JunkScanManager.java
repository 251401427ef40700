/*
 * Runs one junk scan and one clean on a JunkEngineImpl and turns engine results into JunkItem
 * lists for the UI. startScan registers five typed requests, each with its own listener. Listeners
 * such as ApkFileCallback store raw results in the package-visible list fields and post built item
 * lists to handler. onProgress turns engine progress into step counts sent to the
 * SpaceScanManager. Cleaning needs a non-empty setScanList before startClean.
 */
package com.alterel.ui.space.scan;

import android.os.Handler;

import com.alterel.functionfragment.JunkItem;
import com.alterel.junk.engine.IJunkEngine;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.IntValueReader;
import com.alterel.junk.engine.JunkCleanRequest;
import com.alterel.junk.engine.JunkEngineImpl;
import com.alterel.junk.engine.JunkEngineWrapper;
import com.alterel.junk.engine.JunkRequestImpl;
import com.alterel.junk.engine.ProgressListener;
import com.alterel.model.APKModel;
import com.alterel.ui.space.item.SpaceCategoryCalculator;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JunkScanManager
  implements ProgressListener, IntValueReader
{
  public final int categoryApk = 2;
  public final int categoryBigFile = 1;
  public final int categoryCache = 3;
  SpaceScanManager cleanManager;
  Handler handler;
  private static JunkScanManager instance;
  private JunkEngineImpl engine = new JunkEngineImpl();
  private List scanList;
  List groupedApps = null;
  List directoryItems = null;
  List fileItems = null;
  List apkItems = null;
  List cacheItems = null;
  private boolean aggressive = false;
  private int scannedCount;
  private int progressMax = 1;
  private CacheScanCallback bigFileCallback = null;
  private ApkFileCallback apkFileCallback = null;
  private CacheScanListener sdCacheCallback = null;
  private LeftoverScanCallback appLeftoverCallback = null;
  private ExtraScanListener tempFolderCallback = null;
  private int typeOverride = 0;

  private JunkScanManager(SpaceScanManager cleanManager, Handler handler)
  {
    this.cleanManager = cleanManager;
    this.handler = handler;
  }

  /**
   * Creates the shared instance on the first call; later calls return it and ignore their
   * arguments.
   */
  public static synchronized JunkScanManager getInstance(SpaceScanManager cleanManager, Handler handler) {
    if (instance == null) {
      instance = new JunkScanManager(cleanManager, handler);
    }
    return instance;
  }

  /**
   * Restarts the step count for a new range. With a max of 0 or less, onProgress posts nothing,
   * because the count already reaches the max.
   */
  public void setProgressMax(int progressMax) {
    this.scannedCount = 0;
    this.progressMax = progressMax;
  }

  /**
   * Negative values are ignored; 0 turns the override off, since getInt applies only a nonzero
   * override.
   */
  public void setTypeOverride(int typeOverride) {
    if (typeOverride >= 0)
      this.typeOverride = typeOverride;
  }

  /**
   * The idle check reads the current engine before resetState swaps in a new one, so a scan still
   * running makes this return false.
   */
  public boolean startScan()
  {
    if (this.engine.getStatus() != IJunkEngine.EM_ENGINE_STATUS.IDLE) {
      return false;
    }

    resetState();
    buildScanRequests();
    this.engine.setCallback(this);
    this.engine.configureScanTask(this);
    this.engine.startScan();

    return true;
  }

  private void resetState()
  {
    // A fresh engine carries none of the previous run's requests; pause, resume and cancel then
    // act on this new engine.
    this.engine = new JunkEngineImpl();
    this.scanList = null;
    this.groupedApps = null;
    this.directoryItems = null;
    this.fileItems = null;
    this.apkItems = null;
    this.cacheItems = null;
    this.bigFileCallback = null;
    this.apkFileCallback = null;
    this.sdCacheCallback = null;
    this.appLeftoverCallback = null;
    this.tempFolderCallback = null;
  }

  private void buildScanRequests()
  {
    // Chooses the CacheScanListener variant: category 2 gives 1, category 3 or 4 gives 2, and
    // anything else gives 3.
    int spaceCategory = SpaceCategoryCalculator.getSpaceCategory(null, false);

    // Requests are registered in the order big file, APK, SD cache, temp folder, app leftover.
    // Only the big-file listener is rebuilt unconditionally.
    this.bigFileCallback = new CacheScanCallback(this);
    JunkRequestImpl bigFileRequest = new JunkRequestImpl();
    bigFileRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
    bigFileRequest.setListener(this.bigFileCallback);
    this.engine.setRequest(bigFileRequest);
    if (this.apkFileCallback == null)
      this.apkFileCallback = new ApkFileCallback(this);
    JunkRequestImpl apkFileRequest = new JunkRequestImpl();
    apkFileRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.APKFILE);
    apkFileRequest.setListener(this.apkFileCallback);
    this.engine.setRequest(apkFileRequest);
    if (this.sdCacheCallback == null)
    {
      if (2 == spaceCategory)
        this.sdCacheCallback = new CacheScanListener(this, 1);
      else if ((spaceCategory == 3) || (spaceCategory == 4))
        this.sdCacheCallback = new CacheScanListener(this, 2);
      else {
        this.sdCacheCallback = new CacheScanListener(this, 3);
      }
    }
    JunkRequestImpl sdCacheRequest = new JunkRequestImpl();
    sdCacheRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
    sdCacheRequest.setListener(this.sdCacheCallback);
    this.engine.setRequest(sdCacheRequest);
    if (this.tempFolderCallback == null)
      this.tempFolderCallback = new ExtraScanListener(this);
    JunkRequestImpl tempFolderRequest = new JunkRequestImpl();
    tempFolderRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
    tempFolderRequest.setListener(this.tempFolderCallback);
    this.engine.setRequest(tempFolderRequest);
    if (this.appLeftoverCallback == null)
      this.appLeftoverCallback = new LeftoverScanCallback(this);
    JunkRequestImpl leftoverRequest = new JunkRequestImpl();
    leftoverRequest.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
    leftoverRequest.setListener(this.appLeftoverCallback);
    this.engine.setRequest(leftoverRequest);
  }

  public void pauseEngine() {
    this.engine.pauseEngine();
  }

  public void resumeEngine() {
    this.engine.resumeEngine();
  }

  public void cancelEngine() {
    this.engine.stopEngine();
  }

  /**
   * Groups AppJunkInfo entries into one JunkItem per package name. Each item's children are that
   * package's entries, and its single item is the first entry seen; for example, packages a, b, a
   * give two items, with a holding two children. Null or empty input returns null. The single item
   * is picked before sorting, so with sort on it need not head the sorted children.
   */
  @SuppressWarnings({ "rawtypes", "unused", "unchecked" })
List groupByPackage(List infos, boolean sort) {
    if (infos == null) {
      return null;
    }
    Map byPackage = new HashMap();
    byPackage.clear();
    Iterator iterator = infos.iterator();
    while (iterator.hasNext()) {
      AppJunkInfo info = (AppJunkInfo) iterator.next();
      if (byPackage.containsKey(info.getPackageName())) {
        ((List) byPackage.get(info.getPackageName())).add(info);
      } else {
        ArrayList list = new ArrayList();
        list.add(info);
        byPackage.put(info.getPackageName(), list);
      }
    }

    if ((byPackage == null) || (byPackage.isEmpty())) {
      return null;
    }
    ArrayList items = new ArrayList(byPackage.size());
    for (List children : (Collection<List>) byPackage.values()) {
      if ((children == null) || (children.size() <= 0))
        continue;
      AppJunkInfo info = (AppJunkInfo) children.get(0);
      JunkItem item = new JunkItem();
      item.setType(2);
      item.setVariant(1);
      item.setSingleItem(info);
      item.setChildren(children);
      items.add(item);
      if (!sort)
        continue;
      Collections.sort(children);
    }
    if (sort) {
      Collections.sort(items);
    }
    return items;
  }

  private List buildDirectoryItems(List infos, boolean sort) {
    if ((infos == null) || (infos.isEmpty())) {
      return null;
    }
    ArrayList items = new ArrayList(infos.size());
    for (int i = 0; i < infos.size(); i++) {
      JunkFileInfo fileInfo = (JunkFileInfo) infos.get(i);
      JunkItem item = new JunkItem();
      item.setType(3);
      item.setVariant(2);
      item.setTertiaryItem(fileInfo);
      items.add(item);
    }
    if (sort) {
      Collections.sort(items);
    }
    return items;
  }

  /**
   * Unlike the other builders, this one filters. Files of media kind 12 whose path no longer
   * exists are skipped, as is anything that is neither JunkFileInfo nor AppJunkInfo, so non-empty
   * input can give an empty list.
   */
  final List buildFileItems(List infos, boolean sort) {
    if ((infos == null) || (infos.isEmpty())) {
      return null;
    }
    ArrayList items = new ArrayList(infos.size());

    Iterator iterator = infos.iterator();
    while (iterator.hasNext()) {
      JunkInfoBase info = (JunkInfoBase) iterator.next();
      JunkItem item;
      if ((info instanceof JunkFileInfo)) {
        JunkFileInfo fileInfo = (JunkFileInfo) info;
        if ((fileInfo.getMediaKind() == 12) && (!new File(fileInfo.getFilePath()).exists()))
          continue;
        item = new JunkItem();
        item.setTertiaryItem(fileInfo);
      } else {
        if (!(info instanceof AppJunkInfo))
          continue;
        AppJunkInfo appInfo = (AppJunkInfo) info;
        // Sets sub mode 1 on the caller's own object.
        appInfo.setSubMode(1);
        item = new JunkItem();
        item.setSingleItem(appInfo);
      }
      item.setType(5);
      item.setVariant(5);
      items.add(item);
    }

    if (items != null) {
      if (sort)
        Collections.sort(items);
    }
    else {
      items = null;
    }
    return items;
  }

  /**
   * Each element must be an APKModel and becomes an unlocked type 7, variant 6 item.
   * ItemComparator puts fully checked APKs first and larger ones first within each group.
   */
  final List buildApkItems(List infos, boolean sort) {
    if ((infos == null) || (infos.isEmpty())) {
      return null;
    }
    ArrayList items = new ArrayList(infos.size());
    for (JunkInfoBase info : (List<JunkInfoBase>) infos) {
      APKModel apk = (APKModel) info;
      JunkItem item = new JunkItem();
      item.setType(7);
      item.setVariant(6);
      item.setApkModel(apk);
      item.setLocked(false);
      items.add(item);
    }
    if (sort) {
			Collections.sort(items, new ItemComparator(this));
    }
    return items;
  }

  final List buildCacheItems(List infos, boolean sort) {
    if ((infos == null) || (infos.isEmpty())) {
      return null;
    }
    ArrayList items = new ArrayList(infos.size());
    for (JunkInfoBase info : (List<JunkInfoBase>) infos) {
      JunkFileInfo fileInfo = (JunkFileInfo) info;
      JunkItem item = new JunkItem();
      item.setType(4);
      item.setVariant(4);
      item.setTertiaryItem(fileInfo);
      items.add(item);
    }
    if (sort) {
      Collections.sort(items);
    }
    return items;
  }

  @Override
  public long getLong(int key, long defaultValue) {
    return 0L;
  }

  @Override
  public int getInt(int key, int defaultValue) {
    // Only key 3 changes, and only with a nonzero override: after setTypeOverride(5), getInt(3, 1)
    // returns 5 while getInt(4, 1) stays 1.
    if ((key == 3) && (this.typeOverride != 0)) {
      defaultValue = this.typeOverride;
    }
    return defaultValue;
  }

  @Override
  public boolean getBoolean(int key, boolean defaultValue) {
    if (key == 2) {
      defaultValue = false;
    }
    return defaultValue;
  }

  @Override
  public void onProgress(int current, int total) {
    // Skips zero inputs and stops once progressMax steps have been posted. The code 1073741824
    // matches ScanHandler's overall-progress case.
    if ((current == 0) || (total == 0) || (this.scannedCount >= this.progressMax)) {
      return;
    }
    // Scales current by progressMax over total in float math, so the product cannot overflow int;
    // for example, 10 of 40 with a max of 100 gives 25.
    int i = (int)(Float.valueOf(current).floatValue() * this.progressMax / total);
    if (i == 0) {
      return;
    }
    // Clamps the last batch so the total never passes progressMax: with 90 already posted, a batch
    // of 25 becomes 10.
    if (this.scannedCount + i > this.progressMax) {
      i = this.progressMax - this.scannedCount;
    }
    if (this.cleanManager != null)
      this.cleanManager.postProgress(1073741824, null, 0L, i);
    this.scannedCount += i;
  }

  @Override
  public void onFinished() {
    // In ScanHandler, each null completion message ends a category only if that category's loading
    // flag is still set. A list posted earlier, such as ApkFileCallback's 2048, has already
    // cleared its flag, so the null is dropped. After cleaning, message 2 clears pending flag 1.
    if (this.engine.getStatus() == IJunkEngine.EM_ENGINE_STATUS.SCANNING) {
      if (this.handler != null) {
        this.handler.obtainMessage(8, 0, 0, null).sendToTarget();
        this.handler.obtainMessage(2048, 0, 0, null).sendToTarget();
        this.handler.obtainMessage(8192, 0, 0, null).sendToTarget();
        this.handler.obtainMessage(32768, 0, 0, null).sendToTarget();
				this.handler.obtainMessage(131072, 0, 0, null).sendToTarget();
      }

    }
    else if ((this.engine.getStatus() == IJunkEngine.EM_ENGINE_STATUS.CLEANING) &&
      (this.handler != null))
      this.handler.obtainMessage(2, 0, 0, null).sendToTarget();
  }

  /**
   * Builds a clean request from scanList with ScanResultCallback as its listener, using mode 1 for
   * true and 2 for false, and returns whether the engine accepts it.
   */
  private boolean startEngine(boolean paramBoolean)
  {
    ScanResultCallback callback = new ScanResultCallback(this);
    Map cleanTypes = JunkEngineWrapper.buildCleanTypeMap(null, this.scanList);
    JunkCleanRequest request = new JunkCleanRequest(cleanTypes, callback, paramBoolean ? 1 : 2);

    return this.engine.setCleanRequest(request);
  }

  public void setScanList(List scanList)
  {
    this.scanList = scanList;
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  public boolean startClean(boolean paramBoolean)
  {
    // Returns false without starting when scanList is null or empty or the request is refused. The
    // clean request must be in place before startClean.
    if ((this.scanList == null) || (this.scanList.isEmpty()) || (!startEngine(paramBoolean))) {
      return false;
    }
    this.engine.setCallback(this);
    this.engine.setAggressive(this.aggressive);
    this.engine.setRubbishOnly(true);
    this.engine.startClean();
    return true;
  }
}
