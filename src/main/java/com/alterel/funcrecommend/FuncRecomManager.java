/*
 * Chooses which junk-cleaning recommendation to offer for a scene, and triggers per-app cache
 * notifications, from a singleton usable only in the service process. It holds five type models
 * (types 0 to 4), two notify models (types 0 and 3), a type-5 fallback model and a per-package map
 * of summed caches. refresh resets them all, with thresholds taken from the current junk
 * percentage. The update, apply and add methods then merge incoming data into the held objects by
 * type. After markCacheReady, acquireModel walks the type models round robin, or the notify models
 * for scene 6, and may fall back to the type-5 model.
 */
package com.alterel.funcrecommend;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import android.util.ArrayMap;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.common.CommonUtils;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.functionactivity.NotifyJunkCleanActivity;
import com.alterel.prefs.AppSettings;
import com.drarivik.cleaner.bean.SizePair;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import java.util.ArrayList;

/**
 * 
 * @description: 垃圾清理应用推荐管理器
 */
public class FuncRecomManager {

	private static FuncRecomManager instance = null;
	
	/**
	 * Round-robin position for pickModelNotSkipped; -1 is out of range and is reset to 0 on first
	 * use.
	 */
	private int primaryCursor = -1;
	private int secondaryCursor = 0;
	/**
	 * Set by markCacheReady; while it is false, acquireModel skips the type models.
	 */
	private boolean cacheReady = false;
	/**
	 * Once set, acquireModel stops trying the pass that rejects skipped models, until refresh
	 * clears it.
	 */
	private boolean junkDrained = false;
	private boolean fallbackUsed = false;

	/**
	 * Maps a package name to its summed AppSdCache; entries are consumed by
	 * notifyAppCacheIfNeeded.
	 */
	private ArrayMap appCacheMap = null;

	private FuncRecomModel modelType0 = null;
	private FuncRecomModel modelType1 = null;
	private FuncRecomModel modelType2 = null;
	private FuncRecomModel modelType3 = null;
	private FuncRecomModel modelType4 = null;

	private ArrayList typeModels = null;

	private FuncRecomModel notifyModel0 = null;
	private FuncRecomModel notifyModel3 = null;

	/**
	 * Index 0 is the type-0 model and index 1 the type-3 model; pickNotifyModel's first loop
	 * checks them in that order.
	 */
	private ArrayList notifyModels = null;

	private int notifyCursor = -1;

	private boolean notifyReady = false;

	private FuncRecomModel fallbackModel = null;

	private FuncRecomManager() {
		modelType0 	= new FuncRecomModel( 0 );
		modelType1 	= new FuncRecomModel( 1 );
		modelType2 	= new FuncRecomModel( 2 );
		modelType3 	= new FuncRecomModel( 3 );
		modelType4 	= new FuncRecomModel( 4 );
		
		typeModels 	= new ArrayList();
		typeModels.add( modelType0 );
		typeModels.add( modelType1 );
		typeModels.add( modelType2 );
		typeModels.add( modelType3 );
		typeModels.add( modelType4 );
		
		notifyModel0  = new FuncRecomModel( 0 );
		notifyModel3  = new FuncRecomModel( 3 );
		
		notifyModels = new ArrayList();
		notifyModels.add( notifyModel0 );
		notifyModels.add( notifyModel3 );
		
		appCacheMap = new ArrayMap();
		
		fallbackModel = new FuncRecomModel( 5 );
	}
	
	public static FuncRecomManager getInstance() {
		// Calls from any other process throw, so the state exists only in the service process's
		// instance.
		if( !ProcessRole.isServiceProcess() ) {
			throw new SecurityException(" ONLY available in Service Process");
		}
		if ( instance == null) {
			instance = new FuncRecomManager();
		}
		return instance;
	}

	/**
	 * Creates the manager in the service process with every model's threshold worked out from the
	 * current junk percentage.
	 */
	public static void init(){
		getInstance().refresh();
	}

