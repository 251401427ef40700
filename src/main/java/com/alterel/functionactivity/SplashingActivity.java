/*
 * Shows a splash screen whose layout depends on release resources, then hands off through
 * runnables posted on one Handler. createView reads a release drawable and a title and picks a
 * CfgChannel from them, and onCreate then applies the matching layout. The cooperate and
 * first-publish layouts shorten the delay from 2000 to 1000 ms. Two tasks are posted, one after
 * 200 ms and the jump task after splashDelay, and pressing Back removes both. A receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS is registered in onCreate and unregistered in onDestroy.
 */
package com.alterel.functionactivity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.lite.R;
import com.alterel.release.ReleaseResourceProvider;

import java.lang.reflect.Field;

public class SplashingActivity extends GATrackedBaseActivity {

    /**
     * Milliseconds until jumpRunnable runs. The layout methods may lower this to 1000, which works
     * only because they run before postDelayed reads it.
     */
    private long splashDelay = 2000L;

    private Handler handler = new Handler();

    private TextView copyrightView;
    private ImageView channelImage;

    private Drawable releasePic = null;

    private String cromaxTitle = "";

    /**
     * Set in createView and read by the switch in onCreate right after, so createView must run
     * first.
     */
    private CfgChannel channel = CfgChannel.CfgCommon;
    private Runnable showContentRunnable = new SplashEmptyTask(this);
    private Runnable jumpRunnable = new SplashToMainTask(this);

    private final BroadcastReceiver closeReceiver = new ProcessKillTask(this);
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupTheme(savedInstanceState, R.style.MainActivity);

        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

        // If inflating the layout throws, the jump task runs at once and nothing else is set up,
        // including the receiver.
        try {
            setContentView(R.layout.activity_splashing);
        } catch (Exception e) {
            jumpRunnable.run();
            return;
        }

        createView();

        switch (channel) {
            case CfgCooperate:
                showCooperateLayout();
                break;
            case CfgFirstPublish:
                showFirstPublishLayout();
                break;
            default:
                showCommonLayout();
                break;
        }

        // Both tasks use the same Handler, so cancelPendingJumps can remove them together.
        handler.postDelayed(showContentRunnable, 200);
        handler.postDelayed(jumpRunnable, splashDelay);

        IntentFilter recentlyAppfilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeReceiver, recentlyAppfilter);
    }

    private void createView() {
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.splashingBackground);
        if (null != layout) {
            // Shifts the background up by the status bar height through a negative top margin; for
            // example, a 48 px bar gives topMargin -48. A failed cast to
            // RelativeLayout.LayoutParams is caught and leaves the margin unchanged.
            int contentH = getStatusBarHeight();
            try {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                if(null != lp ) {
                    lp.topMargin = - contentH;
                    layout.setLayoutParams(lp);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        channelImage = (ImageView)findViewById(R.id.channel_image);
        copyrightView = (TextView)findViewById(R.id.copyright);
        titleView = (TextView)findViewById(R.id.cromax_title);

        setMonospaceFont(titleView);

        releasePic = ReleaseResourceProvider.getInstance().getDrawable("release_pic");
        cromaxTitle = ReleaseResourceProvider.getInstance().getString("cromax_title");

        // A drawable with a non-empty title selects cooperate, and a drawable with an empty title
        // selects first publish. With no drawable, common is selected whatever the title holds.
        if(null != releasePic && !TextUtils.isEmpty(cromaxTitle)) {
            channel = CfgChannel.CfgCooperate;

        } else if(null != releasePic && TextUtils.isEmpty(cromaxTitle)) {
            //Common:First Publish channerl
            channel = CfgChannel.CfgFirstPublish;

        } else {
            //Common channel
            channel = CfgChannel.CfgCommon;;

        }
    }

    private void showCommonLayout() {
        channelImage.setVisibility(View.GONE);
        copyrightView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    private void showFirstPublishLayout() {
        titleView.setVisibility(View.GONE);
        copyrightView.setVisibility(View.VISIBLE);
        channelImage.setVisibility(View.VISIBLE);

        channelImage.setImageDrawable(releasePic);
        splashDelay = 1000;
    }

    private void showCooperateLayout() {
        // Gives the drawable its intrinsic size as bounds before createImageSpan receives it.
        releasePic.setBounds(0, 0, releasePic.getIntrinsicWidth(), releasePic.getIntrinsicHeight());

        if (cromaxTitle.contains("xxxx")) {
            SpannableString sStringImage = CommonUtils.createImageSpan(cromaxTitle, "xxxx", releasePic);
            copyrightView.setVisibility(View.GONE);
            channelImage.setVisibility(View.GONE);
            titleView.setText(sStringImage);
            titleView.setVisibility(View.VISIBLE);
        } else if (cromaxTitle.contains("Micromax")) {
            SpannableString sStringImage = CommonUtils.createImageSpan(cromaxTitle, "Micromax", releasePic);
            copyrightView.setVisibility(View.GONE);
            channelImage.setVisibility(View.GONE);
            titleView.setText(sStringImage);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            copyrightView.setVisibility(View.VISIBLE);
            channelImage.setVisibility(View.VISIBLE);

            copyrightView.setText(cromaxTitle);
            channelImage.setImageDrawable(releasePic);
        }
        splashDelay = 1000;
    }

    private int getStatusBarHeight() {
        // Fallback in pixels, used when the reflection below fails.
        int statusBarHeight = 38;
        try {
            // Reads the status_bar_height dimension id from the platform's internal R class
            // through reflection, then resolves that id to pixels. Any exception is caught and
            // leaves the fallback in place.
            Class<?> cImpl = Class.forName("com.android.internal.R$dimen");
            if (null != cImpl) {
                Object obj = cImpl.newInstance();
                if (null != obj ) {
                    Field sb = cImpl.getField("status_bar_height");
                    if (null != sb) {
                        int x = Integer.parseInt(sb.get(obj).toString());
                        Resources r = getResources();
                        if(null != r) {
                            statusBarHeight = r.getDimensionPixelSize(x);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return statusBarHeight;
    }

    private void setMonospaceFont(TextView textView) {
        if (null != textView) {
            textView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC | Typeface.BOLD);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // unregisterReceiver throws if the receiver was never registered, as happens when
            // inflation failed in onCreate, so the exception is swallowed.
            if (null != closeReceiver) {
                unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back cancels the pending tasks. The event is still passed to super,
        // so normal back handling goes on.
        if(KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            cancelPendingJumps();
        }

        return super.onKeyDown(keyCode, event);
    }

    final void cancelPendingJumps() {
        handler.removeCallbacks(showContentRunnable);
        handler.removeCallbacks(jumpRunnable);
    }
}
