/*
 * Click listener attached to the CPU tip view, carrying the url that bindCpuItemInfo extracted
 * into the detail summary.
 */
package com.alterel.process.abnormaldetection;

import android.text.TextUtils;
import android.view.View;

final class CpuUrlClickListener implements View.OnClickListener {

    final String url;

    CpuUrlClickListener(final String url) {

        super();

        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(url)) {
        }
    }
}
