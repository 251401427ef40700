/*
 * Builds and keeps a list of distinct package names that declare receivers for any action in
 * AutostartDefine.broadcastActions. getReceiverPackages reloads under the instance lock only when
 * the list is empty or bForce is true, and it returns the same list object every time.
 */
package com.alterel.func.cache;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alterel.autostarts.core.AutostartDefine;

import java.util.ArrayList;
import java.util.List;

public class ReceiverPackageCache {
	
	private static ReceiverPackageCache instance = null;
	
	private ArrayList receiverPackages = new ArrayList();
	
	private ReceiverPackageCache(){
		
	}
	
	public static ReceiverPackageCache getInstance(){
		// The instance is created under the class lock, with a second null check so that only one
		// instance is made.
		if(instance == null){
			synchronized(ReceiverPackageCache.class){
				if(instance == null){
					instance = new ReceiverPackageCache();
				}
			}
		}
		return instance;
	}
	
	public ArrayList getReceiverPackages(PackageManager pkgMgr, boolean bForce){
		synchronized (this) {
			if(receiverPackages.size() == 0 || bForce){
				loadReceiverPackages(pkgMgr);
			}
		}
		return receiverPackages;
	}
	
	private void loadReceiverPackages(PackageManager pkgMgr){
		receiverPackages.clear();
		
		for(int i = 0; i < AutostartDefine.broadcastActions.length; i ++){
			List<ResolveInfo> list = null;
			// A failed query or a null result skips that action and keeps the packages already
			// found.
			try {
				list = pkgMgr.queryBroadcastReceivers(new Intent(AutostartDefine.broadcastActions[i]),
								PackageManager.GET_RESOLVED_FILTER);
				if(list == null){
					continue;
				}
			} catch (Exception e) {
				continue;
			}
			
			for(ResolveInfo info : list){
				// The contains check keeps each package once, even when it answers several
				// actions.
				if(!receiverPackages.contains(info.activityInfo.packageName)){
					receiverPackages.add(info.activityInfo.packageName);
				}
			}
		}
	}
}
