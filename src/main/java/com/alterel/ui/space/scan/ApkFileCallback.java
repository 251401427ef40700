/*
 * Relays the APK-file request's events to JunkScanManager. Size and status updates go to its
 * SpaceScanManager as progress code 1024 when one is set. The final result is stored and posted to
 * the handler as message 2048, carrying a sorted APK item list.
 */
package com.alterel.ui.space.scan;

import com.alterel.junk.engine.BaseScanListener;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.ResultProvider;

class ApkFileCallback extends BaseScanListener
{
  final JunkScanManager scanManager;

  ApkFileCallback(JunkScanManager scanManager)
  {
    this.scanManager = scanManager;
  }

  @Override
  public void onSizeFound(long size, boolean calculated)
  {
    super.onSizeFound(size, calculated);
    if (this.scanManager.cleanManager != null)
      this.scanManager.cleanManager.sendProgress(1024, null, size);
  }

  @Override
  public void onStatus(String status)
  {
    super.onStatus(status);
    if (this.scanManager.cleanManager != null)
      this.scanManager.cleanManager.sendProgress(1024, status, 0L);
  }

  @Override
  public void onRequestResult(IJunkRequest request, ResultProvider provider)
  {
    // fileItems keeps the raw engine items; only the built APK item list is posted.
    this.scanManager.fileItems = provider.getItems();
    // Without a handler, the result is stored but never posted.
    if (this.scanManager.handler != null)
      this.scanManager.handler.obtainMessage(2048, 0, 0, this.scanManager.buildApkItems(this.scanManager.fileItems, true)).sendToTarget();
  }
}
