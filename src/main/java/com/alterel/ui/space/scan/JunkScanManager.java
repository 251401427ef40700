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

/**
 * Process-wide junk scan driver. It fans engine results out to the handler as messages 8, 2048,
 * 8192, 32768, 131072 and 2.
 */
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

  private JunkScanManager(SpaceScanManager paramSpaceScanManager, Handler paramHandler)
  {
    this.cleanManager = paramSpaceScanManager;
    this.handler = paramHandler;
  }

  /**
   * The first caller's manager and handler are kept for good. Later arguments are ignored, apart
   * from setHandler.
   */
  public static synchronized JunkScanManager getInstance(SpaceScanManager paramSpaceScanManager, Handler paramHandler) {
    if (instance == null) {
      instance = new JunkScanManager(paramSpaceScanManager, paramHandler);
    }
    return instance;
  }

  public void setProgressMax(int paramInt) {
    this.scannedCount = 0;
    this.progressMax = paramInt;
  }

  public void setTypeOverride(int paramInt) {
    // Negative values are ignored, and 0 restores the engine default in getInt.
    if (paramInt >= 0)
      this.typeOverride = paramInt;
  }

  public boolean startScan()
  {
    // Refuses to start while the engine is busy, so an active scan is never reset mid-run.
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
    // A fresh engine per scan. The callbacks are nulled so buildScanRequests recreates them.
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
    int i = SpaceCategoryCalculator.getSpaceCategory(null, false);

    this.bigFileCallback = new CacheScanCallback(this);
    JunkRequestImpl localJunkRequestImpl1 = new JunkRequestImpl();
    localJunkRequestImpl1.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
    localJunkRequestImpl1.setListener(this.bigFileCallback);
    this.engine.setRequest(localJunkRequestImpl1);
    if (this.apkFileCallback == null)
      this.apkFileCallback = new ApkFileCallback(this);
    JunkRequestImpl localJunkRequestImpl2 = new JunkRequestImpl();
    localJunkRequestImpl2.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.APKFILE);
    localJunkRequestImpl2.setListener(this.apkFileCallback);
    this.engine.setRequest(localJunkRequestImpl2);
    if (this.sdCacheCallback == null)
    {
      // The category choice selects the mode passed to CacheScanListener: 2 gives 1, 3 or 4 gives
      // 2, and anything else gives 3.
      if (2 == i)
        this.sdCacheCallback = new CacheScanListener(this, 1);
      else if ((i == 3) || (i == 4))
        this.sdCacheCallback = new CacheScanListener(this, 2);
      else {
        this.sdCacheCallback = new CacheScanListener(this, 3);
      }
    }
    JunkRequestImpl localJunkRequestImpl3 = new JunkRequestImpl();
    localJunkRequestImpl3.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
    localJunkRequestImpl3.setListener(this.sdCacheCallback);
    this.engine.setRequest(localJunkRequestImpl3);
    if (this.tempFolderCallback == null)
      this.tempFolderCallback = new ExtraScanListener(this);
    JunkRequestImpl localJunkRequestImpl4 = new JunkRequestImpl();
    localJunkRequestImpl4.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
    localJunkRequestImpl4.setListener(this.tempFolderCallback);
    this.engine.setRequest(localJunkRequestImpl4);
    if (this.appLeftoverCallback == null)
      this.appLeftoverCallback = new LeftoverScanCallback(this);
    JunkRequestImpl localJunkRequestImpl5 = new JunkRequestImpl();
    localJunkRequestImpl5.setDataType(IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
    localJunkRequestImpl5.setListener(this.appLeftoverCallback);
    this.engine.setRequest(localJunkRequestImpl5);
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

  @SuppressWarnings({ "rawtypes", "unused", "unchecked" })
List groupByPackage(List paramList, boolean paramBoolean) {
    if (paramList == null) {
      return null;
    }
    Map localMap = new HashMap();
    localMap.clear();
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      AppJunkInfo localAppJunkInfo = (AppJunkInfo) localIterator.next();
      if (localMap.containsKey(localAppJunkInfo.getPackageName())) {
        ((List) localMap.get(localAppJunkInfo.getPackageName())).add(localAppJunkInfo);
      } else {
        ArrayList localArrayList = new ArrayList();
        localArrayList.add(localAppJunkInfo);
        localMap.put(localAppJunkInfo.getPackageName(), localArrayList);
      }
    }

    // The map cannot be null here. An empty input list yields null, not an empty list.
    if ((localMap == null) || (localMap.isEmpty())) {
      return null;
    }
    ArrayList localList2 = new ArrayList(localMap.size());
    for (List localList1 : (Collection<List>) localMap.values()) {
      // The first entry of each package stands for the group, and the whole list becomes its
      // children.
      if ((localList1 == null) || (localList1.size() <= 0))
        continue;
      AppJunkInfo localAppJunkInfo = (AppJunkInfo) localList1.get(0);
      JunkItem localJunkItem2 = new JunkItem();
      localJunkItem2.setType(2);
      localJunkItem2.setVariant(1);
      localJunkItem2.setSingleItem(localAppJunkInfo);
      localJunkItem2.setChildren(localList1);
      localList2.add(localJunkItem2);
      if (!paramBoolean)
        continue;
      Collections.sort(localList1);
    }
    if (paramBoolean) {
      Collections.sort(localList2);
    }
    return localList2;
  }

  private List buildDirectoryItems(List paramList, boolean paramBoolean) {
    if ((paramList == null) || (paramList.isEmpty())) {
      return null;
    }
    ArrayList localArrayList = new ArrayList(paramList.size());
    for (int i = 0; i < paramList.size(); i++) {
      JunkFileInfo localJunkFileInfo = (JunkFileInfo) paramList.get(i);
      JunkItem localJunkItem = new JunkItem();
      localJunkItem.setType(3);
      localJunkItem.setVariant(2);
      localJunkItem.setTertiaryItem(localJunkFileInfo);
      localArrayList.add(localJunkItem);
    }
    if (paramBoolean) {
      Collections.sort(localArrayList);
    }
    return localArrayList;
  }

  final List buildFileItems(List paramList, boolean paramBoolean) {
    if ((paramList == null) || (paramList.isEmpty())) {
      return null;
    }
    ArrayList localArrayList = new ArrayList(paramList.size());

    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext()) {
      JunkInfoBase localObject = (JunkInfoBase) localIterator.next();
      JunkItem localJunkItem;
      if ((localObject instanceof JunkFileInfo)) {
        JunkFileInfo localJunkFileInfo = (JunkFileInfo) localObject;
        // Items of media kind 12 are skipped once the file no longer exists on disk.
        if ((localJunkFileInfo.getMediaKind() == 12) && (!new File(localJunkFileInfo.getFilePath()).exists()))
          continue;
        localJunkItem = new JunkItem();
        localJunkItem.setTertiaryItem(localJunkFileInfo);
      } else {
        if (!(localObject instanceof AppJunkInfo))
          continue;
        AppJunkInfo localAppJunkInfo = (AppJunkInfo) localObject;
        localAppJunkInfo.setSubMode(1);
        localJunkItem = new JunkItem();
        localJunkItem.setSingleItem(localAppJunkInfo);
      }
      localJunkItem.setType(5);
      localJunkItem.setVariant(5);
      localArrayList.add(localJunkItem);
    }

    // This branch is always taken, so the result is an empty list, never null, when every item was
    // skipped.
    if (localArrayList != null) {
      if (paramBoolean)
        Collections.sort(localArrayList);
    }
    else {
      localArrayList = null;
    }
    return localArrayList;
  }

  final List buildApkItems(List paramList, boolean paramBoolean) {
    if ((paramList == null) || (paramList.isEmpty())) {
      return null;
    }
    ArrayList localArrayList = new ArrayList(paramList.size());
    for (JunkInfoBase localObject : (List<JunkInfoBase>) paramList) {
      APKModel localAPKModel = (APKModel) localObject;
      JunkItem localJunkItem = new JunkItem();
      localJunkItem.setType(7);
      localJunkItem.setVariant(6);
      localJunkItem.setApkModel(localAPKModel);
      localJunkItem.setLocked(false);
      localArrayList.add(localJunkItem);
    }
    if (paramBoolean) {
			// APK items sort by checked state and then size, not by their natural order.
			Collections.sort(localArrayList, new ItemComparator(this));
    }
    return localArrayList;
  }

  final List buildCacheItems(List paramList, boolean paramBoolean) {
    if ((paramList == null) || (paramList.isEmpty())) {
      return null;
    }
    ArrayList localArrayList = new ArrayList(paramList.size());
    for (JunkInfoBase localObject : (List<JunkInfoBase>) paramList) {
      JunkFileInfo localJunkFileInfo = (JunkFileInfo) localObject;
      JunkItem localJunkItem = new JunkItem();
      localJunkItem.setType(4);
      localJunkItem.setVariant(4);
      localJunkItem.setTertiaryItem(localJunkFileInfo);
      localArrayList.add(localJunkItem);
    }
    if (paramBoolean) {
      Collections.sort(localArrayList);
    }
    return localArrayList;
  }

  @Override
  public long getLong(int paramInt, long paramLong) {
    return 0L;
  }

  @Override
  public int getInt(int paramInt1, int paramInt2) {
    // Key 3 returns the override when one is set, otherwise the caller's default.
    if ((paramInt1 == 3) && (this.typeOverride != 0)) {
      paramInt2 = this.typeOverride;
    }
    return paramInt2;
  }

  @Override
  public boolean getBoolean(int paramInt, boolean paramBoolean) {
    // Key 2 is always read as false, whatever the default.
    if (paramInt == 2) {
      paramBoolean = false;
    }
    return paramBoolean;
  }

  @Override
  public void onProgress(int paramInt1, int paramInt2) {
    // Ignores zero values and stops once the budget progressMax is spent.
    if ((paramInt1 == 0) || (paramInt2 == 0) || (this.scannedCount >= this.progressMax)) {
      return;
    }
    // Scales to the budget. For example, 30 of 120 with progressMax 100 gives 25 steps. Fractions
    // truncate, so small steps are lost.
    int i = (int)(Float.valueOf(paramInt1).floatValue() * this.progressMax / paramInt2);
    if (i == 0) {
      return;
    }
    // Clamps so the total reported never exceeds progressMax.
    if (this.scannedCount + i > this.progressMax) {
      i = this.progressMax - this.scannedCount;
    }
    if (this.cleanManager != null)
      this.cleanManager.postProgress(1073741824, null, 0L, i);
    this.scannedCount += i;
  }

  @Override
  public void onFinished() {
    // Each completion message carries a null list, so the receiving groups get null items unless
    // results were delivered earlier.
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

  private boolean startEngine(boolean paramBoolean)
  {
    ScanResultCallback localScanResultCallback = new ScanResultCallback(this);
    Map localMap = JunkEngineWrapper.buildCleanTypeMap(null, this.scanList);
    // Mode 1 when the flag is true, otherwise mode 2.
    JunkCleanRequest localCleanRequest = new JunkCleanRequest(localMap, localScanResultCallback, paramBoolean ? 1 : 2);

    return this.engine.setCleanRequest(localCleanRequest);
  }

  public void setScanList(List paramList)
  {
    this.scanList = paramList;
  }

  public void setHandler(Handler paramHandler) {
    this.handler = paramHandler;
  }

  public boolean startClean(boolean paramBoolean)
  {
    // Requires a non-empty list set by setScanList and an accepted clean request.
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
