/*
 * Lists frozen system apps and lets the user re-enable them. The list comes from the launching
 * intent or, when none is given, from a background scan started in createAdapter; CmViewAnimator
 * shows child 1 for an empty list and child 0 otherwise. Enabling is queued in the adapter and
 * checked on each onResume. Back returns either the scan flag or the adapter's current list to the
 * caller.
 */
package com.alterel.ui.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.processcleaner.EventBasedListActivity;
import com.alterel.ui.widget.CmViewAnimator;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 冬眠应用管理器
 * 
 */
public class UninstallStopedListActivity extends EventBasedListActivity {

    public static final String KEY_IS_FROM_ADV = "RefreshAdv";

    private CmViewAnimator animator;
    UninstallStopedListAdapter adapter;
    /**
     * True when no list came in the intent and the scan fills the list instead; it picks which
     * extra returnResult sends.
     */
    private boolean listIsEmpty = false;

    /**
     * Sent back as KEY_IS_FROM_ADV when the list came from the scan.
     */
    boolean advRefreshed = false;

    Handler handler = new UninstallStopedHandler(this);

    private static final String DATA_EXTRA_KEY = ":list";

    public static Intent createIntent(Context context, ArrayList<FreezeAppInfo> freezeItems) {
        Intent t = new Intent();
        // A null list still sets the extra, and createAdapter then treats it like a missing list.
        t.putExtra(DATA_EXTRA_KEY, freezeItems);
        t.setClass(context, UninstallStopedListActivity.class);
        return t;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstallstopedlistactivity);

        animator = (CmViewAnimator) findViewById(R.id.vf);
        // The header goes in before setListAdapter, which ListView requires on older platform
        // versions.
        addScanHeaderView();

        setListAdapter(createAdapter());
        // Same object as the adapter field that createAdapter sets.
        UninstallStopedListAdapter adapter = (UninstallStopedListAdapter) getListAdapter();
        adapter.setListener(new UninstallStopedCallback(this));

        updateEmptyView();

    }

    private void addScanHeaderView() {
        View part = LayoutInflater.from(this).inflate(R.layout.freezed_scan_layout, null);
        getListView().addHeaderView(part);
    }

    final void updateEmptyView() {
        if (getListAdapter() != null && getListAdapter().getCount() == 0) {
            animator.setDisplayedChild(1);
        } else {
            animator.setDisplayedChild(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tries at most one queued package per resume; a package not yet enabled is retried 3
        // seconds later by the adapter.
        adapter.enableNextPending();
        updateEmptyView();
        FloatGuideWindow.getInstance().dismiss();
    }

    protected ListAdapter createAdapter() {
        ArrayList<FreezeAppInfo> freezeItems = null;
        if (getIntent().hasExtra(DATA_EXTRA_KEY)) {
            freezeItems = (ArrayList<FreezeAppInfo>) getIntent().getSerializableExtra(
                    DATA_EXTRA_KEY);
        }
        if (freezeItems == null) {
            listIsEmpty = true;
            freezeItems = new ArrayList<FreezeAppInfo>();
            loadPackages();
        }

        adapter = new UninstallStopedListAdapter(this, freezeItems);
        return adapter;
    }

    /**
     * 点击返回.
     * 
     * @param v
     */
    public void onClickBack(View v) {
        returnResult();
        finish();
    }

    private void returnResult() {
        Intent intent = new Intent();
        if (listIsEmpty) {
            // A scanned list returns only the refresh flag. An intent-supplied list returns the
            // adapter's live list, so the caller sees the apps that were removed.
            intent.putExtra(KEY_IS_FROM_ADV, advRefreshed);
        } else {
            intent.putExtra(DATA_EXTRA_KEY, adapter.getItems());
        }
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        returnResult();
        // returnResult runs before super, which finishes the activity, so the result is set in
        // time.
        super.onBackPressed();
    }

    private void loadPackages() {
        new UninstallScanThread(this).start();
    }


    List<String> filterFrozenPackages(List<PackageInfo> packageInfos) {
        List<String> ret = new ArrayList<String>();
        if (packageInfos != null) {

            for (PackageInfo appInfo : packageInfos) {
                // Keeps only system apps whose ApplicationInfo fields, read through RootManager,
                // show enabled false and enabledSetting DISABLED_USER. A null read on either field
                // skips the app.
                if (CommonUtils.isSystemApp(appInfo.applicationInfo)) {

                    Boolean enabled = (Boolean) RootManager.getFieldValue(appInfo.applicationInfo, "enabled");
                    Integer enabledSetting = (Integer) RootManager.getFieldValue(appInfo.applicationInfo, "enabledSetting");

                    if (enabled != null && !enabled) {
                        if (enabledSetting != null && enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                            ret.add(appInfo.packageName);
                        }
                    }
                }
            }
        }

        return ret;
    }
}
