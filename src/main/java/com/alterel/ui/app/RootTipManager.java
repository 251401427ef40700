/*
 * Shows a non-touchable floating tip positioned over another app's screen, with the placement
 * chosen by that app's package name. Use takes two steps. showTip looks up the placement, inflates
 * the left- or right-hand layout and computes layout params; show then attaches the prepared view
 * and can schedule a dismiss. dismiss detaches the tip and clears the prepared state so the next
 * showTip can build again. The placement table is static, shared by every manager, and built once
 * on the first lookup.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;

public class RootTipManager {

    public RootTipManager() {
        windowManager = null;
        context = null;
        tipView = null;
        layoutParams = null;
        showing = false;
        context = MoSecurityApplication.getInstance();
        windowManager = (WindowManager) context.getSystemService("window");
        inflater = LayoutInflater.from(context);
    }

    /**
     * Built lazily and cached in the static field, so later calls return the same list, even from
     * another manager. Each of the seven entries scales a point given for a 1080x1920 screen to
     * the current size with integer math. On a 720x1280 screen the first entry gives x =
     * 720*770/1080 = 513 and y = 1280*1280/1920 = 853. The screen size is read only during that
     * first build.
     */
    ArrayList getRootAppConfigs() {
        ArrayList arraylist1;
        if (rootAppConfigs != null) {
            arraylist1 = rootAppConfigs;
        } else {
            ArrayList arraylist = new ArrayList();
            RootTipInfo superSuTip;
            RootTipInfo permMgrTip;
            RootTipInfo dianxinosTip;
            RootTipInfo kingRootTip;
            RootTipInfo iRootTip;
            RootTipInfo easyRootTip;
            RootTipInfo mgyunTip;

            superSuTip = new RootTipInfo(this);
            superSuTip.packageName = "eu.chainfire.supersu";
            superSuTip.offsetX = CommonUtils.getScreenWidth(context) * 770 / 1080;
            superSuTip.offsetY = CommonUtils.getScreenHeight(context) * 1280 / 1920;
            arraylist.add(superSuTip);

            permMgrTip = new RootTipInfo(this);
            permMgrTip.packageName = "com.qihoo.permmgr";
            permMgrTip.offsetX = CommonUtils.getScreenWidth(context) * 334 / 1080;
            permMgrTip.offsetY = CommonUtils.getScreenHeight(context) * 1192 / 1920;
            permMgrTip.leftAligned = true;
            arraylist.add(permMgrTip);

            dianxinosTip = new RootTipInfo(this);
            dianxinosTip.packageName = "com.dianxinos.superuser";
            dianxinosTip.offsetX = CommonUtils.getScreenWidth(context) * 745 / 1080;
            dianxinosTip.offsetY = CommonUtils.getScreenHeight(context) * 1200 / 1920;
            arraylist.add(dianxinosTip);

            kingRootTip = new RootTipInfo(this);
            kingRootTip.packageName = "com.kingroot.kinguser";
            kingRootTip.offsetX = CommonUtils.getScreenWidth(context) * 780 / 1080;
            kingRootTip.offsetY = CommonUtils.getScreenHeight(context) * 1320 / 1920;
            arraylist.add(kingRootTip);

            iRootTip = new RootTipInfo(this);
            iRootTip.packageName = "com.iroot";
            iRootTip.offsetX = CommonUtils.getScreenWidth(context) * 780 / 1080;
            iRootTip.offsetY = CommonUtils.getScreenHeight(context) * 1230 / 1920;
            arraylist.add(iRootTip);

            easyRootTip = new RootTipInfo(this);
            easyRootTip.packageName = "com.baidu.easyroot";
            easyRootTip.offsetX = CommonUtils.getScreenWidth(context) * 770 / 1080;
            easyRootTip.offsetY = CommonUtils.getScreenHeight(context) * 1155 / 1920;
            arraylist.add(easyRootTip);

            mgyunTip = new RootTipInfo(this);
            mgyunTip.packageName = "com.mgyun.superuser";
            mgyunTip.offsetX = CommonUtils.getScreenWidth(context) * 770 / 1080;
            mgyunTip.offsetY = CommonUtils.getScreenHeight(context) * 1230 / 1920;
            arraylist.add(mgyunTip);

            rootAppConfigs = arraylist;
            arraylist1 = rootAppConfigs;
        }
        return arraylist1;
    }

    /**
     * A null name, or a name not in the table, gives null, and showTip then does nothing. Matching
     * uses equals on the exact package name.
     */
    RootTipInfo findConfig(String packageName) {
        RootTipInfo roottipinfo;
        if (packageName == null) {
            roottipinfo = null;
        } else {
            ArrayList arraylist = getRootAppConfigs();
            if (arraylist != null) {
                Iterator iterator = arraylist.iterator();
                do {
                    if (!iterator.hasNext())
                        return null;
                    roottipinfo = (RootTipInfo) iterator.next();
                } while (!packageName.equals(roottipinfo.packageName));
            } else {
                roottipinfo = new RootTipInfo(this);
            }
        }
        return roottipinfo;
    }

    /**
     * Top-left gravity makes x and y absolute offsets from the screen corner. The flags keep the
     * tip from taking focus or touches, so input goes to the app underneath, and
     * FLAG_LAYOUT_NO_LIMITS lets it extend past the screen edges. showTip then replaces type with
     * the entry's windowType.
     */
    private android.view.WindowManager.LayoutParams createLayoutParams(Context context) {
        android.view.WindowManager.LayoutParams layoutparams = new android.view.WindowManager.LayoutParams();
        layoutparams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutparams.format = PixelFormat.RGBA_8888;
        layoutparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutparams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutparams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutparams.packageName = context.getApplicationContext().getPackageName();
        return layoutparams;
    }

    /**
     * Does nothing while a tip is prepared or shown, that is, while tipView or layoutParams is
     * set. A tip that is prepared but never shown blocks later calls until it is shown and then
     * dismissed. message and subMessage are parsed as HTML.
     */
    public void showTip(String packageName, String message, String subMessage) {
        if (tipView == null && layoutParams == null && context != null) {
            RootTipInfo roottipinfo = findConfig(packageName);
            if (roottipinfo != null) {
                tipView = null;
                if (roottipinfo.leftAligned) {
                    tipView = inflater.inflate(com.alterel.lite.R.layout.tip_authroot_left, null);
                } else {
                    tipView = inflater.inflate(com.alterel.lite.R.layout.tip_authroot_right, null);
                }
                if (tipView != null) {
                    TextView textView;
                    ImageView imageview;
                    TextView textView1;
                    int i;
                    textView = (TextView) tipView.findViewById(com.alterel.lite.R.id.tipMsg);
                    imageview = (ImageView) tipView.findViewById(com.alterel.lite.R.id.imageView);
                    textView1 = (TextView) tipView.findViewById(com.alterel.lite.R.id.tipSubMsg);
                    // A layout missing any of the three views leaves nothing prepared, because
                    // layoutParams is never set.
                    if (textView == null || imageview == null || textView1 == null) {
                        tipView = null;
                        return;
                    }
                    if (textView != null && message != null)
                        textView.setText(Html.fromHtml(message));
                    if (subMessage != null)
                        textView1.setText(Html.fromHtml(subMessage));
                    // i is the image's left position inside the window; subtracting it puts the
                    // image's left edge on offsetX. Left-aligned uses the image's left margin:
                    // offsetX 334 with a margin of 40 gives x = 294. Right-aligned uses the screen
                    // width minus the image's layout width.
                    i = 0;
                    if (imageview != null) {
                        RelativeLayout.LayoutParams layoutparams1;
                        try {
                            layoutparams1 = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
                            if (layoutparams1 != null) {
                                if (roottipinfo.leftAligned)
                                    i = layoutparams1.leftMargin;
                                else
                                    i = CommonUtils.getScreenWidth(context) - layoutparams1.width;
                            }
                        } catch (Exception exception) {
                            // Any failure while reading the image's params drops the view and
                            // leaves nothing prepared.
                            tipView = null;
                            return;
                        }
                    }
                    layoutParams = createLayoutParams(context);
                    layoutParams.type = roottipinfo.windowType;
                    layoutParams.x = roottipinfo.offsetX - i;
                    layoutParams.y = roottipinfo.offsetY + DensityUtil.getStatusBarHeight();
                }
            }
        }
    }

    /**
     * Attaches only a tip that showTip prepared and that is not already showing. An l of -1 keeps
     * it up until dismiss is called. Any other value posts a dismiss after l ms on a Handler bound
     * to the calling thread's looper, which must exist.
     */
    public void show(long l) {
        if (!showing && tipView != null && layoutParams != null) {
            showing = true;
            windowManager.addView(tipView, layoutParams);
            if (-1L != l)
                (new Handler()).postDelayed(new RootTipDismissRunnable(this), l);
        }
    }

    /**
     * Does nothing unless a tip is showing. Clearing tipView and layoutParams is what lets the
     * next showTip prepare a new tip.
     */
    public void dismiss() {
        if (showing) {
            if (tipView != null)
                windowManager.removeView(tipView);
            tipView = null;
            layoutParams = null;
            showing = false;
        }
    }

    private WindowManager windowManager;
    private Context context;
    private View tipView;
    private LayoutInflater inflater;
    private android.view.WindowManager.LayoutParams layoutParams;
    private boolean showing;
    /**
     * Static, so all managers share one table; its entries are built from the first manager's
     * context and screen size and reference that manager as owner.
     */
    static ArrayList rootAppConfigs;

}
