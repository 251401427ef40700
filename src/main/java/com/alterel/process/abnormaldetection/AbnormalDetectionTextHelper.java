/*
 * Produces the text shown for abnormal CPU entries. getActionDescription maps an action index to a
 * string resource. updateCpuTimeView picks one of three display modes from the app's recent CPU
 * records and abnormal timestamps, then writes a day count, a running clock or a duration into a
 * TextView. bindCpuItemInfo builds a tip title and a count from the entry's detail or cloud
 * exception text, falls back to cloud-config strings, and caches the parsed pieces in the entry's
 * detail. The wrap helpers produce font tags for Html.fromHtml.
 */
package com.alterel.process.abnormaldetection;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.cloudconfig.MessageEntry;
import com.alterel.cleancloud.ResultInfo;
import com.alterel.cleancloud.ShowInfo;
import com.alterel.func.cache.CpuOptionHistoryCache;
import com.alterel.func.process.AbnormalCpuDetail;
import com.alterel.func.process.AbnormalCpuEntry;
import com.alterel.func.process.CpuUsageRecord;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.process.AbnormalCpuHelper;
import com.alterel.watcher.AbnormalCpuApp;

import java.util.List;

public final class AbnormalDetectionTextHelper {

    /**
     * The array order defines the index mapping. Null is returned for a null context or an index
     * outside 0 to 19.
     */
    public static String getActionDescription(Context context, int action) {

        if (context != null) {

            int[] res = {
                R.string.abnormal_detection_action_boot_completed,
                R.string.abnormal_detection_action_connectivity_change,
                R.string.abnormal_detection_action_media_eject,
                R.string.abnormal_detection_action_media_mounted,
                R.string.abnormal_detection_action_package_changed,
                R.string.abnormal_detection_action_package_added,
                R.string.abnormal_detection_action_package_removed,
                R.string.abnormal_detection_action_package_replaced,
                R.string.abnormal_detection_action_any_data_state,
                R.string.abnormal_detection_action_new_outgoing_call,
                R.string.abnormal_detection_action_phone_state,
                R.string.abnormal_detection_action_user_present,
                R.string.abnormal_detection_action_wifi_connect_state_change,
                R.string.abnormal_detection_action_wifi_state_changed,
                R.string.abnormal_detection_action_time_set,
                R.string.abnormal_detection_action_bluetooth_state_changed,
                R.string.abnormal_detection_action_action_power_connected,
                R.string.abnormal_detection_action_action_power_disconnected,
                R.string.abnormal_detection_action_sec_home_resume,
                R.string.abnormal_detection_action_memo_verify_samsungaccount,
            };

            if (action >= 0 && action < res.length) {
                return context.getString(res[action]);
            }
        }

        return null;
    }

