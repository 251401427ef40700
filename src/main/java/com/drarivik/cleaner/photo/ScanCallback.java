package com.drarivik.cleaner.photo;

/**
 * <p>
 * This interface is used as a hook so we will know what is going on in the {@link
 * PhotoJunkScanner}.
 * </p>
 */
public interface ScanCallback {

  /**
   * Called when a file is found.
   *
   * @param filePath
   *            full file path.
   */
  void onFileFound(final String filePath);

  /**
   * Called when the total size changed.
   *
   * @param totalSize The total size found.
   */
  void onSizeChanged(final long totalSize);

  /**
   * Called with the scan result.
   */
  void onResultReady(SimilarPicResultModel model);
}
