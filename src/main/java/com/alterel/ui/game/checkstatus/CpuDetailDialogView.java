/*
 * Builds the CPU check item's detail dialog: createView inflates the shared detail layout,
 * initViews looks up its widgets and wires both buttons to onClick, and bindDetail fills them from
 * a CpuStatusItem. bindDetail chooses the button set and warning icon from item.state, sets the
 * generic title and content, then calls updateContent. updateContent replaces that text with CPU
 * wording for either the temperature case or the usage case, and it may send a report when
 * launchMode is 0. The close button dismisses the dialog and reports code 2. The optimize button
 * stops the scan for this type, appends a status marker to the owning fragment and reports code 3.
 */
package com.alterel.ui.game.checkstatus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.ui.game.GameBoostManager;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.game.GameReport;
import com.alterel.ui.game.scaner.CpuScanner;
import com.alterel.util.TemperatureUtil;
import com.ixvatra.security.MoSecurityApplication;

public class CpuDetailDialogView extends AbsDetailDialogView {
    /**
     * These widgets are filled by initViews and are then used by bindDetail, updateContent and the
     * click handlers.
     */
    private TextView titleText, contentText, statusText, detailText;
    private ImageView iconView, warnIcon;
    private Button closeButton, optimizeButton;
    /**
     * Stored by bindDetail and read by both click handlers; onOptimizeClicked does nothing while
     * it is null.
     */
    private CheckItemInfo item;

    /**
     * Returns a CpuDetailDialogFactory, so callers get this dialog through the DetailDialogFactory
     * type instead of calling the constructor.
     */
    public static final DetailDialogFactory create() {
        return new CpuDetailDialogFactory();
    }

    public CpuDetailDialogView(CheckItemInfo item) {
        super(item);
    }

    @Override
    View createView() {
        // Inflates with the application context and a null parent, so the root's layout parameters
        // from the XML are not applied at this point.
        LayoutInflater inflater = LayoutInflater.from(MoSecurityApplication.getInstance());
        return inflater.inflate(R.layout.gamebox_check_detail_dialog, null);
    }

    @Override
    void initViews() {
        statusText = (TextView) itemView.findViewById(R.id.gamebox_check_item_status);
        titleText = (TextView) itemView.findViewById(R.id.gamebox_check_item_title);
        iconView = (ImageView) itemView.findViewById(R.id.gamebox_check_item_icon);
        warnIcon = (ImageView) itemView.findViewById(R.id.ico_item_warn);
        closeButton = (Button) itemView.findViewById(R.id.gamebox_dialog_close_btn);
        optimizeButton = (Button) itemView.findViewById(R.id.gamebox_dialog_optimize_btn);
        detailText = (TextView) itemView.findViewById(R.id.gamebox_check_item_detail_content);
        contentText = (TextView) itemView.findViewById(R.id.gamebox_check_item_content);
        // Both buttons share one listener; onClick tells them apart by view id.
        closeButton.setOnClickListener(this);
        optimizeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click from any other view id matches no case and is ignored.
        switch (view.getId()) {
            case R.id.gamebox_dialog_close_btn: {
                onCloseClicked();
                break;
            }
            case R.id.gamebox_dialog_optimize_btn: {
                onOptimizeClicked();
                break;
            }
        }
    }

    private void onCloseClicked() {
        // Dismisses first and then reports action code 2 for the bound item; the report runs even
        // if no item was bound.
        controller.dismiss();
        controller.report(item, 2);
    }

    private void onOptimizeClicked() {
        // Without a bound item or its fragment there is no activity to reach, so the click does
        // nothing.
        if (item != null && item.fragment != null) {
            setOptimizeText(R.string.gamebox_check_bottom_optimizing);
            // The fragment's activity is cast to GameBoxActivity to reach its ScannerManager, and
            // the scan for this item's type is stopped with argument 2.
            GameBoxActivity activity = (GameBoxActivity) item.fragment.getActivity();
            activity.getScannerManager().stopByType(item.type, 2);
            // appendText skips empty text and text already present, so repeated clicks record the
            // marker only once.
            String text = getStatusText();
            item.fragment.appendText(text);
            controller.report(item, 3);
        }
    }

