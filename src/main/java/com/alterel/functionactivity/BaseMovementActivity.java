/*
 * Lists apps that can be moved and reacts to model events that drive that list. A StartScanEvent
 * installs an empty adapter, and each ScanOnePackageEvent reports progress. A PackageListEvent
 * builds the adapter or refreshes it, a PackageStatsEvent from "LocalService" updates one app's
 * size, and a RemovePackageEvent drops one app. The adapter field is the shared state: most
 * helpers check it for null and fall back to an empty or zero result. Moving selected apps posts a
 * task to BackgroundThread, and finishing returns the checked paths as the activity result.
 */
package com.alterel.functionactivity;

import android.content.Intent;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.adapter.AppMovementAdapter;
import com.alterel.common.CommonUtils;
import com.alterel.commonactivity.FontFitTextView;
import com.alterel.functionactivity.a.PackageListEvent;
import com.alterel.functionactivity.a.PackageStatsEvent;
import com.alterel.functionactivity.a.RemovePackageEvent;
import com.alterel.functionactivity.a.ScanOnePackageEvent;
import com.alterel.functionactivity.a.StartScanEvent;
import com.alterel.functionactivity.stat.AppMoveReport;
import com.alterel.kinfoc.KinfocChecker;
import com.alterel.lite.R;
import com.alterel.model.AppPackageInfo;
import com.alterel.processcleaner.EventBasedActivity;
import com.alterel.ui.app.NewAppUninstallActivity.APP_SORT_TYPE;
import com.alterel.ui.app.market.MarketLoadingView;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.watcher.BackgroundThread;