	/**
	 * Finishes the first type model of that type. For type 0 it also finishes the type-0 notify
	 * model and stores the current time as the last junk notify time; a type-3 notify match is
	 * left as it is.
	 */
	public void markTypeFinished( int type ){
		for( FuncRecomModel oneModel : (ArrayList<FuncRecomModel>)typeModels ){
			if( oneModel.getType() == type ){
				oneModel.markFinished();
				break;
			}
		}
		
		for( FuncRecomModel oneModel : (ArrayList<FuncRecomModel>)notifyModels ){
			if( oneModel.getType() == type ){
				if( oneModel.getType() == 0 ){
					oneModel.markFinished();
					Context context = MoSecurityApplication.getInstance().getApplicationContext();
					if( null != context ){
						AppSettings.getInstance( context ).setLastJunkNotifyTime( System.currentTimeMillis() );
					}
				}
				break;
			}
		}
	}

	/**
	 * 获取缓存垃圾数量
	 * 
	 */
	public long getSdCacheSize() {
		// Reports the type-0 junk size until that type is marked finished, then reports 0.
		if( !modelType0.isFinished() ){
			return modelType0.getJunkSize();			
		} else{
			return 0;
		}
	}
	
	public long getAppDataSize(){
		if( !modelType2.isFinished() ){
			return modelType2.getJunkSize();			
		} else{
			return 0;
		}
	}
	
	public int getAppDataRank(){
		if( !modelType2.isFinished() ){
			return modelType2.getRank();			
		} else{
			return 0;
		}
	}
	
	/**
	 * 判断是否到将要进入扫描的时间.
	 * @return true or false
	 */
	public static boolean isJunkScanDue() {
		boolean condition = false;
		//算出最新一次扫描的时间点.
		Long last = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getLastScanTime();
		if(-1 == last) {
			condition = true;
		} else if(System.currentTimeMillis() - last >= 21 * 3600 *1000) {
			condition = true;
		}
		return condition;
	}
	
	/**
	 * Runs only for packages collected by addAppCache whose notify interval has passed and whose
	 * junk level maps to a nonzero threshold.
	 */
	public void notifyAppCacheIfNeeded(String pkgname){
		if( !appCacheMap.containsKey(pkgname) ){
			return;
		}
		if( !isNotifyIntervalElapsed( pkgname ) ){
			return;
		}
		int threshold = getNotifyThreshold( pkgname );
		if( 0 == threshold ){
			return;
		}
		
		// Removing the entry means a package is tested once, pass or fail, until addAppCache adds
		// it again.
		final AppSdCache cache = (AppSdCache) appCacheMap.remove( pkgname );
		// The size is truncated to whole MiB and must exceed the threshold: 314,572,800 bytes is
		// 300 MiB, which fails a threshold of 300.
		if( cache.size / (1024 * 1024) > threshold ){
			// The activity is started 5 seconds later on the main looper.
			new Handler( MoSecurityApplication.getInstance().getMainLooper() ).postDelayed( new Runnable() {
				public void run() {
					startNotifyActivity( cache );
				}
			}, 5000);	
		}
	}
	
	/**
	 * Maps the package's junk level to a MiB threshold read from the junk_notify cloud config.
	 * Level 1 uses the level-1 size, level 2 the level-2 size, and levels 3 and 4 the level-3
	 * size. Any other level, or a level-1 size of 0, yields 0 and disables the notification.
	 */
	private int getNotifyThreshold( String pkgname ){
		int threshold = 0;
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		int level = AppSettings.getInstance(context).getAppJunkLevel(pkgname);
		threshold = CloudConfigReader.getInt( "junk_notify", "AppStdJunkNotifyLevel1Size", 100 );
		if( 0 == threshold ){
			return threshold;
		}
		switch ( level ) {
			case 1:
				break;
			case 2:
				threshold = CloudConfigReader.getInt( "junk_notify", "AppStdJunkNotifyLevel2Size", 300 );
				break;
			case 3:
			case 4:
				threshold = CloudConfigReader.getInt( "junk_notify", "AppStdJunkNotifyLevel3Size", 500 );
				break;
			default:
				threshold = 0;
				break;
		}
		return threshold;
	}
	
