/*
 * Updates one row of the fragment's junk group list from the package stats of that row's app. When
 * neither internal nor external cache remains, the row counts as cleaned: the engine is told, its
 * size goes into the fragment's cleaned totals, and it is removed. Otherwise the row shrinks to
 * the external cache still present, and the UI handler is told the difference.
 */
package com.alterel.functionfragment;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.alterel.common.TrafficCounter;
import com.alterel.scan3.SysCacheScanTask;
import com.drarivik.cleaner.bean.AppJunkInfo;

class PackageStatsObserver extends IPackageStatsObserver.Stub 
{
	final JunkStandardFragment fragment;

	private int groupPosition = -1;
	private int childPosition = -1;
	
	public PackageStatsObserver(JunkStandardFragment fragment, int groupPosition, int childPosition)
	{
		this.fragment = fragment;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}
	
	@Override
	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
	{
		// Positions default to -1. A negative group or child position means there is no row to
		// update, so the stats are ignored.
		if( groupPosition < 0 || childPosition < 0) {
			return;
		}
		
		AppJunkInfo child = 
		        (AppJunkInfo)fragment.junkGroupAdapter.getChild(groupPosition, childPosition);
		
		long cacheSize = SysCacheScanTask.getCacheSize(pStats);
		long externalCacheSize = 0;
		
		if( child != null ) {
			externalCacheSize = SysCacheScanTask.getExternalCacheSize(child.getPackageInfo(), pStats);
		}
		
		// Both sizes at or below zero means nothing remains. With a null child, neither branch
		// changes anything.
		if( cacheSize <= 0 && externalCacheSize <= 0 ) {
			if(child != null) {
				fragment.junkEngine.onItemClean(child, 1);

				fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(17,
						groupPosition, childPosition, child.getSize()));

				// cleanedSize grows by the row's size before the row is removed, and
				// cleanedSizeSnapshot then copies the new total.
				fragment.cleanedSize += child.getSize();
				//更新系统累计清理了多少垃圾
				TrafficCounter.getInstance().addTotal(child.getSize());
				fragment.cleanedSizeSnapshot = fragment.cleanedSize;
				fragment.junkEngine.removeItem(child);
			}
		} else if ((cacheSize > 0 || externalCacheSize > 0)) {
			if( child != null ) {
				long origSize = child.getSize();
				// Only the external cache is kept as the row's size. For example, a row of size
				// 500 with 120 external left becomes 120, and message 57 carries 380.
				long sizeRemain = origSize - externalCacheSize;
				child.setSize( externalCacheSize );
				fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(
						57, groupPosition, childPosition, sizeRemain));
			}
		}
	}
}
