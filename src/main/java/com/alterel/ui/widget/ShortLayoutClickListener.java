/*
 * Routes clicks in the short layout by view id. The top arrow calls slideOut(200), and each
 * shortcut launches its screen and then reports a PullUpClickStat with its own click id. Unknown
 * ids are ignored.
 */
package com.alterel.ui.widget;

import android.app.Activity;
import android.view.View;

import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.functionactivity.JunkSimilarPicActivity;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.functionactivity.stat.PullUpClickStat;
import com.alterel.lite.R;
import com.alterel.ui.app.NewAppUninstallActivity;
import com.alterel.ui.boost.BoostMainActivity;

class ShortLayoutClickListener implements View.OnClickListener {

    final MainShortLayout layout;

    ShortLayoutClickListener(MainShortLayout _layout) {
        layout = _layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_arrow: {
                layout.slideOut(200);
            }
            break;
            // Click ids are uninstall 4, boost 1, junk 2, storage 3 and similar pictures 5.
            case R.id.short_uninstall_layout: {
                NewAppUninstallActivity.start(layout.context, 56);
                new PullUpClickStat().setClickId(4).report();
            }
            break;
            case R.id.short_boost_layout: {
                BoostMainActivity.launch(layout.context, 5, 101,
                        layout.cleaned);
                // The boost launch also passes the layout's cleaned value along.
                new PullUpClickStat().setClickId(1).report();
            }
            break;
            // This case and the two after it cast the context to Activity, so the layout must live
            // in an activity or the click throws.
            case R.id.short_junk_layout: {
                ((Activity) layout.context).startActivityForResult(JunkManagerActivity
                        .createIntent(layout.context, true, (byte) 3),
                        103);
                // The junk manager is started for a result with request code 103.
                new PullUpClickStat().setClickId(2).report();
            }
            break;
            case R.id.short_storge_layout: {
                SpaceManagerActivity.start((Activity) layout.context,
                        102, 1);
                new PullUpClickStat().setClickId(3).report();
            }
            break;
            case R.id.short_similar_layout: {
                JunkSimilarPicActivity.launch((Activity) layout.context, 2,
                        102);
                new PullUpClickStat().setClickId(5).report();
            }
            break;
            default: {
            }
            break;
        }
    }

}
