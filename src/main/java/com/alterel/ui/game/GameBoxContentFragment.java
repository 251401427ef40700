/*
 * Shows the installed games as a draggable grid inside the header of a ListView, and lets the user
 * launch them, remove them, or see boost tips anchored to a game. The hosting activity must
 * implement OnContentLayoutChangedListener and ReportHandler; onAttach takes both, and count
 * changes and item updates go back through them. Loading work is posted to BackgroundThread, and
 * showList puts a loaded list into the adapter, which is created lazily. onStart decides whether
 * to reload, onResume schedules the one-time LoadFinishRunnable and delivers a pending boost
 * message, onPause closes popups, and onDestroy resets boost states, unregisters the package
 * monitors and reports the last launched game.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.animation.view.ViewAlphaUtil;
import com.alterel.common.CommonUtils;
import com.alterel.func.cache.GameDataCache;
import com.alterel.functionfragment.BaseFragment;
import com.alterel.lite.R;
import com.alterel.model.GameModel;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.util.AppInfoHelper;
import com.alterel.util.DensityUtil;
import com.alterel.util.PackageUtils;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

import java.util.List;

/**
 * 游戏加速主界面,展示已安装游戏列表（可拖动）等，并提供游戏加速功能入口
 */
public class GameBoxContentFragment extends BaseFragment implements OnClickListener {
	/**
	 * Host activity cast in onAttach; notifyCountChanged calls onToggled(false) on it.
	 */
	private OnContentLayoutChangedListener listener;

	/**
	 * Wall-clock time of the previous isDoubleClick call, updated on every call.
	 */
	private long lastClickTime;

	/**
	 * Static, so it is shared by every instance; onDestroy sets it back to 0.
	 */
	private static int sOpenCount = 0;

	private GameBoxInnerScrollView headerScrollView = null;

	/**
	 * Stays null until the header is built; loadDelayed takes null to mean the header still has to
	 * be created.
	 */
	GameBoxDragGridView dragGridView = null;

	/**
	 * Created lazily in showList; every use here checks it for null first.
	 */
	GameBoxAdapter adapter = null;

	/**
	 * The edit popup views and window are inflated once in showEditPopup and reused; if any one of
	 * the three is null, all are rebuilt.
	 */
	private View editPopupView = null;

	private View editPopupBottom = null;

	PopupWindow editPopup = null;

	private LinearLayout unusedLayout = null;

	/**
	 * Set by showTipAt; dismissTipPopup clears it only when it is showing.
	 */
	private PopupWindow tipPopup = null;

	/**
	 * Set by setNeedRefresh or by the checks in onStart, and cleared after onStart reloads.
	 */
	private boolean needRefresh = false;

	boolean hasPendingRefresh = false;

	/**
	 * Adapter position of the selected game, or -1 for none; onStart checks that game is still
	 * installed and then resets this to -1.
	 */
	int selectedPosition = -1;

	/**
	 * Edit popup width and offsets, measured and computed once when the popup is first built.
	 */
	private int editPopupWidth = 0;

	private int editPopupLeftOffset = 0;

	private int editPopupRightOffset = 0;

	private int editPopupTopOffset = 0;

	private int editPopupDropOffset = 0;

	List itemList = null;

	private GameBoxDragGuideWindow dragGuide = null;

	boolean isPaused = false;

	/**
	 * While true, onStart reloads even when needRefresh is false.
	 */
	boolean isVisibleFlag = true;

	private int pendingCount = 0;

	boolean isDataLoaded = false;

	boolean isDelayedLoadScheduled = false;

	ContentHandler uiHandler = new ContentHandler(this);

	int scrollOffset = 0;
	/**
	 * Consumed once in onResume, and only when the host is GameBoxActivity.
	 */
	boolean hasPendingLaunch = false;
	TaskModel pendingLaunchItem = null;
	/**
	 * One-based position of the last launched game, passed to GameReport in onDestroy.
	 */
	private int launchPosition = -1;
	/**
	 * Defaults to 3 when no arguments are given; shouldShowDragGuide returns false for any other
	 * value.
	 */
	private int openFrom = 3;