    private void setOptimizeText(int resId) {
        optimizeButton.setText(resId);
    }

    private String getStatusText() {
        String text = null;
        // A null item casts to null and yields null, which appendText then ignores as empty.
        CpuStatusItem cpuItem = (CpuStatusItem) item;
        if (cpuItem != null) {
            // An abnormal CPU item maps to boostedStatusText and any other to normalStatusText;
            // both are static strings on GameBoxCheckStatusFragment.
            text = cpuItem.isAbnormal() ?
                    GameBoxCheckStatusFragment.boostedStatusText
                    : GameBoxCheckStatusFragment.normalStatusText;
        }
        return text;
    }

    @Override
    void bindDetail(CheckItemInfo item, int launchMode) {
        this.item = item;
        // State 1 shows the status label, hides the warning icon and optimize button, and styles
        // the close button as a single right-hand OK button. Any other state shows the warning
        // icon and a Cancel and Boost pair.
        if (1 == item.state) {
            statusText.setVisibility(View.VISIBLE);
            warnIcon.setVisibility(View.GONE);
            closeButton.setText(R.string.btn_ok);
            closeButton.setTextColor(MoSecurityApplication.getInstance().getResources().getColor(R.color.white));
            closeButton.setBackgroundResource(R.drawable.dialog_right_button_bg);
            optimizeButton.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.GONE);
            warnIcon.setVisibility(View.VISIBLE);
            closeButton.setText(R.string.cancel);
            closeButton.setTextColor(MoSecurityApplication.getInstance().getResources().getColor(R.color.dialog_text_normal));
            closeButton.setBackgroundResource(R.drawable.dialog_left_button_bg);
            optimizeButton.setText(R.string.gamebox_check_bottom_boost);
            optimizeButton.setVisibility(View.VISIBLE);
        }

        // Title and content are rendered as HTML; for items not in state 1, updateContent
        // overwrites both straight afterwards.
        titleText.setText(Html.fromHtml(item.title));
        if (!TextUtils.isEmpty(item.content)) {
            contentText.setText(Html.fromHtml(item.content));
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }

