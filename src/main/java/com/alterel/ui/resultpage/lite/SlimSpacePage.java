/*
 * Builds a storage-space card whose texts and progress value are fixed when the object is
 * constructed. The constructor asks SpaceCategoryCalculator for a category key, reads that
 * category's used level, and picks the title and body strings by that level. onInflateContent then
 * hides the other views and shows a progress bar set to the free share. The three factories differ
 * only in posId, which the matching handlers send to openSpaceManager.
 */
package com.alterel.ui.resultpage.lite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alterel.lite.R;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.space.item.SpaceCategoryCalculator;
import com.alterel.ui.space.item.SpaceSizeInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.util.LinkedHashMap;

// Keys: 1000, 2000, 3000
public class SlimSpacePage extends BaseResultItem {
	private LinkedHashMap<Integer, SpaceSizeInfo> spaceItems = new LinkedHashMap();
    private int spaceKey;
    private int usedPercent;
    private String titleText;
    private String contentText;
    private String buttonLabel;

    public SlimSpacePage() {
        Context context = MoSecurityApplication.getInstance();
        spaceItems.clear();
        // The map is emptied and then passed in. usedPercent is read only if the map then holds an
        // entry under the returned key; otherwise it stays 0.
        spaceKey = SpaceCategoryCalculator.getSpaceCategory(spaceItems, false);
        if (spaceItems.containsKey(spaceKey)) {
        	usedPercent = spaceItems.get(spaceKey).computeLevel();
        }
        // Level 0 and levels 1 to 15 share the body text but use different titles. Above 15, the
        // title is formatted with the free share, so a level of 40 gives 60.
        if (usedPercent == 0) {
            titleText = context.getString(R.string.result_page_slim_space_full);
            contentText = context.getString(R.string.result_page_slim_content);
        } else if (usedPercent <= 15) {
            titleText = context.getString(R.string.result_page_slim_title);
            contentText = context.getString(R.string.result_page_slim_content);
        } else {
            titleText = context.getString(R.string.result_page_slim_space_left, new Object[]{
                    100 - usedPercent
            });
            contentText = context.getString(R.string.result_page_slim_content_r1);
        }
        buttonLabel = context.getString(R.string.result_page_slim_button);
    }

    @Override
    public void onInflateContent(LayoutInflater inflater) {
        holder.flipper.setDisplayedChild(1);
        holder.icon.setVisibility(View.GONE);
        holder.chartView.setVisibility(View.GONE);
        holder.appIcons.setVisibility(View.GONE);
        holder.extraView.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // Shows the free share: level 40 fills 60, and level 0, including the case with no map
        // entry, fills 100.
        holder.progressBar.setProgress(100 - usedPercent);
        holder.titleView.setText(titleText);
        // An empty body text hides the body view, so no blank line is left.
        if (TextUtils.isEmpty(contentText)) {
            super.holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(contentText);
        }
        holder.buttonView.setText(buttonLabel);
        holder.buttonView.setVisibility(View.VISIBLE);
        setGreenButtonStyle();
    }
    
    public static ResultItem createSlimPage(){
        SlimSpacePage resultPage = new SlimSpacePage();
        resultPage.posId = 1000;
        return resultPage;
    }

    public static ResultItem createSlimPageB(){
        SlimSpacePage resultPage = new SlimSpacePage();
        resultPage.posId = 2000;
        return resultPage;
    }

    public static ResultItem createSlimPageC() {
        SlimSpacePage resultPage = new SlimSpacePage();
        resultPage.posId = 3000;
        return resultPage;
    }
}
