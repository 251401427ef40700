package com.alterel.ui.space.scan;

import com.alterel.junk.engine.BaseScanListener;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.ResultProvider;

/**
 * Forwards APK scan size and status to the manager as code 1024 and posts the finished list as
 * 2048.
 */
class ApkFileCallback extends BaseScanListener
{
  final JunkScanManager scanManager;

  ApkFileCallback(JunkScanManager paramJunkScanManager)
  {
    this.scanManager = paramJunkScanManager;
  }

  @Override
  public void onSizeFound(long paramLong, boolean paramBoolean)
  {
    // Calls the base class first so its own tracking sees every event.
    super.onSizeFound(paramLong, paramBoolean);
    if (this.scanManager.cleanManager != null)
      this.scanManager.cleanManager.sendProgress(1024, null, paramLong);
  }

  @Override
  public void onStatus(String paramString)
  {
    super.onStatus(paramString);
    if (this.scanManager.cleanManager != null)
      this.scanManager.cleanManager.sendProgress(1024, paramString, 0L);
  }

  @Override
  public void onRequestResult(IJunkRequest paramIJunkRequest, ResultProvider paramResultProvider)
  {
    // Stores the raw APK results in fileItems, not apkItems.
    this.scanManager.fileItems = paramResultProvider.getItems();
    if (this.scanManager.handler != null)
      this.scanManager.handler.obtainMessage(2048, 0, 0, this.scanManager.buildApkItems(this.scanManager.fileItems, true)).sendToTarget();
  }
}
