/*
 * Hosts a single FeedbackFragment in a ViewPager with a tab strip under a flat title bar. onCreate
 * sets the layout, reads the "from_type" extra, then builds the title and the pager, both of which
 * need views from that layout. Bus events are forwarded to the fragment, and icon images are
 * released when the activity is destroyed.
 */
package com.alterel.functionactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.functionfragment.FeedbackFragment;
import com.alterel.lite.R;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.PagerSlidingTabStrip;

import client.core.ClientCore;
import client.core.model.BaseEvent;

import java.util.ArrayList;

public class FeedBackActivity extends BaseFragmentActivity {

	private FeedbackFragment feedbackFragment;

	/**
	 * Filled in setupPager before the pager adapter is built; that adapter is given this activity.
	 */
	ArrayList fragments = new ArrayList();
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;

    /**
     * Taken from the "from_type" extra, which createIntentWithType sets; it is 0 when the intent
     * lacks it.
     */
    private int fromType = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_feedback);
		
		readIntent();
		
		this.setupTitle();
		this.setupPager();
	}
	
	private void readIntent() {
	    fromType = getIntent().getIntExtra("from_type", 0);
	}

	private void setupTitle() {
		FlatTitleLayout title = (FlatTitleLayout) this.findViewById(R.id.feedback_title_layout);
		title.setBackgroundResource(R.drawable.task_title_repeat);
		title.setTitle(this.getResources().getString(R.string.feedback_by_alterel));
		title.setMenuVisibility(View.GONE);
		title.setOnTitleClickListener(new FeedBackTitleListener(this));
	}
	private void setupPager() {
		// The fragment is kept in a field as well as in the list, so onBusEvent can reach it
		// directly.
		feedbackFragment = FeedbackFragment.newInstance();
		this.fragments.add(this.feedbackFragment);

		this.tabStrip = (PagerSlidingTabStrip) this
				.findViewById(R.id.pst_indicator);
		this.viewPager = (ViewPager)this.findViewById(R.id.vPager);
		FeedBackPagerAdapter adapter = new FeedBackPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		tabStrip.setViewPager(viewPager);
		// An underline height of 0 removes the strip's underline.
		tabStrip.setUnderlineHeight(0);
		
		this.tabStrip.setOnPageChangeListener(new FeedBackPageListener(this));
	}
	
	/**
	 * Carries no "from_type" extra, so fromType stays 0.
	 */
	public static Intent createIntent(Context ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, FeedBackActivity.class);
		return intent;
	}
	
	public static Intent createIntentWithType(Context ctx, int fromType) {
		Intent intent = new Intent();
		intent.setClass(ctx, FeedBackActivity.class);
		intent.putExtra("from_type", fromType);
		return intent;
	}
	
	/**
	 * Hides the soft keyboard only when the input manager is active and the focused view has a
	 * window token; otherwise it does nothing.
	 */
	public void hideKeyboard() {
		InputMethodManager imm= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
        if(imm.isActive()){ 
        	View view = getCurrentFocus();
        	if (null != view) {
	            IBinder token = view.getWindowToken();
	            if (null != token) {
					imm.hideSoftInputFromWindow(
		            token, InputMethodManager.HIDE_NOT_ALWAYS);
	            }
        	}
        } 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Removes this activity from ClientCore's "ui" listeners whenever it leaves the
		// foreground.
		ClientCore.getInstance().unregisterListener("ui",
				this);
	}
	
	@Override
	protected void onBusEvent(BaseEvent event) {
		// The fragment is null until setupPager runs, so events arriving before then go only to
		// the superclass.
		super.onBusEvent(event);
		if (null != this.feedbackFragment)
			this.feedbackFragment.onFeedbackOper(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the icon images tied to this activity once it is destroyed.
		AppIconImageView.releaseForActivity(this);
	}
}
