/*
 * Runs one combined junk scan in the background scan process and collects its results into five
 * junk models and two summary models. startScan resets the models and queues the scan tasks on a
 * two-thread task bus. Each task reports through its own listener, which adds sizes to the shared
 * models and clears bits of the pending masks. When every model is marked shown,
 * notifyScanFinished saves the scan time and pushes each model and each per-app SD cache entry to
 * the observer. The observer must be set before startScan, because prepareScan calls it at once.
 */
package com.alterel.funcrecommend;

import android.content.Context;
import android.content.pm.PackageManager;

import util.collection.AppInfoMap;

import com.alterel.bitmapcache.BitmapCacheTask;
import com.alterel.common.CommonUtils;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.prefs.AppSettings;
import com.alterel.scan3.ApkScanner;
import com.alterel.scan3.AppUninstallScanTask;
import com.alterel.scan3.RootCacheScanTask;
import com.alterel.scan3.RubbishFileScanTask;
import com.alterel.scan3.ScanCallback;
import com.alterel.scan3.SdCacheScanTask;
import com.alterel.scan3.SysCacheScanTask;
import com.alterel.scan3.TaskBus;
import com.alterel.scan3.ThreadPoolTaskBus;
import com.alterel.scan3.TransformListener;
import com.drarivik.cleaner.bean.SizePair;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.update.UpdateCacheHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FuncRecomController
{
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static FuncRecomController instance = null;

	/**
	 * Models of types 0 to 4; the listeners update these fields directly through package access.
	 */
	FuncRecomModel  checkedJunkModel = null;
	FuncRecomModel  uncheckedJunkModel = null;
	FuncRecomModel  apkModel = null;
	FuncRecomModel  uninstallModel = null;
	FuncRecomModel  appDataModel = null;
	/**
	 * Holds the five models above in order, so prepareScan can reset them and notifyScanFinished
	 * can check and report them together.
	 */
	private ArrayList junkModelList = null;

	/**
	 * Summary models of type 0 and 3, fed alongside the checked junk and uninstall models but
	 * reported with phase 4 instead of 2.
	 */
	FuncRecomModel  checkedSummaryModel = null;
	FuncRecomModel  uninstallSummaryModel = null;
	private ArrayList summaryModelList = null;

	/**
	 * Package names whose checked SD cache items are also grouped per app in appCacheMap.
	 */
	List socialAppPackages = null;
	/**
	 * Per-package AppSdCache entries keyed by package name; cleared at the start of each scan and
	 * reported with phase 8.
	 */
	AppInfoMap   appCacheMap = null;

	/**
	 * Copied from CommonUtils at each scan start; UninstallScanListener adds app sizes only while
	 * it is true.
	 */
	boolean uninstallSizeEnabled = false;
	/**
	 * Bit 0x01 is cleared by JunkScanListener, 0x02 by JunkItemListener and 0x04 by
	 * MediaJunkListener; the checked junk and summary models become shown only once all three are
	 * clear, e.g. 0x07 to 0x05 to 0x01 to 0.
	 */
	int pendingScanMask = 0x07; // bit0, sys cache scan; bit1, sd cache scan; bit2, rubbish file scan; ==>0 means done.
	/**
	 * Only the SD cache and rubbish scans clear bits here; when both have, e.g. 0x06 to 0x04 to 0,
	 * the unchecked junk model is marked shown.
	 */
	int pendingSummaryMask = 0x06; // bit1, sd cache scan; bit2, rubbish file scan.

	/**
	 * Current task bus; null before the first scan and after cancelScan, and startScan does
	 * nothing while its state is 1.
	 */
	private TaskBus scanTask = null;
	/**
	 * Carries items from the SD cache scan's transform listener to the result feeder task; an item
	 * titled "end" is offered once that scan finishes.
	 */
	BlockingQueue resultQueue = new LinkedBlockingQueue();
	protected ScanObserver scanListener = null;
	/**
	 * Task that pulls items from resultQueue through ScanResultSource; ScanCallbackAdapter asks it
	 * to stop when the SD cache scan ends.
	 */
	RootCacheScanTask resultFeeder = null;

	/**
	 * Builds the models once; prepareScan resets them rather than replacing them, so the fields
	 * the listeners read stay the same objects across scans.
	 */
	private FuncRecomController()
	{
		checkedJunkModel = new FuncRecomModel(0);
		uncheckedJunkModel = new FuncRecomModel(1);
		apkModel = new FuncRecomModel(2);
		uninstallModel = new FuncRecomModel(3);
		appDataModel = new FuncRecomModel(4);

		junkModelList = new ArrayList();
		junkModelList.add(checkedJunkModel);
		junkModelList.add(uncheckedJunkModel);
		junkModelList.add(apkModel);
		junkModelList.add(uninstallModel);
		junkModelList.add(appDataModel);

		checkedSummaryModel = new FuncRecomModel(0);
		uninstallSummaryModel = new FuncRecomModel(3);

		summaryModelList = new ArrayList();
		summaryModelList.add(checkedSummaryModel);
		summaryModelList.add(uninstallSummaryModel);

		appCacheMap = new AppInfoMap();
		initSocialAppPackages();
	}

	/**
	 * Must be called before startScan, because prepareScan and notifyScanFinished call the
	 * observer without a null check.
	 */
	public void setScanListener(ScanObserver listener)
	{
		scanListener = listener;
	}

	/**
	 * Throws SecurityException outside the background scan process, so the controller and its
	 * models exist only there.
	 */
	public static FuncRecomController getInstance()
	{
		if (!ProcessRole.isBgScanProcess()) throw new SecurityException(" ONLY available in Bg Scan Service Process");

		if (instance == null)
			instance = new FuncRecomController();

		return instance;
	}

	public void cancelScan()
	{
		if (scanTask != null)
		{
			scanTask.resume();
			scanTask = null;
		}
	}

	/**
	 * Starts a new scan unless the current task bus reports state 1, in which case the call does
	 * nothing. Each call builds fresh tasks and listeners, except the APK scanner, a shared
	 * instance whose callback is replaced.
	 */
	public void startScan()
	{
		if((scanTask == null || scanTask.getState() != 1)){
			// Resets masks and models and sends phase 1 to the observer before any task is created
			// or started.
			prepareScan();

			Context context = MoSecurityApplication.getInstance();
			PackageManager pm = context.getPackageManager();
			UpdateCacheHelper.reportSdCardUnmounted(context, 3);

			List infoList = InstalledPackageList.getInstance().getPackageInfoList();
			SysCacheScanTask sysCacheScan = new SysCacheScanTask();
			sysCacheScan.setPackageManager(pm);
			sysCacheScan.setPackages(infoList);
			ScanCallback junkListener=new JunkScanListener(this);
			sysCacheScan.setCallback(junkListener);

			{
				// The feeder takes items from resultQueue, which cacheScan fills through
				// ScanCallbackAdapter; its own callback ignores all messages.
				resultFeeder = new RootCacheScanTask();
				resultFeeder.setSource(new ScanResultSource(this));
				resultFeeder.setCallback(new EmptyScanListener(this));
			}

			int scanMask = 63; //0x003F, bits 0 to 5 set

			SdCacheScanTask cacheScan = new SdCacheScanTask();
			cacheScan.setScanMask(scanMask);
			cacheScan.setPackageManager(pm);
			cacheScan.setPackageList(infoList);
			// Items found by the SD cache scan go to resultQueue through the transform listener,
			// while JunkItemListener receives the scan's messages and updates sizes and masks.
			TransformListener cb =  new ScanCallbackAdapter(this);
			cacheScan.setTransformListener(cb);
			ScanCallback itemListener=new JunkItemListener(this);
			cacheScan.setCallback(itemListener);

			RubbishFileScanTask rubbishScan = new RubbishFileScanTask();
			rubbishScan.setScanMask(4064);
			rubbishScan.setScanMask(-3);
			ScanCallback mediaListener = new MediaJunkListener(this);
			rubbishScan.setCallback(mediaListener);

			ApkScanner apkScanner = ApkScanner.getInstance();
			ScanCallback apkListener = new ApkScanListener(this);
			apkScanner.setCallback(apkListener);

			AppUninstallScanTask uninstallScan = AppUninstallScanTask.createUninstallScanSilent();
			ScanCallback uninstallListener=new UninstallScanListener(this);
			uninstallScan.setCallback(uninstallListener);

			BitmapCacheTask bitmapCacheEvictor = new BitmapCacheTask();

			// start jobs.
			scanTask = new ThreadPoolTaskBus(2);
			scanTask.enqueue(uninstallScan);
			scanTask.enqueue(apkScanner);
			scanTask.enqueue(rubbishScan);

			scanTask.enqueue(sysCacheScan);
			scanTask.enqueue(resultFeeder);
			scanTask.enqueue(cacheScan);

			scanTask.enqueue(bitmapCacheEvictor);
			scanTask.start();
		}
	}

	/**
	 * Restores both masks, empties the per-app cache map and resets every model with a threshold
	 * equal to the current storage usage percent, e.g. 70% used gives 70 for each model.
	 */
	private void prepareScan()
	{
		pendingScanMask = 0x07;
		pendingSummaryMask = 0x06;
		appCacheMap.clear();

		int threshold = getProgressPercent();
		if (CommonUtils.isUninstallSizeEnabled()) {
			uninstallSizeEnabled = true;
		} else
			uninstallSizeEnabled = false;

		for(Iterator iter = junkModelList.iterator(); iter.hasNext(); )
		{
			FuncRecomModel model = (FuncRecomModel) iter.next();
			model.reset();
			model.setJunkThreshold( threshold );
		}
		for (Iterator iter = summaryModelList.iterator(); iter.hasNext(); )
		{
			FuncRecomModel model = (FuncRecomModel) iter.next();
			model.reset();
			// Summary models get their threshold through setThresholdForScene with their own type,
			// 0 or 3, instead of setJunkThreshold.
			model.setThresholdForScene( threshold, model.getType() );
		}

		scanListener.onScanEvent( 1, 0, 0, null);
	}

	/**
	 * Returns used storage as a whole percent of the system partition and SD card combined,
	 * skipping any source that is null or reports a total of 0. For example 8 GB used of 16 GB
	 * plus 4 GB used of 16 GB gives 100 * 12 / 32 = 37, rounded down by integer division.
	 */
	private int getProgressPercent()
	{
		long rootSysTotal = 0;
		long rootSysUsed = 0;
		long extSdTotal = 0;
		long extSdUsed = 0;

		SizePair sizePair = CommonUtils.getSystemStorageSize();
		if (sizePair!=null && 0 != sizePair.first)
		{
			rootSysTotal += sizePair.first;
			rootSysUsed += sizePair.second;
		}

		sizePair = CommonUtils.getSdCardStorageSize();
		if (sizePair != null && 0 != sizePair.first)
		{
			extSdTotal += sizePair.first;
			extSdUsed += sizePair.second;
		}

		int progress = 0;
		long totalSize = rootSysTotal + extSdTotal;
		if (0 == totalSize) // no storage size known, avoid dividing by zero
			progress = 0;
		else
		{
			long totalUsedSize = rootSysUsed + extSdUsed;
			// Multiplying by 100 before dividing keeps the integer result from dropping to 0, and
			// the long product holds large byte counts without overflow.
			progress = (int)(100L * totalUsedSize / totalSize );
		}

		return progress;
	}

	/**
	 * Called by every listener when its part ends; reports only once every junk and summary model
	 * is shown (its listeners mark it so when the last of its scans has ended).
	 */
	final void notifyScanFinished()
	{
		// A single junk model not yet shown ends this loop with junkDone false.
		boolean junkDone = true;
		for(Iterator iter = junkModelList.iterator(); iter.hasNext(); )
		{
			FuncRecomModel model = (FuncRecomModel) iter.next();
			if (!model.isShown()){
				junkDone = false;
				break;
			}
		}

		boolean summaryDone=true;
		for(Iterator iter = summaryModelList.iterator(); iter.hasNext(); )
		{
			FuncRecomModel model = (FuncRecomModel) iter.next();
			if (!model.isShown()) {
				summaryDone = false;
				break;
			}
		}

		// Reports in a fixed order: phase 2 for each junk model, phase 4 for each summary model,
		// phase 8 for each per-app cache entry, then phase 16 with no data.
		if (summaryDone && junkDone) {
			saveLastScanTime();
			for (Iterator iter = junkModelList.iterator(); iter.hasNext(); ) {
				FuncRecomModel model = (FuncRecomModel) iter.next();
				scanListener.onScanEvent(2, 0, 0, model);
			}

			for (Iterator iter = summaryModelList.iterator(); iter.hasNext(); ) {
				FuncRecomModel model = (FuncRecomModel) iter.next();
				scanListener.onScanEvent(4, 0, 0, model);
			}

			for (Iterator iter = appCacheMap.values().iterator(); iter.hasNext(); ) {
				AppSdCache cache = (AppSdCache) iter.next();
				scanListener.onScanEvent(8, 0, 0, cache);
			}

			scanListener.onScanEvent(16, 0, 0, null);
		}
	}

	/**
	 * Stores the current time in app settings as the last scan time; called only from the
	 * completed branch of notifyScanFinished.
	 */
	private void saveLastScanTime()
	{
		AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setLastFuncRecomScanTime(System.currentTimeMillis());
	}

	/**
	 * Fills the fixed package list that JunkItemListener checks with List.contains, so each lookup
	 * walks the list.
	 */
	private void initSocialAppPackages()
	{
		socialAppPackages= new ArrayList();
		socialAppPackages.add("com.instagram.android");
		socialAppPackages.add("com.tencent.mobileqq");
		socialAppPackages.add("com.twitter.android");
		socialAppPackages.add("co.vine.android");
		socialAppPackages.add("flipboard.app");
		socialAppPackages.add("com.tencent.mm");
		socialAppPackages.add("com.ogqcorp.bgh");
		socialAppPackages.add("com.picsart.studio");
		socialAppPackages.add("com.google.android.apps.plus");
		socialAppPackages.add("com.ifeng.news2");
		socialAppPackages.add("com.gau.go.launcherex");
		socialAppPackages.add("jp.naver.line.android");
		socialAppPackages.add("com.facebook.katana");
		socialAppPackages.add("com.google.earth");
		socialAppPackages.add("vStudio.Android.Camera360");
		socialAppPackages.add("net.zedge.android");
		socialAppPackages.add("com.sonyericsson.album");
		socialAppPackages.add("com.sgiggle.production");
		socialAppPackages.add("com.kakao.story");
		socialAppPackages.add("com.jb.gosms");
		socialAppPackages.add("com.example.foursquared");
		socialAppPackages.add("cn.jingling.motu.photowonder");
		socialAppPackages.add("com.mt.mtxx.mtxx");
		socialAppPackages.add("com.sina.weibo");
		socialAppPackages.add("com.nhn.android.band");
		socialAppPackages.add("com.soundcloud.android");
		socialAppPackages.add("org.blackmart.market");
		socialAppPackages.add("me.onemobile.android");
		socialAppPackages.add("jp.naver.linecamera.android");
		socialAppPackages.add("com.google.android.youtube");
		socialAppPackages.add("com.UCMobile.intl");
		socialAppPackages.add("com.snapchat.android");
		socialAppPackages.add("com.funshion.video.mobile");
		socialAppPackages.add("tv.pps.mobile");
		socialAppPackages.add("com.tumblr");
		socialAppPackages.add("com.opera.browser.classic");
		socialAppPackages.add("cn.kuwo.player");
		socialAppPackages.add("air.au.com.metro.DumbWaysToDie");
		socialAppPackages.add("eu.nordeus.topeleven.android");
		socialAppPackages.add("com.clearchannel.iheartradio.controller");
		socialAppPackages.add("com.taobao.taobao");
		socialAppPackages.add("com.wantu.activity");
		socialAppPackages.add("com.metago.astro");
		socialAppPackages.add("ru.yandex.yandexnavi");
		socialAppPackages.add("com.yahoo.mobile.client.android.weather");
		socialAppPackages.add("com.alphonso.pulse");
		socialAppPackages.add("com.zing.zalo");
		socialAppPackages.add("com.accuweather.android");
		socialAppPackages.add("com.kakao.group");
		socialAppPackages.add("cn.wps.moffice_eng");
		socialAppPackages.add("com.jiubang.kittyplay");
		socialAppPackages.add("com.nextmediatw");
		socialAppPackages.add("com.cashslide");
		socialAppPackages.add("com.qzone");
		socialAppPackages.add("com.iloen.melon");
		socialAppPackages.add("com.digiturk.ligtv");
		socialAppPackages.add("com.jiubang.goscreenlock");
		socialAppPackages.add("me.onemobile.lite.android");
		socialAppPackages.add("com.pinterest");
		socialAppPackages.add("com.olx.olx");
		
		socialAppPackages.add("com.opera.browser");
		socialAppPackages.add("com.clov4r.android.nil");
		socialAppPackages.add("com.niksoftware.snapseed");
		socialAppPackages.add("mobi.ifunny");
		socialAppPackages.add("com.nhn.android.navercafe");
		socialAppPackages.add("com.gotv.nflgamecenter.us.lite");
		socialAppPackages.add("com.ninegag.android.app");
		socialAppPackages.add("com.handmark.tweetcaster");
		
		socialAppPackages.add("com.discovercircle10");
		socialAppPackages.add("com.qianxun.yingshi2");
		socialAppPackages.add("cn.ibuka.hw.ui");
		socialAppPackages.add("com.mobilesrepublic.appygeek");
		socialAppPackages.add("com.appsilicious.wallpapers");
		socialAppPackages.add("com.dragon.android.pandaspace");
		socialAppPackages.add("cn.ibuka.manga.ui");
		socialAppPackages.add("com.google.android.apps.currents");
		socialAppPackages.add("com.megogo.application");
		socialAppPackages.add("com.picadelic.fxguru");
		socialAppPackages.add("cn.wps.moffice_i18n");
		socialAppPackages.add("com.pof.android");
		socialAppPackages.add("com.slacker.radio");
		socialAppPackages.add("com.mobli");
		socialAppPackages.add("me.abitno.vplayer.t");
		socialAppPackages.add("com.hiapk.marketpho");
		socialAppPackages.add("com.srsdev.wallpapers");
		socialAppPackages.add("com.qihoo.appstore");
		
		socialAppPackages.add("com.example.colorfullife");
		socialAppPackages.add("com.skout.android");
		socialAppPackages.add("com.meitu.meiyancamera");
		socialAppPackages.add("com.youku.phone");
		socialAppPackages.add("com.microsoft.skydrive");
		socialAppPackages.add("com.mnet.app");
		socialAppPackages.add("com.baidu.video");
		socialAppPackages.add("com.storm.smart");
		socialAppPackages.add("com.ea.BejeweledBlitz_na");
		socialAppPackages.add("com.thechive");
		socialAppPackages.add("com.unearby.sayhi");
		socialAppPackages.add("com.sohu.sohuvideo");
		socialAppPackages.add("com.pplive.androidphone");
		socialAppPackages.add("ru.kinopoisk");
		socialAppPackages.add("com.android.thememanager");
		socialAppPackages.add("com.gotv.crackle.handset");
		socialAppPackages.add("net.iaround");
		socialAppPackages.add("com.ebay.kr.auction");
		socialAppPackages.add("com.taptu.streams");
		socialAppPackages.add("me.onemobile.android.tablet");
		socialAppPackages.add("com.muzhiwan.market");
		socialAppPackages.add("com.otakumode.otakucamera");
		socialAppPackages.add("com.sharpcast.sugarsync");
		socialAppPackages.add("com.levelup.touiteur");
		socialAppPackages.add("com.qianxun.kankanpad");
	
	}
}
