/*
 * Turns a junk scan result bundle into title and content text for its view: state 1 gives fixed
 * normal strings, and any other state gives a title carrying the junk size. onItemResult ignores
 * other types and calls made without a view. It dispatches the item to the fragment only when the
 * scan is finished and base_from is not 2.
 */
package com.alterel.ui.game.checkstatus;

import android.content.Context;
import android.os.Bundle;

import com.alterel.lite.R;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.ui.game.scaner.ScanKeys;
import com.ixvatra.security.MoSecurityApplication;

public class JunkStatusItem extends CheckItemInfo {
    /**
     * Read from the key ScanKeys.sysSizeKey; 0 when that key is absent.
     */
    private long junkSize;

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

            if (2 != bundle.getInt("base_from")) {
                if (fragment.isScanFinished()) {
                    fragment.dispatchItemAction(this, fragment.getFirstItemCount());
                    fragment.refreshItems();
                }
            }
        }
    }

    private void readBundleState(Bundle bundle) {
        // Without a fragment or a bundle, the previous text is kept.
        if (null == fragment
                || null == bundle) {
            return;
        }

        final MoSecurityApplication context = MoSecurityApplication.getInstance();

        this.state = bundle.getInt("base_state");
        this.junkSize = bundle.getLong(ScanKeys.sysSizeKey);

        if (1 == state) {
            buildNormalText(context);
        } else {
            buildAbnormalText(context);

        }
    }

    private void buildNormalText(Context context) {
        this.title = context.getString(R.string.gamebox_junk_title_normal_r1);
        this.content = context.getString(R.string.gamebox_junk_content_normal_r1);
    }

    private void buildAbnormalText(Context context) {
        // The size is appended unconverted with an MB suffix, so 120 becomes "120MB".
        this.title = GameBoxManager.getInstance().format(context.getString(R.string.gamebox_junk_title_abnormal_r1),
                junkSize + "MB");
        this.content = context.getString(R.string.gamebox_junk_content_need_optimize_r1);
    }
}
