/*
 * Filters apps for uninstall by leaving out input methods. The constructor loads a map keyed by
 * package name from AppQueryHelper.getInputMethods, and accept returns false for a package in that
 * map and true for every other app, whether or not it is a user app.
 */
package com.alterel.uninstall;

import android.content.Context;

import com.alterel.scan3.UninstallFilter;
import com.alterel.util.AppQueryHelper;
import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.Map;

public class UninstallAppFilter implements UninstallFilter {
    private Map whitelist;
    private Context context;

    public UninstallAppFilter(Context context) {
        this.context = context;
        // The map is loaded once, so input methods added after construction are not excluded.
        this.whitelist = AppQueryHelper.getInputMethods(this.context, true);
    }

    // 是否为输入法软件包
    private boolean isWhitelisted(UninstallAppInfo appInfo) {
        return this.whitelist.containsKey(appInfo.getPackageName());
    }

    @Override
    public boolean accept(UninstallAppInfo appInfo) {
        boolean should_remove = true;
        if (isWhitelisted(appInfo)) {
            should_remove = false;
        } else if (appInfo.isUserApp()) {

        }
        return should_remove;
    }
}