    /**
     * Returns false without touching the view when any argument is null, and true otherwise, even
     * if the text was not replaced.
     */
    public static boolean updateCpuTimeView(Context context, TextView textViewTimes,
                                            AbnormalCpuApp appItem) {
        if (context == null || textViewTimes == null || appItem == null) {
            return false;
        }

        final long currentMillis = System.currentTimeMillis();
        List<CpuUsageRecord> listRecord = CpuOptionHistoryCache.getInstance().getRecords(appItem.packageName, 0);
        int recordCount = 0;
        if (listRecord != null && !listRecord.isEmpty()) {
            // Count the records of the last 24 hours
            for (CpuUsageRecord record : listRecord) {
                if (currentMillis - record.getTime() <= 24 * 60 * 60 * 1000L) {
                    recordCount++;
                }
            }

            listRecord.clear();
        }

        // The count is raised by one, so a single record from the last 24 hours already reaches 2
        // and selects the day-count mode.
        recordCount++;

        final int minuteF = 10;

        final int viewFlash2 = 2;

        final int viewFlash = 1;
        final int viewNormal = 3;
        // Mode selection: a count of 2 or more shows the count. Otherwise, a last abnormal time
        // within 10 minutes shows a running clock. Anything else shows a fixed duration.
        int viewMode = viewNormal;
        if (recordCount >= 2) {
            viewMode = viewFlash2;
        } else if ((currentMillis - appItem.lastAbnormalTime) <= (minuteF * 60 * 1000)) {
            viewMode = viewFlash;
        }

        long millis = 0;
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        String strTime = null;
        if (viewMode != viewFlash2) {
            if (viewMode == viewNormal) {
                // Normal mode shows the span from the first to the last abnormal time, with a
                // floor of 10 minutes. A missing first time also gives 10 minutes. Example: a
                // 3-minute span is shown as 10 minutes.
                millis = appItem.lastAbnormalTime - appItem.firstAbnormalTime;
                if (millis < minuteF * 60 * 1000 ||
                        appItem.firstAbnormalTime <= 0) {
                    millis = minuteF * 60 * 1000;
                }
            } else {
                // The clock runs from the first abnormal time up to now, or from the last abnormal
                // time when no first time is recorded.
                millis = System.currentTimeMillis() - appItem.firstAbnormalTime;
                if (appItem.firstAbnormalTime <= 0) {
                    millis = System.currentTimeMillis() - appItem.lastAbnormalTime;
                }
            }
            // Example: 3,725,000 ms splits into 1 hour, 2 minutes and 5 seconds.
            hours = millis / (60 * 60 * 1000);
            minutes = millis / (60 * 1000) % 60;
            seconds = millis / 1000 % 60;
            // Minutes are always padded to two digits. Example: 1h 2m 5s gives "1:02:05", and 4m
            // 7s gives "04:07".
            if (viewMode == viewFlash) {
                StringBuilder timeBuilder = new StringBuilder();
                if (hours > 0) {
                    timeBuilder.append(String.format("%d:", hours));
                }
                if (minutes < 10) {
                    timeBuilder.append("0");
                }
                if (viewMode == viewFlash) {
                    timeBuilder.append(String.format("%d:", minutes));
                    if (seconds < 10) {
                        timeBuilder.append("0");
                    }
                    timeBuilder.append(String.format("%d", seconds));
                } else {
                    timeBuilder.append(String.format("%d", minutes));
                }
                strTime = timeBuilder.toString().trim();
            }
        }

        Spanned time = null;
        // Each resource string is a format pattern: the count, the clock text, hours and minutes,
        // or minutes alone. The result is parsed as HTML.
        if (viewMode == viewFlash2) {
            time = Html.fromHtml(String.format(
                    context.getResources().getString(
                            R.string.cpu_app_time_count_day),
                    String.valueOf(recordCount)));
        } else if (viewMode == viewFlash) {
            time = Html.fromHtml(String.format(context.getResources().getString(R.string.cpu_app_time_still), strTime));
        } else if (hours > 0) {
            time = Html.fromHtml(String.format(
                    context.getResources().getString(R.string.cpu_app_time_r2),
                    String.valueOf(hours), String.valueOf(minutes)));
        } else {
            time = Html.fromHtml(String.format(
                    context.getResources().getString(R.string.cpu_app_time_min),
                    String.valueOf(minutes)));
        }

        // An empty formatted result leaves the view's existing text in place.
        if (time != null && !TextUtils.isEmpty(time)) {
            textViewTimes.setText(time);
        }

        return true;
    }