import client.core.ClientCore;
import client.core.model.BaseEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BaseMovementActivity extends EventBasedActivity {
	/**
	 * Static, so every instance shares it; it is set true once a package list has been handled and
	 * reset to false in onDestroy.
	 */
	public static boolean loaded = false;
	/**
	 * Null until the first StartScanEvent or PackageListEvent. Each of those replaces it, except a
	 * list whose filter is "update", which keeps the current adapter.
	 */
	AppMovementAdapter adapter;

	private PinnedHeaderExpandableListView listView;

	private LinearLayout enterLayout;

	private TextView restoreMsgView;

	private MarketLoadingView loadingView;

	private Button cleanButton;

	/**
	 * Count of already moved apps; applyTheme keeps it non-negative, and it is reported after each
	 * package list.
	 */
	private int movedCount = 0;
	/**
	 * Started when a scan starts, given the total on each package list, and told once per stats
	 * event that a task finished.
	 */
	private ScanTimeTracker eventStats = new ScanTimeTracker(this);

	public AppMoveReport statsReporter = new AppMoveReport();
	protected int sourceType = 0;

	private FontFitTextView titleText = null;

	public APP_SORT_TYPE sortType = APP_SORT_TYPE.ALL_SIZE;

	/**
	 * One listener shared by the bottom button and the footer's enter row, so clicks on both reach
	 * the same handler.
	 */
	private View.OnClickListener clickListener = new BaseMovementClickListener(
			this);

	@Override
	public void setupTheme(Bundle savedInstanceState, int theme) {
		super.setupTheme(savedInstanceState, theme);
		// The ":source" int extra, or 0 when the intent lacks it, is passed to the reporter as its
		// source.
		statsReporter.setOutSource(getIntent().getIntExtra(
				":source", 0));
		// The layout must be set before initViews, because initViews looks up every view by id in
		// it.
		setContentView(R.layout.activity_app_move_activity);
		initViews();
		// applyTheme writes to restoreMsgView, so it can only run after initViews has found that
		// view.
		applyTheme(0);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		statsReporter.setOutSource(getIntent().getIntExtra(
				":source", 0));
		setContentView(R.layout.activity_app_move_activity);
		initViews();
		applyTheme(0);
	}

	private void initViews() {
		listView = (PinnedHeaderExpandableListView) findViewById(R.id.list);
		// The footer row is inflated detached here and is only added to the list when a full,
		// non-update package list arrives.
		enterLayout = (LinearLayout) LayoutInflater.from(
				getBaseContext()).inflate(
				R.layout.app_moved_enter_layout, null);
		restoreMsgView = (TextView) enterLayout.findViewById(R.id.to_restore_msg);
		cleanButton = (Button) findViewById(R.id.data_clean_click_button);
		cleanButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg );
		loadingView = (MarketLoadingView) findViewById(R.id.waiting_progress);
		loadingView.setLoadingText("");
		
		
		findViewById(R.id.title).setBackgroundResource(R.color.lite_blue);
		listView.setOnGroupClickListener(new MovementGroupClickListener(this));
		
		LayoutInflater.from(this).inflate(R.layout.apk_extend_layout,
				(ViewGroup) listView.getParent(), false);
		
		cleanButton.setOnClickListener(clickListener);
		cleanButton.setTextColor(Color.WHITE);

		FlatTitleLayout title = (FlatTitleLayout) findViewById(R.id.title);
		title.setBackgroundResource(R.drawable.task_title_repeat);
		title.setMenuVisibility(View.GONE);
		title.setTitle(getResources().getString(
				R.string.space_card_move_apps_title));
		title.setOnTitleClickListener(new BaseMovementTitleListener(this));
	}

	/**
	 * Runs once per non-update package list; the enter row inside the footer gets the shared click
	 * listener.
	 */
	private void addEnterFooter() {
		listView.addFooterView(enterLayout);
		enterLayout.findViewById(R.id.to_system_app_enter).setOnClickListener(
				clickListener);
	}

	protected void openSystemAppRestore() {
	}

	/**
	 * Collects the adapter's selected items. With none it only calls onNoApps; otherwise it
	 * notifies onAppsLoaded and posts op 1 with the list. The move flag is reported in both cases.
	 */
	void moveCheckedApps() {
		List apps = getAppList();
		if (apps.isEmpty()) {
			onNoApps();
		} else {
			onAppsLoaded(apps);
			runInBackground(1, apps);
		}

		statsReporter.setMove(1);
	}

	/**
	 * Wraps one non-null app in a one-item list and posts it as op 2; a null app is ignored.
	 */
	private void addApp(AppPackageInfo info) {
		if (info != null) {
			ArrayList list = new ArrayList();
			list.add(info);
			runInBackground(2, list);
		}
	}

	private void runInBackground(int op, List apps) {
		// BaseMovementReportTask receives this activity, the list and the op code; 1 and 2 are the
		// only codes used in this class.
		BackgroundThread.postTask(new BaseMovementReportTask(this, apps, op));
	}

	/**
	 * A null or empty message hides the no-app layout and any other text shows it; the text itself
	 * is set in both cases.
	 */
	public void setNoticeText(String msg) {
		TextView noticeTxt = (TextView) findViewById(R.id.notice);
		if (TextUtils.isEmpty(msg)) {
			findViewById(R.id.no_app_move_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.no_app_move_layout).setVisibility(View.VISIBLE);
		}

		noticeTxt.setText(msg);
	}

	protected void onAppsLoaded(List apps) {
	}

	protected void onNoApps() {
	}

	/**
	 * Returns a new empty list when there is no adapter, so callers such as moveCheckedApps can
	 * call isEmpty without a null check.
	 */
	protected List getAppList() {
		AppMovementAdapter adapter = getAdapter();
		if (adapter == null) {
			return new ArrayList();
		} else {
			return adapter.getSelectedItems();
		}
	}

	/**
	 * Unlike getAppList, this returns null without an adapter, and finish puts that value into the
	 * result intent as is.
	 */
	protected ArrayList getCheckedAppNames() {
		AppMovementAdapter adapter = getAdapter();
		if (adapter == null) {
			return null;
		} else {
			return adapter.getSelectedPaths();
		}
	}

	protected void onScanProgress(ScanOnePackageEvent event) {
		showMessage(getString(R.string.is_scanning) + event.getPackageName(), 9);

	}

	/**
	 * The superclass sees every event first. An event matching none of these types is ignored, and
	 * a PackageStatsEvent from any source other than "LocalService" is dropped.
	 */
	@Override
	protected void onModelEvent(BaseEvent event) {
		super.onModelEvent(event);
		if (event instanceof StartScanEvent) {
			handleScanStart((StartScanEvent) event);
		} else if (event instanceof ScanOnePackageEvent) {
			onScanProgress((ScanOnePackageEvent) event);
		} else if (event instanceof PackageListEvent) {
			handleAppsLoaded((PackageListEvent) event);
		} else if (event instanceof PackageStatsEvent) {
			if (event.isFromSource("LocalService")) {
				handleAppMoved((PackageStatsEvent) event);
			}
		} else if (event instanceof RemovePackageEvent) {
			handleSearch((RemovePackageEvent) event);
		}

	}

	/**
	 * A null or empty package name does nothing. Otherwise the app is removed from the adapter,
	 * and one of two hooks reports whether it was found.
	 */
	private void handleSearch(RemovePackageEvent event) {
		String packageName = event.getPackageName();
		if (!TextUtils.isEmpty(packageName)) {
			if (removeAppByPackage(packageName)) {
				onPackageRemoved(packageName);
			} else {
				onPackageSkipped(packageName);
			}
		}
	}

	/**
	 * Updates one app's code size and refreshes the count and total size. It re-sorts and
	 * re-reports the total only when the event says the app was moved. The tracker is told the
	 * task finished even when the stats or the adapter are null.
	 */
	private void handleAppMoved(PackageStatsEvent event) {
		AppMovementAdapter adapter = getAdapter();

		PackageStats stats = event.getStats();
		if (stats != null && adapter != null) {
			adapter.updateCodeSize(stats.packageName, event.getStats(), true);
			updateInfo(adapter.getChildrenCount(0),
					getTotalSize());
			createView();
			
			if (event.isMoved()) {
				applySortType(sortType);
				statsReporter.setMoveAppSize(getTotalSize());
			}
			

		}
		eventStats.onTaskDone();
	}

	protected void onPackageRemoved(String pkg) {
		
		
	}

	protected void onPackageSkipped(String pkg) {
		
	}

	
	
	public void createView() {
		
	}

	public AppMovementAdapter getAdapter() {
		return adapter;
	}

	private void handleAppsLoaded(PackageListEvent event) {
		// The raw item count becomes the tracker's total, taken before filterApps can narrow the
		// list.
		eventStats.setTotalCount(event.getItems().size());
		cleanButton.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);

		// A list with filter "update" keeps the existing adapter and goes through onAppsChanged.
		// Any other list adds the footer and builds a new adapter from filterApps's result, with
		// group 0 expanded.
		if ("update".equals(event.getFilter())) {
			onAppsChanged(event.getItems());
			updateNoticeText();
			if (getAdapter() != null)
				 onCheckedChanged(getAdapter().isAllChecked());
			updateButtonText();
		} else {
			addEnterFooter();
			adapter = new AppMovementAdapter(this,
					filterApps(event.getItems()));
			adapter.setListener(new BaseMovementAdapterListener(this));
			
			listView.setAdapter(adapter);
			listView.expandGroup(0);
			if (getChildCount() > 0) {
			}

			// The count comes from the raw items, but the size is summed from the adapter's first
			// group, which holds the filtered list.
			updateInfo(event.getItems().size(), getTotalSize());

			// For example, an event count of 5 makes movedCount 5, while a count of 0 re-applies
			// the previous movedCount unchanged.
			if (event.getCount() > 0) {
				applyTheme(event.getCount());
			} else {
				applyTheme(movedCount);
			}
			onAppsFiltered(event.getItems());
			updateNoticeText();
		}

		
		
		// Both update and full lists reach this point, so the reported numbers always reflect the
		// adapter after this event.
		statsReporter.setMoveAppNum(getChildCount());
		statsReporter.setMovedNum(movedCount);

		loaded = true;
		
			applySortType(sortType);
			updateButtonText();
	
		// selectAll is set before notifyDataSetChanged so the redrawn rows show every app as
		// selected; the decor view is then asked to lay out again.
		if (adapter != null) {
			adapter.selectAll = true;
			adapter.notifyDataSetChanged();
			
			if (null != getWindow() && null != getWindow().getDecorView()) {
				getWindow().getDecorView().requestLayout();
			}
		}
		// RefreshRunnable is posted on handler to run 150 ms after the list has been handled.
		handler.postDelayed(new RefreshRunnable(this), 150);
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// The report is sent once, when the activity is destroyed, after all counts and flags have
		// been collected.
		statsReporter.report();
		loaded = false;
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes this activity from ClientCore's "ui" listeners whenever it leaves the
		// foreground.
		ClientCore.getInstance().unregisterListener(
				"ui", this);
	}

	public void updateNoticeText() {

		// With at least one app in the first group the notice is cleared, which also hides its
		// layout; otherwise the no-app text shows.
		if (getChildCount() > 0) {
			setNoticeText("");
		} else {
			setNoticeText(getString(R.string.no_move_app));
		}
	}

	public void onAppsChanged(List newApps) {
	}

	/**
	 * By default the list passes through unchanged; a subclass can override this to narrow what
	 * the new adapter shows.
	 */
	public List filterApps(List apps) {
		return apps;
	}

	protected void onAppsFiltered(List apps) {
	}

	public void updateButtonText() {

		AppMovementAdapter adapter = getAdapter();
		if (adapter != null) {
			// Sums codeSize over the selected items. An empty selection shows only the bold move
			// label. Otherwise the button shows the label followed by two spaces and the formatted
			// size, both white, size 18 and bold.
			List apps = adapter.getSelectedItems();
			if (apps != null) {
				long size = 0L;
				AppPackageInfo info;
				// The update clause adds each item's size after the body has assigned it; for
				// selected sizes 10 and 20, size ends at 30.
				for (Iterator iterator = apps.iterator(); iterator.hasNext(); size += info.codeSize)
					info = (AppPackageInfo) iterator.next();
				if (apps.isEmpty()) {
					cleanButton.setText(makeBoldSpan(getString(R.string.btn_move)));
				} else {
					String strs[] = {getString(R.string.btn_move),"  "+CommonUtils.formatSize(size) };


					int color = Color.WHITE;
					int colors[] = {color , color};
					
					int textSize = 18;
					int textSizes[] = {textSize , textSize};
					
					int styles[] = {Typeface.BOLD ,Typeface.BOLD};
					
					cleanButton.setText(CommonUtils.buildSpannedText(strs , colors , textSizes , styles));
				}
			}
		}
	}

	private Spannable makeBoldSpan(String str) {
		// The bold span covers the whole string, from index 0 to its length.
		Spannable content = new SpannableString(str);
        content.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
	}

	public void showMessage(String text, int id) {
	}

	public void applyTheme(int count) {
		// Negative counts clamp to zero, so applyTheme(-3) leaves movedCount at 0; the restore
		// message is the same for every count.
		movedCount = count < 0 ? 0 : count;
		restoreMsgView.setText(getString(R.string.views_the_applications_have_been_moved));
	}

	public void updateInfo(int appCount, long size) {
		String info;

		// A positive count formats the count and the size string into tv_move_info; zero or less
		// shows the no-app title instead. Both go out with id 13.
		if (appCount > 0) {
			info = String.format(getString(R.string.tv_move_info), new Object[] {
					Integer.valueOf(appCount), CommonUtils.sizeToString(size) });
			showMessage(info, 13);
		} else {
			showMessage(getString(R.string.title_system_move_no_app_r1), 13);
		}
	}

	private void handleScanStart(StartScanEvent event) {
		// The tracker starts at the current time with the event's enabled flag, and a fresh empty
		// adapter replaces any earlier one so the list clears.
		eventStats.start(System.currentTimeMillis(), event.isEnabled());

		adapter = new AppMovementAdapter(this, new ArrayList());
		listView.setAdapter(adapter);

	}

	/**
	 * The flag is not used here; only the button text is recomputed.
	 */
	public void onCheckedChanged(boolean uncheckAll) {
		updateButtonText();
	}

	public void refreshAdapter() {
		AppMovementAdapter adapter = getAdapter();
		if (adapter != null) {
			// Clears the current selection, then recomputes the button so it falls back to the
			// plain move label.
			adapter.uncheckSelected();
		}

		updateButtonText();
	}

	protected void onAppClicked(AppPackageInfo appInfo) {
		statsReporter.setMove2(1);
	}

	protected int getChildCount() {
		AppMovementAdapter adapter = getAdapter();
		// Counts the children of group 0 only, and returns 0 when there is no adapter.
		return adapter == null ? 0 : adapter
				.getChildrenCount(0);
	}

	public long getTotalSize() {
		AppMovementAdapter adapter = getAdapter();
		long size = 0;
		if (adapter != null) {
			// Sums codeSize over the first group's apps, giving 0 when there is no adapter.
			for (Iterator iterator = adapter.getFirstGroup().iterator(); iterator
					.hasNext();) {
				AppPackageInfo info = (AppPackageInfo) iterator.next();
				size += info.codeSize;
			}

		}
		return size;
	}

	protected boolean removeAppByPackage(String pkg) {
		AppMovementAdapter adapter = getAdapter();
		if (adapter == null) {
			return false;
		} else {
			boolean removed = adapter.removePackage(pkg);
			// The list is only redrawn when the adapter actually removed the package.
			if (removed) {
				adapter.notifyDataSetChanged();
			}
			return removed;
		}
	}

	protected boolean removeApp(AppPackageInfo appInfo) {
		AppMovementAdapter adapter = getAdapter();
		// Only reports whether the adapter contains appInfo; nothing is removed, and it returns
		// false when there is no adapter.
		return adapter == null ? false : adapter.containsPackage(appInfo);
	}

	public void applySortType(APP_SORT_TYPE type) {
		// The type is stored even when there is no adapter, so a later package list is sorted by
		// it. The first group is sorted in place.
		sortType = type;
		if (getAdapter() != null) {
			List list = getAdapter().getFirstGroup();
			if (null != list) {
				Collections.sort(list, new AppSortComparator(this));
				getAdapter().notifyDataSetChanged();
			}
		}
	}

	final void logDebug(String msg) {
		// Logs under the tag "MoveDebug" only while KinfocChecker.enabled is set.
		if (KinfocChecker.enabled) {
			Log.i("MoveDebug", msg);
		}
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		// The checked paths go into "CHECKED_MOVE_APPS" with RESULT_OK; when there is no adapter,
		// the extra is null.
		data.putStringArrayListExtra("CHECKED_MOVE_APPS",
				getCheckedAppNames());
		setResult(RESULT_OK, data);
		super.finish();
	}
	
}
