/*
 * A share bar variant that always uses the share_tips view, hides the rank text, fills the tips
 * view with a fixed title string and gives each share button its own click listener type. Choosing
 * a target builds the share text by formatting a string resource with the stored title name. The
 * link comes from ShareCapture, and both are passed to ShareHelper with the application instance
 * as context. Both the display report and every share choice are sent through KInfocReporter with
 * fromtype=4.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.util.ShareCapture;
import com.alterel.util.ShareHelper;
import com.alterel.util.ShareItem;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class GiveMeShareBarForAbnormal extends GiveMeShareBar {
    private String titleName = null;

    /**
     * Parse from the layout XML.
     * 
     * @param context
     * @param attrs
     */
    public GiveMeShareBarForAbnormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the title name from the extras bundle.
     */
    @Override
    void init() {
        // Runs only when an extras bundle exists; if the bundle returns null, the title becomes an
        // empty string.
        Bundle bundle = getExtrasBundle();
        if (bundle != null) {
            this.titleName = bundle.getString(this.titleName);
            if(this.titleName == null)
                this.titleName = "";
        }
    }

    /**
     * The stored name is the value passed to the format call when a share target is chosen.
     */
    public void setTitleName(String title) {
        titleName = title;
    }

    public void reportShareDisplay() {
        KInfocReporter.getInstance().reportData("cm_tuchusharedisplay", "tuchushare=1&fromtype=4");
    }

    @Override
    void onViewReady() {
        rankView = (TextView) findViewInRoot(R.id.clean_result_rank);
        ShareHelper.clearAll();
        List<ShareItem> shareList = ShareHelper.getShareItems();

        tipsView = (TextView) findViewInRoot(R.id.share_tips);
        List<Integer> buttons = new ArrayList<Integer>();
        buttons.add(R.id.share_button1);
        buttons.add(R.id.share_button2);
        buttons.add(R.id.share_button3);

        if(ShareHelper.isChecked()) {
            buttons.add(R.id.share_button4);
        }
        for (int i = 0; i < shareList.size() && i < buttons.size(); i++) {
            ShareItem data = shareList.get(i);
            AlphaImageView shareButton = (AlphaImageView) findViewInRoot(buttons.get(i));
            if (shareButton == null) continue;
            shareButton.setImageResource(data.shareIconRes);
            shareButton.setEnablePressed(true);
            shareButton.setPerformAlpha(0xa0, 0xff);
            shareButton.setClickable(true);
            shareButton.setVisibility(VISIBLE);
            shareButton.setOnClickListener(new GiveMeShareBarAbnormalClickListener(this, data));
        }   

        // init reads the bundle before onPostBind adjusts the rank and tips views.
        init();
        onPostBind();
    }

    @Override
    void onPostBind() {
        // The null checks let this work with layouts that lack either view.
        if (rankView != null) {
            rankView.setVisibility(View.GONE);
        }

        String strTitle = context.getString(R.string.abnormal_share_title);
        if (tipsView != null){
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(strTitle);
        }
    }

    @Override
    void onShareSelected(int shareTo) {
        // The share is sent before the report, and the report carries the numeric target.
        shareContent(shareTo, titleName);
        KInfocReporter.getInstance().reportData("cm_sharetofriends",
                "cm_whichshare=" + shareTo + "&fromtype=4");
    }

    /**
     * Static, so it can run without a bar instance; the application instance serves as the context
     * for both the text and the share call.
     */
    public static void shareContent(int shareType, String titleName) {
        ShareHelper.share(MoSecurityApplication.getInstance(), shareType,
                "Clean Master", buildShareText(shareType, titleName),
                buildShareLink(shareType));
    }

    private static String buildShareText(int shareType, String titleName) {
        return buildShareTextInfo(shareType, titleName);
    }

    private static String buildShareTextInfo(int shareType, String titleName) {
        String shareTextInfo = null;
        Context context = MoSecurityApplication.getInstance();
        // Null or empty titles become an empty string, so the format call always gets a non-null
        // argument.
        if(TextUtils.isEmpty(titleName))
            titleName = "";

        // Types 6, 9 and 10 and the default branch load the same string and format it with the
        // title, so every share type gets the same text.
        switch (shareType) {
        case 6:
        case 9:
        case 10:
        {
            String txtInfo = context.getResources().getString(
                    R.string.abnormal_recommend_share_text);
            
            shareTextInfo = GameBoxManager.getInstance().format(txtInfo,
                    titleName);
        }
            break;

        default: {
            String txtInfo = context.getResources().getString(
                    R.string.abnormal_recommend_share_text);

            shareTextInfo = GameBoxManager.getInstance().format(txtInfo,
                    titleName);
        }
            break;
        }

        // If formatting gives null or empty, it is tried once more with the same inputs, and that
        // result is returned even if it is still empty.
        if (TextUtils.isEmpty(shareTextInfo)) {
            String txtInfo = context.getResources().getString(
                    R.string.abnormal_recommend_share_text);
            
            shareTextInfo = GameBoxManager.getInstance().format(
                    txtInfo, titleName);
        }

        return shareTextInfo;
    }

    private static String buildShareLink(int shareType) {
        // The link ignores shareType and comes only from ShareCapture.
        String shareWebLinkInfo = ShareCapture.getSharePath();

        return shareWebLinkInfo;
    }
}
