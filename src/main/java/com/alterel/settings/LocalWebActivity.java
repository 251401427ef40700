/*
 * Shows a help, privacy, licence or EULA page in a WebView, choosing the title and address from
 * the launch type extra, the build flavor and the user's language and country. The help page alone
 * gets a feedback menu button and extra query parameters built from the expand and top extras.
 * Page scripts can call toFeedback through the JavaScript bridge, which posts message 0 to
 * handler. The view methods switch between the page, a loading indicator and a failure face with a
 * retry button limited to three attempts.
 */
package com.alterel.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.common.CloudUrlBuilder;
import com.alterel.common.CommonUtils;
import com.conflit.check.CmDumpConfig;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.widget.AnimImageView;
import com.alterel.ui.widget.FlatTitleLayout;

public class LocalWebActivity extends GATrackedBaseActivity {
    private FlatTitleLayout titleLayout;

    private WebView webView;
    private AnimImageView waitingProgress;
    private TextView loadingTip;
    private ImageView badFaceImage;
    private Button retryButton;
    /**
     * Counts reload attempts made through onRetry; showLoadFailed hides the retry button once the
     * count reaches 3.
     */
    private int retryCount = 0;

    public static final String EXTRA_LAUNCH = "launch";

    /**
     * Holds one of the LAUNCH_TYPE constants; a value matching none of them leaves the address
     * empty and closes the activity.
     */
    private int launchType;

    public static final int LAUNCH_TYPE_HELP = 0;
    public static final int LAUNCH_TYPE_PRIVACY = 1;
    public static final int LAUNCH_TYPE_LICENCE = 2;
    public static final int LAUNCH_TYPE_EULA = 3;

    public static final String TOP_FLAG = "top";
    public static final String EXPAND_PARAM = "expand";
    /**
     * Both extras are read only when present; otherwise they keep an empty string and false.
     */
    private String expandParam = "";
    private boolean topFlag = false;

    /**
     * handler处理回主线程.
     */
    Handler handler = new FeedbackMessageHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before createView and unregisterCloseReceiver look up their
        // views.
        setContentView(R.layout.activity_setting_help);
        if (CommonUtils.shouldFinish(this))
        {
            finish();
        }
        // Runs before the type branches because they set the title and the menu visibility on
        // titleLayout.
        createView();
        // Sets up the WebView and its bridge, which must exist before loadUrl at the end.
        unregisterCloseReceiver();
        LanguageLocale loc = AppSettings.getInstance(this).getLanguageLocale(this);
        String url = "";
        // A missing extra defaults to the help page.
        launchType = getIntent().getIntExtra(EXTRA_LAUNCH, LAUNCH_TYPE_HELP);
        if (getIntent().hasExtra(EXPAND_PARAM)) {
            expandParam = getIntent().getStringExtra(EXPAND_PARAM);
        }
        if (getIntent().hasExtra(TOP_FLAG)) {
            topFlag = getIntent().getBooleanExtra(TOP_FLAG, false);
        }
        // For privacy, the CN build shows the Chinese page only for Chinese language with China as
        // the country; the other build accepts Chinese language from any country.
        if (CmDumpConfig.isCnBuild()) {
            if (launchType == LAUNCH_TYPE_HELP) {
                titleLayout.setMenuVisibility(View.VISIBLE);
                setTitleText(getString(R.string.mainMenu_Help));
                url = "http://up.cm.ksmobile.com/alterel_lite_cn/faq.php";
                // Only help pages carry the feedback menu and the expand and top parameters,
                // appended as a suffix by expandParams.
                url += CloudUrlBuilder.expandParams(expandParam, topFlag);
            } else if (launchType == LAUNCH_TYPE_PRIVACY) {
                setTitleText(getString(R.string.settings_privacy));
                if (loc.getLanguage().equals(LanguageLocale.LANGUAGE_ZH) && loc.getCountry().equals(LanguageLocale.COUNTRY_CN)) {
                    url = "http://www.cmcm.com/about/privacy_zh.html?p=cm";
                } else if (loc.getLanguage().equals(LanguageLocale.LANGUAGE_EN)) {
                    url = "http://www.cmcm.com/about/privacy.html?p=cm";
                } else {
                    url = "http://www.cmcm.com/about/privacy.html?p=cm";
                }
            } else if (launchType == LAUNCH_TYPE_LICENCE) {
                setTitleText(getString(R.string.cm_lisence));
                if (loc.getLanguage().equals(LanguageLocale.LANGUAGE_ZH) && loc.getCountry().equals(LanguageLocale.COUNTRY_CN)) {
                    url = "http://www.cmcm.com/about/license_zh.html?p=cm";
                } else {
                    url = "http://www.cmcm.com/about/license.html?p=cm";
                }
            } else if (launchType == LAUNCH_TYPE_EULA) {
                setTitleText(getString(R.string.cm_lisence));
                if (loc.getLanguage().equals(LanguageLocale.LANGUAGE_ZH) && loc.getCountry().equals(LanguageLocale.COUNTRY_CN)) {
                    url = "http://www.cmcm.com/protocol/cmlite/eula-cn.html";
                } else {
                    url = "http://www.cmcm.com/protocol/cmlite/eula-cn.html";
                }
            }
        } else {
            if (launchType == LAUNCH_TYPE_HELP) {
                titleLayout.setMenuVisibility(View.VISIBLE);
                setTitleText(getString(R.string.mainMenu_Help));
                url = "http://up.cm.ksmobile.com/alterel_lite/faq.php";
                url += CloudUrlBuilder.expandParams(expandParam, topFlag);
            } else if (launchType == LAUNCH_TYPE_PRIVACY) {
                setTitleText(getString(R.string.settings_privacy));
                if (loc.getLanguage().equals(LanguageLocale.LANGUAGE_ZH)) {
                    url = "http://www.cmcm.com/about/privacy_zh.html?p=cm";
                } else if (loc.getLanguage().equals(LanguageLocale.LANGUAGE_EN)) {
                    url = "http://www.cmcm.com/about/privacy.html?p=cm";
                } else {
                    url = "http://www.cmcm.com/about/privacy.html?p=cm";
                }
            } else if (launchType == LAUNCH_TYPE_LICENCE) {
                setTitleText(getString(R.string.cm_lisence));
                if (loc.getLanguage().equals(LanguageLocale.LANGUAGE_ZH) && loc.getCountry().equals(LanguageLocale.COUNTRY_CN)) {
                    url = "http://www.cmcm.com/about/license_zh.html?p=cm";
                } else {
                    url = "http://www.cmcm.com/about/license.html?p=cm";
                }
            } else if (launchType == LAUNCH_TYPE_EULA) {
                setTitleText(getString(R.string.cm_lisence));
                if (loc.getLanguage().equals(LanguageLocale.LANGUAGE_ZH) && loc.getCountry().equals(LanguageLocale.COUNTRY_CN)) {
                    url = "http://www.cmcm.com/protocol/cmlite/eula-cn.html";
                } else {
                    url = "http://www.cmcm.com/protocol/cmlite/eula-cn.html";
                }
            }

        }

