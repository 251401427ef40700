/*
 * Reads a category response and, for each item naming a package still pending in the owner's
 * recordsByPackage, removes that record, unregisters it from the registry and reports onChecked
 * with whether AppInfoCacheMgr counts the category as a game. The registry is marked dirty before
 * parsing, so even an unreadable response lets a later dispatch report every pending package.
 */
package com.alterel.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryResponseHandler implements StreamCallback {
    final AppCatalogChecker owner;
    final CategoryCallbackRegistry registry;
    
    CategoryResponseHandler(AppCatalogChecker owner, CategoryCallbackRegistry registry) {
        this.owner = owner;
        this.registry = registry;
    }
    
    @Override
    public void onStream(InputStream stream) {
        this.registry.markDirty();
        
        JSONObject result = AppInfoCacheMgr.parseJsonStream(stream);
        if (result == null) {
            return;
        }
        
        int len = 0;
        
        try {
            // A missing num leaves len at 0, so the response is ignored.
            len = result.getInt("num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        if (len <= 0) {
            return;
        }
        
        JSONArray array = null;
        try {
            array = result.getJSONArray("items");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array == null) {
            return;
        }
        
        // The loop trusts num over the array length: with num 3 and two items, the third
        // getJSONObject throws, is caught and the item is skipped.
        for (int i = 0; i < len; i++) {
            String pkg = null;
            String catalog = null;
            try {
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    pkg = item.getString("pkg_name");
                    catalog = item.getString("category");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(catalog)) {
                Log.i("AppCategory", pkg + ": " + catalog);
                // Removing the record means a package repeated later in the same response finds no
                // entry and is skipped.
                PendingEntry entry = (PendingEntry) this.owner.recordsByPackage.remove(pkg);
                if (entry != null && entry.callback != null) {
                    this.registry.unregister(entry.info);
                    boolean is_game = AppInfoCacheMgr.isGameCategory(catalog);
                    entry.callback.onChecked(entry.info, is_game);
                }
            }
        }
    }
}