	/**
	 * Last game passed to launchGame; reported in onDestroy and in notifyContentChanged.
	 */
	private TaskModel selectedItem = null;
	long lastUsedTime;

	/**
	 * uptimeMillis stamp taken in onStart; getElapsedTime maps a negative value to
	 * Integer.MAX_VALUE.
	 */
	long lastElapsedTime = 0;

	boolean isLoading = false;

	boolean isDestroyed = false;

	protected ListView listView;

	ReportHandler reportHandler;

	/**
	 * Comes from reportHandler.getItemInfo() in onAttach; launchGame adds "b" to it.
	 */
	protected TrackedStringSet reportHelper = null;

	/**
	 * Registered for package added and removed events in onCreate and unregistered in onDestroy.
	 */
	private MonitorListener monitorListener = new PackageChangeListener(this);

	public static GameBoxContentFragment newInstance(int open_from,
			boolean isRecommendVersion, boolean isBusinessVersion) {
		GameBoxContentFragment fragment = new GameBoxContentFragment();
		Bundle args = new Bundle();
		args.putInt(":open_from", open_from);
		args.putBoolean(":is_business_version", isBusinessVersion);
		args.putBoolean(":is_recommend_version", isRecommendVersion);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			listener = (OnContentLayoutChangedListener) activity;
		} catch (ClassCastException e) {
			// The exception is rethrown with a message naming the missing interface, so a host of
			// the wrong type fails at attach time rather than later.
			throw new ClassCastException(activity.toString()
					+ " must implement OnContentLayoutChangedListener");
		}

