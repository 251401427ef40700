/*
 * Shows a result page inside NewMainActivity, with a header title, an expandable list of result
 * cards and a bottom finish button. onCreateView inflates the layout, wires the click, scroll and
 * animation listeners, builds the result groups from the data in ResultDataHolder and gives the
 * adapter an empty list. showContentAnimation later hands the stored groups to the adapter and
 * expands them, so the cards appear only with the content animation. An ElapsedTimer runs from
 * view creation, pauses and resumes with the fragment, and its times go into the stats sent by
 * reportResultStats.
 */
package com.ixvatra.security.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;

import client.core.model.TimeStamp;

import com.alterel.functionfragment.BaseFragment;
import com.alterel.functionactivity.stat.ResultPageNewStat;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.resultpage.ElapsedTimer;
import com.alterel.ui.resultpage.ResultDataHolder;
import com.alterel.ui.resultpage.lite.ResultExpandableListAdapter;
import com.alterel.ui.resultpage.lite.ResultExpandableListView;
import com.alterel.ui.resultpage.lite.ResultHelper;
import com.alterel.ui.resultpage.lite.ResultView;
import com.alterel.ui.widget.MainResultTitleLayout;
import com.alterel.ui.widget.ParticularClickRegionButton;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class MainResultFragment extends BaseFragment {

    /**
     * Converted from dp to pixels once, when the class loads; it sets the height of the
     * transparent spacer header in the list.
     */
    private static final int headerHeight = DensityUtil.dp2px(166.0F);
    private static final int footerHeight = DensityUtil.dp2px(64.0F);
    NewMainActivity activity;
    ResultExpandableListView listView;
    ElapsedTimer resultPageTracker = new ElapsedTimer();
    /**
     * Sent as the slide value in reportResultStats.
     */
    boolean reportFlag = false;
    View headerView;
    private MainResultTitleLayout headerLayout;
    /**
     * Built in onCreateView but held back from the adapter until showContentAnimation runs.
     */
    private List resultGroups;
    private ParticularClickRegionButton cleanButton;
    /**
     * Page flag 4 from app settings; it goes to the adapter and is reported as first = 1 when set
     * and 2 when not.
     */
    private boolean featureEnabled;
    private ResultExpandableListAdapter adapter;
    private ImageView backButton;
    private ResultHelper resultHelper;
    private View contentContainer;
    private View bottomLayout;
    private MainResultTitleLayout titleLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public static MainResultFragment newInstance() {
        MainResultFragment fragment = new MainResultFragment();
        // of returns its argument unchanged, so this is just a new fragment.
        return MainResultFragment.of(fragment);
    }

    public static MainResultFragment of(MainResultFragment fragment) {
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        TimeStamp stamp = new TimeStamp();
        stamp.mark("onCreateView");
        featureEnabled = AppSettings.getInstance(MoSecurityApplication.getInstance()).isPageFlagSet(4);
        activity = (NewMainActivity) getActivity();
        // With a null parent, the layout params declared on the root element are not applied.
        View view = inflater.inflate(R.layout.fragment_main_result, null);
        cleanButton = (ParticularClickRegionButton) view.findViewById(R.id.data_clean_click_button);
        // titleLayout and headerLayout are found by the same id, so both refer to one view.
        titleLayout = (MainResultTitleLayout) view.findViewById(R.id.main_result_header);
        cleanButton.setTextColor(activity.getResources().getColor(R.color.result_page_bottom_button_green));
        cleanButton.setText(R.string.result_page_bottom_finish);
        bottomLayout = view.findViewById(R.id.result_bottom_layout);
        view.findViewById(R.id.custom_title_txt).setOnClickListener(new ResultEmptyClickListener(this));
        contentContainer = view.findViewById(R.id.container);
        cleanButton.setOnClickListener(new ResultButtonClickListener(this));
        backButton = (ImageView) view.findViewById(R.id.title_back);
        backButton.setOnClickListener(new ResultFooterClickListener(this));
        headerLayout = (MainResultTitleLayout) view.findViewById(R.id.main_result_header);
        listView = (ResultExpandableListView) view.findViewById(R.id.listView);
        listView.setOnScrollListener(new ResultScrollListener(this));
        setupGroupClick();
        ResultHelper.MainResult result = ResultDataHolder.getInstance().getMainResult();
        // A helper kept from an earlier view creation is reused.
        if (resultHelper == null) {
            resultHelper = new ResultHelper();
        }
        ArrayList children = new ArrayList();
        resultGroups = resultHelper.buildMainItems(result, activity);
        // The adapter starts with an empty list, so the list has no cards until
        // showContentAnimation supplies resultGroups.
        adapter = new ResultExpandableListAdapter(activity, children, 4, featureEnabled);
        // The spacer must exist before adjustListPadding, which reads headerView, and before
        // setAdapter, because older Android versions reject addHeaderView after an adapter is set.
        addHeaderSpacer();
        adjustListPadding();
        listView.setAdapter(adapter);
        titleLayout.setOnCrownAnimFinishListener(new ResultCallback(this));
        stamp.mark("end");
        ResultHelper.log(stamp.summary());
        // Stay time is counted from the moment the view is built.
        resultPageTracker.start();
        return view;
    }

    final void showListAnimation() {
        listView.setVisibility(View.VISIBLE);
        // The layout animation runs on the children as the list lays them out.
        listView.setLayoutAnimation(ResultView.createLayoutAnimation());
        listView.setLayoutAnimationListener(new ResultAnimationListener(this));
    }

    final void showContentAnimation() {
        if (contentContainer != null) {
            AnimationSet set = new AnimationSet(true);
            AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(200L);
            // The container slides from one parent height below to its final position while it
            // fades in; both parts last 200 ms.
            TranslateAnimation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
            slideAnimation.setDuration(200L);
            // Keeps the container at its final position once the slide ends.
            slideAnimation.setFillAfter(true);
            slideAnimation.setAnimationListener(new ContentAnimEndListener(this));
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.addAnimation(animation);
            set.addAnimation(slideAnimation);
            contentContainer.setVisibility(View.VISIBLE);
            contentContainer.startAnimation(set);
            // Groups go to the adapter before expandAllGroups, because expandGroup needs those
            // group positions to exist.
            adapter.setGroups(resultGroups);
            expandAllGroups(resultGroups);
        }
    }

    /**
     * The scrollbar is hidden while the first item, the spacer header, is at the top. For example,
     * firstVisibleItem 0 disables it and 3 enables it. Nothing changes if bottomLayout was not
     * found.
     */
    void updateScrollBar(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (bottomLayout != null) {
            if (firstVisibleItem == 0) {
                listView.setVerticalScrollBarEnabled(false);
            } else {
                listView.setVerticalScrollBarEnabled(true);
            }
        }
    }

    /**
     * Expands group indices 0 to size − 1; a null or empty list, or a missing listView, does
     * nothing.
     */
    private void expandAllGroups(List list) {
        if (listView != null && list != null && !list.isEmpty()) {
            for (int index = 0; index < list.size(); index++) {
                listView.expandGroup(index);
            }
        }
    }

    private void setupGroupClick() {
        listView.setOnGroupClickListener(new ResultGroupClickListener(this));
    }

    /**
     * Removes any earlier spacer first, so repeated calls don't stack headers. The height is set
     * to 0 first and then replaced with headerHeight.
     */
    private void addHeaderSpacer() {
        if (headerView != null) {
            listView.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = new View(activity);
        headerView.setBackgroundResource(R.color.transparent);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headerView.getLayoutParams();
        layoutParams.height = headerHeight;
        headerView.setLayoutParams(layoutParams);
        listView.addHeaderView(headerView);
        // Also hands the spacer to the custom list view.
        listView.setHeader(headerView);
    }

    private void adjustListPadding() {
        // Top padding equals the spacer's measured height, which is 0 if it has not been laid out
        // yet.
        listView.setPadding(0, headerView.getHeight(), 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses stay-time counting while the page is not visible.
        resultPageTracker.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        resultPageTracker.resume();
        if (adapter != null) {
            // Each time the page resumes, the adapter's recycleItems runs.
            adapter.recycleItems();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With no adapter, both card counts are 0 and recommend is 1. Otherwise recommend is 1 for
     * zero children and 2 for any. For example, 3 children give total 3 and recommend 2.
     */
    public void reportResultStats() {
        ResultPageNewStat resultStat = new ResultPageNewStat();
        resultStat.setSlide(reportFlag);
        resultStat.setPageId(4);
        resultStat.setRealCardNum(adapter != null ? adapter.getMappedCount() : 0);
        resultStat.setTotalCardNum(adapter != null ? adapter.getTotalChildCount() : 0);
        resultStat.setRecommend(adapter != null ? (adapter.getTotalChildCount() == 0 ? 1 : 2) : 1);
        resultStat.setFirst(!featureEnabled ? 2 : 1);
        if (resultPageTracker != null) {
            // Sends both the total elapsed seconds and the seconds until the timer first stopped.
            resultStat.setRealStayTime(resultPageTracker.getElapsedSeconds());
            resultStat.setSingleStayTime(resultPageTracker.getFirstStopSeconds());
        }
        resultStat.report();
        if (adapter != null) {
            // The adapter's items are recycled after the report is sent.
            adapter.recycleItems();
        }
    }
}
