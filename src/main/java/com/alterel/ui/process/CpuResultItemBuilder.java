/*
 * Builds the result-page cards for the CPU screen and tracks what happens after one is tapped.
 * Each card is a OneIconResultItem whose posId holds an action id, and it is left out when its
 * cloud switch is off. buildAbnormalItem picks the app an abnormal card targets and stores it in
 * pendingPackage (and upgradePackage). ResultClickHandler then copies the tapped id and package
 * into resultCode, targetPackage and installedVersion. applyResult, called later with the visible
 * ResultView, checks whether the action took effect, re-sorts the view and clears that state, so
 * the calls run build, tap, apply.
 */
package com.alterel.ui.process;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alterel.common.CloudUrlBuilder;
import com.alterel.common.CommonUtils;
import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.func.process.AbnormalCpuDetail;
import com.alterel.func.process.AbnormalCpuEntry;
import com.alterel.lite.R;
import com.alterel.process.abnormaldetection.AbnormalAppClassifier;
import com.alterel.process.abnormaldetection.AbnormalItem;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.resultpage.lite.ItemActionListener;
import com.alterel.ui.resultpage.lite.OneIconResultItem;
import com.alterel.ui.resultpage.lite.ResultView;
import com.alterel.util.PackageUtils;
import com.conflit.check.CmDumpConfig;

import java.util.ArrayList;
import java.util.List;

public class CpuResultItemBuilder {

    private boolean dismissed = false;

    /**
     * Action id of the last tapped card, or 0 when no result is pending; applyResult only acts on
     * values above 0 and resets it to 0.
     */
    int resultCode = 0;
    /**
     * Package the pending action targets, copied from pendingPackage at tap time.
     */
    String targetPackage = null;
    /**
     * Version of targetPackage recorded at tap time; for an upgrade, applyResult needs a later,
     * higher version to report success.
     */
    int installedVersion = 0;
    Context context = null;
    Handler handler = null;
    /**
     * Package of the app picked by buildAbnormalItem, used by the force-stop, uninstall and ignore
     * actions.
     */
    String pendingPackage = null;
    /**
     * Built once in the constructor from the server, a build-specific path and the expanded "cpu"
     * parameters.
     */
    String faqUrl = "";
    String shareUrl = null;
    /**
     * Set by buildAbnormalItem for a score 5 item; the upgrade action uses it instead of
     * pendingPackage.
     */
    protected String upgradePackage;

