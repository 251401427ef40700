/*
 * Appends each text value from the cloud-config callback to a caller-owned StringBuilder and
 * ignores the item id.
 */
package com.alterel.ui.process;

import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigTextListener;

class CloudConfigTextCollector implements CloudConfigTextListener {
    final ProcessDialogController owner;
    final StringBuilder builder;

    CloudConfigTextCollector(ProcessDialogController owner, StringBuilder builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public void onValue(String ui_item_id, String text) {
        // Null or empty text is skipped, so nothing, not even a separator, is added for it.
        if (!TextUtils.isEmpty(text)) {
            this.builder.append(text);
        }
    }
}