    /**
     * Title priority: the cached detail title, then the cloud exceptionDesc, then the text for the
     * app's detailType, then a cloud-config string chosen by category (8 for overheat, anything
     * else for battery).
     */
    public static void bindCpuItemInfo(Context context, TextView textViewApkNum, TextView textViewApkTip,
                                       AbnormalCpuEntry entry, short category) {
        if (context == null || entry == null) {
            return;
        }

        String apkTitle = null;
        String apkNum = null;
        if (entry.getDetail() != null) {
            apkTitle = entry.getDetail().title;
            apkNum = entry.getDetail().description;
        }

        if (TextUtils.isEmpty(apkTitle)) {
            AbnormalCpuDetail detail = entry.getDetail();
            if (detail == null) {
                detail = new AbnormalCpuDetail(entry);
                entry.setDetail(detail);
            }

            if (entry.getCleanCloudStatus() != null) {
                ResultInfo resultInfo = entry.getCleanCloudStatus();
                ShowInfo showInfo = resultInfo.showInfo;
                if (showInfo != null && !TextUtils.isEmpty(showInfo.exceptionDesc)) {
                    apkTitle = showInfo.exceptionDesc;
                }

                // The text before "*#*" is the number shown in the title view
                if (!TextUtils.isEmpty(apkTitle) && apkTitle.contains("*#*")) {
                    // Example: "3*#*apps running" gives count "3" and title "apps running". When
                    // the separator is at index 0, no count is taken. When it ends the string, the
                    // title keeps the whole text.
                    int offset = apkTitle.indexOf("*#*");
                    if (offset > 0 && offset < apkTitle.length()) {
                        apkNum = apkTitle.substring(0, offset);
                        if (!TextUtils.isEmpty(apkNum)) {
                            detail.description = apkNum;
                        }
                    }
                    offset += "*#*".length();
                    if (offset < apkTitle.length()) {
                        apkTitle = apkTitle.substring(offset);
                    }
                }
            }

            // Only a title taken from cloud text is stored in detail.title. The detailType text is
            // not cached and is looked up again on each bind.
            if (!TextUtils.isEmpty(apkTitle)) {
                apkTitle = extractCpuUrl(detail, apkTitle);
                detail.title = apkTitle;
            } else if (entry.getCpuApp() != null && entry.getCpuApp().detailType > 0) {
                apkTitle = AbnormalCpuHelper.getCpuDetailText(context, entry.getCpuApp().detailType);
            }
        }

        if (TextUtils.isEmpty(apkTitle)) {
            // The UI type is combined with the base key to build the cloud-config key. The local
            // string resource serves as the default value.
            String uiType = AppSettings.getInstance(context).getUiConfig(context).getType();

            if (category == 8) {
                apkTitle = CloudConfigReader.getStringValue(
                        "cloud_cpu_abnormal_scene",
                        MessageEntry.buildMessageKey("cpu_item_info_overheat", uiType),
                        context.getString(R.string.cpu_item_info_overheat));
            } else {
                apkTitle = CloudConfigReader.getStringValue(
                        "cloud_cpu_abnormal_scene",
                        MessageEntry.buildMessageKey("cpu_item_info_battery", uiType),
                        context.getString(R.string.cpu_item_info_battery));
            }

            AbnormalCpuDetail detail = entry.getDetail();
            if (detail == null) {
                detail = new AbnormalCpuDetail(entry);
                entry.setDetail(detail);
            }

            // The fallback title also has its url part stripped into detail.summary, but the title
            // is not saved in detail.title.
            apkTitle = extractCpuUrl(detail, apkTitle);
        }

        if (textViewApkTip != null) {
            if (!TextUtils.isEmpty(apkTitle)) {
                textViewApkTip.setVisibility(View.VISIBLE);
                textViewApkTip.setText(Html.fromHtml(apkTitle));

                // A listener is set only when a url was extracted into summary. Otherwise it is
                // cleared, so a listener from an earlier bind on the same view is not kept.
                if (entry.getDetail() != null && !TextUtils.isEmpty(entry.getDetail().summary)) {
                    String cpuUrl = entry.getDetail().summary;
                    textViewApkTip.setOnClickListener(new CpuUrlClickListener(cpuUrl));
                } else {
                    textViewApkTip.setOnClickListener(null);
                }
            } else {
                textViewApkTip.setVisibility(View.GONE);
            }
        }

        if (textViewApkNum != null) {
            // The count view is hidden unless a count came from detail.description or from the
            // cloud text prefix.
            if (!TextUtils.isEmpty(apkNum)) {
                textViewApkNum.setVisibility(View.VISIBLE);
                textViewApkNum.setText(String.format(context.getResources().getString(R.string.cpu_item_info_num_title), apkNum));
            } else {
                textViewApkNum.setVisibility(View.GONE);
            }
        }
    }

    // Stores the url between the cm_cpu_url tags in the detail and cuts the text off at the start tag
    private static String extractCpuUrl(AbnormalCpuDetail detail, String strNormal) {
        if (detail == null || TextUtils.isEmpty(strNormal)) {
            return strNormal;
        }

        final String start = "<cm_cpu_url>";
        final String end = "</cm_cpu_url>";
        // Example: "Tip<cm_cpu_url>u</cm_cpu_url>more" stores "u" in summary and returns "Tip".
        // Text after the end tag is dropped as well.
        if (strNormal.contains(start) && strNormal.contains(end)) {
            int offset = strNormal.indexOf(start) + start.length();
            int offsetEnd = strNormal.indexOf(end);
            // The url is stored only when the end tag comes after the start tag, but the cut at
            // the start tag happens whenever both tags are present.
            if (offset < offsetEnd && offsetEnd < strNormal.length()) {
                String cpuUrl = strNormal.substring(offset, offsetEnd);
                if (!TextUtils.isEmpty(cpuUrl)) {
                    detail.summary = cpuUrl;
                }
            }

            offset -= start.length();
            if (offset >= 0) {
                strNormal = strNormal.substring(0, offset);
            }
        }

        return strNormal;
    }

    /**
     * Example: "x" becomes "<font color=#dd2b2b>x</font>". Empty text gives null.
     */
    public static String wrapRedFont(String text) {
        return TextUtils.isEmpty(text) ? null : wrapFontColor("#dd2b2b", text);
    }

    public static String wrapBlueFont(String text) {
        return TextUtils.isEmpty(text) ? null : wrapFontColor("#0000ff", text);
    }

    /**
     * The color is inserted without quotes. Null is returned when either argument is empty.
     */
    public static String wrapFontColor(String color, String text) {
        if (TextUtils.isEmpty(color) || TextUtils.isEmpty(text)) {
            return null;
        }

        return "<font color=" + color + ">" + text + "</font>";
    }
}
