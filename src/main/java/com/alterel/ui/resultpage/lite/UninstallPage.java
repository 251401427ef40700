/*
 * Builds the app-management card. The three factories set posId 1008, 3008 or 2008 and return the
 * new page, and each id leads, in its page's handler, to NewAppUninstallActivity. onInflateContent
 * fills a green-button card with fixed strings and with icons for at most four packages taken from
 * uninstallItems.
 */
package com.alterel.ui.resultpage.lite;

import android.view.LayoutInflater;

import com.alterel.lite.R;
import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.ArrayList;
import java.util.List;

// Keys: 1008, 2008, 3008
public class UninstallPage extends BaseResultItem {
    private List uninstallItems;

    public static UninstallPage createUninstallPage() {
        UninstallPage resultPage = new UninstallPage();
        resultPage.posId = 1008;
        // passThrough returns its argument unchanged, so each factory returns the page it just
        // built.
        return passThrough(resultPage);
    }

    public static UninstallPage createUninstallPageB() {
        UninstallPage resultPage = new UninstallPage();
        resultPage.posId = 3008;
        return passThrough(resultPage);
    }

    public static UninstallPage createUninstallPageC() {
        UninstallPage resultPage = new UninstallPage();
        resultPage.posId = 2008;
        return passThrough(resultPage);
    }

    private static UninstallPage passThrough(UninstallPage resultPage) {
        return resultPage;
    }

    @Override
    public void onInflateContent(LayoutInflater inflater) {
        holder.flipper.setDisplayedChild(1);
        setGreenButtonStyle();
        showIconLayout();
        holder.icon.setBackgroundResource(R.drawable.uninstall_freeze_icon);
        // With no package names, the icon area shows a fixed drawable instead of app icons.
        ArrayList<String> packageNames = getPackageNames();
        if (packageNames.size() > 0) {
            holder.appIcons.setPackages2(packageNames);
        } else {
            holder.appIcons.setBackgroundResource(R.drawable.icon_uninstall);
        }

        holder.titleView.setText(R.string.result_page_app_title);
        holder.contentView.setText(R.string.result_page_my_app_summary_normal_r4);
        holder.buttonView.setText(R.string.result_page_app_bt);
    }

    public ArrayList<String> getPackageNames() {
        ArrayList<String> arrayList = new ArrayList<String>();
        if (uninstallItems != null && !uninstallItems.isEmpty()) {
            // Takes at most the first four entries, so six items give four names; a null or empty
            // list gives an empty result.
            for (int index = 0; index < uninstallItems.size() && index < 4; index++) {
                arrayList.add(((UninstallAppInfo) uninstallItems.get(index)).getPackageName());
            }
        }
        return arrayList;
    }

}
