/*
 * Handles taps on result-page items by recording the item's posId in the builder's resultCode and
 * opening a screen for known codes: feedback, a share dialog, or the builder's FAQ page. Codes not
 * listed are only recorded.
 */
package com.alterel.ui.process;

import android.app.Activity;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.FeedBackActivity;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.app.market.activity.MarketAppWebActivity;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.resultpage.lite.ItemActionListener;
import com.alterel.ui.resultpage.lite.ResultView;
import com.ixvatra.security.MoSecurityApplication;

class ResultItemActionListener implements ItemActionListener {
    final CpuResultItemBuilder builder;
    final Activity activity;
    final ResultView resultView;

    ResultItemActionListener(CpuResultItemBuilder builder, Activity activity, ResultView resultView2) {
        this.builder = builder;
        this.activity = activity;
        this.resultView = resultView2;
    }

    @Override
    public void onItemSelected(ResultItem item) {
        // Stored before dispatch, so the builder keeps the last tapped id even when no branch
        // matches.
        this.builder.resultCode = item.posId;
        if (this.builder.resultCode == 50003) {
            CommonUtils.startActivity(this.activity, FeedBackActivity.createIntentWithType(this.activity, 1));
        } else if (this.builder.resultCode == 50015) {
            // The share dialog needs a live activity; if it is finishing or missing, nothing is
            // shown and the guide is not marked.
            if (this.resultView != null && this.activity != null && !this.activity.isFinishing()) {
                this.resultView.showShareDialog(this.activity, false);
                AppSettings.get(MoSecurityApplication.getInstance()).markShareGuideShown();
            }
        } else if (this.builder.resultCode == 50006 || this.builder.resultCode == 50013 || this.builder.resultCode == 50004 || this.builder.resultCode == 50011 || this.builder.resultCode == 50016) {
            // Five codes share one FAQ page titled with the help menu string.
            MarketAppWebActivity.launch(this.builder.context, this.builder.faqUrl, this.activity.getString(R.string.mainMenu_Help));
        }
    }
}
