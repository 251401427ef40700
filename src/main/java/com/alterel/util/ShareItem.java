/*
 * Builds one share-target entry from a type code, a label resource, a package name and a string
 * kept as content. The constructor asks ShareHelper.isShareable whether the target is usable and
 * fills the other fields only when it is. A disabled item therefore keeps a null label and icon,
 * and a zero type and zero resource ids.
 */
package com.alterel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

public class ShareItem
{

    public ShareItem(int type, int labelId, String packageName, String resId)
    {
        enabled = ShareHelper.isShareable(type, packageName);
        if (enabled)
        {
            Context ctx = MoSecurityApplication.getInstance();
            this.type = type;
            // Type 7 uses a bundled drawable, and every other type takes the icon of the app named
            // by packageName through CommonUtils.getAppIcon.
            if (type == 7)
                icon = MoSecurityApplication.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.share_to_time_line_icon);
            else
                icon = CommonUtils.getAppIcon(ctx, packageName);
            // Only types 5 through 10 set medalIconRes and shareIconRes, and any other type leaves
            // both at 0.
            switch (type)
            {
            case 5:
                medalIconRes = R.drawable.medal_share_mms;
                break;
            case 6:
                medalIconRes = R.drawable.medal_share_sina;
                break;
            case 7:
                medalIconRes = R.drawable.medal_share_mms_group;
                break;
            case 8:
                medalIconRes = R.drawable.medal_share_qq;
                break;
            case 9:
                medalIconRes = R.drawable.medal_share_qzone;
                break;
            case 10:
                medalIconRes = R.drawable.medal_share_tx;
                break;
            }
            switch (type)
            {
            case 5:
                shareIconRes = R.drawable.share_wechat;
                break;
            case 6:
                shareIconRes = R.drawable.share_weibo;
                break;
            case 7:
                shareIconRes = R.drawable.share_timeline;
                break;
            case 8:
                shareIconRes = R.drawable.share_qq;
                break;
            case 9:
                shareIconRes = R.drawable.share_qzone;
                break;
            case 10:
                shareIconRes = R.drawable.share_txweibo;
                break;
            }
            label = ctx.getResources().getString(labelId);
            // title keeps the package name and content keeps the resId argument.
            this.title = packageName;
            this.content = resId;
        }
    }

    public String label;
    public Drawable icon;
    public boolean enabled;
    public int type;
    String title;
    String content;
    public int shareIconRes;
    public int medalIconRes;
}
