/*
 * Settings screen for process cleaning: onCreate loads the stored choices from AppSettings and
 * paints each switch and the memory-percent label from them. Each click handler first flips one
 * stored flag and then repaints only the views tied to that flag, so stored state and screen stay
 * in step without a full reload. Auto-kill and its toast option are linked: switching auto-kill
 * sets the toast flag to the same value, and the toast switch responds only while auto-kill is on.
 * The memory percent is also handed to a TimeCleanReporter, which is asked to report when the
 * activity is destroyed.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.commonactivity.SettingOptionDlg;
import com.alterel.func.process.TimeCleanReporter;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;
import com.alterel.watcher.WatcherController;

public class ProcessManagerSettingsActivity extends GATrackedBaseActivity implements FlatTitleClickListener {
    /**
     * Loaded in onCreate; every handler reads and writes through it, so none of them may run
     * before onCreate.
     */
    AppSettings settings = null;
    /**
     * Rebuilt each time the percent dialog opens; the previous instance is simply replaced.
     */
    private SettingOptionDlg optionDialog = null;
    /**
     * Receives the memory percent from applyTheme and is asked to report in onDestroy; it is
     * assigned once here and never reassigned.
     */
    private TimeCleanReporter autoKillController = new TimeCleanReporter();

    /**
     * Explicit intent naming this class; start() uses it, and callers can also add flags or extras
     * before starting it.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ProcessManagerSettingsActivity.class);
        return intent;
    }
    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_setting);
        // Must be set before the update calls below, which all read stored values from it.
        settings = AppSettings.getInstance(this);
        createView();
        // 定时清理
        updateTaskReminderUi(settings.isTaskReminderEnabled());
        // 应用程序占用内存百分比
        applyTheme(settings.getMemoryUsedPercent());
        // 自动清理
        updateAutoKillUi(settings.isAutoKillEnabled());
        updateCpuReminderUi(
                settings.isCpuReminderEnabled());
        updateFreqstartUi(settings.isFreqstartReminderEnabled());
    }

    private void createView() {
        FlatTitleLayout titlebar = (FlatTitleLayout)findViewById(R.id.process_setting_title_layout);
        titlebar.setBackgroundResource(R.drawable.task_title_repeat);
        titlebar.setMenuVisibility(View.GONE);
        titlebar.setTitle(getResources().getString(R.string.pm_task_settings));
        titlebar.setOnTitleClickListener(this);
    }

    /**
     * Writes the percent into the label through the format string, e.g. 90 becomes the argument
     * "90%", and forwards the same number to the reporter.
     */
    public void applyTheme(int nNewTheme) {
        ((TextView) this.findViewById(R.id.memory_used_pecentage_select))
                .setText(getString(
                        R.string.settings_mem_pecentage_value,
                        nNewTheme + "%"));
        autoKillController.setMemoryPercent(nNewTheme);
    }

    @Override
    public void onClickTypeSelected(ClickType type) {
        // Only BACK is handled; createView hides the menu button, so other click types fall
        // through to nothing.
        switch (type) {
            case BACK:
                ProcessManagerSettingsActivity.this.finish();
                break;
            default:
                break;
        }
    }
    public void onClickTaskReminder(View v) {
        toggleTaskReminder();
    }

    public void onClickAutoKill(View v) {
        toggleAutoKill();
    }

    public void onClickAutoKillToast(View v) {
        toggleAutoKillToast();
    }

    public void onClickAutoKillByPercent(View v) {
        showAutoKillPercentDialog();
    }
    public void onClickCpuReminder(View v) {
        // Flips the stored flag first, then paints the clicked view from the new value; v must be
        // the switch ImageView or the cast fails.
        boolean bNewStatus = !settings.isCpuReminderEnabled();
        settings.setCpuReminderEnabled(bNewStatus);
        ImageView switcher = (ImageView) v;
        if (bNewStatus) {
            switcher.setImageResource(R.drawable.cm_settings_switch_on);
        } else {
            switcher.setImageResource(R.drawable.cm_settings_switch_off);
        }
    }
    public void onClickFreqstartReminder(View v) {
        // Same pattern as the CPU switch: save the negated flag, then paint the clicked view from
        // it.
        boolean bNewStatus = !settings.isFreqstartReminderEnabled();
        settings.setFreqstartReminderEnabled(bNewStatus);
        ImageView switcher = (ImageView) v;
        if (bNewStatus) {
            switcher.setImageResource(R.drawable.cm_settings_switch_on);
        } else {
            switcher.setImageResource(R.drawable.cm_settings_switch_off);
        }
    }

    private void toggleAutoKill() {
        // The old value is read once so the saved auto-kill flag, the saved toast flag and the
        // repaint all use the same negation.
        boolean bAutoKill = settings.isAutoKillEnabled();
        AppSettings.getInstance(
                ProcessManagerSettingsActivity.this).setAutoKillEnabled(
                !bAutoKill);
        // Also forces the toast setting to follow the auto-kill state.
        settings.setAutoKillToastEnabled(!bAutoKill);
        // updateAutoKillUi reads the toast flag just saved, so after this toggle the toast switch
        // shows the same state as auto-kill.
        updateAutoKillUi(!bAutoKill);
    }

    private void toggleTaskReminder() {
        // Negated before saving so the repaint below uses exactly the value stored.
        boolean bTime = !settings.isTaskReminderEnabled();
        settings.setTaskReminderEnabled(bTime);
        updateTaskReminderUi(bTime);
        // Watching is started only when the reminder is turned on; turning it off just saves and
        // repaints.
        if (bTime) {
            WatcherController.getInstance().startWatching();
        }
    }

    private void showAutoKillPercentDialog() {
        // Options carry their percent as tag, so selectByTag preselects the stored percent, e.g. a
        // stored 90 marks the "90%" entry.
        optionDialog = new SettingOptionDlg(this);
        optionDialog.setTitle(getString(R.string.settings_memory_used));
        optionDialog.addOption("95%", 95);
        optionDialog.addOption("90%", 90);
        optionDialog.addOption("80%", 80);
        optionDialog.selectByTag(settings.getMemoryUsedPercent());
        optionDialog
                .setSelectListener(new SettingsChangeListener(this));
        // Shown centered over this screen's root layout.
        optionDialog.showAtLocation((View) findViewById(R.id.setting_activity_root),
                Gravity.CENTER, 0, 0);
    }

    /**
     * Repaints the auto-kill switches; the toast switch shows the stored toast choice while
     * auto-kill is on and is shown off otherwise.
     */
    private void updateAutoKillUi(boolean bAutoKill) {
        // When on, the toast description turns black and the content description gray; when off,
        // both turn light gray so the toast row reads as disabled.
        ImageView switcher = (ImageView) findViewById(R.id.task_auto_kill);
        ImageView switcher_toast = (ImageView) findViewById(R.id.task_auto_kill_toast);
        TextView killToastDesc = (TextView) findViewById(R.id.kill_toast_desc);
        if (bAutoKill) {
            switcher.setImageResource(R.drawable.cm_settings_switch_on);
            switcher_toast.setImageResource(settings.isAutoKillToastEnabled()
                    ? R.drawable.cm_settings_switch_on : R.drawable.cm_settings_switch_off);
            killToastDesc.setTextColor(getResources().getColorStateList(R.color.black));
            TextView textView = (TextView) findViewById(R.id.settings_item_content_desc);
            textView.setTextColor(getResources().getColorStateList(R.color.text_gray));
        } else {
            switcher.setImageResource(R.drawable.cm_settings_switch_off);
            switcher_toast.setImageResource(R.drawable.cm_settings_switch_off);
            killToastDesc.setTextColor(getResources().getColorStateList(R.color.light_gray));
            TextView textView = (TextView) findViewById(R.id.settings_item_content_desc);
            textView.setTextColor(getResources().getColorStateList(R.color.light_gray));
        }
    }

    /**
     * Besides the switch, greys out or restores the memory-percent title and value, and makes the
     * memory-percent row accept clicks only while the reminder is on.
     */
    private void updateTaskReminderUi(boolean bTime) {

        ImageView switcher = (ImageView) findViewById(R.id.task_reminder);
        TextView percentage_reminder = (TextView) findViewById(R.id.memory_used_pecentage_select);

        if (bTime) {
            switcher.setImageResource(R.drawable.cm_settings_switch_on);
            ((TextView) findViewById(R.id.memory_used_title)).setTextColor(getResources().getColor(R.color.black));
            percentage_reminder.setTextColor(getResources().getColor(R.color.blue_text));
            findViewById(R.id.setting_memory_used_percent).setClickable(true);

        } else {
            switcher.setImageResource(R.drawable.cm_settings_switch_off);
            ((TextView) findViewById(R.id.memory_used_title)).setTextColor(getResources().getColor(R.color.light_gray));
            percentage_reminder.setTextColor(getResources().getColor(R.color.light_gray));
            findViewById(R.id.setting_memory_used_percent).setClickable(false);
        }
    }
    /**
     * Paints only the CPU switch image from the given value; nothing is read from settings here.
     */
    private void updateCpuReminderUi(boolean bCpu){
        ImageView switcher = (ImageView) findViewById(R.id.cpu_reminder_switch);
        if (bCpu) {
            switcher.setImageResource(R.drawable.cm_settings_switch_on);
        } else {
            switcher.setImageResource(R.drawable.cm_settings_switch_off);
        }
    }
    private void updateFreqstartUi(boolean bFreqstart){
        ImageView switcher = (ImageView) findViewById(R.id.freqstart_reminder_switch);
        if (bFreqstart) {
            switcher.setImageResource(R.drawable.cm_settings_switch_on);
        } else {
            switcher.setImageResource(R.drawable.cm_settings_switch_off);
        }
    }

    /**
     * While auto-kill is off the click is ignored and the stored toast flag stays as it was;
     * otherwise the flag is flipped and the switch repainted.
     */
    private void toggleAutoKillToast() {
        boolean autokill_enabled = settings.isAutoKillEnabled();
        if (autokill_enabled) {
            boolean toastEnabled = settings.isAutoKillToastEnabled();
            settings.setAutoKillToastEnabled(!toastEnabled);
            ImageView switcher_toast = (ImageView) findViewById(R.id.task_auto_kill_toast);
            // toastEnabled holds the value before the flip, so false here means the toast option
            // is now on.
            if (!toastEnabled)
                switcher_toast.setImageResource(R.drawable.cm_settings_switch_on);
            else
                switcher_toast.setImageResource(R.drawable.cm_settings_switch_off);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports once as the screen closes, after the base class teardown.
        if(autoKillController != null){
            autoKillController.report();
        }
    }
}
