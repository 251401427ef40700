/*
 * Shows the junk whitelist as sections for cache, residual file and junk APK entries read from
 * WhiteListManager, and removes entries on request. onCreate sets up the title, the three local
 * lists, the list view and a JunkWhiteListAdapter holding the handler, then fills them; the fill
 * must come after the view and adapter exist. A removal goes through removeItem, which maps the
 * section's group type to the matching WhiteListManager removal and drops the row from the adapter
 * only if that succeeds. onItemRemoved then swaps in the empty hint once the adapter has no rows.
 */
package com.alterel.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.func.process.ProcessModel;
import com.alterel.lite.R;
import com.alterel.ui.process.ProcessHeaderListView;
import com.alterel.ui.widget.FlatTitleLayout;

import java.util.ArrayList;
import java.util.List;

public class JunkWhiteListActivity extends GATrackedBaseActivity {

	private ProcessHeaderListView whiteListView = null;
	private JunkWhiteListAdapter adapter = null;

	private ArrayList cacheItems = null;
	private ArrayList residualItems = null;
	private ArrayList apkItems = null;

	public static void start(Context context) {
		Intent intent = new Intent(context, JunkWhiteListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.junk_white_list_activity);

		createView();
		cacheItems = new ArrayList();
		residualItems = new ArrayList();
		apkItems = new ArrayList();

		whiteListView = (ProcessHeaderListView) findViewById(R.id.processWhiteList);
		adapter = new JunkWhiteListAdapter(this, handler);
		whiteListView.setAdapter(adapter);
		// Must follow setAdapter above, since the fill reads whiteListView and adds sections to
		// adapter.
		unregisterCloseReceiver();
	}

	private void createView() {
		FlatTitleLayout titleLayout = (FlatTitleLayout) findViewById(R.id.junk_white_list_title_layout);
		titleLayout.setBackgroundResource(R.drawable.task_title_repeat);
		titleLayout.setTitle(getResources().getString(R.string.settings_whitelist_junk));
		titleLayout.setMenuVisibility(View.GONE);
		titleLayout.setOnTitleClickListener(new JunkTitleBackListener(this));

	}

	private void unregisterCloseReceiver() {
		// With a total of 0, only the hint is shown and no section is added.
		int totalCount = WhiteListManager.getTotalCount();
		TextView noItemHint = (TextView) findViewById(R.id.no_whitelist_item_tv);
		noItemHint.setText(getString(R.string.settings_whitelist_no_item2));
		boolean hasItem = totalCount > 0;
		noItemHint.setVisibility(hasItem ? View.GONE : View.VISIBLE);
		whiteListView.setVisibility(hasItem ? View.VISIBLE : View.GONE);
		if( hasItem){
			if(WhiteListManager.getCacheCount() > 0){
				List list = WhiteListManager.getCacheItems();
				// Items are copied into the activity's own list before the returned list is
				// cleared; a count above 0 with an empty list still calls the adapter, which
				// ignores empty input.
				if(list != null && list.size()>0){
					cacheItems.addAll(list);
					cacheItems.trimToSize();
					list.clear();
				}
				if(adapter != null){
					adapter.addCacheItems(cacheItems);
				}
			}
			if(WhiteListManager.getResidualCount() > 0){
				List list = WhiteListManager.getResidualItems();
				if(list != null && list.size()>0){
					residualItems.addAll(list);
					residualItems.trimToSize();
					list.clear();
				}
				if(adapter != null){
					adapter.addResidualItems(residualItems);
				}
			}
			if(WhiteListManager.getJunkApkCount() > 0){
				List list = WhiteListManager.getJunkApkItems();
				if(list != null && list.size()>0){
					apkItems.addAll(list);
					apkItems.trimToSize();
					list.clear();
				}
				if(adapter != null){
					adapter.addJunkApkItems(apkItems);
				}
			}
		
		}
	}

	/**
	 * Takes a section and row index; the empty hint replaces the list only after a successful
	 * removal leaves the adapter with no rows.
	 */
	void onItemRemoved(int groupPosition, int childPosition) {
		boolean removed = removeItem(groupPosition, childPosition);
		if (removed) {
					if (adapter.getCount() == 0) {
				findViewById(R.id.no_whitelist_item_tv).setVisibility(
						View.VISIBLE);
				whiteListView.setVisibility(View.GONE);
			}
		}

	}

	private boolean removeItem(int groupPosition, int childPosition) {
		ProcessModel child = (ProcessModel) adapter.getChild(groupPosition,
				childPosition);
		if (child == null) {
			return false;
		}
		boolean removed = false;
		// Group types 1, 2 and 3 come from JunkWhiteListAdapter.getGroupType; type 0, for an
		// unknown section tag, removes nothing and returns false.
		switch (adapter.getGroupType(groupPosition)) {
		case 1:
			removed = WhiteListManager.removeCacheItem(child.getPackageName());
			break;
		case 2:
			removed = WhiteListManager.removeResidualItem(child.getPackageName());
			break;
		case 3:
			removed = WhiteListManager.removeJunkApkItem(child.getPackageName());
			break;
		}
		// The row leaves the adapter only when WhiteListManager reports the removal, so the screen
		// stays in step with the stored list.
		if (removed) {
			adapter.removeChild(groupPosition, childPosition);
			Toast.makeText(this,
					getString(R.string.settings_whitelist_remove_list),
					Toast.LENGTH_SHORT).show();
		}
		return removed;
	}

	/**
	 * Initialised with the field declarations, before onCreate runs, so it is already set when
	 * passed to the adapter.
	 */
	private Handler handler = new JunkWhiteListHandler(this);

}
