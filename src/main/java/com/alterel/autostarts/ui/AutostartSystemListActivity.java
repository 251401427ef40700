/*
 * Shows system autostart entries in an AutostartSystemListAdapter, which a background
 * ListRefreshTask fills while a loading animation plays. onCreate builds the views, then starts
 * loading through unregisterCloseReceiver, which posts message 1 to ListMessageHandler and starts
 * the worker thread. applyItemState sets an item's counters and asks AutoStartManager to enable or
 * disable it asynchronously. Click records kept by the adapter are reported when the activity is
 * destroyed.
 */
package com.alterel.autostarts.ui;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.data.AutoStartManager;
import com.alterel.autostarts.data.AutostartListener;
import com.alterel.autostarts.report.AutostartClickReport;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.lite.R;
import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;

public final class AutostartSystemListActivity extends GATrackedBaseActivity 
    implements FlatTitleClickListener {

    public static final String CLASS_NAME = AutostartSystemListActivity.class.getName();

    private View rootView;
    private View loadingLayout;
    private ListView listView;

    AutostartSystemListAdapter adapter;
    private ImageView loadingProgressBar;
    /**
     * showLoading sets this flag and hideLoading clears it. The animation is therefore stopped
     * only after it was started, and repeated hide calls do nothing.
     */
    private boolean loading;

    Handler handler = new ListMessageHandler(this);

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_autostarts_system_list_layout);
        createView();
        unregisterCloseReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createView sets adapter during onCreate, so it exists here for any instance whose
        // onCreate completed.
        AutostartClickReport.reportClicks(adapter.records);
    }

    @Override
    public void onClickTypeSelected(final FlatTitleLayout.ClickType clickType) {
        // Only the BACK title click is handled; every other click type is ignored.
        switch (clickType) {
            case BACK: {
                finish();
                break;
            }
        }
    }

    /**
     * The counters are set before the request goes out. Both calls pass a null listener, so no
     * completion callback comes back here. Disabling also passes the item's visible components and
     * active names with the package name.
     */
    void applyItemState(AutostartItem item, boolean enable) {
        item.setSecondCount(enable ? 2 : 1);
        item.setFirstCount(4);
        if (enable) {
            AutoStartManager.enableAsync(item.packageName, (AutostartListener) null);
        } else {
            AutoStartManager.disableAsync(item.packageName, item.getVisibleComponents(),
                    item.getActiveNames(), null);
        }
    }

    private void createView() {
        rootView = findViewById(R.id.rootLayout);
        rootView.setBackgroundColor(Color.rgb(0xc6, 0x9e, 0x33));

        final FlatTitleLayout ftl = (FlatTitleLayout) findViewById(R.id.autostart_system_title_layout);
        ftl.setMenuVisibility(View.GONE);

        ftl.setTitle(getResources().getString(R.string.autostart_list_act_title_system));
        ftl.setOnTitleClickListener(this);

        loadingLayout = findViewById(R.id.loadingLayout);
        loadingProgressBar = (ImageView) findViewById(R.id.loadingProgressBar);
        listView = (ListView) findViewById(R.id.listView);
        listView.setBackgroundColor(Color.parseColor("#ffededed"));

        adapter = new AutostartSystemListAdapter(this);
        listView.setAdapter(adapter);
    }

    private void unregisterCloseReceiver() {
        // Message 1 is queued before the worker thread starts.
        handler.sendEmptyMessage(1);
        new Thread(new ListRefreshTask(this)).start();
    }

    final void showLoading() {
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
        // The loading ImageView's drawable must be an AnimationDrawable, or this cast throws.
        final AnimationDrawable adp = (AnimationDrawable) loadingProgressBar
                .getDrawable();
        adp.start();
    }

    final void hideLoading() {
        if (loading) {
            loading = false;
            final AnimationDrawable adp = (AnimationDrawable) loadingProgressBar
                    .getDrawable();
            adp.stop();
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
