package com.alterel.ui.app.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.drarivik.cleaner.bean.UninstallAppInfo;

/**
 * List header of the app manager while it scans: the app being scanned, then the count and size of
 * the apps found so far.
 */
public class UninstallHeadScanLayout extends LinearLayout {
    private final TextView summaryView;
    private final TextView scanningView;

    public UninstallHeadScanLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        summaryView = new TextView(context);
        summaryView.setTextSize(20);
        scanningView = new TextView(context);
        addView(summaryView);
        addView(scanningView);
    }

    public void showScanningApp(UninstallAppInfo info) {
        if (info != null) {
            scanningView.setText(getContext().getString(R.string.uninstall_head_scan_scanning, info.getAppName()));
        }
    }

    public void updateSummary(int count, long size) {
        summaryView.setText(getContext().getString(R.string.uninstall_head_scan_summary, count, CommonUtils.formatSize(size)));
    }

    public void finishScan() {
        scanningView.setText(R.string.uninstall_head_scan_done);
    }
}
