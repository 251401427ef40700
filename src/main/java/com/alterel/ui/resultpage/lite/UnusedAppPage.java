/*
 * Builds a result card over a non-empty list of UninstallMultiItem apps. The factories require at
 * least one item and set the posId, and each page's handler sends that id to
 * openUninstallSecondary. onInflateContent recomputes the title from the item count and total
 * size, then shows up to four icons. getCategory removes an app when an UninstallInfoEvent names
 * its package. The list is held by reference, so removals also change the caller's list.
 */
package com.alterel.ui.resultpage.lite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.a.UninstallInfoEvent;
import com.alterel.lite.R;
import com.alterel.ui.resultpage.item.ResultItem;
import com.drarivik.cleaner.bean.UninstallMultiItem;
import com.ixvatra.security.MoSecurityApplication;

import client.core.model.BaseEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Keys: 1003, 2003, 3003
public class UnusedAppPage extends BaseResultItem {
    /**
     * Null until an inflate sees a non-empty list; if the list is empty at a later inflate, the
     * last title is kept.
     */
    private String unusedTitle;
    /**
     * Reloaded on each inflate and shown in the header summary line.
     */
    private String buttonText;
    private List unusedItems = new ArrayList();
	/**
	 * Starts empty, so with no items no icon slot is filled; it is replaced only when items exist.
	 */
	private List iconDrawables = new ArrayList();
			
    @Override
    public int getCategory(BaseEvent baseEvent) {
        // For an UninstallInfoEvent, returns 0 when nothing was removed, 1 when apps remain, and 2
        // when the last one is gone. Unlike RepeatAppPage, 2 here means the list is empty.
        if (baseEvent instanceof UninstallInfoEvent) {
            return removeByEvent((UninstallInfoEvent) baseEvent);
        } else {
            return super.getCategory(baseEvent);
        }
    }

    @Override
    public void onInflateContent(LayoutInflater inflater) {
        inflateFourIcons();
        // Must run before the header texts and the icon count below are read, because it sets
        // them.
        loadUnusedItems();

        holder.headerTitle.setText(unusedTitle);
        holder.headerSummary.setText(buttonText);
        hideFourIcons(iconDrawables.size());

        // Only indexes 0 to 3 have a slot, so any fifth or later drawable is skipped.
        for (int i = 0; i < iconDrawables.size(); i++) {
            switch (i) {
                case 0:
                    ((ImageView) holder.fourIconsLayout.findViewById(R.id.result_view_item_four_icon_first)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.fourIconsLayout.findViewById(R.id.result_view_item_four_icon_first)).setImageDrawable((Drawable) iconDrawables.get(i));
                    break;
                case 1:
                    ((ImageView) holder.fourIconsLayout.findViewById(R.id.result_view_item_four_icon_second)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.fourIconsLayout.findViewById(R.id.result_view_item_four_icon_second)).setImageDrawable((Drawable) iconDrawables.get(i));
                    break;
                case 2:
                    ((ImageView) holder.fourIconsLayout.findViewById(R.id.result_view_item_four_icon_third)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.fourIconsLayout.findViewById(R.id.result_view_item_four_icon_third)).setImageDrawable((Drawable) iconDrawables.get(i));
                    break;
                case 3:
                    ((ImageView) holder.fourIconsLayout.findViewById(R.id.result_view_item_four_icon_fourth)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.fourIconsLayout.findViewById(R.id.result_view_item_four_icon_fourth)).setImageDrawable((Drawable) iconDrawables.get(i));
                    break;
            }
        }
    }

    private void loadUnusedItems() {
        Context ctx = MoSecurityApplication.getInstance();
        if (unusedItems != null && !unusedItems.isEmpty()) {
            List arrayList = new ArrayList();
            // Example: sizes 50 and 150 give 200, which is formatted beside the count 2 in the
            // title.
            long sortableSize = 0;
            Iterator iterator = unusedItems.iterator();
            while (iterator.hasNext()) {
                UninstallMultiItem multiItem = (UninstallMultiItem) iterator.next();
                arrayList.add(multiItem.getPackName());
                sortableSize += multiItem.getSortAbleSize();
            }
            
            iconDrawables = loadTopIcons(arrayList);
            unusedTitle = ctx.getString(R.string.result_page_unused_app_title, new Object[]{unusedItems.size(), CommonUtils.formatSize(sortableSize)});
        }
        buttonText = ctx.getString(R.string.result_page_unused_app_button);
    }

    /**
     * Null or empty input yields null, so a card appears for any non-empty list, even one with a
     * single app.
     */
    public static ResultItem createUnusedPage(List list) {
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            UnusedAppPage unusedAppPage = new UnusedAppPage();
            unusedAppPage.posId = 1003;
            unusedAppPage.unusedItems = list;
            return unusedAppPage;
        }
    }
    
    public static ResultItem createUnusedPageB(List list) {
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            UnusedAppPage unusedAppPage = new UnusedAppPage();
            unusedAppPage.posId = 3003;
            unusedAppPage.unusedItems = list;
            return unusedAppPage;
        }
    }
    
    public static ResultItem createUnusedPageC(List list) {
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            UnusedAppPage unusedAppPage = new UnusedAppPage();
            unusedAppPage.posId = 2003;
            unusedAppPage.unusedItems = list;
            return unusedAppPage;
        }
    }

    private int removeByPackage(String packName) {
        int result = 0;
        // An empty or null package name, or an empty list, returns 0 and removes nothing.
        if (!TextUtils.isEmpty(packName) && unusedItems != null && unusedItems.size() > 0) {
            UninstallMultiItem curInfo = findItem(packName);
            if (curInfo != null) {
                unusedItems.remove(curInfo);
                // Example: with two items, removing one leaves 1 and returns 1; removing the other
                // leaves 0 and returns 2.
                result = unusedItems.size() == 0 ? 2 : 1;
            }
        }
        return result;
    }

    private int removeByEvent(UninstallInfoEvent uninstallInfoEvent) {
        return removeByPackage(uninstallInfoEvent.getPackageName());
    }

    private UninstallMultiItem findItem(String packName) {
        // Returns the first item whose package name equals packName, or null. packName is non-null
        // because removeByPackage checks it first.
        Iterator iterator = unusedItems.iterator();

        UninstallMultiItem next;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            next = (UninstallMultiItem) iterator.next();
        } while (!(packName.equals(next.getPackName())));

        return next;
    }

    public ArrayList getSecondaryData() {
        ArrayList secondaryList = new ArrayList();
        // Returns a fresh list, empty when there are no items, so changes to it do not touch
        // unusedItems.
        if (unusedItems != null && !unusedItems.isEmpty()) {
            secondaryList.addAll(unusedItems);
        }
        return secondaryList;
    }

    /**
     * A copy of the card's apps (UninstallMultiItem), for the multi-uninstall screen.
     */
    public ArrayList getAppList() {
        return new ArrayList(unusedItems);
    }
}
