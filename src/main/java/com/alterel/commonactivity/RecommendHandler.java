/*
 * Handles size messages posted by RecommendHelper and writes recommendation text into its view,
 * but only while the owner has a view and showRecommendInfo is true.
 */
package com.alterel.commonactivity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;

class RecommendHandler extends Handler {
    
    final RecommendHelper owner;
    
    RecommendHandler(RecommendHelper owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (owner.recommendView != null && owner.showRecommendInfo) {
            // msg.obj must hold a Long; updateExpectedSize autoboxes its long argument into it.
            long size = (Long)msg.obj;
            // Sizes above 1 use the long format, so 0 and 1 use the short one.
            String sizeStr = (size > 1) ? CommonUtils.formatSizeLong(size) : CommonUtils.formatSizeShort(size);
            // Types 1 and 2 write through setInfo1 with the third expectation string, any other
            // type through setInfo; a size of 0 shows the default text either way.
            if (owner.recommendType == 1 || owner.recommendType == 2) {
                if (size == 0) {
                    owner.recommendView.setInfo1(Html.fromHtml(owner.getText(R.string.RecommendDefaultDesc_JunkAdv_r1)));
                } else {
                    owner.recommendView.setInfo1(Html.fromHtml(owner.getFormattedText(R.string.RecommendExpectDesc3, sizeStr)));
                }
            } else {
                if (size == 0) {
                    owner.recommendView.setInfo(Html.fromHtml(owner.getText(R.string.RecommendDefaultDesc_JunkAdv_r1)));
                } else {
                    owner.recommendView.setInfo(Html.fromHtml((owner.getFormattedText(R.string.RecommendExpectDesc, sizeStr))));
                }
            }
            
        }
    }
}