    public CpuResultItemBuilder(Context context) {
        this.context = context;

        // The market pages' server; the setting "server_url" of the preferences "market_cfg"
        // points it elsewhere.
        String server = context.getSharedPreferences("market_cfg", Context.MODE_PRIVATE).getString("server_url", "http://faq.example");
        // CN builds use the cn path and every other build the default path, both followed by the
        // same query parameters.
        if (CmDumpConfig.isCnBuild()) {
            faqUrl = server + "/alterel_lite_cn/faq.php" + CloudUrlBuilder.expandParams("cpu", true);
        } else {
            faqUrl = server + "/alterel_lite/faq.php" + CloudUrlBuilder.expandParams("cpu", true);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setShareUrl(String url) {
        this.shareUrl = url;
    }

    /**
     * Confirms the outcome of the last tapped action once the user is back on the visible result
     * view. Each case re-checks the package: uninstall succeeds if it is gone, upgrade if its
     * version rose, force stop and disable if it no longer runs. On success the view is re-sorted
     * by the action id and a toast is shown.
     */
    public void applyResult(ResultView view) {
        // These early returns leave resultCode and targetPackage untouched, so a pending result is
        // kept until a call finds the view visible.
        if (resultCode <= 0 || view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (TextUtils.isEmpty(targetPackage) || context == null) {
            return;
        }

        switch (resultCode) {
            case 50007:
                if (!PackageUtils.isInstalled(targetPackage)) {
                    view.setSortType(resultCode);
                    Toast.makeText(context, R.string.cpu_uninstall_success, Toast.LENGTH_SHORT).show();
                }
                break;
            case 50008:
                // Example: an installedVersion of 120 with the app now reporting 121 gives
                // success; 120 again, or an installedVersion of 0, does not.
                int nowVersion = CommonUtils.getPackageVersion(context, targetPackage);
                if (installedVersion > 0 && nowVersion > installedVersion) {
                    view.setSortType(resultCode);
                    Toast.makeText(context, R.string.cpu_upgrade_success, Toast.LENGTH_SHORT).show();
                }
                break;
            case 50010:
                if (!PackageUtils.isPackageRunning(targetPackage)) {
                    view.setSortType(resultCode);
                    Toast.makeText(context, R.string.cpu_forces_success, Toast.LENGTH_SHORT).show();
                }
                break;
            case 50012:
                if (!PackageUtils.isPackageRunning(targetPackage)) {
                    view.setSortType(resultCode);
                    Toast.makeText(context, R.string.cpu_disable_success, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // The pending state is cleared whether the check passed or not, so each tap is judged once
        // only.
        resultCode = 0;
        targetPackage = null;
        installedVersion = 0;
    }

    /**
     * Returns cards in the order auto-start (only if hasAutoStart), boost, then the abnormal-app
     * card; a card that comes back null because it is switched off or invalid is skipped by
     * addItem.
     */
    public List buildResultItems(boolean hasAutoStart, AbnormalAppClassifier classifier) {
        ArrayList items = new ArrayList();

        // The boost card is built first but added after the auto-start card, so it sits below it.
        OneIconResultItem bottomItem = createItem(R.string.cpu_abnormal_result_boost_title, R.drawable.cm_boost_ico_phone_boost, R.string.cpu_abnormal_result_boost_summary, R.string.cpu_abnormal_result_boost_btn, 50017);
        if (hasAutoStart) {
            OneIconResultItem autoStartItem = createItem(R.string.cpu_abnormal_result_autostart_title, R.drawable.cm_boost_result_ico_auto_stop, R.string.cpu_abnormal_result_autostart_summary, R.string.cpu_abnormal_result_autostart_btn, 50018);
            addItem(items, autoStartItem);
        }

        addItem(items, bottomItem);

        ResultItem abnormalItem = buildAbnormalItem(classifier);
        addItem(items, abnormalItem);
        return items;
    }

    /**
     * Walks the classifier's sorted items and uses the first one whose score is 3 to 6: 3 maps to
     * force stop (50010), 4 to ignore (50009), 5 to upgrade (50008) and 6 to uninstall (50007).
     * Returns null when the classifier or its list is null or empty, when no item qualifies, or
     * when the card is switched off.
     */
    private ResultItem buildAbnormalItem(AbnormalAppClassifier classifier) {
        int descResId;
        int btnResId;
        int posId;
        int titleResId;
        boolean found;
        AbnormalCpuEntry targetEntry;

        if (classifier == null) {
            return null;
        }
        List sortedItems = classifier.getSortedItems();
        if (sortedItems == null || sortedItems.isEmpty()) {
            return null;
        }

        targetEntry = null;
        found = false;
        titleResId = 0;
        posId = 0;
        btnResId = 0;
        descResId = 0;

        // Items that are null or have no entry are skipped; the break below stops at the first
        // match, so later items never override it.
        for (Object obj : sortedItems) {
            AbnormalItem abnormalItem = (AbnormalItem) obj;
            if (abnormalItem == null || abnormalItem.entry == null) {
                continue;
            }

            // Scores 1 and 2 offer no action and are skipped.
            switch (abnormalItem.score) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    descResId = R.string.cpu_abnormal_result_forcestop;
                    titleResId = R.string.cpu_abnormal_result_forcestop_title;
                    btnResId = R.string.cpu_abnormal_result_forcestop_btn;
                    posId = 50010;
                    found = true;
                    break;
                case 4:
                    descResId = R.string.cpu_abnormal_result_ignore;
                    titleResId = R.string.cpu_abnormal_result_ignore_title;
                    btnResId = R.string.cpu_abnormal_result_ignore_btn;
                    posId = 50009;
                    found = true;
                    break;
                case 5:
                    descResId = R.string.cpu_abnormal_result_upgrade_cloudy;
                    titleResId = R.string.cpu_abnormal_result_upgrade_cloudy_title;
                    btnResId = R.string.cpu_abnormal_result_upgrade_cloudy_btn;
                    // Only this case writes upgradePackage; it takes the entry's detail path,
                    // which may be null.
                    upgradePackage = extractPackageName(abnormalItem.entry);
                    posId = 50008;
                    found = true;
                    break;
                case 6:
                    descResId = R.string.cpu_abnormal_result_uninstall_cloudy;
                    titleResId = R.string.cpu_abnormal_result_uninstall_cloudy_title;
                    btnResId = R.string.cpu_abnormal_result_uninstall_cloudy_btn;
                    posId = 50007;
                    found = true;
                    break;
            }
            if (found) {
                targetEntry = abnormalItem.entry;
                break;
            }
        }

        if (targetEntry == null) {
            return null;
        }
        // The chosen package is stored for the click handler even if the card built below ends up
        // null.
        pendingPackage = targetEntry.getCpuApp().packageName;
        Drawable appIcon = CommonUtils.getAppIcon(this.context, pendingPackage);
        OneIconResultItem item;
        // Falls back to the bundled default icon when the app icon cannot be loaded.
        if (appIcon != null) {
            item = createItemWithIcon(titleResId, appIcon, descResId, btnResId, posId);
        } else {
            item = createItem(titleResId, R.drawable.default_icon, descResId, btnResId, posId);
        }
        return item;
    }

    /**
     * The returned handler reads and writes this builder's fields, so it must come from the same
     * builder that built the cards.
     */
    public ItemActionListener createCallback(ResultView view, Activity activity) {
        return new ResultClickHandler(this, activity, view);
    }

    /**
     * Runs AbnormalCpuHelper's check on pendingPackage with the inverted flag. Its boolean outcome
     * goes through ForceStopCallback to the handler set by setHandler, and ForceStopRunnable
     * reports force-stop success when fallbackEnabled is true and disable success otherwise.
     */
    protected void forceStopPackage(ResultView view, Activity activity, boolean fallbackEnabled) {
        AbnormalCpuHelper.checkAppAndShowGuide(this.context, pendingPackage, !fallbackEnabled, new ForceStopCallback(this, view, activity, fallbackEnabled));
    }

    /**
     * Returns the detail's path field, or null when the entry has no detail; the entry itself must
     * not be null.
     */
    private String extractPackageName(AbnormalCpuEntry entry) {
        String path = null;
        AbnormalCpuDetail detail = entry.getDetail();
        if (detail != null) {
            path = detail.path;
        }
        return path;
    }

    /**
     * Returns the cards for a scan result code; -1 gives an empty list, and unknown codes give no
     * cards except the optional charging one. Example: code 11 with hasCharging yields charging,
     * FAQ, feedback; code 7 with hasCharging yields charging, why, FAQ, tips, with the charging
     * card added inside the case.
     */
    public List buildItemsForCode(ResultView view, int resultCode, boolean hasCharging) {
        boolean needCharging;
        ArrayList items;
        OneIconResultItem chargingItem;
        items = new ArrayList();
        if (-1 == resultCode) {
            return items;
        }

        switch (resultCode) {
            case 7:
            case 8:
            case 10:
            case 12:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                // In this group the charging card is appended inside the case, so needCharging is
                // false to keep the final step from adding it again.
                if (hasCharging) {
                    OneIconResultItem chargingBonus = createItem(R.string.cpu_charging_title, R.drawable.cpu_result_charging, R.string.cpu_charging_summary, R.string.cpu_charging_btn, 50016);
                    addItem(items, chargingBonus);
                }
                OneIconResultItem whyItem = createItem(R.string.cpu_why_cool_down_title, R.drawable.cpu_result_why, R.string.cpu_why_cool_down_summary, R.string.cpu_why_cool_down_btn, 50011);
                OneIconResultItem faqItem = createItem(R.string.cpu_faq_title, R.drawable.cpu_result_faq, R.string.cpu_faq_summery, R.string.cpu_faq_btn, 50004);
                OneIconResultItem tipsItem = createItem(R.string.cpu_cool_down_title, R.drawable.cpu_result_tips, R.string.cpu_cool_down_summary, R.string.cpu_cool_down_btn, 50006);
                addItem(items, whyItem);
                addItem(items, faqItem);
                addItem(items, tipsItem);
                needCharging = false;
                break;
            case 9:
                OneIconResultItem reasonItem = createItem(R.string.cpu_overheat_reason_title, R.drawable.cpu_result_reason, R.string.cpu_overheat_reason_summary, R.string.cpu_overheat_reason_btn, 50013);
                addItem(items, reasonItem);
                needCharging = true;
                break;
            case 11:
            case 13:
                OneIconResultItem faqItem2 = createItem(R.string.cpu_faq_title, R.drawable.cpu_result_faq, R.string.cpu_faq_summery, R.string.cpu_faq_btn, 50004);
                OneIconResultItem feedbackItem = createItem(R.string.cpu_feedback_title, R.drawable.cpu_result_feedback, R.string.cpu_feedback_summery, R.string.cpu_feedback_btn, 50003);
                addItem(items, faqItem2);
                addItem(items, feedbackItem);
                needCharging = true;
                break;
            case 14:
                OneIconResultItem tipsItem2 = createItem(R.string.cpu_cool_down_title, R.drawable.cpu_result_tips, R.string.cpu_cool_down_summary, R.string.cpu_cool_down_btn, 50006);
                OneIconResultItem faqItem3 = createItem(R.string.cpu_faq_title, R.drawable.cpu_result_faq, R.string.cpu_faq_summery, R.string.cpu_faq_btn, 50004);
                addItem(items, tipsItem2);
                addItem(items, faqItem3);
                needCharging = true;
                break;
            // This case adds a charging card whatever hasCharging says.
            case 15:
                OneIconResultItem chargingUp = createItem(R.string.cpu_charging_title, R.drawable.cpu_result_charging, R.string.cpu_charging_summary, R.string.cpu_charging_btn, 50016);
                addItem(items, chargingUp);
                needCharging = true;
                break;
            default:
                needCharging = true;
                break;
        }

        // Inserted at index 0 so the charging card leads the list.
        if (hasCharging && needCharging) {
            chargingItem = createItem(R.string.cpu_charging_title, R.drawable.cpu_result_charging, R.string.cpu_charging_summary, R.string.cpu_charging_btn, 50016);
            if (chargingItem != null) {
                items.add(0, chargingItem);
            }
        }

        return items;
    }

    /**
     * Null items are dropped here, which is how disabled or invalid cards drop out of every list.
     */
    private void addItem(List list, ResultItem item) {
        if (list == null || item == null) {
            return;
        }
        list.add(item);
    }

    /**
     * Returns null if the card's cloud switch is off, there is no context, or any resource id is
     * 0. Otherwise it resolves the strings and icon, marks the card selected and stores the action
     * id in posId; the FAQ title is replaced with the literal "FAQ".
     */
    private OneIconResultItem createItem(int titleResId, int iconResId, int descResId, int btnResId, int actionId) {
        if (!isItemEnabled(actionId) || this.context == null) {
            return null;
        }
        if (titleResId == 0 || iconResId == 0 || descResId == 0 || btnResId == 0) {
            return null;
        }

        OneIconResultItem item = new OneIconResultItem(titleResId == R.string.cpu_faq_title ? "FAQ" : this.context.getResources().getString(titleResId), this.context.getResources()
                .getDrawable(iconResId), this.context.getResources().getString(descResId),
                this.context.getResources().getString(btnResId));
        item.setSelected(true);
        item.posId = actionId;
        return item;
    }

    /**
     * Same rules as createItem but with a ready drawable. For the ignore action 50009 the summary
     * string is formatted with the cloud value cpu_ingore_time (36 by default), so that string
     * must hold one format placeholder.
     */
    private OneIconResultItem createItemWithIcon(int titleResId, Drawable iconDrawable, int descResId, int btnResId, int actionId) {
        if (!isItemEnabled(actionId) || this.context == null) {
            return null;
        }
        if (titleResId == 0 || descResId == 0 || btnResId == 0) {
            return null;
        }

        String summary = this.context.getResources().getString(descResId);
        if (actionId == 50009) {
            int hours = CloudConfigReader.getInt("cpu_setting", "cpu_ingore_time", 36);
            summary = String.format(summary, hours);
        }

        OneIconResultItem item = new OneIconResultItem(titleResId == R.string.cpu_faq_title ? "FAQ" : this.context.getResources().getString(titleResId), iconDrawable, summary, this.context
                .getResources().getString(btnResId));
        item.setSelected(true);
        item.posId = actionId;
        return item;
    }

    public ItemActionListener createActionCallback(ResultView view, Activity activity) {
        return new ResultItemActionListener(this, activity, view);
    }

    /**
     * Reads the boolean key "cpu_item_new_switch_" plus the id in the section "cpu_item_switch",
     * for example cpu_item_new_switch_50004; a missing key counts as enabled.
     */
    private boolean isItemEnabled(int actionId) {
        String key = "cpu_item_new_switch_" + actionId;
        return CloudConfigReader.getBoolean("cpu_item_switch", key, true);
    }
}
