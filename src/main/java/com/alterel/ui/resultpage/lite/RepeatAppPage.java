/*
 * Builds a result card over a list of at least three UninstallMultiItem apps. A factory picks the
 * posId (1002, 2002 or 3002), and each page's handler sends that id to openUninstallPrimary.
 * onInflateContent recomputes the title from the item count and total size, then shows up to four
 * icons. getCategory removes an app from the list when an UninstallInfoEvent names its package.
 * The list is the caller's own object, held by reference, so removals change the caller's list as
 * well.
 */
package com.alterel.ui.resultpage.lite;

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

public class RepeatAppPage extends BaseResultItem {
    /**
     * Set on each inflate from repeatItems; it stays null while repeatItems is null.
     */
    private String repeatTitle;
    /**
     * Set once by the factories, and shown in the header summary line, not on a button view.
     */
    private String buttonText;
    private List repeatItems = new ArrayList();
    private List iconDrawables = new ArrayList();

    /**
     * Threshold for showing the card: a null list or one with fewer than three items, for example
     * two, makes every factory return null.
     */
    private static boolean hasEnoughItems(List list) {
        return list != null && list.size() >= 3;
    }

    @Override
    public int getCategory(BaseEvent baseEvent) {
        // An UninstallInfoEvent is answered with the removal result: 0 when nothing matched, 1
        // when an app was removed and two or more remain, and 2 when fewer than two remain. Other
        // events go to the base class.
        if (baseEvent instanceof UninstallInfoEvent) {
            return removeByEvent((UninstallInfoEvent) baseEvent);
        } else {
            return super.getCategory(baseEvent);
        }
    }

    @Override
    public void onInflateContent(LayoutInflater inflater) {
        inflateFourIcons();
        List arrayList = new ArrayList();
        if (repeatItems != null) {
            // Sums each item's sortable size; for example, sizes 100, 200 and 300 give 600, which
            // is formatted into the title beside the count 3.
            long al = 0;
            Iterator it = repeatItems.iterator();
            while (it.hasNext()) {
                UninstallMultiItem uninstallMultiItem = (UninstallMultiItem) it.next();
                arrayList.add(uninstallMultiItem.getPackName());
                al += uninstallMultiItem.getSortAbleSize();
            }
            repeatTitle = MoSecurityApplication.getInstance().getString(R.string.result_page_repeat_app_title,
                    repeatItems.size(), CommonUtils.formatSize(al));
        }
        // With a null list the name list is empty, so no icons are asked for. Only the first four
        // drawables returned are placed, because the switch has cases for 0 to 3 only.
        iconDrawables = loadTopIcons(arrayList);

        holder.headerTitle.setText(repeatTitle);
        holder.headerSummary.setText(buttonText);
        // Runs before the loop, and the loop then sets each used slot visible itself.
        hideFourIcons(iconDrawables.size());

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

    /**
     * posId 1002 is the id CleanResultHandler sends to openUninstallPrimary. The list is kept by
     * reference, not copied.
     */
    public static ResultItem createRepeatPage(List list) {
        if (!hasEnoughItems(list)) {
            return null;
        } else {
            RepeatAppPage repeatAppPage = new RepeatAppPage();
            repeatAppPage.posId = 1002;
            repeatAppPage.repeatItems = list;
            repeatAppPage.buttonText = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_repeat_app_button);
            return repeatAppPage;
        }
    }

    public static ResultItem createRepeatPageFor3000(List list) {
        if (!hasEnoughItems(list)) {
            return null;
        } else {
            RepeatAppPage repeatAppPage = new RepeatAppPage();
            repeatAppPage.posId = 3002;
            repeatAppPage.repeatItems = list;
            repeatAppPage.buttonText = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_repeat_app_button);
            return repeatAppPage;
        }
    }

    public static ResultItem createRepeatPageFor2000(List list) {
        if (!hasEnoughItems(list)) {
            return null;
        } else {
            RepeatAppPage repeatAppPage = new RepeatAppPage();
            repeatAppPage.posId = 2002;
            repeatAppPage.repeatItems = list;
            repeatAppPage.buttonText = MoSecurityApplication.getInstance().getResources().getString(R.string.result_page_repeat_app_button);
            return repeatAppPage;
        }
    }

    private int removeByPackage(String packName) {
        int result = 0;
        // An empty or null package name, or an empty list, leaves the list unchanged and returns
        // 0.
        if (!TextUtils.isEmpty(packName) && repeatItems != null && repeatItems.size() > 0) {
            UninstallMultiItem curInfo = findItem(packName);
            if (curInfo != null) {
                repeatItems.remove(curInfo);
                // Example: with three items, removing one leaves 2 and returns 1; removing another
                // leaves 1 and returns 2.
                result = repeatItems.size() < 2 ? 2 : 1;
            }
        }
        return result;
    }

    private int removeByEvent(UninstallInfoEvent uninstallInfoEvent) {
        return removeByPackage(uninstallInfoEvent.getPackageName());
    }

    private UninstallMultiItem findItem(String packName) {
        // A linear search that returns the first item whose package name equals packName, or null
        // when none does. packName must be non-null, which removeByPackage ensures before calling.
        Iterator iterator = repeatItems.iterator();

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
        // Returns a fresh list, empty when there are no items, so callers can change it without
        // touching repeatItems.
        if (repeatItems != null && !repeatItems.isEmpty()) {
            secondaryList.addAll(repeatItems);
        }
        return secondaryList;
    }

    /**
     * A copy of the card's apps (UninstallMultiItem), for the multi-uninstall screen.
     */
    public ArrayList getAppList() {
        return new ArrayList(repeatItems);
    }
}
