/*
 * Assembles the grouped cards for each result screen from one shared UnusedScanTask. start, or its
 * alias setResultType, launches that scan at most once per helper; the build methods then read its
 * caches, apps and files, wrap card items into typed ResultGroups with localized titles, and drop
 * empty groups through addItem. The junk, boost and recommend pages order their groups with
 * SortAndTop using the keys 1, 2 and 3. The create-listener methods hand this helper to the card
 * click handlers, and release resets the scan task; MainResult is the summary from which
 * buildMainItems builds its two groups.
 */
package com.alterel.ui.resultpage.lite;

import android.app.Activity;
import android.util.Log;

import client.core.model.TimeStamp;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.apps.unused.UnusedScanTask;
import com.alterel.autostarts.core.FreqStartApp;
import com.alterel.lite.R;
import com.alterel.process.abnormaldetection.AbnormalAppClassifier;
import com.alterel.ui.boost.BoostMainActivity;
import com.alterel.ui.boost.BoostUtils;
import com.alterel.ui.process.CpuResultItemBuilder;
import com.ixvatra.security.MoSecurityApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultHelper {

	/**
	 * Shared by every build method, which reads whatever caches, apps and files it holds at call
	 * time.
	 */
	UnusedScanTask dataSource = new UnusedScanTask();
	/**
	 * The volatile flag together with the synchronized start means the scan is started once even
	 * if pages call start from several threads.
	 */
	volatile boolean started = false ;


	/**
	 * Junk page: the type 2 group gathers repeat, unused app, slim space, uninstall and move cards
	 * from the scan, then the type 3 group adds temperature, startup and speed cards built from
	 * the boost config, and both are ordered with key 1.
	 */
	public List buildJunkItems(JunkManagerActivity context) {
		List items = new ArrayList();
		ResultGroup mj = new ResultGroup() ;
		mj.setType(2);
		mj.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_clean_junk_more));

		mj.addItem(RepeatAppPage.createRepeatPage(dataSource.getUnusedCaches()));
		mj.addItem(UnusedAppPage.createUnusedPage(dataSource.getUnusedApps()));

		mj.addItem(SlimSpacePage.createSlimPage());
		mj.addItem(UninstallPage.createUninstallPage());
		
		mj.addItem(MoveResultItem.createMoveItem(dataSource.getUnusedFiles()));


		ResultPageConfig rpc = BoostUtils.buildResultModel(context);


		ResultGroup minor = new ResultGroup();
		minor.setType(3);
		minor.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_clean_more));

		// The temperature warning receives sortOrder only when the config is expanded; otherwise
		// it receives 0.
		minor.addItem(TemperatureResultItem.createTempWarning(rpc.expanded ? rpc.sortOrder : 0));

		minor.addItem(SlowResultItem.createStartupItem(rpc.secondaryList));

		minor.addItem(SpeedResultItem.createSpeedItem());

		addItem(items, mj);
		addItem(items, minor);

		SortAndTop.sortGroups(items, 1);
		return items;
	}


	/**
	 * Boost page: the type 4 group is filled only on first entry; on later visits it stays empty
	 * and addItem drops it.
	 */
	public List buildBoostItems(ResultPageData oldInfo, Activity context) {
		logState(oldInfo);
		List items = new ArrayList();
		ResultGroup major = new ResultGroup();
		if(oldInfo.firstEnter) {

			major.setType(4);
			major.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_boost_clean_first));
			major.addItem(TemperatureResultItem.createCoolResult(oldInfo.cooledDegrees,oldInfo.temperature));
			List applist = null ;
			// The fixed lagging list goes to the solved card only when lagging was cleaned, while
			// the slow-app card below receives it only when it was not, so the list appears in at
			// most one of the two cards.
			if(oldInfo.laggingCleaned) {
				applist = oldInfo.abnormalApps ;
			}
			major.addItem(SlowResultItem.createSolvedItem(applist));

			major.addItem(GameBoostResultItem.createGameItem(oldInfo.showBoostedGames ? oldInfo.gameNames : null,oldInfo.score));
		}

		ResultGroup minor = new ResultGroup();
		minor.setType(3);
		// With nothing left to boost the plain title is used; otherwise the amount is formatted
		// into the boost title and a percent sign appended, so an amount of 15 ends with "15%" if
		// the string places the number last.
		if(oldInfo.uncleanedAmount == 0) {
			minor.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_clean_more));
		} else {
			String temp = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_boost_clean_more,oldInfo.uncleanedAmount);
			temp += "%";
			minor.setTitle(temp);
		}
		minor.addItem(SlowResultItem.createSlowAppItem(oldInfo.laggingCleaned ? null : oldInfo.abnormalApps));
		float temper = 0;
		// The temperature card gets the current temperature only on a later visit with checkedOut
		// set; on first entry or without checkedOut it gets 0.
		if(!oldInfo.firstEnter && oldInfo.checkedOut) {
			temper = oldInfo.temperature;
		}
		minor.addItem(TemperatureResultItem.createTempItem(temper));

		addItem(items, major);
		addItem(items, minor);

				// The junk group follows the boost groups and uses this page's own factory
				// variants of the same card kinds.
				ResultGroup mj = new ResultGroup() ;
				mj.setType(2);
				mj.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_clean_junk_more));
				mj.addItem(UninstallPage.createUninstallPageC());
				
				mj.addItem(SlimSpacePage.createSlimPageB());

				mj.addItem(RepeatAppPage.createRepeatPageFor2000(dataSource.getUnusedCaches()));
				
				mj.addItem(UnusedAppPage.createUnusedPageC(dataSource.getUnusedApps()));
				
				mj.addItem(MoveResultItem.createUninstallItem(dataSource.getUnusedFiles()));
				
				addItem(items, mj);

				// Key 2 orders the boost page's groups.
				SortAndTop.sortGroups(items, 2);
		return items;
	}

	/**
	 * Recommend page: the type 3 group with overheat and task cards comes first, then the type 2
	 * junk group, and both are ordered with key 3.
	 */
	public List buildRecommendItems(Activity context) {
		List items = new ArrayList();

		ResultPageConfig rpc = BoostUtils.buildResultModel(context);

		ResultGroup minor = new ResultGroup();
		minor.setType(3);
		minor.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_clean_more));


		minor.addItem(TemperatureResultItem.createOverheatItem(rpc.expanded ? rpc.sortOrder : 0));
		minor.addItem(SlowResultItem.createTaskItem(rpc.secondaryList));


		addItem(items, minor);


		ResultGroup mj = new ResultGroup() ;
		mj.setType(2);
		mj.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_clean_junk_more));
		mj.addItem(UninstallPage.createUninstallPageB());
		
		mj.addItem(SlimSpacePage.createSlimPageC());

		mj.addItem(MoveResultItem.createMoveGroupItem(dataSource.getUnusedFiles()));
		
		mj.addItem(RepeatAppPage.createRepeatPageFor3000(dataSource.getUnusedCaches()));

		mj.addItem(UnusedAppPage.createUnusedPageB(dataSource.getUnusedApps()));

		addItem(items, mj);
		
		SortAndTop.sortGroups(items, 3);
		return items;
	}

	/**
	 * Process and abnormal pages use a single type 0 group holding whatever the builder returns,
	 * without sorting; an empty builder result gives an empty list because addItem drops the empty
	 * group.
	 */
	public List buildProcessItems(CpuResultItemBuilder builder, ResultView resultView, int mLoop, boolean mCrash) {
		List items = new ArrayList();

		List data = builder.buildItemsForCode(resultView, mLoop, mCrash);

		ResultGroup major = new ResultGroup() ;
		major.setType(0);
		major.addAll(data);
		addItem(items, major);

		return items;
	}

	public List buildAbnormalItems(CpuResultItemBuilder b, boolean monitor,
			AbnormalAppClassifier currentTwoClassify) {
		List items = new ArrayList();

		List data = b.buildResultItems(monitor, currentTwoClassify);

		ResultGroup major = new ResultGroup() ;
		major.setType(0);
		major.addAll(data);
		addItem(items, major);

		return items;
	}


	/**
	 * A null result gives an empty list. Otherwise the type 5 auto group's title includes the
	 * boost percent only when it is positive, so 30 gives "30%" and 0 gives an empty string, and
	 * the type 6 group is titled with the cleared size formatted by CommonUtils; TimeStamp marks
	 * bracket the work.
	 */
	public List buildMainItems(MainResult object, Activity context) {
		TimeStamp ts = new TimeStamp();
		ts.mark("forMainResult");
		
		List items = new ArrayList();

		if(object != null){

			ResultGroup group = new ResultGroup();
			group.setType(5);
			group.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_main_group_auto, 
					(object.mBoostPercent > 0 ? object.mBoostPercent + "%"  : "")));
			group.setIcon(MoSecurityApplication.getInstance().getResources().getDrawable(R.drawable.cm_result_main_ico_title_check));

			group.addItem(SlowMainResultItem.create(object.getLaggingList(),0));

			group.addItem(ResultMainItem.createProcessItem(object.mBoost));
			group.addItem(ResultMainItem.createCoolItem(object.mTemp,object.mNow));
			
			addItem(items, group);
			
			
			group = new ResultGroup();
			group.setType(6);
			group.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_main_group_slow,CommonUtils.formatSize(object.mClear)));
			group.setIcon(MoSecurityApplication.getInstance().getResources().getDrawable(R.drawable.cm_result_main_ico_title_check));

			group.addItem(ResultMainItem.createJunkItem(object.mClear));
			
			
			addItem(items, group);
		}
		
		ts.mark("end");
		
		log(ts.getSummary());
		
		return items ;
	}
	
	public static void log(String msg){
	}

	/**
	 * Skips a null or empty group and a null list, so callers may pass groups that received no
	 * cards.
	 */
	private void addItem(List items, ResultGroup major) {
		if(major != null && !major.isEmpty() && items != null) {
			items.add(major);
		}
	}


	/**
	 * Starts the data scan once.
	 */
	public synchronized void start(int type) {
		if(started){
			return ;
		}
		started = true ;
		dataSource.start();
	}

	/**
	 * The junk screen's names for start, buildJunkItems and createCleanListener.
	 */
	public void setResultType(int type) {
		start(type);
	}

	public List buildItems(JunkManagerActivity context) {
		return buildJunkItems(context);
	}

	public ItemActionListener createChildClickListener(Activity resultActivity) {
		return createCleanListener(resultActivity);
	}

	/**
	 * Each handler receives this helper together with the activity it acts for.
	 */
	public ItemActionListener createBoostListener(BoostMainActivity boostMainActivity) {
		return new BoostResultHandler(this, boostMainActivity);
	}


	public ItemActionListener createCleanListener(Activity resultActivity) {
		return new CleanResultHandler(this, resultActivity);
	}

	public ItemActionListener createViewListener(Activity resultActivity,ResultView view) {
		return new AppResultHandler(this, resultActivity);
	}

	/**
	 * Resets the scan task; started stays true, so a later start on this same helper does not
	 * launch the scan again.
	 */
	public void release(){
		if(dataSource != null){
			dataSource.onReset();
		}
	}



	/**
	 * Writes each boost-page input field to logcat under the tag "test"; null input logs nothing.
	 */
	private void logState(ResultPageData oldInfo) {
		if(oldInfo == null) {
			return;
		}

		Log.d("test", "-----------mIsFirstEnter:" + oldInfo.firstEnter);
		Log.d("test", "-----------mBoostMemoryPercent:" + oldInfo.cleanedPercent);
		Log.d("test", "-----------mTempCool:" + oldInfo.cooledDegrees);
		Log.d("test", "-----------mTempCurrent:" + oldInfo.temperature);
		Log.d("test", "-----------mIsTempAbnormal:" + oldInfo.checkedOut);
		Log.d("test", "-----------mGameBoosted:" + oldInfo.showBoostedGames);
		Log.d("test", "-----------mBoostedGameList:" + oldInfo.gameNames);
		Log.d("test", "-----------mFixedLaggingList:" + oldInfo.abnormalApps);
		Log.d("test", "-----------mLaggingFixed:" + oldInfo.laggingCleaned);
		Log.d("test", "-----------mFixedAutoStartList:" + oldInfo.fixedAutostartApps);
		Log.d("test", "-----------mAutoStartFiexed:" + oldInfo.autostartFixed);
		Log.d("test", "-----------mCanBoostPercent:" + oldInfo.uncleanedAmount);
	}

	/**
	 * Summary values filled in by callers; reset clears the lists in place and zeroes the
	 * counters, so the list objects themselves are kept.
	 */
	public static class MainResult implements Serializable {

		private static final long serialVersionUID = 1L;

		public List stubbornDisableAutoStartList = null;

		public List commonDisableAutoStartList = null;

		public List laggingAutoStartList = null;

		public List laggingCPUList = null;

		public long mBoost = 0L;

		public int mBoostPercent = 0;

		public long mClear = 0L;

		public int mTemp = 0;
		public int mNow = 0;

		/**
		 * CPU entries are copied as they are, followed by the package names of the lagging
		 * autostart apps; for example, two CPU entries and one autostart app give three entries.
		 * The autostart list must hold FreqStartApp objects or the cast fails.
		 */
		public List getLaggingList(){
			List merge = new ArrayList();
			if (laggingCPUList != null){
				merge.addAll(laggingCPUList);
			}
			if ((laggingAutoStartList != null) && (!laggingAutoStartList.isEmpty())){
				for (FreqStartApp object : (List<FreqStartApp>)laggingAutoStartList){
					merge.add(object.pkgName);
					ResultHelper.log(object.pkgName);
				}
			}
			return merge;
		}

		public void reset(){
			if (stubbornDisableAutoStartList != null){
				stubbornDisableAutoStartList.clear();
			}
			if (commonDisableAutoStartList != null){
				commonDisableAutoStartList.clear();
			}
			if (laggingAutoStartList != null){
				laggingAutoStartList.clear();
			}
			if (laggingCPUList != null){
				laggingCPUList.clear();
			}
			this.mBoost = 0L;
			this.mClear = 0L;
			this.mTemp = 0;
			this.mNow = 0;
			this.mBoostPercent = 0;
		}
	}
}
