/*
 * Turns a memory scan result bundle into title and content text. Both states format the available
 * memory into the content: state 1 uses the normal strings, and any other state uses the
 * inadequate ones. onItemResult follows the same steps as the other check items, including
 * dispatch once the scan is finished and base_from is not 2.
 */
package com.alterel.ui.game.checkstatus;

import android.content.Context;
import android.os.Bundle;

import com.alterel.lite.R;
import com.alterel.ui.game.GameBoxManager;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.FormatUtils;

public class MemoryStatusItem extends CheckItemInfo {

    /**
     * Raw value from available_memory; 0 when that key is missing.
     */
    private long availableMemory;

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
        this.availableMemory = bundle.getLong("available_memory");

        if (1 == state) {
            buildNormalText(context);
        } else {
            buildAbnormalText(context);

        }
    }

    private void buildNormalText(Context context) {
        String memory = getMemoryText();
        this.title = context.getString(R.string.gamebox_mem_title_normal);
        this.content = GameBoxManager.getInstance()
                .format(context.getString(R.string.gamebox_mem_content_adequate), memory);
    }

    private void buildAbnormalText(Context context) {
        String memory = getMemoryText();
        this.title = context.getString(R.string.gamebox_mem_title_abnormal);
        this.content = GameBoxManager.getInstance()
                .format(context.getString(R.string.gamebox_mem_content_inadequate), memory);
    }

    private String getMemoryText() {
        // Multiplies by 1024 before formatting, so a stored 2048 reaches formatSize as 2097152.
        return FormatUtils.formatSize(availableMemory * 1024);
    }

    /**
     * Returns the stored value unscaled, not the value multiplied by 1024 that is used for
     * display.
     */
    public long getAvailableMemory() {
        return availableMemory;
    }
}
