/*
 * Public entry points over the APK cache table: a single save that picks update or insert by
 * looking the path up first, a cache load, and a bulk save of the listed valid APKs.
 */
package com.alterel.dao;

import android.content.Context;
import android.text.TextUtils;

import util.collection.AppInfoMap;

import com.alterel.model.APKModel;

import java.util.List;

public class ApkParserBaseDaoImp extends ApkParserBaseDao {

    /**
     * True while saveAll runs; it is reset in the finally block even if saving throws.
     */
    public boolean syncing = false;

    public ApkParserBaseDaoImp(Context context) {
        super(context);
    }

    // Updates the row for the model's path if it exists, otherwise inserts it.
    public boolean saveModel(APKModel model) {
        boolean r = false;
        if (model != null && !TextUtils.isEmpty(model.getPath())) {
            APKModel dbModel = findByPath(model.getPath());
            r = (dbModel != null) ? updateModel(model) : insertModel(model);
        }
        return r;
    }

    public AppInfoMap loadCache() {
        return loadCacheMap();
    }

    /**
     * Saves only models whose path appears in currentValidApks and is found in models. Any
     * exception ends the loop silently and leaves the earlier saves in place.
     */
    public void saveAll(AppInfoMap models, List currentValidApks) {
        syncing = true;
        try {
            if (currentValidApks != null) {
                for (Object key : currentValidApks) {
                    APKModel model = (APKModel) models.get((String)key);
                    if (model != null) {
                        saveModel(model);
                    }
                }
            }
        } catch (Exception e) {
        } finally  {
            syncing = false;
        }
    }
}
