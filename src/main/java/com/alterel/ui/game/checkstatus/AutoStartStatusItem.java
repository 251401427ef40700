/*
 * Turns an auto-start scan result bundle into the item's title and content text, then hands the
 * item to its view. onItemResult ignores other types and calls made without a view.
 * readBundleState reads the state, the forbid list size and the sizes of five serializable lists,
 * then picks normal text for state 1 and abnormal text for any other state. Once the fragment
 * reports the scan finished, and the bundle's base_from is not 2, the item is dispatched to the
 * fragment and the list is refreshed.
 */
package com.alterel.ui.game.checkstatus;

import android.content.Context;
import android.os.Bundle;

import com.alterel.lite.R;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.ui.game.scaner.AutoStartScanner.AutoStartModel;
import com.ixvatra.security.MoSecurityApplication;

public class AutoStartStatusItem extends CheckItemInfo {

    /**
     * Per-list sizes from the latest bundle; each result replaces them rather than adding to them.
     */
    AutoStartCounts forbidCounts;
    /**
     * Shown in the abnormal title; for example 3 becomes the text "3".
     */
    private int forbidListSize;

    @Override
    public void onStatusChanged(int type) {
        if (type == this.type
                && getItemView() != null) {
            getItemView().onStatusChanged(type);
        }
    }

    @Override
    public void onItemResult(int type, Bundle bundle) {
        if (type == this.type
                && getItemView() != null) {
            readBundleState(bundle);
            getItemView().attachItem(this);

            // Dispatching waits until the fragment reports the scan finished, so the refresh runs
            // on complete results; base_from 2 skips it.
            if (2 != bundle.getInt("base_from")) {
                if (fragment.isScanFinished()) {
                    fragment.dispatchItemAction(this, fragment.getFirstItemCount());
                    fragment.refreshItems();
                }
            }
        }
    }

    /**
     * Without a fragment or a bundle, the previous title, content and counts are kept.
     */
    private void readBundleState(Bundle bundle) {
        if (null == fragment
                || null == bundle) {
            return;
        }

        final MoSecurityApplication context = MoSecurityApplication.getInstance();

        this.state = bundle.getInt("base_state");
        this.forbidListSize = bundle.getInt("forbid_list_size");
        this.forbidCounts = countAutoStartItems(bundle);

        if (1 == state) {
            buildNormalText(context);
        } else {
            buildAbnormalText(context);
        }
    }

    private void buildNormalText(Context context) {
        this.title = context.getString(R.string.game_forbid_normal_title);
        this.content = GameBoxManager.getInstance()
                .format(context.getString(R.string.game_forbid_normal_second_title));
    }

    private void buildAbnormalText(Context context) {
        this.title = context.getString(R.string.game_forbid_abnormal_title, getForbidText());
        this.content = GameBoxManager.getInstance()
                .format(context.getString(R.string.game_forbid_abnormal_second_title));
    }

    private String getForbidText() {
        return "" + forbidListSize;
    }

    /**
     * Each list missing from the bundle leaves its count at zero; for example, a bundle holding
     * only forbid_list with five entries gives normalCount 5 and every other count 0.
     */
    private AutoStartCounts countAutoStartItems(Bundle bundle) {
        AutoStartCounts counts = new AutoStartCounts(this);

        AutoStartModel list = null;
        list = (AutoStartModel) bundle.getSerializable("forbid_list");
        if (null != list) {
            counts.normalCount = list.list.size();
        }

        list = (AutoStartModel) bundle.getSerializable("running_repair_list");
        if (null != list) {
            counts.runningRepairCount = list.list.size();
        }

        list = (AutoStartModel) bundle.getSerializable("repair_list");
        if (null != list) {
            counts.repairCount = list.list.size();
        }

        list = (AutoStartModel) bundle.getSerializable("f_r_l");
        if (null != list) {
            counts.fileRepairCount = list.list.size();
        }

        list = (AutoStartModel) bundle.getSerializable("has_forbid_list");
        if (null != list) {
            counts.forbidCount = list.list.size();
        }

        return counts;
    }

}