		try {
			reportHandler = (ReportHandler) activity;
			reportHelper = reportHandler.getItemInfo();
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ReportHandler");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			openFrom = args.getInt(":open_from");
		}
		// One listener receives both package events until onDestroy unregisters it.
		MonitorManager.getInstance().register(MonitorManager.TYPE_PACKAGE_ADDED, monitorListener,
				1342177279);
		MonitorManager.getInstance().register(MonitorManager.TYPE_PACKAGE_REMOVED, monitorListener,
				1342177279);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gamebox_info_fragment, container,
				false);
		
		// addHeaderView reads listView, so it can run only after this method has set it.
		listView = (ListView) view.findViewById(R.id.list);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * createHeaderView must run first because setupListeners uses the dragGridView it creates.
	 */
	final void addHeaderView() {
		View headerView = createHeaderView();
		setupListeners(headerView);
		listView.addHeaderView(headerView);
	}

	/**
	 * 创建包含可拖动游戏网格的头部视图
	 */
	private View createHeaderView() {
		headerScrollView = new GameBoxInnerScrollView(getActivity());
		// Links the inner scroll view to the outer list so that the two can coordinate scrolling.
		headerScrollView.setParentScrollView(listView);
		headerScrollView.setVersion(false);
		dragGridView = new GameBoxDragGridView(getActivity());
		headerScrollView.addView(dragGridView,
				new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));

		return headerScrollView;
	}

	/**
	 * 设置头部视图及游戏网格的各种监听器
	 */
	private void setupListeners(View headerView) {
		final ViewTreeObserver viewTreeObserver = headerView
				.getViewTreeObserver();
		if (viewTreeObserver != null) {
			// HeightAdjustListener is given the header itself and runs before each draw.
			viewTreeObserver
					.addOnPreDrawListener(new HeightAdjustListener(this, headerView));
		}

		// While an item is dragged, the grid reports scrolling to a ListViewDragScroller wrapping
		// the outer list.
		dragGridView.setOnDragScrollListener(new ListViewDragScroller(listView));
		dragGridView.setDragAndDropListener(new GameBoxContentListener(this));
		dragGridView.setOnItemClickListener(new GameItemClickListener(this));
		dragGridView.setOnItemLongClickListener(new ItemLongClickListener(this));
		headerScrollView
				.setOnRecommendDragListener(new ContentListener(this));

		FrameLayout.LayoutParams gridLayoutParams = (FrameLayout.LayoutParams) dragGridView
				.getLayoutParams();
		// The 10dp bottom margin is applied only when the grid already has layout params of this
		// type.
		if (gridLayoutParams != null) {
			gridLayoutParams.bottomMargin = DensityUtil.dp2px(10.0f);
			dragGridView.setLayoutParams(gridLayoutParams);
		}
	}

	final boolean isDoubleClick() {
		// True when less than 300 ms separates this call from the previous one; for example, calls
		// at 1000 ms and 1250 ms give true.
		boolean result = (System.currentTimeMillis() - lastClickTime < 300L);
		lastClickTime = System.currentTimeMillis();
		return result;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The label is used as the package name: if the selected game is no longer installed, it
		// is removed from the grid before the count is compared.
		if (adapter != null && selectedPosition >= 0) {
			TaskModel selectedItem = adapter.getItemAt(selectedPosition);
			if (selectedItem != null && !TextUtils.isEmpty(selectedItem.getLabel())
					&& !PackageUtils.isInstalled(selectedItem.getLabel())) {
				removeItem(selectedPosition);
			}
		}
		selectedPosition = -1;
		int count = AppSettings.getInstance(getActivity()).getGameCount();
		// A different count forces a reload; for example, a stored count of 5 against 4 adapter
		// items sets needRefresh.
		if (adapter != null && count != countItems(adapter.getItems())) {
			needRefresh = true;
		}
		if (AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameListChanged()) {
			// The flag is cleared before reloading, so one change triggers only one refresh.
			AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameListChanged(false);
			needRefresh = true;
		}
		if (isVisibleFlag || needRefresh) {
			// The timestamp is not renewed while a load is already running.
			if (isVisibleFlag && !isLoading) {
				lastElapsedTime = SystemClock.uptimeMillis();
			}
			refreshData();
			needRefresh = false;
		}
	}

	final void loadDelayed() {
		// Schedules at most one LoadFinishRunnable, only while resumed and before the grid exists;
		// it waits 80 ms when GameBoxActivity.sGameBoxVisible is set and 0 ms otherwise.
		if (this.isResumed() && dragGridView == null && !isDelayedLoadScheduled) {
			isDelayedLoadScheduled = true;
			long delay = GameBoxActivity.sGameBoxVisible ? 80 : 0;
			uiHandler.postDelayed(new LoadFinishRunnable(this), delay);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadDelayed();

		// A boosted game started from the box gets its boost message once the box is back, and
		// only when hosted by GameBoxActivity; the pending item is then cleared so it fires once.
		if (!hasPendingLaunch
				|| !(getActivity() instanceof GameBoxActivity)) {

			return;
		}

		((GameBoxActivity) getActivity())
				.showBoostMessage(pendingLaunchItem);

		pendingLaunchItem = null;
		hasPendingLaunch = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Popups anchored to grid views are closed so that none stays on screen while the fragment
		// is paused.
		if (editPopup != null && editPopup.isShowing()) {
			editPopup.dismiss();
		}
		if (dragGuide != null && dragGuide.isShowing()) {
			dragGuide.dismiss();
		}
		dismissTipPopup();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Boost states are reset from the adapter items before onDestroy clears them below.
		resetBoostStates();
		MonitorManager.getInstance().unregister(MonitorManager.TYPE_PACKAGE_ADDED,
				monitorListener);
		MonitorManager.getInstance().unregister(MonitorManager.TYPE_PACKAGE_REMOVED,
				monitorListener);
		if (selectedItem != null && !TextUtils.isEmpty(selectedItem.getLabel())) {
			// The percent comes from AppInfoHelper, scaled from a fraction to 0..100; for example
			// 0.42 becomes 42.
			int percent = (int) (AppInfoHelper.getInstance().getPercentFor(selectedItem
					.getLabel()) * 100f);
			// Size divided by 1024, rounded half up: 1536 gives 1.5 + 0.5 = 2, and 1500 gives
			// about 1.96, which truncates to 1.
			int cacheSize = (int) (selectedItem.getSize() / 1024f + 0.5f);
			GameReport.reportGameStart(selectedItem.getLabel(), 2,
					percent, cacheSize, launchPosition);
		}

		notifyContentChanged(true);
		if (adapter != null) {
			// Clearing the items before recycling keeps the adapter from holding the old list.
			adapter.setItems(null);
			adapter.recycleInBackground();
		}
		sOpenCount = 0;
	}

	public void reloadData() {
		if (adapter != null) {
			List cachedItems = adapter.getItems();
			// The current list is handed to ReleaseMemoryRunnable on the background thread.
			BackgroundThread.postTask(new ReleaseMemoryRunnable(this, cachedItems));
		}
	}

	final void refreshData() {
		if (adapter != null) {
			// The adapter is emptied first, so the grid shows nothing until LoadDataRunnable
			// delivers new data.
			adapter.setItems(null);
		}
		BackgroundThread.postTask(new LoadDataRunnable(this));
	}

	public void setNeedRefresh(boolean isRefresh) {
		this.needRefresh = isRefresh;
	}

	/**
	 * The adapter is created even when the list is null or empty; in that case its contents stay
	 * as they were and no count is sent.
	 */
	void showList(List list) {
		if (this.adapter == null) {
			this.adapter = new GameBoxAdapter(getActivity());
		}
		if (list == null || list.isEmpty()) {
			return;
		}
		this.adapter.setItems(list);
		int max = countItems(list);
		notifyCountChanged(max);
	}

	private void removeItem(int position) {
		if (adapter != null) {
			boolean isRemoved = adapter.removeItem(position);
			if (isRemoved) {
				notifyCountChanged(countItems(adapter.getItems()));
			}
		}
	}

	/**
	 * Treats null and empty lists alike as 0.
	 */
	private int countItems(List list) {
		if (list == null || list.isEmpty()) {
			return 0;
		}
		return list.size();
	}

	private void notifyCountChanged(int max) {
		if (listener != null) {
			// The host always receives false, whatever max is.
			listener.onToggled(false);
		}
	}

	void launchGame(TaskModel item, int position) {
		// The "b" entry and the notification happen before the null check, so even a null item is
		// recorded.
		reportHelper.add("b");
		notifyContentChanged(reportHelper.isChanged());
		if (item == null) {
			return;
		}
		// State 4 is reset to 0 both in the item and in GameDataCache, as resetBoostStates does.
		if (item.getState() == 4) {
			item.setState(0);
			GameDataCache.getInstance().updateGameType(item.getLabel(), 0);
		}
		// Stored one-based: position 0 becomes 1.
		launchPosition = position + 1;
		this.selectedItem = item;
		// With boost disabled the game always starts normally; with boost enabled, the launch mode
		// depends on the game's boost mark and on settings.
		GameModel game = (GameModel) item;
		if (!AppSettings.getInstance(MoSecurityApplication.getInstance()).isBoostEnabled()) {
			GameBoxManager.getInstance().launchGame(getActivity(), game);
		} else if (GameBoxManager.isBoostable(game)) {
			if (AppSettings.getInstance(getActivity()).isInActivityLaunchEnabled()) {
				GameBoxManager.getInstance().launchGameFromBox(getActivity(), game);
			} else if (AppSettings.getInstance(getActivity()).isBoostedLaunchEnabled()) {
				GameBoxManager.getInstance().launchGameFromBox(getActivity(), game);
			} else {
				GameBoxManager.getInstance().launchGame(getActivity(), game);
			}
		} else if (AppSettings.getInstance(MoSecurityApplication.getInstance()).isBoostedLaunchDefault()) {
			GameBoxManager.getInstance().launchGameFromBox(getActivity(), game);
		} else {
			GameBoxManager.getInstance().launchGame(getActivity(), game);
		}
	}

	void removeFromGameBox(int position) {
		if (adapter == null) {
			return;
		}
		// The item is unchecked and given state 2; the report, the removal from the grid and the
		// delayed redraw happen only if GameDataCache.update returns true.
		TaskModel item = adapter.getItemAt(position);
		if (item != null) {
			item.setChecked(false);
			item.setState(2);
			if (GameDataCache.getInstance().update(item.getLabel(), item)) {
				GameReport.reportGameOp(item.getLabel(), 1, 2);
				removeItem(position);
				// DRAW_IT is sent 150 ms later, after the adapter has dropped the item.
				uiHandler.sendEmptyMessageDelayed(ContentHandler.DRAW_IT, 150L);
			}
		}
	}

	void showEditPopup(View targetView, int position, TaskModel item) {
		if (this.editPopupView == null || this.editPopup == null
				|| editPopupBottom == null) {
			this.editPopupView = ((LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.gamebox_edit_popup_layout, null);
			this.editPopup = new PopupWindow(this.editPopupView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			this.editPopup.setBackgroundDrawable(null);
			this.editPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			this.editPopup.setTouchable(true);
			this.editPopup.setOutsideTouchable(true);
			editPopupView.setFocusableInTouchMode(true);
			editPopupView.setOnTouchListener(new DismissOnTouchListener(this));
			editPopupView.setOnKeyListener(new BackKeyListener(this));

			editPopupBottom = editPopupView
					.findViewById(R.id.gamebox_pop_edit_bottom);

			// UNSPECIFIED specs measure the bottom part and the whole popup at their natural size
			// before anything is shown.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			editPopupBottom.measure(w, h);
			final int width = editPopupBottom.getMeasuredWidth();

			int w2 = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h2 = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			editPopupView.measure(w2, h2);
			this.editPopupWidth = editPopupView.getMeasuredWidth();
			final int height = editPopupView.getMeasuredHeight();

			// Centres the bottom part under a 50dp icon: if dp2px(50) is 100 px and the bottom
			// part is 60 px wide, the offset is 50 - 30 = 20.
			this.editPopupLeftOffset = (DensityUtil.dp2px(50.0f) / 2 - width / 2);
			this.editPopupRightOffset = (DensityUtil.dp2px(50.0f) / 2 - width / 2);

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			if (metrics != null) {
				// Scaled by densityDpi/320 with integer division: at 480 dpi, 480 * 17 / 320 =
				// 25.5, which becomes 25.
				editPopupTopOffset = height - (metrics.densityDpi * 17) / 320;
				// The negative value lifts the popup above the anchor: with a height of 100 px at
				// 320 dpi it is -200 - 15 = -215.
				editPopupDropOffset = -height * 2
						- (metrics.densityDpi * 15) / 320;
			}
		}

		final TaskModel taskModel = item;
		editPopupView.findViewById(R.id.gamebox_pop_cancel)
				.setOnClickListener(new ItemSelectClickListener(this, position));

		View uninstallView = editPopupView
				.findViewById(R.id.gamebox_pop_uninstall);
		uninstallView.setOnClickListener(new ItemDetailClickListener(this,
				taskModel, position));
		ViewAlphaUtil.setAlpha(uninstallView, 1.0f);
		uninstallView.setClickable(true);

		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int titleOffset = 0;
		// position % 4 treats rows as four items wide: the first column aligns the popup left, the
		// last aligns it right, and the others centre it over the item.
		if (position % 4 == 0) {
			titleOffset = (targetView.getWidth() - DensityUtil.dp2px(50.0f)) / 2;
			bottomLayoutParams.leftMargin = this.editPopupLeftOffset;
			bottomLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
					R.id.gamebox_pop_top);
		} else if (position % 4 == 3) {
			// Shifts left by the popup width beyond 50dp; for a 200 px item, a 100 px icon and a
			// 300 px popup, the offset is 50 - 200 = -150.
			titleOffset = (targetView.getWidth() - DensityUtil.dp2px(50.0f)) / 2
					- (this.editPopupWidth - DensityUtil.dp2px(50.0f));
			bottomLayoutParams.rightMargin = this.editPopupRightOffset;
			bottomLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
					R.id.gamebox_pop_top);
		} else {
			// For the same 200 px item and 300 px popup the offset is (200 - 300) / 2 = -50.
			titleOffset = (targetView.getWidth() - this.editPopupWidth) / 2;
			bottomLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		bottomLayoutParams.topMargin = this.editPopupTopOffset;
		editPopupBottom.setLayoutParams(bottomLayoutParams);
		// update() applies the new layout params before the popup is shown.
		editPopup.update();
		// The popup is shown only while the anchor has a window token and the fragment is added.
		if (isViewAttached(targetView) && isAdded()) {
			this.editPopup.showAsDropDown(targetView, titleOffset,
					this.editPopupDropOffset);
		}
	}

	public void dismissEditPopup() {
		if (editPopup != null && editPopup.isShowing()) {
			editPopup.dismiss();
		}
	}

	final void dismissTipPopup() {
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
			// The reference is dropped only after a dismiss; a popup that is no longer showing
			// keeps its reference.
			tipPopup = null;
		}
	}

	public void showTip(String pkg, int showTip) {
		if (!TextUtils.isEmpty(pkg)) {
			showTipAt(pkg, showTip);
		}

	}

	/** 在指定位置上层显示加速 */
	private void showTipAt(String pkg, int showTip) {
		if (TextUtils.isEmpty(pkg) || adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int index = -1;
		// Looks for the index of the item whose label equals pkg; the grid child at that index
		// becomes the anchor.
		for (int i = 0; i < count - 1; i++) {
			TaskModel item = adapter.getItemAt(i);
			if (item != null && TextUtils.equals(item.getLabel(), pkg)) {
				index = i;
				break;
			}
		}
		if (index >= 0) {
			View targetView = dragGridView.getChildAt(index);
			if (targetView != null) {
				int y = targetView.getBottom();
				int dy = 0;
				if (listView != null) {
					int height = listView.getHeight();
					// If the anchor's bottom lies in the lowest quarter of the list, the list
					// scrolls by one item height; if it lies below the list, it scrolls the
					// overflow plus one item. For example, a height of 800, y = 900 and an item of
					// 150 give dy = 250.
					if (y > 3 * height / 4 && y < height) {
						dy = targetView.getHeight();
					} else if (y > height) {
						dy = y - height + targetView.getHeight();
					}
					listView.smoothScrollBy(dy, 100);
				}
				final View contentView = getLayoutInflater(null).inflate(
						R.layout.game_boost_popup_layout, null);
				final TextView gameTip = (TextView) contentView
						.findViewById(R.id.game_boost_tips);
				// Codes 2, 6 and 7 show the CPU text, 3 the memory text and 4 the power saving
				// text; any other code leaves the layout's own text.
				if (showTip == 6 || showTip == 2) {
					gameTip.setText(getString(R.string.game_bootst_popup_message_cpu_scene));
				} else if (showTip == 3) {
					gameTip.setText(getString(R.string.game_bootst_popup_message_mem_scene));
				} else if (showTip == 4) {
					gameTip.setText(getString(R.string.game_bootst_popup_message_power_saving_scene));
				} else if (showTip == 7) {
					gameTip.setText(getString(R.string.game_bootst_popup_message_cpu_scene));
				}
				tipPopup = createTipPopup(targetView, index, contentView);
				if (tipPopup != null) {
					// RefreshTask runs 5 seconds after the tip is shown.
					uiHandler.postDelayed(new RefreshTask(this), 5 * 1000);
				}
			}
		}
	}

	private PopupWindow createTipPopup(View targetView, int index,
			View contentView) {
		final PopupWindow editPopup = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		editPopup.setBackgroundDrawable(null);
		editPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		editPopup.setTouchable(true);
		// Unlike the edit popup, the tip is not focusable, so it does not take key input from the
		// screen.
		editPopup.setFocusable(false);
		editPopup.setOutsideTouchable(true);
		contentView.setOnTouchListener(new ScrollTouchListener(this));

		final ImageView arrowView = (ImageView) contentView
				.findViewById(R.id.bottom_arrow);
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		arrowView.measure(w, h);
		final int width = arrowView.getMeasuredWidth();

		int w2 = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h2 = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		contentView.measure(w2, h2);
		final int popupWidth = contentView.getMeasuredWidth();
		final int popupHeight = contentView.getMeasuredHeight();

		final int editPopupLeftOffset = DensityUtil.dp2px(50.0f) / 2 - width / 2;
		final int editPopupRightOffset = DensityUtil.dp2px(50.0f) / 2 - width / 2;
		// The tip sits higher than the edit popup: two popup heights plus 33 px per 320 dpi above
		// the anchor.
		final int popupTopOffset = -popupHeight * 2
				- (getResources().getDisplayMetrics().densityDpi * 33) / 320;

		int popupLeftOffset = 0;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
		// Uses the same four-column rule as showEditPopup, moving the arrow rather than the bottom
		// block.
		if (index % 4 == 0) {
			popupLeftOffset = (targetView.getWidth() - DensityUtil.dp2px(50.0f)) / 2;
			layoutParams.leftMargin = editPopupLeftOffset;
			layoutParams.gravity = Gravity.LEFT;
		} else if (index % 4 == 3) {
			popupLeftOffset = (targetView.getWidth() - DensityUtil.dp2px(50.0f)) / 2
					- (popupWidth - DensityUtil.dp2px(50.0f));
			layoutParams.rightMargin = editPopupRightOffset;
			layoutParams.gravity = Gravity.RIGHT;
		} else {
			popupLeftOffset = (targetView.getWidth() - popupWidth) / 2;
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		}
		arrowView.setLayoutParams(layoutParams);
		editPopup.update();
		if (isViewAttached(targetView) && isAdded()) {
			editPopup.showAsDropDown(targetView, popupLeftOffset,
					popupTopOffset);
		}
		return editPopup;
	}

	final boolean shouldShowDragGuide() {
		if (this.openFrom != 3) {
			return false;
		}
		if (getActivity() instanceof GameBoxActivity
				&& ((GameBoxActivity) getActivity()).getTitleLayout().isGuideShowing()) {
			return false;
		}
		// A null adapter does not block the guide; fewer than 4 items do.
		if (adapter != null
				&& adapter.getItemCount() < 4) {
			return false;
		}
		Configuration configuration = getResources().getConfiguration();
		// Shown only in portrait and only if AppPreferences has not already recorded it as shown.
		return (configuration != null && configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
				&& !AppPreferences.getInstance(getActivity()).isDragGuideShown();
	}

	final void showDragGuide() {
		if (!shouldShowDragGuide()) {
			return;
		}
		// Anchored to the second grid child; the shown flag is saved only when that child exists,
		// so a missing child leaves the guide for a later call.
		View secondView = dragGridView.getChildAt(1);
		if (secondView != null) {
			AppPreferences.getInstance(getActivity()).setDragGuideShown(true);
			dragGuide = new GameBoxDragGuideWindow(getActivity(), secondView);
			dragGuide.show();
		}
	}

	public void dismissDragGuide() {
		if (dragGuide != null && dragGuide.isShowing()) {
			dragGuide.dismiss();
		}
	}

	private void resetBoostStates() {
		List items = null;
		if (adapter != null) {
			items = adapter.getItems();
		}
		// Nothing to do when there is no adapter or it has no items.
		if (items == null || items.isEmpty()) {
			return;
		}
		for (TaskModel model : (List<TaskModel>) items) {
			if (model != null && model.getState() == 4) {
				model.setState(0);
				GameDataCache.getInstance().updateGameType(
						model.getLabel(), 0);
			}
		}
	}

	private boolean isViewAttached(View targetView) {
		// A view without a window token is not attached, and a popup cannot be anchored to it.
		return targetView != null && targetView.getWindowToken() != null;
	}

	public int getItemCount() {
		return adapter != null ? adapter.getItemCount() : 0;
	}

	public int getPageCount() {
		// When the adapter is empty, the count stored in AppSettings is used instead.
		int itemCount = getItemCount();
		if (itemCount == 0) {
			itemCount = AppSettings.getInstance(MoSecurityApplication.getInstance())
					.getGameCount();
		}
		// Counts four items per page, plus one: 0 to 3 items give 1, 7 gives 2, and 8 gives 3.
		return 1 + itemCount / 4;
	}

	public int getContentHeight(boolean showRL) {
		int pageCount = getPageCount();
		if (pageCount < 2) {
			// At least two 90dp rows: 1 page gives 180dp and 3 pages give 270dp, in pixels.
			return DensityUtil.dp2px(90.0f) * 2;
		} else {
			return pageCount * DensityUtil.dp2px(90.0f);
		}
	}

	public void setHeaderHeight(int height) {
		// Resizes the ListView itself to the given height at full width.
		this.headerHeight = height;
		if (listView != null) {
			ViewGroup.LayoutParams p = listView.getLayoutParams();
			if (p != null) {
				p.width = LayoutParams.MATCH_PARENT;
				p.height = height;
				listView.setLayoutParams(p);
			}
		}
	}

	int headerHeight;

	@Override
	public void onClick(View v) {
		// No view id has a case, so every click falls through to default.
		switch (v.getId()) {

		default:
			break;
		}

	}
	
	public TaskModel getSelectedItem() {
		return selectedItem;
	}
	
	public int getHeaderOffset() {
		
		return 0;
	}
	
	public int getFooterOffset() {
		
		return 0;
	}

	public void notifyContentChanged(boolean refresh) {
		// Does nothing when refresh is false; otherwise it sends the last launched game and the
		// item count, with the remaining values set to 0.
		if (!refresh) {
			return;
		}
		int count = 0;
		if (adapter != null) {
			count = adapter.getItemCount();
		}
		if (reportHandler != null) {
			reportHandler.onItemUpdated(this.selectedItem,
					count, 0, 0, 0, 0, 0);
		}
	}

	void saveCountAsync(int count) {
		// Skipped once isDestroyed is set; otherwise ShowTimeReportTask runs on the background
		// thread.
		if (isDestroyed) {
			return;
		}
		BackgroundThread.postTask(new ShowTimeReportTask(this, count));
	}

	public void persistCount() {
		saveCountAsync(adapter != null ? adapter.getItemCount()
				: 0);
	}

	final long getElapsedTime() {
		if (lastElapsedTime < 0) {
			// 1 << 31 overflows to Integer.MIN_VALUE, and subtracting 1 wraps to 2147483647.
			return (1 << 31) - 1;
		}
		return lastElapsedTime;
	}

	public boolean isLoading() {
		return isLoading;
	}
	
	/** 上报游戏使用情况 */
	void reportUsage(TaskModel item) {
		if (item == null) {
			return;
		}
		long runTime = getRunningTime();
		// Reported only when a run time exists and boost is enabled; the work runs on the
		// background thread.
		if (0 != runTime && AppSettings.getInstance(MoSecurityApplication.getInstance()).isBoostEnabled()) {
			BackgroundThread.postTask(new ReportRunnable(this, item.getLabel(),
					lastUsedTime, runTime));
		}
	}
	
	static long getRunningTime()
	{
		// Returns 0 until GameTipHelper has a last game start report time set, and
		// CommonUtils.getRunTime() after that.
		if (!com.ixvatra.security.util.TimeHelper.isUnset(GameTipHelper.getInstance().getGameStartLastReportTime())) {
			return CommonUtils.getRunTime();
		}
		return 0L;
	}
}
