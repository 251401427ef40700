/*
 * Builds the list of share targets and sends content to one of them. loadShareItems fills static
 * caches: ACTION_SEND activities for the current MIME type keyed by package, ShareItems keyed by
 * id, and the enabled ids in shareIds order. Public entry points call setShareType or
 * loadDefaultItems first, which reload only when the type changes or the items are empty. share
 * and sharePayload target one app directly through shareToApp, and share falls back to a browser
 * URL for ids 6 and 10.
 */
package com.alterel.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import util.collection.AppInfoMap;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.conflit.check.CmDumpConfig;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateFiles;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareHelper {
    /**
     * Ids from shareIds whose item is enabled, kept in shareIds order; every list and count is
     * read from here.
     */
    private static final ArrayList<Integer> enabledShareIds = new ArrayList<Integer>();
    /**
     * Candidate ids in display order; loadShareItems refills it with 5, 9, 6, 7, 8, 10.
     */
    private static final ArrayList<Integer> shareIds = new ArrayList<Integer>();
    // 可分享的Activity
    private static AppInfoMap resolvedActivities = new AppInfoMap();
    /**
     * Items keyed by id; an empty array makes setShareType reload even when the type is unchanged.
     */
    private static SparseArray<ShareItem> shareItems = new SparseArray<ShareItem>();

    /**
     * MIME choice of the last load; it starts as IMAGE, so the first IMAGE request reloads only
     * because shareItems is still empty.
     */
    private static TYPE shareType = TYPE.IMAGE;
    public static boolean isChecked() {
        return CmDumpConfig.isCnBuild();
    }
    
    private static void loadShareItems() {
        shareIds.clear();
        shareIds.add(Integer.valueOf(5));
        shareIds.add(Integer.valueOf(9));
        shareIds.add(Integer.valueOf(6));
        shareIds.add(Integer.valueOf(7));
        shareIds.add(Integer.valueOf(8));
        shareIds.add(Integer.valueOf(10));

        resolvedActivities.clear();
        PackageManager packageManager = MoSecurityApplication.getInstance().getApplicationContext().getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        switch (shareType) {
            case IMAGE: {
                shareIntent.setType("image/*");
                break;
            }
            case TEXT: {
                shareIntent.setType("text/plain");
                break;
            }
            default: {
                shareIntent.setType("image/*");
                break;
            }
        }

        List<ResolveInfo> activities = null;

        // Keyed by package, so when one package offers several matching activities the last one
        // returned wins.
        activities = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities != null && !activities.isEmpty()) {
            for (ResolveInfo activity : activities) {
                String pkgName = activity.activityInfo.packageName;
                if (!TextUtils.isEmpty(pkgName)) {
                    resolvedActivities.put(pkgName, activity);
                }
            }
        }
        
        shareItems.clear();
        // Ids 5 and 7 name the same package; only 6 and 10 pass a URL prefix as the fourth
        // argument.
        shareItems.put(5, new ShareItem(5, R.string.weixin, "com.tencent.mm", null));
        shareItems.put(7, new ShareItem(7, R.string.weixin_group, "com.tencent.mm", null));
        shareItems.put(6, new ShareItem(6, R.string.sina, "com.sina.weibo", "http://v.t.sina.com.cn/share/share.php?title="));
        shareItems.put(8, new ShareItem(8, R.string.qq_friend, "com.tencent.mobileqq", null));
        shareItems.put(9, new ShareItem(9, R.string.qq_zone, "com.qzone", null));
        shareItems.put(10, new ShareItem(10, R.string.tencent_weibo, "com.tencent.WBlog", "http://v.t.qq.com/share/share.php?title="));

        enabledShareIds.clear();
        // Walking shareIds rather than the SparseArray keeps the order 5, 9, 6, 7, 8, 10; with
        // every item enabled but 9, the list becomes 5, 6, 7, 8, 10.
        for (Integer id : shareIds) {
            ShareItem item = shareItems.get(id);
            if (item != null && item.enabled) {
                enabledShareIds.add(id);
            }
        }
    }

    private static void loadDefaultItems() {
        setShareType(TYPE.IMAGE);
    }

    private static void setShareType(TYPE type) {
        // A change of type always reloads, since resolvedActivities depends on the MIME type.
        if (type != shareType) {
            shareType = type;
            loadShareItems();
        } else {
            if (shareItems == null || shareItems.size() == 0) {
                loadShareItems();
            }
        }
    }

    static boolean isShareable(int shareId, String pkgName) {
        // isShareable never reloads, so the answer reflects the install state and the resolved
        // activities of whichever mode was loaded last.
        boolean installed = CommonUtils.isPackageInstalled(MoSecurityApplication.getInstance(), pkgName);

        boolean hasResolved = (installed) ? resolvedActivities.containsKey(pkgName) : false;
        return installed && hasResolved;
    }

    public static List getShareItems() {
        return getFilteredShareItems(false);
    }

    public static List getFilteredShareItems(boolean textMode) {
        // Each call reloads when its mode differs from the last one, so alternating text and image
        // calls rebuild the caches every time.
        if (textMode) {
            setShareType(TYPE.TEXT);
        } else {
            loadDefaultItems();
        }

        List<ShareItem> list = new ArrayList<ShareItem>();
        for (int i = 0; i < enabledShareIds.size(); i++) {
            Integer id = enabledShareIds.get(i);
            // In text mode id 7 is left out unless CmDumpConfig.isCnBuild() is true.
            if (textMode && id.intValue() == 7 && !CmDumpConfig.isCnBuild()) {
                continue;
            }
            ShareItem item = shareItems.get(id);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public static ShareItem getShareItem(boolean textMode, int type) {
        if (textMode) {
            setShareType(TYPE.TEXT);
        } else {
            loadDefaultItems();
        }

        // Only enabled ids are searched, so a disabled item gives null even though shareItems
        // holds it.
        for (int i = 0; i < enabledShareIds.size(); i++) {
            Integer id = enabledShareIds.get(i);
            if (type == id.intValue()) {
                return shareItems.get(id);
            }
        }
        return null;
    }

    public static int getShareCount() {
        loadDefaultItems();
        return enabledShareIds.size();
    }
    
    /**
     * Emptying shareItems is what makes the next setShareType reload for the same type.
     */
    public static void clearAll() {
        shareItems.clear();
        enabledShareIds.clear();
        shareIds.clear();
        resolvedActivities.clear();
    }
    
    public static void share(final Context context, final int shareType,
            final String actionName, final String actionDetail,
            final String filePath) {
        loadDefaultItems();
        ShareItem shareItem = shareItems.get(Integer.valueOf(shareType));
        if (shareItem == null) return;
        if (!shareItem.enabled) return;

        switch (shareType) {
            // Ids 5 and 7 need an existing regular file; without one nothing is shared and no
            // fallback runs.
            case 5:
            case 7: {
                if (UpdateFiles.getExistingRegularFile(filePath) == null) {
                    return;
                }
                break;
            }
            // Id 8 is sent with an empty path in place of filePath in the call below.
            case 8: {
                break;
            }
        }

        // shareItem.title is passed as the package to target; when that share fails, ids 6 and 10
        // with a content prefix open the prefix plus the URL-encoded detail in a browser instead.
        if (!shareToApp(context, shareItem.title, actionName, actionDetail, (shareType == 8) ? "" : filePath)) {
            if (shareType == 6 || shareType == 10) {
                if (shareItem.content != null) {
                    // URLEncoder turns spaces into + and & into %26, so a detail of a b&c is
                    // appended as a+b%26c.
                    openUrl(context, shareItem.content + URLEncoder.encode(actionDetail));
                }
            }
        }
    }
    
    private static boolean shareToApp(Context context, String packageName, String actionName, String actionDetail, String filePath) {
        if (context == null) return false;
        if (packageName == null) return false;
        
        boolean hasFile = (UpdateFiles.getExistingRegularFile(filePath) != null);

        boolean successed = false;
        try {
            PackageManager pkgManager = context.getPackageManager();
            // A package without a launch intent gives false before any share activity is looked
            // up.
            if (pkgManager.getLaunchIntentForPackage(packageName) != null) {
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);

                if (hasFile) {
                    shareIntent.setType("image/*");
                } else {
                    shareIntent.setType("text/plain");
                }

                List<ResolveInfo> apps = pkgManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                ResolveInfo info = null;
                // Each mismatch resets info, so it ends null unless an activity of that package,
                // compared ignoring case, handles the MIME type; only the first such activity is
                // used.
                for (Iterator<ResolveInfo> it = apps.iterator(); it.hasNext(); ) {
                    info = it.next();
                    if (info.activityInfo.packageName.equalsIgnoreCase(packageName)) {
                        break;
                    } else {
                        info = null;
                    }
                }

                if (info != null) {
                    // Setting the component sends the intent straight to that activity, with no
                    // chooser.
                    shareIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, actionName);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, actionDetail);

                    // NEW_TASK lets the activity start from a context that is not an activity.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                    if (hasFile) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
                    }
                    CommonUtils.startActivity(context, shareIntent);

                    successed = true;
                }
            }
        } catch (Exception e) {
            // Any exception thrown here is logged and reported as false, so share may then try its
            // browser fallback.
            e.printStackTrace();
        }

        return successed;
    }
    
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            List<ResolveInfo> browsers = null;
         // get installed browsers
            browsers = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (browsers != null && !browsers.isEmpty()) {
                // The first matching activity becomes the explicit target, so no chooser appears
                // even when several browsers are installed.
                ResolveInfo browser = browsers.get(0);
                if (browser.activityInfo != null) {
                    intent.setClassName(browser.activityInfo.packageName, browser.activityInfo.name);
                    CommonUtils.startActivity(context, intent);
                }
            } else {
            // Only an empty result shows the toast; a null PackageManager or a first match without
            // activityInfo does nothing.
            Toast.makeText(context, R.string.no_have_browser_software, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static List getWeixinItems() {
        // Clearing first forces a fresh package query, so newly installed or removed apps show up.
        clearAll();
        List list = getFilteredShareItems(false);
        List<ShareItem> weixinItems = new ArrayList<ShareItem>();
        for (ShareItem item : (List<ShareItem>) list) {
            // Keeps ids 5 and 7 only, in their list order.
            if (item.type != 5 && item.type != 7) {
                continue;
            }
            weixinItems.add(item);
        }
        return weixinItems;
    }
    
    public static enum TYPE {
        IMAGE,
        TEXT,
    }
    
    
    public static void shareImage(final Context context, final String actionName, final String actionDetail, final String filePath, Bitmap bitmap) {
    }

    public static void shareImageOnly(final Context context, final String actionName, final String actionDetail, final String filePath, Bitmap bitmap) {
    }

    public static void sharePayload(
            final Context context, 
            final int shareType, 
            final String actionName, 
            final String actionDetail, 
            final String filePath, 
            ShareUrlBuilder builder) {
        
        String url = null;
        String actionLabel = null;
        if (builder != null) {
            actionLabel = builder.getLabel();
            url = builder.buildUrl();
        }
        // Without a builder, or with an empty URL or label, this falls back to share, including
        // its file check and browser fallback.
        if (builder == null || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(actionLabel)) {
            share(context, shareType, actionName, actionDetail, filePath);
            return;
        }
        
        loadDefaultItems();
        ShareItem shareItem = shareItems.get(Integer.valueOf(shareType));
        if (shareItem == null) return;
        if (!shareItem.enabled) return;

        // The builder's label goes out as the text, and a failure here has no browser fallback;
        // the URL only decides that this path is taken.
        shareToApp(context, shareItem.title, actionName, actionLabel, filePath);
    }

    /** Forgets the share targets found, so the next list reflects current installs. */
    public static void clear() {
        clearAll();
    }
}
