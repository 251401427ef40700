/*
 * Hosts a web page in a WebView that is built in code. onCreate reads the launch extras,
 * configures the title bar and the WebView according to the mode, rewrites the URL, and then loads
 * it. Mode 4 installs LocalJSNotify, whose page callbacks reach this activity through
 * ActivityHandler; every other mode installs JsToNativeInterface instead. Several package-private
 * fields are shared with the helper classes: the fullscreen views with CustomViewChromeClient,
 * loadError with PageWebViewClient, and the share fields with the share dialogs. Those fields
 * serve as the state passed between them.
 */
package com.alterel.ui.app.market.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.bitmapcache.BitmapCacheManager;
import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.LanguageLocale;
import com.alterel.ui.app.market.JsToNativeInterface;
import com.alterel.ui.resultpage.item.wizard.WizardAction;
import com.alterel.ui.resultpage.item.wizard.WizardActionHandler;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.PublicShareDialog;
import com.alterel.util.ShareHelper;
import com.conflit.check.CmDumpConfig;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MarketAppWebActivity extends Activity {

    private static String TAG = MarketAppWebActivity.class.getName();

    /**
     * 需要加载的应用WEB地址
     */
    private static String KEY_WEB_URL = "app_web_url";

    private static String KEY_WEB_TITLE = "app_web_title";
    private static String KEY_SHARE_TEXT = "share_text";
    private static String KEY_APPEND_MSG = "app_append_msg";
    private static String KEY_PKG_NAME = "pkg_name";
    private static String KEY_FROM_SOURCE = "from_source";
    private static String KEY_IS_RAIDERS = "is_raiders";
    private static String KEY_SHARE_PIC_URL = "share_pic_url";
    private static String KEY_SHARE_TITLE = "share_title";

    private WebView webView = null;
    // 底层 app 对应页面的 web 地址
    private String url = "";

    /**
     * Set by PageWebViewClient when a load fails; only loadPageUrl clears it.
     */
    boolean loadError = false;
    private String pkgName = null;

    private String title = null;
    // 是否 CM Raiders 模式
    private static int sFlagMode = 0;

    private int fromSource;
    String shareText = "";
    String sharePicUrl = "";
    String shareTitle = "";
    /**
     * True only in mode 4 when ShareHelper.getShareCount() is greater than 0 and shareText is
     * non-empty. It decides whether the share menu is shown.
     */
    private boolean hasShare = false;
    FrameLayout rootParent;
    View scanView;
    View fullscreenView;
    WebChromeClient.CustomViewCallback customViewCallback = null;
    /**
     * Created with the activity so that it already exists before any JavaScript callback can
     * arrive.
     */
    Handler handler = new ActivityHandler(this);
    PublicShareDialog shareDialog = null;
    /**
     * Set in onCreate; ImageLoadRunnable reads it to show the dialog.
     */
    Context context;
    // 关于分享的功能
    String shareLink = "";
    private String sharePicKey = "";
    private String shareSubject = "";
    String shareHeading = "";

    /**
     * Mode 7 is greater than 0, so pages opened this way always get the language and install query
     * parameters appended.
     */
    public static void launch(Context context, String webUrl, String title) {
        context.startActivity(buildIntent(context, webUrl, title, 7));
    }

    private static Intent buildIntent(Context context, String webUrl,
            String title, int moduleMode) {
        final Intent intent = new Intent(context, MarketAppWebActivity.class);
        intent.putExtra(KEY_WEB_URL, webUrl);
        intent.putExtra(KEY_WEB_TITLE, title);
        intent.putExtra(KEY_IS_RAIDERS, moduleMode);
        return intent;
    }

    /**
     * Mode 4 turns on the "android" JavaScript bridge and the share menu.
     */
    public static void launchForShare(Context context, String webUrl, String title,
                                      String shareText, String sharePicUrl, String shareTitle) {
        final Intent intent = new Intent(context, MarketAppWebActivity.class);
        intent.putExtra(KEY_WEB_URL, webUrl);
        intent.putExtra(KEY_WEB_TITLE, title);
        intent.putExtra(KEY_IS_RAIDERS, 4);
        intent.putExtra(KEY_SHARE_TEXT, shareText);
        intent.putExtra(KEY_SHARE_PIC_URL, sharePicUrl);
        intent.putExtra(KEY_SHARE_TITLE, shareTitle);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The back key first walks back through the WebView history and leaves the activity only
        // once there is no page to go back to.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_web);
        if (CommonUtils.shouldCloseActivity(this)) {
            finish();
        }
        // The steps run in this order for a reason. Extras must be read before initWebView,
        // because the mode and shareText choose the bridge. The title layout must exist before
        // initWebView, which sets its menu visibility. The WebView must exist before loadPageUrl.
        context = this;
        readIntentExtras();
        initTitleLayout();
        initWebView();
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setTitle(title);
        }
        loadPageUrl();
        if (CmDumpConfig.isCnBuild()) {
            shareDialog = new PublicShareDialog();
        }
        // initShareDialog creates a dialog even in builds where the isCnBuild branch above did
        // not.
        if (4 == sFlagMode && hasShare) {
            initShareDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 激活webview为活跃状态，能正常执行网页的响应
        try {
            // The call is made by reflection. Any failure is ignored, including a missing method
            // or a null webView.
            Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 将webview置为暂停状态
        try {
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        AppIconImageView.releaseForActivity(this);
        super.onDestroy();
        // Destroying the WebView and clearing the reference makes the null checks in the back,
        // show and hide paths take the no-WebView branch afterwards.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            Log.e("bbc", "mWebView destroy");
            webView = null;
        }
    }

    private void readIntentExtras() {
        title = getIntent().getStringExtra(KEY_WEB_TITLE);
        pkgName = getIntent().getStringExtra(KEY_PKG_NAME);
        // The return value is discarded, so the appended message extra has no effect.
        getIntent().getStringExtra(KEY_APPEND_MSG);

        String webUrl = getIntent().getStringExtra(KEY_WEB_URL);
        fromSource = getIntent().getIntExtra(KEY_FROM_SOURCE, 0);
        sFlagMode = getIntent().getIntExtra(KEY_IS_RAIDERS, 0);
        shareText = getIntent().getStringExtra(KEY_SHARE_TEXT);
        sharePicUrl = getIntent().getStringExtra(KEY_SHARE_PIC_URL);
        shareTitle = getIntent().getStringExtra(KEY_SHARE_TITLE);
        // A missing KEY_WEB_URL extra leaves url null, and loadPageUrl then skips loading.
        url = webUrl;
    }

    private FlatTitleLayout titleLayout;

    private void initTitleLayout() {
        titleLayout = (FlatTitleLayout) findViewById(R.id.tips_help_title_layout);
        titleLayout.setBackgroundResource(R.drawable.task_title_repeat);
        // The menu stays hidden unless initWebView finds that sharing is available.
        titleLayout.setMenuVisibility(View.GONE);
        titleLayout.getMenuButton().setImageResource(R.drawable.titlebar_share_icon_selector);
        titleLayout.setOnTitleClickListener(new TitleClickListener(this));
    }

    @SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
    private void initWebView() {
        rootParent = (FrameLayout) findViewById(R.id.root_parent);
        scanView = findViewById(R.id.root_scan);
        webView = new WebView(this);
        LinearLayout webViewLayout = (LinearLayout) findViewById(R.id.webviewLayout);
        webViewLayout.addView(webView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        // When sharing is unavailable in mode 4, url gains "?share=0". appendQueryParams then sees
        // the "?" and continues with "&". For example, "p" becomes
        // "p?share=0&language=en&isinstall=" followed by the install check result.
        if (4 == sFlagMode) {
            webView.addJavascriptInterface(new LocalJSNotify(this), "android");
            if (ShareHelper.getShareCount() > 0 && !TextUtils.isEmpty(shareText)) {
                hasShare = true;
            }
            if (hasShare) {
                titleLayout.setMenuVisibility(View.VISIBLE);
            } else {
                // 告诉服务器当前不支持分享
                url = url + "?share=0";
            }
        } else {
            webView.addJavascriptInterface(new JsToNativeInterface(this, pkgName,
                    fromSource, 2), "cm_web_app");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);

        // 设置webview为软件渲染层
        try {
            // setLayerType is looked up by reflection. A lookup or invoke failure is only logged,
            // and the WebView keeps its default layer type.
            Method method = webView.getClass().getMethod("setLayerType",
                    new Class[] {
                            int.class, Paint.class
                    });
            method.invoke(webView, View.LAYER_TYPE_SOFTWARE, null);
        } catch (NoSuchMethodException e) {
            Log.i(TAG, " NoSuchMethodException : " + e.toString());
        } catch (IllegalArgumentException e) {
            Log.i(TAG, " IllegalArgumentException : " + e.toString());
        } catch (IllegalAccessException e) {
            Log.i(TAG, " IllegalAccessException : " + e.toString());
        } catch (InvocationTargetException e) {
            Log.i(TAG, " InvocationTargetException : " + e.toString());
        }

        webView.setWebChromeClient(new CustomViewChromeClient(this));
        webView.setWebViewClient(new PageWebViewClient(this));
    }

    private void loadPageUrl() {
        if (!TextUtils.isEmpty(url)) {
            loadError = false;
            // Every launch path sets a positive mode, so parameters are appended unless the extra
            // is missing.
            if (this.isRaidersMode()) {
                appendQueryParams();
            }
            webView.loadUrl(url);
        }
    }

    protected void showWebView() {
        if (!isFinishing() && webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideWebView() {
        if (!isFinishing() && webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    private void initShareDialog() {
        shareText = getIntent().getStringExtra(KEY_SHARE_TEXT);
        if (shareDialog == null) {
            shareDialog = new PublicShareDialog();
        }
    }

    void showShareDialog(String shareText, String sharePicUrl, String shareTitle) {
        // The path stays empty unless a cache file exists for the sharePicUrl field. The page's
        // own url, including the appended parameters, is used as the share link.
        String sharePicFilePath = "";
        if (!TextUtils.isEmpty(sharePicUrl)) {
            File picFile = BitmapCacheManager.getInstance().getCacheFile(this.sharePicUrl);
            if (picFile != null && picFile.exists() && picFile.isFile()) {
                sharePicFilePath = picFile.getAbsolutePath();
            }
        }
        if (shareDialog != null) {
            shareDialog.setShareInfo(sharePicFilePath, shareText, url, shareTitle);
            shareDialog.showShareDialog(context, 102, 0, null, Html.fromHtml(shareText), shareText);
        }
    }

    /**
     * 获取多语言的简写形式
     */
    private String getLocaleTag() {
        LanguageLocale localeLang = AppSettings.getInstance(this).getLanguageLocale(this);
        String lang = localeLang.getLanguage();
        String country = localeLang.getCountry();
        // Language "zh" with country "CN" gives "zh_CN". An empty country gives just "zh".
        return !TextUtils.isEmpty(country) ? lang + "_" + country : lang;
    }

    final boolean isRaidersMode() {
        return sFlagMode > 0;
    }
    private void appendQueryParams() {
        // 拼接所有需要上传的参数串
        if (url.contains("?")) {
            // The url is rewritten in place and loadPageUrl runs it once per onCreate. A second
            // call would append the parameters again.
            url = url + "&language=" + getLocaleTag();
        } else {
            url = url + "?language=" + getLocaleTag();
        }
        url = url + "&isinstall=" + CommonUtils.isPackageInstalled(this, pkgName);
    }

    final void handleWizardAction(String actionStr) {
        if (!TextUtils.isEmpty(actionStr)) {
            // An empty string, or one that WizardAction.parse returns null for, is ignored. Action
            // type 6 opens the share dialog with the launch-supplied share fields; every other
            // type goes to WizardActionHandler.
            WizardAction action = WizardAction.parse(actionStr);
            if (action != null) {
                if (6 == action.getActionType()) {
                    showShareDialog(shareText, sharePicUrl, shareTitle);
                } else {
                    new WizardActionHandler(action).handle(MarketAppWebActivity.this);
                }
            }
        }
    }

    void setShareData(String shareLink, String sharePicKey,
                              String shareSubject, String shareHeading) {
        this.shareLink = shareLink;
        this.sharePicKey = sharePicKey;
        this.shareSubject = shareSubject;
        this.shareHeading = shareHeading;
    }

    /**
     * All four share fields must be non-empty. A cached image file is decoded synchronously on
     * this thread. If there is no cached file, an asynchronous load keyed by hashCode() is
     * started, and ImageLoadCallback shows the dialog when it completes.
     */
    final void showShareBitmapDialog() {
        if (!TextUtils.isEmpty(shareLink) && !TextUtils.isEmpty(sharePicKey)
                && !TextUtils.isEmpty(shareSubject) && !TextUtils.isEmpty(shareHeading)) {
            if (shareDialog != null) {
                File file = BitmapCacheManager.getInstance().getCacheFile(sharePicKey);
                if (file != null && file.exists() && file.isFile()) {
                    shareDialog.showBitmapShareDialog(this, shareHeading,
                            shareLink, getShareDescription(),
                            BitmapFactory.decodeFile(file.getPath()));
                } else {
                    BitmapCacheManager.getInstance().loadBitmap(hashCode(), sharePicKey, new ImageLoadCallback(this), true);
                }
            }
        }
    }

    final String getShareDescription() {
        // Subject "A" and heading "B" give "A B"; a null field turns into the text "null".
        return shareSubject + " " + shareHeading;
    }

    public View getWebView() {
        return webView;
    }
}
