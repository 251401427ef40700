/*
 * Handles clicks on the settings screen's rows by the clicked view's id. Switch rows call the
 * matching toggle on NewSettingActivity, option rows open a popup dialog, and list or web rows
 * start their own activity. Each case returns, so a click triggers exactly one action, and unknown
 * ids are ignored.
 */
package com.ixvatra.security.main;

import android.view.Gravity;
import android.view.View;

import com.alterel.lite.R;
import com.alterel.settings.JunkWhiteListActivity;
import com.alterel.settings.LocalWebActivity;
import com.alterel.ui.process.ProcessWhiteListActivity;

// Click listener for settings items
class SettingClickListener implements View.OnClickListener {
    final NewSettingActivity activity;

    SettingClickListener(NewSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.freqstart_reminder_switch:
                this.activity.toggleFreqStartReminder();
                return;
            case R.id.scan_memory_icon:
                this.activity.toggleScanMemory();
                return;
            case R.id.apk_junk_scan_icon:
                this.activity.toggleJunkScan();
                return;
            case R.id.cache_reminder_icon:
                this.activity.toggleCacheReminder();
                return;
            // The three option popups are all centred over the root view with zero offsets and
            // refreshed with update() after they are shown.
            case R.id.setting_cache_clean_time:
                this.activity.cacheCleanTimeDialog.showAtLocation((View) this.activity.findViewById(R.id.setting_activity_root), Gravity.CENTER, 0, 0);
                this.activity.cacheCleanTimeDialog.update();
                return;
            case R.id.setting_cache_clean_size:
                this.activity.cacheCleanSizeDialog.showAtLocation((View) this.activity.findViewById(R.id.setting_activity_root), Gravity.CENTER, 0, 0);
                this.activity.cacheCleanSizeDialog.update();
                return;
            case R.id.cpu_reminder_switch:
                this.activity.toggleCpuReminder();
                return;
            // task_reminder turns the memory-percent setting on and off, while
            // setting_memory_used_percent below opens its value dialog.
            case R.id.task_reminder:
                this.activity.toggleMemoryUsedPercent();
                return;
            case R.id.setting_memory_used_percent:
                this.activity.memoryUsedDialog.showAtLocation((View) this.activity.findViewById(R.id.setting_activity_root), Gravity.CENTER, 0, 0);
                this.activity.memoryUsedDialog.update();
                return;
            case R.id.task_auto_kill:
                this.activity.toggleTaskAutoKill();
                return;
            case R.id.task_auto_kill_toast:
                this.activity.toggleTaskAutoKillToast();
                return;
            // The used-space row calls toggleApkJunkScan, while the apk junk row above calls
            // toggleJunkScan.
            case R.id.used_space_reminder_icon:
                this.activity.toggleApkJunkScan();
                return;
            // Opens LocalWebActivity with the values 1 and false.
            case R.id.allow_tv:
                LocalWebActivity.start(this.activity, 1, false);
                return;
            case R.id.allow_report:
                this.activity.togglePrivacy();
                return;
            // Opens the process whitelist with the source tag Setting.
            case R.id.whitelist_task_layout:
                ProcessWhiteListActivity.start(this.activity, "Setting");
                return;
            case R.id.whitelist_junk_layout:
                JunkWhiteListActivity.start(this.activity);
                return;
            default:
                return;
        }
    }
}
