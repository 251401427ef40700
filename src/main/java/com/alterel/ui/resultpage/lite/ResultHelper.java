package com.alterel.ui.resultpage.lite;

import android.app.Activity;
import android.util.Log;

import client.core.model.TimeStamp;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.apps.unused.UnusedScanTask;
import com.alterel.lite.R;
import com.alterel.process.abnormaldetection.AbnormalAppClassifier;
import com.alterel.ui.boost.BoostMainActivity;
import com.alterel.ui.boost.BoostUtils;
import com.alterel.ui.process.CpuResultItemBuilder;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the grouped card lists for each result page from one shared scan task; groups with no
 * items are dropped before sorting.
 */
public class ResultHelper {

	UnusedScanTask dataSource = new UnusedScanTask();
	/**
	 * start() is synchronized and checks this flag, so the scan starts at most once per helper.
	 */
	volatile boolean started = false ;


	public List buildJunkItems(JunkManagerActivity context) {
		List items = new ArrayList();
		ResultGroup mj = new ResultGroup() ;
		mj.setType(2);
		mj.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_clean_junk_more));

		mj.addAll(RepeatAppPage.createRepeatPage(dataSource.getUnusedCaches()));
		mj.addAll(UnusedAppPage.createUnusedPage(dataSource.getUnusedApps()));

		mj.addItem(SlimSpacePage.updateDividers());
		mj.addItem(UninstallPage.updateDividers());
		
		mj.addAll(MoveResultItem.createMoveItem(dataSource.getUnusedFiles()));


		ResultPageConfig rpc = BoostUtils.buildResultModel(context);


		ResultGroup minor = new ResultGroup();
		minor.setType(3);
		minor.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_clean_more));

		// The temperature warning receives the sort order only when the config is expanded,
		// otherwise 0.
		minor.addItem(TemperatureResultItem.createTempWarning(rpc.expanded ? rpc.sortOrder : 0));

		minor.addAll(SlowResultItem.createStartupItem(rpc.secondaryList));

		minor.addItem(SpeedResultItem.updateDividers());

		addItem(items, mj);
		addItem(items, minor);

		// The second argument to sortGroups differs per page: 1 for junk, 2 for boost, 3 for
		// recommend.
		SortAndTop.sortGroups(items, 1);
		return items;
	}


	public List buildBoostItems(ResultPageData oldInfo, Activity context) {
		logState(oldInfo);
		List items = new ArrayList();
		ResultGroup major = new ResultGroup();
		// The major group is filled only on first entry; later it stays empty and addItem skips
		// it.
		if(oldInfo.mIsFirstEnter) {

			major.setType(4);
			major.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_boost_clean_first));
			major.addItem(TemperatureResultItem.createCoolResult(oldInfo.mTempCool,oldInfo.mTempCurrent));
			List applist = null ;
			// Fixed apps go to the solved card when lagging was fixed, and to the slow-app card in
			// the minor group otherwise, so a list never shows in both.
			if(oldInfo.mLaggingFixed) {
				applist = oldInfo.mFixedLaggingList ;
			}
			major.addAll(SlowResultItem.createSolvedItem(applist));

			major.addItem(GameBoostResultItem.createGameItem(oldInfo.mGameBoosted ? oldInfo.mBoostedGameList : null,oldInfo.mGameBoostState));
		}

		ResultGroup minor = new ResultGroup();
		minor.setType(3);
		// A zero percent uses the plain title; otherwise the percent is formatted into the string
		// and "%" appended, e.g. 30 gives "...30%".
		if(oldInfo.mCanBoostPercent == 0) {
			minor.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_clean_more));
		} else {
			String temp = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_boost_clean_more,oldInfo.mCanBoostPercent);
			temp += "%";
			minor.setTitle(temp);
		}
		minor.addAll(SlowResultItem.createSlowAppItem(oldInfo.mLaggingFixed ? null : oldInfo.mFixedLaggingList));
		float temper = 0;
		// The temperature card gets the current reading only after first entry and when it is
		// abnormal; otherwise 0.
		if(!oldInfo.mIsFirstEnter && oldInfo.mIsTempAbnormal) {
			temper = oldInfo.mTempCurrent;
		}
		minor.addItem(TemperatureResultItem.createTempItem(temper));

		addItem(items, major);
		addItem(items, minor);

				ResultGroup mj = new ResultGroup() ;
				mj.setType(2);
				mj.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_clean_junk_more));
				mj.addItem(UninstallPage.createUninstallPageC());
				
				mj.addItem(SlimSpacePage.createSlimPageB());

				mj.addAll(RepeatAppPage.createRepeatPageFor2000(dataSource.getUnusedCaches()));
				
				mj.addAll(UnusedAppPage.createUnusedPageC(dataSource.getUnusedApps()));
				
				mj.addAll(MoveResultItem.createUninstallItem(dataSource.getUnusedFiles()));
				
				addItem(items, mj);

				SortAndTop.sortGroups(items, 2);
		return items;
	}

	public List buildRecommendItems(Activity context) {
		List items = new ArrayList();

		ResultPageConfig rpc = BoostUtils.buildResultModel(context);

		ResultGroup minor = new ResultGroup();
		minor.setType(3);
		minor.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_clean_more));


		minor.addItem(TemperatureResultItem.createOverheatItem(rpc.expanded ? rpc.sortOrder : 0));
		minor.addAll(SlowResultItem.createTaskItem(rpc.secondaryList));


		addItem(items, minor);


		ResultGroup mj = new ResultGroup() ;
		mj.setType(2);
		mj.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_clean_junk_more));
		mj.addItem(UninstallPage.createUninstallPageB());
		
		mj.addItem(SlimSpacePage.createSlimPageC());

		mj.addAll(MoveResultItem.createMoveGroupItem(dataSource.getUnusedFiles()));
		
		mj.addAll(RepeatAppPage.createRepeatPageFor3000(dataSource.getUnusedCaches()));

		mj.addAll(UnusedAppPage.createUnusedPageB(dataSource.getUnusedApps()));

		addItem(items, mj);
		
		SortAndTop.sortGroups(items, 3);
		return items;
	}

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


	public List buildMainItems(ResultHelper$MainResult object, Activity context) {
		TimeStamp ts = new TimeStamp();
		ts.mark("forMainResult");
		
		List items = new ArrayList();

		if(object != null){

			ResultGroup group = new ResultGroup();
			group.setType(5);
			group.setTitle(MoSecurityApplication.getInstance().getResources().getString(R.string.result_main_group_auto, 
					(object.mBoostPercent > 0 ? object.mBoostPercent + "%"  : "")));
			group.setIcon(MoSecurityApplication.getInstance().getResources().getDrawable(R.drawable.cm_result_main_ico_title_check));

			group.addAll(SlowResultItem2.create(object.getLaggingList(),0));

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
	
	/**
	 * Empty body: callers such as the lagging list merge produce no output here.
	 */
	public static void log(String msg){
	}

	/**
	 * Null or empty groups and a null list are skipped, so callers may pass groups that gained no
	 * items.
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
	 * Resets the scan task; start() will not run it again because the started flag stays set.
	 */
	public void release(){
		if(dataSource != null){
			dataSource.onReset();
		}
	}



	private void logState(ResultPageData oldInfo) {
		if(oldInfo == null) {
			return;
		}

		Log.d("test", "-----------mIsFirstEnter:" + oldInfo.mIsFirstEnter);
		Log.d("test", "-----------mBoostMemoryPercent:" + oldInfo.mBoostMemoryPercent);
		Log.d("test", "-----------mTempCool:" + oldInfo.mTempCool);
		Log.d("test", "-----------mTempCurrent:" + oldInfo.mTempCurrent);
		Log.d("test", "-----------mIsTempAbnormal:" + oldInfo.mIsTempAbnormal);
		Log.d("test", "-----------mGameBoosted:" + oldInfo.mGameBoosted);
		Log.d("test", "-----------mBoostedGameList:" + oldInfo.mBoostedGameList);
		Log.d("test", "-----------mFixedLaggingList:" + oldInfo.mFixedLaggingList);
		Log.d("test", "-----------mLaggingFixed:" + oldInfo.mLaggingFixed);
		Log.d("test", "-----------mFixedAutoStartList:" + oldInfo.mFixedAutoStartList);
		Log.d("test", "-----------mAutoStartFiexed:" + oldInfo.mAutoStartFixed);
		Log.d("test", "-----------mCanBoostPercent:" + oldInfo.mCanBoostPercent);
	}




}
