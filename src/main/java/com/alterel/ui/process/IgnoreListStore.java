/*
 * Reads the pabh_string setting, which defaults to empty, and splits it on semicolons into a fresh
 * list on each call, with SplitItemCollector dropping empty tokens. Nothing is cached, so a
 * settings change shows on the next call. A lazily created shared instance is offered, though the
 * constructor is also public.
 */
package com.alterel.ui.process;

import android.content.Context;

import com.alterel.prefs.AppSettings;
import com.alterel.util.StringSplitter;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;

/**
 * 读取 pabh_string 配置并按分号拆分成列表
 */
public class IgnoreListStore {
	
    private static IgnoreListStore instance = null;
    
    public static IgnoreListStore getInstance() {
        if (null == instance) {
            instance = new IgnoreListStore();
        }
        return instance;
    }

    private boolean loaded = false;
    
    public IgnoreListStore() {
    }
    
    public ArrayList getIgnoreList() {
        
    	final String ignoreString = readIgnoreString();
    	return parseList(ignoreString);
    }
    
    private String readIgnoreString() {
    	Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
        return AppSettings.getInstance(ctx).getString("pabh_string", "");
    }
    
    private ArrayList parseList(String ignoreString) {
    	final ArrayList ret = new ArrayList();
    	StringSplitter.split(ignoreString, ";", new SplitItemCollector(this, ret));
    	return ret;
    }
}