        // The address stays empty only for an unknown launch type, for example 5, which no branch
        // matches; the activity then closes without loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    private void setTitleText(String title)
    {
        this.titleLayout.setTitle(title);
    }

    private void createView()
    {
        titleLayout = (FlatTitleLayout)findViewById(R.id.help_title_layout);
        titleLayout.setBackgroundResource(R.drawable.task_title_repeat);
        // The feedback menu starts hidden; onCreate shows it only for the help page.
        titleLayout.setMenuVisibility(View.GONE);
        titleLayout.getMenuButton().setImageResource(R.drawable.cm_gamebox_top_icon_feedback);
        titleLayout.setOnTitleClickListener(new TitleBarListener(this));
    }

    /**
     * Bridge object exposed to page scripts under the name android; it keeps the activity so
     * toFeedback can reach its handler.
     */
    public static class JSNotify {

        final LocalWebActivity activity;

        public JSNotify(LocalWebActivity localwebactivity) {
            activity = localwebactivity;
        }

        /**
         * Bridge calls arrive off the UI thread, so the request goes through the handler; removing
         * a pending message 0 first merges calls made within 100 ms into one delivery.
         */
        @JavascriptInterface
        public void toFeedback() {
            if (activity.handler != null) {
                activity.handler.removeMessages(0);
                activity.handler.sendEmptyMessageDelayed(0, 100L);
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    private void unregisterCloseReceiver() {

        webView = (WebView) this.findViewById(R.id.web);
        waitingProgress = (AnimImageView) this.findViewById(R.id.waiting_progress);
        loadingTip = (TextView) this.findViewById(R.id.loading_tip);
        badFaceImage = (ImageView) this.findViewById(R.id.bad_face);
        retryButton = (Button) this.findViewById(R.id.retry);

        // Set Web View
        MoveRecord webview_client = new MoveRecord(this);

        // JavaScript must be on for the page scripts and the android bridge to work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JSNotify(this), "android");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // MoveRecord becomes the WebView client, so page load events go to it.
        webView.setWebViewClient(webview_client);
    }

    final void showLoading() {
        // Acts only while the WebView is visible; after a failure the WebView is INVISIBLE, so the
        // failure face and text stay until onRetry shows it again.
        if (webView.getVisibility() == View.VISIBLE) {
            this.waitingProgress.setVisibility(View.VISIBLE);
            this.loadingTip.setVisibility(View.VISIBLE);
            loadingTip.setText(R.string.recommend_loading);

            badFaceImage.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        }
    }

    final void hideLoading() {
        // The same visibility guard as showLoading, so it cannot clear the failure views while
        // they are shown.
        if (webView.getVisibility() == View.VISIBLE) {
            this.waitingProgress.setVisibility(View.GONE);
            this.loadingTip.setVisibility(View.GONE);
            badFaceImage.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        }
    }

    final void showLoadFailed() {
        waitingProgress.setVisibility(View.GONE);
        badFaceImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        loadingTip.setText(R.string.faq_get_failed);

        // INVISIBLE rather than GONE keeps the WebView's place in the layout, and it is this state
        // that turns the show and hide methods above into no-ops.
        webView.setVisibility(View.INVISIBLE);

        // Example: a first failure with retryCount 0 shows the retry button; after three onRetry
        // calls the count is 3, so the next failure hides the button and shows the retry-later
        // text.
        if (retryCount >= 3) {
            retryButton.setVisibility(View.GONE);
            loadingTip.setText(R.string.faq_retry_later);
        }
    }

    public void onRetry(View v) {
        if (webView != null) {
            // The WebView is made visible before the reload so the loading views respond during
            // this attempt.
            webView.setVisibility(View.VISIBLE);
            retryCount++;
            webView.reload();
        }
    }

    /**
     * When overridePendingTransition is true the context must be an Activity, otherwise the cast
     * throws ClassCastException.
     */
    public static void start(Context context,int type,boolean overridePendingTransition)
    {
        Intent intent = new Intent();
        intent.setClass(context, LocalWebActivity.class);
        intent.putExtra(EXTRA_LAUNCH, type);
        if (overridePendingTransition) {
            ((Activity)context).overridePendingTransition(R.anim.move_in, R.anim.move_out);
        }
        context.startActivity(intent);
    }
}
