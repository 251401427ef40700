/*
 * Hosts a result screen: an expandable card list with a ResultHeader added as its list header,
 * plus a bottom button. Construction only prepares the share dialog, onFinishInflate makes sure
 * the list content exists, and setPadInfo then binds the header, the button and an adapter that
 * starts with no groups. startLayoutAnimation later loads the stored groups, expands them and sets
 * a fade-and-slide entry animation. Model events from ClientCore reach the adapter on the UI
 * thread, and the ElapsedTimer started in setPadInfo is resumed and stopped with the host's
 * lifecycle so onDestroy can report stay time and card counts.
 */
package com.alterel.ui.resultpage.lite;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import client.core.ClientCore;
import client.core.model.BaseEvent;
import client.core.model.ModelListener;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.stat.ResultPageNewStat;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.resultpage.ElapsedTimer;
import com.alterel.ui.resultpage.ResultCardData;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.resultpage.item.wizard.WizardGalleryItem;
import com.alterel.ui.widget.ParticularClickRegionButton;
import com.alterel.ui.widget.PublicShareDialog;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class ResultView extends RelativeLayout implements ModelListener{

	ResultHeader headerView;
	private ResultCardData info;
	private ParticularClickRegionButton bottomButton;
	ResultExpandableListView listView;
	ResultExpandableListAdapter adapter;
	private View bottomLayout;

	/**
	 * Fixed height given to the header's list layout params in setupHeader.
	 */
	public static int headerHeight = DensityUtil.dp2px(224);  

	private static final int bottomBarHeight = DensityUtil.dp2px(88);

	private static final int smallSpacing = DensityUtil.dp2px(40);
	/**
	 * Groups held back until startLayoutAnimation hands them to the adapter; after setPadInfo this
	 * is never null.
	 */
	private List items;
	
	private boolean hasAccess;
	
	public ResultView(Context context) {
		super(context);
		initShareDialog();
	}

	public ResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initShareDialog();
	}

	public ResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initShareDialog();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * Inflated from a layout that holds only the root, the view builds its list and bottom button
	 * itself; a layout that already has them is left as it is.
	 */
	public void initView() {
		if (findViewById(R.id.list) == null) {
			LayoutInflater.from(getContext()).inflate(R.layout.result_view_content, this, true);
		}
	}

	private void initShareDialog() {
		shareDialog = new PublicShareDialog();
	}
	
	/**
	 * Must run after inflation because it looks up the button, bottom layout and list by id;
	 * listView has to be found before setupHeader and setListPadding, which both use it.
	 */
	public void setPadInfo(ResultCardData padInfo) {
		if (padInfo == null || getContext() == null) {
			throw new NullPointerException("ResultView, padInfo or getContext() can't be null");
		}
		this.info = padInfo;
		// Whether this is the first result page for the type; it is passed to the adapter and
		// later reported as the first flag.
		hasAccess = AppSettings.getInstance(MoSecurityApplication.getInstance()).isFirstResultPage(this.info.type);
		bottomButton = (ParticularClickRegionButton) findViewById(R.id.data_clean_click_button);
		bottomButton.setTextColor(getContext().getResources().getColor(R.color.result_page_bottom_button_green));
		// iconPath is shown whenever it is non-null; otherwise bottomText is used.
		bottomButton.setText(padInfo.iconPath != null ? padInfo.iconPath : padInfo.bottomText);
		bottomLayout = findViewById(R.id.result_bottom_layout);

		listView = (ResultExpandableListView)findViewById(R.id.list);

		
		
		setupHeader(padInfo);
		setListPadding(padInfo.items);
		
		items = padInfo.items;
		if(items == null || items.isEmpty()) {
			items = new ArrayList();
		}
		
		// The adapter starts with an empty group list, so only the header shows until
		// startLayoutAnimation supplies the groups.
		List grouplist = new ArrayList();

		adapter = new ResultExpandableListAdapter(getContext(), grouplist , padInfo.type , hasAccess);

		listView.setAdapter(adapter);
		listView.setMoveEventsEnabled(false);

		listView.setVerticalScrollBarEnabled(false);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setNoListHeaderBg(new ColorDrawable(0xffededed));
		setupGroupClick();

		listView.setOnScrollListener(new ResultScrollListener(this));

		headerView.playIconAnimation();
		stats.start();
	}





	/**
	 * Expands groups 0 to size minus one, matching the groups handed to the adapter just before.
	 */
	private void expandAllGroups(List list) {
		if(listView == null || list == null || list.isEmpty()) {
			return;
		}
		for(int i = 0 ; i < list.size() ; i++ ) {
			listView.expandGroup(i);
		}
	}



	/**
	 * Removes any earlier header so that repeated setPadInfo calls leave a single header in the
	 * list.
	 */
	private void setupHeader(ResultCardData padInfo) {
		if (headerView != null) {
			listView.removeHeaderView(headerView);
			headerView = null;
		}

		headerView = new ResultHeader(getContext());
		headerView.setInfo(padInfo,new ResultRefreshCallback(this));

		AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, headerHeight);
		if(listParams != null) {
			headerView.setLayoutParams(listParams);
		}

		listView.addHeaderView(headerView);
		listView.setHeader(headerView);
	}


	private void setListPadding(List items) {
		listView.setPadding(0, headerView.getHeight() ,  0, 0);
	}

	/**
	 * Returns when the bottom layout was not found; otherwise the scroll bar stays hidden while
	 * row 0, the header, is the first visible row and is shown once the list scrolls past it.
	 */
	final void updateScrollbar(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (bottomLayout == null) 
			return;
		if(firstVisibleItem == 0)
			listView.setVerticalScrollBarEnabled(false);
		else
			listView.setVerticalScrollBarEnabled(true);

	}

	private void setupGroupClick() {
		listView.setOnGroupClickListener(new ResultGroupClickListener(this));
	}


	public void setBottomButtonOnClick(OnClickListener onClickListener){
		if (bottomButton == null)
			return;
		bottomButton.setOnClickListener(onClickListener);

	}


	public void setShareOnClick(OnClickListener onClickListener ) {
		if(headerView != null) {
			headerView.setShareOnClick(onClickListener);
		}
	}


	private PublicShareDialog shareDialog = null;
	
	public void show(Context context, boolean summaryHidden) {
		showShareDialog(context, summaryHidden);
	}

	/**
	 * Shows nothing for a null context or a finishing activity; the share text falls back to title
	 * when shareText is null, and info must already be set by setPadInfo.
	 */
	public void showShareDialog(Context context, boolean summaryHidden) {
		if (context != null) {
			if (context instanceof Activity) {
				Activity activity = (Activity)context;
				if (activity.isFinishing()) {
					return;
				}
			}
			if (shareDialog != null) {
				shareDialog.setSummaryHidden(summaryHidden);
				shareDialog.showShareDialog(context, info.type, info.iconRes, null, info.shareText != null ? info.shareText : info.title, info.packageName);
			}
		}
	}

	
	ElapsedTimer stats = new ElapsedTimer();
	/**
	 * The stay timer, started when the result is set, runs from resume to pause.
	 */
	public void onResume() {
		stats.resume();
		if(adapter != null) {
			adapter.recycleItems();
		}
	}

	public void onPause() {
		stats.stop();
	}

	public void registerListener() {
		ClientCore.getInstance().register("ui", this);
	}

	/**
	 * Stops the header's animations and posted tasks, leaves the ClientCore "ui" channel joined in
	 * registerListener, then reports the page stats.
	 */
	public void onDestroy() {
		if(headerView != null) {
			headerView.clearAnimations();
		}
		ClientCore.getInstance().unregister("ui", this);
		reportStats();
	}


	/**
	 * Hands the stored groups to the adapter and expands them before putting the entry animation
	 * on the list instead of on this view; listView must already exist.
	 */
	@Override
	public final void startLayoutAnimation() {
		if(adapter != null) {
			adapter.setGroups(items);
			expandAllGroups(items);
		}	
		
		listView.setLayoutAnimation(createLayoutAnimation());
		listView.setLayoutAnimationListener(new ResultAnimationListener(this));
	}


	/**
	 * Each row fades from 0 to 1 while sliding up from 10% of the parent's height, both over 250
	 * ms with an overshoot of 1.5; the delay of 0.5 starts each row half a duration, about 125 ms,
	 * after the one before.
	 */
	public static LayoutAnimationController createLayoutAnimation() {
		AnimationSet set = new AnimationSet(true);

		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(250);
		set.addAnimation(alpha);

		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT
				, 0.0f, Animation.RELATIVE_TO_PARENT,0.0f, Animation.RELATIVE_TO_PARENT,0.1f, Animation.RELATIVE_TO_PARENT,0.0f);
		animation.setDuration(250);
		set.setInterpolator(new OvershootInterpolator(1.5f));
		set.addAnimation(animation);


		LayoutAnimationController lac = new LayoutAnimationController(set, 0.5f);

		return lac;
	}

	public void setChildClick(ItemActionListener listener) {
		if(adapter != null) {
			adapter.setListener(listener);		
		}
	}


	@Override
	public void onModelEvent(BaseEvent event) {
		// Events that arrive before setPadInfo has created the adapter are dropped.
		if(event == null || adapter == null) {
			return;
		}
		// Handle directly on the UI thread, otherwise hand over to it
		if(CommonUtils.isUiThread()) {
			adapter.filterItems(event);
		} else {
			post(new ModelDispatchRunnable(this, event));
		}
	}

	public void setSortType(int type) {
		if(adapter != null) {
			adapter.refreshItem(type);
		}
	}
	
	/**
	 * Sent as the slide flag when the stats are reported.
	 */
	boolean pageShown = false ;
	/**
	 * Real cards are the adapter's mapped count and total cards its child count. Recommend is 1
	 * when there is no adapter or no child and 2 otherwise, so an adapter with 5 children gives 2,
	 * and first is 1 when hasAccess is set, else 2.
	 */
	public void reportStats() {
		ResultPageNewStat stat = new ResultPageNewStat();
		stat.setSlide(pageShown);
		stat.setPageId(info.type);
		stat.setRealCardNum(adapter != null ? adapter.getMappedCount() : 0);
		stat.setTotalCardNum(adapter != null ? adapter.getTotalChildCount() : 0);
		stat.setRecommend(adapter != null ? (adapter.getTotalChildCount() == 0 ? 1 : 2) : 1);
		stat.setFirst(hasAccess == false ? 2 : 1);
		if(stats != null) {
			stat.setRealStayTime(stats.getElapsedSeconds());
			stat.setSingleStayTime(stats.getFirstStopSeconds());
		}
		
		stat.report();
		
		// After reporting, clears the adapter's default selection, and if that item was a
		// WizardGalleryItem, reports its progress.
		if(adapter != null) {
			ResultItem item = adapter.clearDefaultSelection();
			if(item != null && item instanceof WizardGalleryItem) {
				((WizardGalleryItem)item).reportProgress();
			}
		}
	}
	
}
