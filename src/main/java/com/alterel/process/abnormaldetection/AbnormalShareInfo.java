/*
 * Holds the share description type and text for the activity, plus a pending flag; isValid needs a
 * non-null type and non-empty text, and clear resets only type and text, leaving pending as it
 * was.
 */
package com.alterel.process.abnormaldetection;

import android.text.TextUtils;

import com.alterel.process.shareguide.BoostShareData;

// Referenced classes of package com.alterel.process.abnormaldetection:
//            AbnormalDetectionActivity

final class AbnormalShareInfo
{

    AbnormalShareInfo(AbnormalDetectionActivity activity)
    {
        this.activity = activity;
    }

    boolean isValid()
    {
        return type != null && !TextUtils.isEmpty(text);
    }

    void clear()
    {
        type = null;
        text = null;
    }

    final AbnormalDetectionActivity activity;
    BoostShareData.AbnormalShareData.DescType type;
    String text;
    boolean pending;
}