	/**
	 * The junk level serves as the interval in days, capped at 30 from level 4 up. For example,
	 * level 2 needs 172,800,000 ms, while level 0 or below always passes.
	 */
	private boolean isNotifyIntervalElapsed( String pkgname ){
		boolean condition = false;
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		int level = AppSettings.getInstance(context).getAppJunkLevel(pkgname);
		//算出上次发送通知时间.
		Long last = AppSettings.getInstance(context).getAppLastNotifyTime(pkgname);

		if( level >= 4 ){
			level = 30;
		}

		if( -1 == last ){
			condition = true;
		} else if( System.currentTimeMillis() - last >= level * 24 * 3600 * 1000L ){
			condition = true;
		}

		return condition;	
	}

	/**
	 * Puts the file lists, the app label, the package name and the byte size into a new-task
	 * intent for the cache dialog, then records the package's notify time.
	 */
	private void startNotifyActivity( AppSdCache cache ){
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		Intent i = new Intent( context, NotifyJunkCleanActivity.class );
		i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		i.putExtra( NotifyJunkCleanActivity.TYPE_DLG_KEY, NotifyJunkCleanActivity.TYPE_STD_SDCACHE );

		Bundle bundle = new Bundle();
		bundle.putStringArrayList( "filelist", cache.fileList );
		bundle.putStringArrayList( "filelistkepttop", cache.keptFileList );
		PackageInfo apinfo = CommonUtils.getPackageInfo( context, cache.pkgName );
		String winHint = apinfo.applicationInfo.loadLabel( context.getPackageManager() ).toString();
		bundle.putString( "name", winHint );
		bundle.putString( "pkgname", cache.pkgName );
		bundle.putLong( "size", cache.size );
		i.putExtras( bundle );
		context.startActivity( i );
		
		//startActivity meaning notified, so we record it;
		AppSettings.getInstance(context).setAppLastNotifyTime( cache.pkgName, Long.valueOf( System.currentTimeMillis() ) );
	}
	
	public void refresh(){
		resetModels();
	}
	/**
	 * Clears the readiness flags and the collected caches, then resets each model against one
	 * junk-percent reading. The notify models use their own type as the scene.
	 */
	private void resetModels(){
		junkDrained = false;
		cacheReady = false;
		notifyReady = false;
		
		appCacheMap.clear();
		
		int junkPercent = getJunkPercent();
		
		for( FuncRecomModel oneModel : (ArrayList<FuncRecomModel>)typeModels ){
			oneModel.reset();
			oneModel.setJunkThreshold( junkPercent );
		}
		
		for( FuncRecomModel oneModel : (ArrayList<FuncRecomModel>)notifyModels ){
			oneModel.reset();
			oneModel.setThresholdForScene( junkPercent, oneModel.getType() );
		}
	}
	
	/**
	 * Sums total and junk over the system and app pairs, skipping any pair whose total is 0. For
	 * example, 1000/200 and 1000/100 give 100*300/2000 = 15; with no usable total the result is 0.
	 */
	private int getJunkPercent(){
		SizePair pairSystem = CommonUtils.getSystemJunkSize();
		SizePair pairApp = CommonUtils.getAppJunkSize();
		
		long total = 0;
		long junk = 0;
		if( null != pairSystem && 0 != pairSystem.first ){
			total = pairSystem.first;
			junk = pairSystem.second;
		}
		if( null != pairApp && 0 != pairApp.first ){
			total += pairApp.first;
			junk += pairApp.second;
		}

		return ( 0 == total ) ? 0 : (int)(100 * junk / total);		
	}
	
