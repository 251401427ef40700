/*
 * Lists the apps that cannot be frozen or uninstalled, taking them from an ArrayList sent as the
 * ":list" intent extra. createIntent and launch build and start that intent. onCreate reads root
 * support once into uninstallMode, which picks the wording of both the list header and the title,
 * and then sets an adapter whose item actions go to a FreezeListCallback.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.processcleaner.EventBasedListActivity;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;

/**
 * 不能冻结/卸载的app列表.
 *
 */
public class UninstallBanFreezeListActivity extends EventBasedListActivity {

    /**
     * Set in onCreate from root support; true selects the uninstall wording and false the freeze
     * wording.
     */
    private boolean uninstallMode = false;

    public static Intent createIntent(Context context, ArrayList ban_list) {
        Intent intent = new Intent();
        intent.putExtra(":list", ban_list);
        intent.setClass(context, UninstallBanFreezeListActivity.class);
        return intent;
    }

    public static void launch(Context context, ArrayList ban_list) {
        context.startActivity(createIntent(context, ban_list));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstallbanfreezelistactivity);
        // Must be assigned before addHeader runs, because addHeader reads it to pick the header
        // text.
        this.uninstallMode = RootManager.getInstance().isSupported();
        addHeader();
        // The header is added before the adapter is set, because older ListView versions reject
        // addHeaderView after setAdapter.
        setListAdapter(createAdapter());
        TextView tv = (TextView)findViewById(R.id.cm_app_restore_title);
        if(uninstallMode){
            tv.setText(R.string.freeze_unable_uninstall_app);
        }else{
            tv.setText(R.string.freeze_unable_freeze_app);
        }
    }

    protected ListAdapter createAdapter() {
        ArrayList ban_list = null;
        if(getIntent().hasExtra(":list")) {
            ban_list = (ArrayList)getIntent().getSerializableExtra(":list");
        }
        // A missing or null extra becomes an empty list, so the adapter reports a count of zero
        // instead of failing.
        if (ban_list == null) {
            ban_list = new ArrayList();
        }
        UninstallBanFreezeListAdapter adapter = new UninstallBanFreezeListAdapter(this, ban_list);
        adapter.setListener(new FreezeListCallback(this));
        return adapter;
    }

    private void addHeader() {
        View headerView= LayoutInflater.from(this).inflate(R.layout.freezed_scan_layout, null);
        if(uninstallMode){
            ((TextView) headerView.findViewById(R.id.tv_scan_info)).setText(R.string.freeze_ununinstall_tips);
        }else{
            ((TextView) headerView.findViewById(R.id.tv_scan_info)).setText(R.string.freeze_unstop_tips);
        }
        getListView().addHeaderView(headerView);
    }

    public void onClickBack(View v) {
        finish();
    }

}
