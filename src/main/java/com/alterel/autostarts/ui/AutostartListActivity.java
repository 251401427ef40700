/*
 * A screen that lists autostart entries in one of two modes, chosen by the short extra
 * "ext_acttype": type 1 shows the current white list, and type 2 offers entries to add to it.
 * onCreate validates the intent in createView, inflates the layout and wires the views in
 * unregisterCloseReceiver, then drives loading through numbered messages posted to a
 * ListUpdateHandler. Items are changed through the WhiteListManager (recordStore) and the adapter,
 * which are kept in step by calling removeRecord and notifyDataSetChanged after each change. The
 * type 1 screen opens a type 2 screen with request code 1 and reloads its records when that child
 * returns RESULT_OK.
 */
package com.alterel.autostarts.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.core.AutostartRecordComparator;
import com.alterel.autostarts.core.ComparatorBuilder;
import com.alterel.autostarts.core.WhiteListManager;
import com.alterel.autostarts.data.AutoStartManager;
import com.alterel.autostarts.report.AutostartClickReport;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.ixvatra.security.root.RootManager;
import com.alterel.lite.R;
import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;
import com.alterel.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public final class AutostartListActivity extends GATrackedBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AutostartActionListener, FlatTitleClickListener {

	/**
	 * Created in the constructor, so it exists before onCreate and can be sent messages from any
	 * later step.
	 */
	Handler handler;
	WhiteListManager recordStore;
	AutostartListAdapter adapter;
	/**
	 * Holds 1 or 2 once createView succeeds; it selects the titles, the adapter type, the
	 * listeners and the comparator.
	 */
	short listType;
    View bottomLayout;
    TextView headerText;
	private View loadingLayout;
	private ImageView loadingProgress;
	private ListView listView;
	private Button actionButton;
	View emptyLayout;
	TextView emptyText;
    
	private boolean isLoading;
	/**
	 * Counts how many checkboxes are ticked in type 2; it never goes below zero and gates whether
	 * actionButton is enabled.
	 */
	private int checkedCount;
	
	public AutostartListActivity() {
		handler = new ListUpdateHandler(this);
		listType = 0;
		checkedCount = 0;
	}
	
	/**
	 * Invalid input is dropped silently: a null activity or a type outside 1..2 starts nothing.
	 */
	public static void startForResult(Activity context, short type, int requestCode) {
		if (null == context || !isValidType(type)) {
			return;
		}
		
		Intent intent = buildIntent(context, type);
		context.startActivityForResult(intent, requestCode);
	}
	
	private static Intent buildIntent(Context ctx, short type) {
		Intent intent = new Intent(ctx, AutostartListActivity.class);
		intent.putExtra("ext_acttype", type);
		// Records whether the manager was empty at launch as 1 or 0, so createView can compare
		// against its state when the screen is created.
		intent.putExtra("ext_is_empty", AutostartManager.getInstance().isEmpty() ? 1 : 0);
		return intent;
	}
	
	private static boolean isValidType(short type) {
		// Only 1 and 2 pass; for example, 0 (the default from a missing extra) and 3 are both
		// rejected.
		return type >= 1 && type < 3;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The view setup runs only after createView accepts the intent, because
		// unregisterCloseReceiver reads listType to pick the adapter.
		if (!createView()) {
			finish();
		} else {
			setContentView(R.layout.act_autostarts_list_layout);
			unregisterCloseReceiver();
			
			// Message 3 starts the handler-driven sequence; no list data is loaded synchronously
			// here.
			handler.sendEmptyMessage(3);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (recordStore != null) {
			recordStore.saveIfDirty();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
    	if (adapter != null) {
    		adapter.release();
    	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from request code 1 on the white-list screen reloads records, and that
		// is the request code the MENU button uses to open the add screen.
		if (Activity.RESULT_OK != resultCode) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (1 == listType) {
            switch (requestCode) {
            case 1:
            	loadRecords(data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
	}
	
	/**
	 * Brackets the fetch with message 1 before it and messages 6 then 2 after it. This is the same
	 * order used by loadInBackground and bindListeners, and the finally block keeps it even if the
	 * fetch throws.
	 */
	private void loadRecords(Intent data) {
		if (null == data) {
			return;
		}

		handler.sendEmptyMessage(1);
		try {
			// The list is handed to the handler as message 5 only when it is non-empty, so an
			// empty result leaves the adapter as it was.
			List<AutostartItem> alllist = AutostartManager.getInstance().getEntriesByFlags(6);
			if(alllist != null && !alllist.isEmpty())
			{
				Message m = handler.obtainMessage(5);
				m.obj = alllist;
				handler.sendMessage(m);
			}
		} finally {
			handler.sendEmptyMessage(6);
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onClickTypeSelected(FlatTitleLayout.ClickType type) {
		switch (type) {
		case MENU:
			if(!RootManager.getInstance().isConnected()) {
    			ToastHelper.showSimpleToast(getString(R.string.autostart_toast_add_white_without_grant));
    			return ;
			}
			// Opens the type 2 screen with request code 1, which is the code onActivityResult
			// checks to trigger loadRecords.
			startForResult(this, (short) 2, 1);
			break;
		case BACK:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_clean_click_button:
			addSelectedToWhiteList();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// getRecord returns null for an out-of-range position, so a stale click is ignored.
		final AutostartItem item = adapter.getRecord(pos);
		if (null == item) {
			return;
		}
		
		int actionTypeKey;
		// The dialog button text depends on the mode; any other list type shows no dialog.
		switch (listType) {
		case 1:
			actionTypeKey = R.string.autostart_btn_remove_whitelist;
			break;
		case 2:
			actionTypeKey = R.string.autostart_btn_add_whitelist;
			break;
		default:
			return;
		}
		
		final Spanned description = Html.fromHtml(getResources().getString(R.string.autostart_action_count_desc, item.getComponentCount()));
		final String buttonText = getString(actionTypeKey);
		final AutostartDetailDialogBuilder builder = new AutostartDetailDialogBuilder();
		builder.setActivity(this);
		builder.setDescription(description);
		builder.setButtonText(buttonText);
		builder.setListener(new AutostartItemAction(this, item));
		AutostartDetailDialog dlg = builder.build();
		dlg.show(item);		
	}
	
	/**
	 * Needs both an item and recordStore, and a root connection; without root it only shows a
	 * toast and changes nothing.
	 */
	public void addToWhiteList(AutostartItem item) {
		if (null == item || null == recordStore) {
			return;
		}
		if (!RootManager.getInstance().isConnected()) {
			ToastHelper.showSimpleToast(getString(R.string.autostart_toast_add_white_without_grant));
			return ;
		}
		// The whitelist mark and the item state change first, then the row is removed from the
		// adapter and the list redrawn, then message 6 is posted.
		recordStore.markWhite(item.packageName);
        item.allowAutoStart();
		adapter.removeRecord(item);
		adapter.notifyDataSetChanged();
		handler.sendEmptyMessage(6);
		ToastHelper.showSimpleToast(getString(R.string.autostart_toast_add_white, item.label));
		item.applyEnabledState(true);
        // The enable runs asynchronously with a null callback, after the toast has been shown.
        AutoStartManager.enableAsync(item.packageName,null);
        // Flags the item in its shared extras map under AutostartManagerActivity.ownClassName.
        item.extras.put(AutostartManagerActivity.ownClassName, true);
	}

	@Override
	public void onItemToggled(AutostartItem item, boolean isChecked) {
		if (null == item) {
			return;
		}
		
		// Unticking at zero leaves the count at zero instead of going negative.
		if (isChecked) {
			++checkedCount; 
		} else if (checkedCount > 0) {
			--checkedCount;
		}
		if (null != actionButton) {
			// The isEnabled checks mean the color and enabled state are only reset when the button
			// actually crosses between zero and non-zero selections.
			if (checkedCount == 0) {
				if(actionButton.isEnabled()) {
					actionButton.setTextColor(getResources().getColor(R.color.gray));
					actionButton.setEnabled(false);
				}
			} else if(!actionButton.isEnabled()) {
				actionButton.setTextColor(getResources().getColor(R.color.black));
				actionButton.setEnabled(true);
			}
		}
	}

	@Override
	public void onItemRemoved(AutostartItem item) {
		if (null == item || null == recordStore) {
			return;
		}
		
		// Mirrors addToWhiteList in reverse but does not check the root connection; it marks the
		// package black and revokes the item's autostart.
		recordStore.markBlack(item.packageName);
        item.revokeAutoStart();
		adapter.removeRecord(item);
		adapter.notifyDataSetChanged();
		handler.sendEmptyMessage(6);
		ToastHelper.showSimpleToast(getString(R.string.autostart_toast_remove_white, item.label));
	}

	private boolean createView() {
		final Intent intent = getIntent();
		if (null == intent) {
			return false;
		}
		// Both extras are written by buildIntent; a missing type defaults to 0 and fails
		// isValidType.
		listType = intent.getShortExtra("ext_acttype", (short) 0);
		if (!isValidType(listType)) {
			return false;
		}
		// The screen is refused only when the launch recorded a non-empty manager (0) that is now
		// empty. A missing extra (-1) or an empty launch (1) always passes.
		int isEmpty = intent.getIntExtra("ext_is_empty", -1);
		if (isEmpty != -1 && (1 != isEmpty) && AutostartManager.getInstance().isEmpty()) {
			return false;
		}
		return true;
	}

	private void unregisterCloseReceiver() {
		findViewById(R.id.rootLayout).setBackgroundColor(Color.parseColor("#ffededed"));
		final FlatTitleLayout titleLayout = (FlatTitleLayout) findViewById(R.id.autostart_list_title_layout);
		titleLayout.setOnTitleClickListener(this);
		
		findViewById(R.id.titleLayout).setBackgroundColor(Color.parseColor("#115fb1"));
		loadingLayout = findViewById(R.id.loadingLayout);
		loadingProgress = (ImageView) findViewById(R.id.loadingProgressBar);
		headerText = (TextView) findViewById(R.id.headerTv);
		listView = (ListView) findViewById(R.id.listView);
		bottomLayout = findViewById(R.id.btmBtnLayout);
		actionButton = (Button) findViewById(R.id.data_clean_click_button);
        // The button starts gray and disabled; onItemToggled enables it once at least one row is
        // ticked.
        actionButton.setTextColor(getResources().getColor(R.color.gray));
        actionButton.setEnabled(false);
		emptyLayout = findViewById(R.id.emptyLayout);
		emptyText = (TextView) findViewById(R.id.emptyTv);
		
		final int titleKey;
		final int tipsKey;
		// In type 1 the bottom button bar is hidden and the title menu becomes the add button; in
		// type 2 the menu is hidden and the bottom button confirms the selection.
		switch (listType) {
		case 1:
			titleKey = R.string.autostart_list_act_title_whitelist;
			tipsKey = R.string.autostart_list_act_tips_whitelist;
			bottomLayout.setVisibility(View.GONE);
			titleLayout.getMenuButton().setImageResource(R.drawable.add_game_pressed);
			titleLayout.setMenuVisibility(View.VISIBLE);
			adapter = new AutostartListAdapter(AutostartListAdapter.AdapterType.WHITE_LIST);
			break;
		case 2:
			titleKey = R.string.autostart_list_act_title_addwhite;
			tipsKey = R.string.autostart_list_act_tips_addwhite;
            actionButton.setText(getString(R.string.btn_ok));
			titleLayout.setMenuVisibility(View.GONE);
			adapter = new AutostartListAdapter(AutostartListAdapter.AdapterType.ADD_WHITE);
			break;
		default:
			titleKey = -1;
			tipsKey = -1;
			break;
		}
		
		if (titleKey != -1) {
			titleLayout.setTitle(getString(titleKey));
		}
		if (tipsKey != -1) {
			headerText.setText(getString(tipsKey));
		} else {
			headerText.setVisibility(View.GONE);
		}
		
        adapter.setListener(this);
        adapter.setContext(this);
        listView.setAdapter(adapter);
        
        // Setting RESULT_OK with the launch intent here means a parent that started this screen
        // gets non-null data back, which loadRecords requires.
        Intent data = getIntent();
        if (null != data) {
        	setResult(Activity.RESULT_OK, data);
        }
	}

	/**
	 * Posts message 1, then does the list work on a new thread through ListLoader.
	 */
	final void loadInBackground() {
		handler.sendEmptyMessage(1);
		new Thread(new ListLoader(this)).start();
	}
	
	/**
	 * Type 1 rows open the detail dialog on click. Type 2 also wires the confirm button, and any
	 * other type binds nothing but still posts messages 6 and 2.
	 */
	final void bindListeners() {
        switch (listType) {
        case 1:
        	listView.setOnItemClickListener(this);
            break;
        case 2:
            actionButton.setOnClickListener(this);
            listView.setOnItemClickListener(this);
            break;
        }
        handler.sendEmptyMessage(6);
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * The type and root checks return before the try block, so only they leave the activity open.
	 * Every later path, including an empty selection, reaches finish().
	 */
	private void addSelectedToWhiteList() {
		if (2 != listType) {
			return;
		}
		if (!RootManager.getInstance().isConnected()) {
			ToastHelper.showSimpleToast(getString(R.string.autostart_toast_add_white_without_grant));
			return ;
		}
		try {
			final Intent data = getIntent();
			if (null == data || null == recordStore) {
				return;
			}
			
			List<AutostartItem> records = adapter.getSelectedRecords();
			if (null == records || records.isEmpty()) {
				return;
			}
			
			final List<String> packages = new ArrayList<String>();
			for (AutostartItem item : records) {
			    // Every selected item gets the same fixed counts before being marked white and
			    // enabled.
			    item.setSecondCount(4);
			    item.setFirstCount(3);
                item.allowAutoStart();
				recordStore.markWhite(item.packageName);
                item.applyEnabledState(true);
                packages.add(item.packageName);
                item.extras.put(AutostartManagerActivity.ownClassName, true);
            }

			final int length = packages.size();
			if (length > 0) {
				ToastHelper.showSimpleToast(getString(R.string.autostart_toast_add_white_count, length));
			}

			// All selected packages are enabled in one asynchronous batch after the loop, followed
			// by a click report for the same records.
			AutoStartManager.enableAllAsync(packages, null);
			AutostartClickReport.reportClicks(records);
		} finally {
			finish();
		}
	}
	
	final AutostartRecordComparator createComparator() {
		ComparatorBuilder builder = new ComparatorBuilder();
		AutostartRecordComparator comparator;
		switch (listType) {
		case 1:
			comparator = builder.addPriority(AutostartRecordComparator.Priority.APPNAME)
					.build();
			break;
	    case 2:
			comparator = builder.addPriority(AutostartRecordComparator.Priority.APPNAME)
					.build();
			break;
	    default:
	    	// Any other type gets null, which AutostartListAdapter.sortRecords treats as "do not
	    	// sort".
	    	comparator = null;
	    	break;
		}
		return comparator;
	}

	final void showLoading() {
		// isLoading pairs with hideLoading, so the frame animation is stopped only if it was
		// started.
		isLoading = true;
		loadingLayout.setVisibility(View.VISIBLE);
		((AnimationDrawable) loadingProgress.getDrawable()).start();
	}
	
	final void hideLoading() {
		if (isLoading) {
			isLoading = false;
			((AnimationDrawable) loadingProgress.getDrawable()).stop();
			loadingLayout.setVisibility(View.GONE);
		}
	}
}