	/**
	 * Overwrites every field of the held model of the same type; types outside 0 to 4 are ignored.
	 */
	public void updateTypeModel( FuncRecomModel model ){
		if( null == model ){
			return;
		}
		
		switch( model.getType() ){
			case 0:
				modelType0.copyAllFrom( model );
				break;
			case 1:
				modelType1.copyAllFrom( model );
				break;
			case 2:
				modelType2.copyAllFrom( model );
				break;
			case 3:
				modelType3.copyAllFrom( model );
				break;
			case 4:
				modelType4.copyAllFrom( model );
				break;
			default:
				break;
		}
	}
	
	public void updateNotifyModel( FuncRecomModel model ){
		if( null == model ){
			return;
		}
		
		switch( model.getType() ){
			case 0:
				notifyModel0.copyAllFrom( model );
				break;
			case 3:
				notifyModel3.copyAllFrom( model );
				break;
			default:
				break;
		}
	}
	
	/**
	 * Sizes add up across calls for the same package, while each non-null list replaces the stored
	 * list reference.
	 */
	public void addAppCache( AppSdCache cache ){
		if( null == cache ){
			return;
		}
		if( !appCacheMap.containsKey( cache.getPkgName() ) ){
			appCacheMap.put( cache.getPkgName(), new AppSdCache( cache.getPkgName() ) );
		}
		AppSdCache tmp = (AppSdCache)appCacheMap.get( cache.getPkgName() );
		tmp.size += cache.getSize();
		if( null != cache.getFileList() ){
			tmp.fileList = cache.getFileList();
		}
		if( null != cache.getKeptFileList() ){
			tmp.keptFileList = cache.getKeptFileList();
		}
	}
	
	public void markCacheReady(){
		cacheReady = true;
		notifyReady = true;
	}
	
	/**
	 * Merges state only. For types 0 and 3 the source also goes to the notify model, and the
	 * source's scene (6 or not) decides which of the two copies applies; type 5 updates the
	 * fallback model.
	 */
	public void applyModelState( FuncRecomModel model ){
		if( null == model ){
			return;
		}
		
		switch( model.getType() ){
			case 0:
				modelType0.copyStateFrom( model );
				notifyModel0.copyStateIfScene( model );
				break;
			case 1:
				modelType1.copyStateFrom( model );
				break;
			case 2:
				modelType2.copyStateFrom( model );
				break;
			case 3:
				modelType3.copyStateFrom( model );
				notifyModel3.copyStateIfScene( model );
				break;
			case 4:
				modelType4.copyStateFrom( model );
				break;
			case 5:
				fallbackModel.copyStateFrom( model );
				break;
			default:
				break;
		}
	}
	
	public FuncRecomModel acquireModel( int scene ){
		fallbackUsed = false;
		
		FuncRecomModel result = null;
		ArrayList excludedTypes = new ArrayList();
		// Scenes 2, 3 and 4 exclude types 2, 3 and 4, and scenes 0 and 1 exclude types 0 and 1;
		// other scenes exclude nothing here.
		if( 2 == scene || 4 == scene || 3 == scene ){
			excludedTypes.add( Integer.valueOf(2) );
			excludedTypes.add( Integer.valueOf(4) );
			excludedTypes.add( Integer.valueOf(3) );
		}
		if( 1 == scene || 0 == scene ){
			excludedTypes.add( Integer.valueOf(1) );
			excludedTypes.add( Integer.valueOf(0) );
		}
		
		// Scene 6 uses only the notify models with type 3 excluded, so only the type-0 notify
		// model can be returned.
		if( 6 == scene ){
			excludedTypes.add( Integer.valueOf(3) );
			result = acquireNotifyModel( excludedTypes );
		} else{
			if( cacheReady ){
				if( !junkDrained ){
					result = pickModelNotSkipped( excludedTypes );
				}
				// If every type is exhausted or skipped, the first pass is marked drained. The
				// second pass then accepts skipped models but not blocked ones.
				if( null == result ){
					if( isAllTypesDoneOrSkipped() ){
						junkDrained = true;
					}
					result = pickModelNotBlocked( excludedTypes );	
				}
			}
			
			if( null == result ){
				// When every type model is exhausted, selection stays closed until markCacheReady
				// runs again.
				if( isAllTypesExhausted() ){
					cacheReady = false;
				}
			} else{
				result.setScene( scene );
				result.clearPending();
				return result;
			}
			
			if( 6 != scene ){
				int memPercent = ProcessMemoryUtils.getMemoryPercent();
				// The fallback needs a scene other than 5, 8 hours since the last smart scan, and
				// memory use below 40 percent.
				if( 5 != scene && isFallbackDue() && memPercent < 40 ){
					result = fallbackModel;
					fallbackUsed = true;
				}
			}
		}
		
		if( null != result ){
			result.setScene( scene );
			result.clearPending();
		}
		
		return result;
	}
	
