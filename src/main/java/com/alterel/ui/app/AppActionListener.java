/*
 * Callbacks an uninstall list adapter raises to its host: an app tap, a change of filter text, and
 * requests to uninstall or freeze an app. The app callbacks locate the app by its group and child
 * positions.
 */
package com.alterel.ui.app;

import com.drarivik.cleaner.bean.UninstallAppInfo;

public interface AppActionListener {

    void onAppClicked(UninstallAppInfo appInfo, int groupPosition, int childPosition);
    void onFilterTextChanged(String text);
    void onAppUninstallRequested(UninstallAppInfo appInfo, int groupPosition, int childPosition);
    void onAppFreezeRequested(UninstallAppInfo appInfo, int groupPosition, int childPosition);
}