        updateContent(item, launchMode);
    }

    private void updateContent(CheckItemInfo itemInfo, int launchMode) {
        Context context = MoSecurityApplication.getInstance();
        // Assumes the bound item is a CpuStatusItem; the CPU icon is set the same way in every
        // state.
        CpuStatusItem item = (CpuStatusItem) itemInfo;
        iconView.setBackgroundResource(R.drawable.ico_list_cpu);
        if (1 != item.state) {
            String contentText = null;
            String detailText = null;
            String title = null;
            // formatPercent turns a maxCpuUsage of 87 into "87%"; only the usage branch uses this
            // string.
            String usage = formatPercent(item.maxCpuUsage);
            GameBoxActivity activity = (GameBoxActivity) item.fragment.getActivity();
            int score = GameBoostManager.getBoostPercent();
            int cpuTemperature = item.temperature;
            int statusIndex = item.baseTemperature;
            boolean isTemperatureAbnormal = item.abnormal;
            // processList must be non-null here; its size chooses between the app-count wording
            // and the no-app wording.
            int appCount = item.processList.size();

            // The abnormal flag selects the temperature wording; otherwise the item is described
            // by its CPU usage.
            if (isTemperatureAbnormal) {
                title = context.getString(R.string.gamebox_cpu_status_detail_title_temperature_abnormal_r1);
                title = GameBoxManager.getInstance().format(title,
                        TemperatureUtil.formatTemperature(cpuTemperature, true));
                // With 3 listed processes, the detail string is formatted with 3; with none, a
                // fixed no-app string is used.
                if (appCount > 0) {
                    detailText = context.getString(R.string.gamebox_cpu_status_detail_content_temperature_abnormal);
                    detailText = GameBoxManager.getInstance().format(detailText, appCount);
                } else {
                    detailText = context.getString(R.string.gamebox_cpu_status_content_abnormal_with_no_app);
                }
                contentText = context.getString(R.string.gamebox_cpu_status_detail_content_ext_temperature_abnormal);
                // A report is sent only when launchMode is 0, so binding with any other mode
                // refreshes the text without reporting again.
                if (0 == launchMode) {
                    GameReport.reportCpuTemperature(1, appCount, cpuTemperature, statusIndex, item.getMaxCpuUsage(), score, 1);
                }
                // The local detailText string goes into the contentText widget, and the local
                // contentText string goes into the detailText widget.
                this.titleText.setText(title);
                this.contentText.setText(Html.fromHtml(detailText));
                this.contentText.setVisibility(View.VISIBLE);
                this.detailText.setText(contentText);
            } else {
                title = context.getString(R.string.gamebox_cpu_status_detail_title_abnormal);
                detailText = context.getString(R.string.gamebox_cpu_status_detail_content_abnormal);
                detailText = GameBoxManager.getInstance().format(detailText, usage);
                // This is the default several-app wording; it is replaced only when exactly one
                // process is listed and that process has an app name.
                contentText = context.getString(R.string.gamebox_cpu_status_detail_usage_hight_more_than_one_app);
                if (1 == appCount) {
                    // processList entries are cast to CpuScanner.CpuHighModel; a null entry keeps
                    // the default wording and sends no report.
                    CpuScanner.CpuHighModel model = (CpuScanner.CpuHighModel) item.processList.get(0);
                    if (model != null && !TextUtils.isEmpty(model.appName)) {
                        contentText = context.getString(R.string.gamebox_cpu_status_content_usage_hight_r1);
                        contentText = GameBoxManager.getInstance().format(contentText, model.appName);
                    }
                    if (0 == launchMode && model != null) {
                        GameReport.reportCpuModel(1, "", model.packageName, model.cpuUsage, score, 1);
                    }
                }
                this.titleText.setText(title);
                this.contentText.setText(Html.fromHtml(detailText));
                this.contentText.setVisibility(View.VISIBLE);
                this.detailText.setText(contentText);
            }
            // Both abnormal branches end by showing the detail text and hiding the status label.
            this.detailText.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
        } else {
            // In state 1 with a positive temperature, cpuBaseValue 3 or 4 shows the cool-down
            // text, and any other value shows the benefit text plus the normal-temperature
            // content. A temperature of 0 or less shows only the benefit text.
            if (item.temperature > 0) {
                if (3 == item.cpuBaseValue || 4 == item.cpuBaseValue) {
                    detailText.setText(R.string.gamebox_cpu_cool_down_next_step_content);
                } else {
                    detailText.setText(R.string.gamebox_start_game_benefit);
                    String text = context.getString(R.string.gamebox_cpu_status_detail_content_temperature_normal);
                    contentText.setText(Html.fromHtml(text));
                }
            } else {
                detailText.setText(R.string.gamebox_start_game_benefit);
            }
            detailText.setVisibility(View.VISIBLE);
            Drawable iconCompleted = context.getResources().getDrawable(R.drawable.junk_scan_status_finish);
            // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to
            // its minimum width and height and then placed to the left of the status text.
            iconCompleted.setBounds(0, 0, iconCompleted.getMinimumWidth(), iconCompleted.getMinimumHeight());
            statusText.setCompoundDrawables(iconCompleted, null, null, null);
            statusText.setText(R.string.gamebox_boosted);
            statusText.setTextColor(context.getResources().getColor(R.color.game_box_text_color_green));
            statusText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a percent sign with no rounding or clamping, so 150 becomes "150%".
     */
    private String formatPercent(int percent) {
        return percent + "%";
    }
}