	private boolean isAllTypesDoneOrSkipped(){
		boolean done = true;
		for( FuncRecomModel oneModel : (ArrayList<FuncRecomModel>)typeModels ){
			if( !oneModel.isExhausted() && !oneModel.isSkipped() ){
				done = false;
				break;
			}
		}
		return done;		
	}

	private boolean isAllTypesExhausted(){
		boolean exhausted = true;
		for( FuncRecomModel oneModel : (ArrayList<FuncRecomModel>)typeModels ){
			if( !oneModel.isExhausted() ){
				exhausted = false;
				break;
			}
		}
		return exhausted;	
	}
	
	/**
	 * Walks at most one full cycle from primaryCursor and advances only past rejected models, so
	 * an accepted model stays at the cursor and is returned again next time. For example, cursor 1
	 * with type 1 exhausted and type 2 usable returns type 2 and leaves the cursor at 2.
	 */
	private FuncRecomModel pickModelNotSkipped( ArrayList excludedTypes ){
		FuncRecomModel targetModel = null;

		if( 0 > primaryCursor || primaryCursor >= typeModels.size() ){
			primaryCursor = 0;
		}
		
		int maxCount = typeModels.size();
		while( 0 < maxCount ){
			targetModel = (FuncRecomModel) typeModels.get( primaryCursor );
			if( !( targetModel.isExhausted()
				|| targetModel.isSkipped()
				|| excludedTypes.contains( targetModel.getType() ) ) ){
				break;
			}
			
			primaryCursor++;
			if( primaryCursor >= typeModels.size() ){
				primaryCursor = 0;
			}
			
			targetModel = null;
			maxCount--;
		}
		
		return targetModel;
	}
	
	/**
	 * Same walk on secondaryCursor, but a skipped model is accepted if it is not exhausted,
	 * blocked or excluded.
	 */
	private FuncRecomModel pickModelNotBlocked( ArrayList excludedTypes ){
		FuncRecomModel targetModel = null;
		
		if( 0 > secondaryCursor || secondaryCursor >= typeModels.size() ){
			secondaryCursor = 0;
		}
		
		int maxCount = typeModels.size();
		while( 0 < maxCount ){
			targetModel = (FuncRecomModel) typeModels.get( secondaryCursor );
			if( !( targetModel.isExhausted()
				|| targetModel.isBlocked()
				|| excludedTypes.contains( targetModel.getType() ) ) ){
				break;
			}
			
			secondaryCursor++;
			if( secondaryCursor >= typeModels.size() ){
				secondaryCursor = 0;
			}
			
			targetModel = null;
			maxCount--;
		}
		
		return targetModel;
	}
	
	/**
	 * Due when no smart scan is recorded (-1) or 8 hours (28,800,000 ms) have passed.
	 */
	private boolean isFallbackDue() {
		boolean condition = false;
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		Long last = AppSettings.getInstance(context).getLastSmartScanTime();
		
		if(-1 == last) {
			condition = true;
		} else if(System.currentTimeMillis() - last >= 8 * 3600 *1000) {
			condition = true;
		}
		
		return condition;
	}
	
