/*
 * Callbacks for what happens to one app row; UninstallActionCallback implements them, and it
 * records a stopped app only when onItemFrozen's second argument is 0.
 */
package com.alterel.ui.app;

import com.drarivik.cleaner.bean.UninstallAppInfo;

public interface UninstallActionListener {
    void onProgress(int pos);

    void onItemProcessed(UninstallAppInfo info);

    void onItemFrozen(UninstallAppInfo appInfo, int retryCount);

    void onItemRequested(UninstallAppInfo info);
}