	public FuncRecomModel acquireNotifyModel( ArrayList excludedTypes ){
		FuncRecomModel model = null;
		
		if( notifyReady && !isNotifyAllDone() ){
			model = pickNotifyModel( excludedTypes );
		}
		if( null != model ){
			model.setScene( 6 );
			model.clearPending();
		}
		
		return model;
	}
	
	/**
	 * Done only when every notify model is skipped and the type-0 model has already been notified.
	 */
	private boolean isNotifyAllDone(){
		boolean done = true;
		
		for( FuncRecomModel oneModel : (ArrayList<FuncRecomModel>)notifyModels ){
			if( !oneModel.isSkipped() ){
				done = false;
				break;
			}
			if( oneModel.getType() == 0 
			&& !oneModel.isNotified() ){
				done = false;
				break;
			}
		}
		
		return done;
	}
	
	/**
	 * Returns nothing within 24 hours of the recorded last notify. Otherwise it tries a priority
	 * match, then a round robin over the notify models.
	 */
	private FuncRecomModel pickNotifyModel( ArrayList excludedTypes ){
		FuncRecomModel targetModel = null;
		
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		
		long curTime = System.currentTimeMillis();
		int lastNotifyType = -1;
		if( null != context ){
			String strRec = AppSettings.getInstance(context).getScanRecord();
			long curRecTime = AppSettings.getInstance(context).getScanRecordTime();

			// The record must split into exactly two parts, a type and a millisecond time; a
			// non-numeric part makes the parse throw NumberFormatException.
			if( !TextUtils.isEmpty(strRec) && 2 == strRec.split("_").length ){
				String strType = strRec.split("_")[0];
				String strTime = strRec.split("_")[1];

				lastNotifyType = Integer.parseInt(strType);
				long lastNotifyTime = Long.parseLong(strTime);
				if( curTime - lastNotifyTime < 24 * 3600 * 1000 ){
					return null;
				}
			}
			
			for( int iModel = 0; iModel < notifyModels.size(); iModel++ ){	
				FuncRecomModel oneModel = (FuncRecomModel) notifyModels.get( iModel );
				
				// Prefers the model of the last notified type while it is still available,
				// unskipped and not excluded.
				if( -1 != lastNotifyType 
				&& oneModel.getType() == lastNotifyType 
				&& !oneModel.isSkipped() 
				&& !oneModel.isUnavailable() 
				&& !excludedTypes.contains( oneModel.getType() ) ){
					notifyCursor = iModel;
					targetModel = oneModel;
					break;
				}
				
				// Otherwise the type-0 model is chosen once 72 hours (259,200,000 ms) have passed
				// since the scan record time. Marking it notified stops this branch from choosing
				// it again.
				if( oneModel.getType() == 0 
				&& curTime - curRecTime >= 72 * 3600 * 1000 
				&& !oneModel.isNotified() ){
					oneModel.markNotified();
					notifyCursor = iModel;
					targetModel = oneModel;
					break;
				}
			}
		}
		
		if( null == targetModel ){
			// Round robin from notifyCursor, accepting any available, unskipped, non-excluded
			// model; this step is also reached when the context is null.
			if( 0 > notifyCursor || notifyCursor >= notifyModels.size() ){
				notifyCursor = 0;
			}
			
			int maxCount = notifyModels.size();
			while( 0 < maxCount ){	
				targetModel = (FuncRecomModel) notifyModels.get( notifyCursor );
				if( !( targetModel.isUnavailable() 
					|| targetModel.isSkipped() 
					|| excludedTypes.contains( targetModel.getType() ) ) ){
					break;
				}
				
				notifyCursor++;
				if( notifyCursor >= notifyModels.size() ){
					notifyCursor = 0;
				}
				
				targetModel = null;
				maxCount--;
			}
		}
		
		return targetModel;
		
	}
	
}
