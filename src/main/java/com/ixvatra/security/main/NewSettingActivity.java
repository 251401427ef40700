/*
 * Shows the settings screen and keeps each switch image and option label in step with AppSettings.
 * onCreate gets AppSettings first because createView reads it to draw the initial state, and then
 * builds the four choice dialogs. onResume refreshes the whitelist counts each time the screen
 * comes back. One SettingClickListener instance is registered on every clickable row. The
 * package-private toggle* methods each flip a stored flag and redraw the matching views. The
 * choice dialogs preselect the stored value by tag and pass later choices to their own listener
 * classes.
 */
package com.ixvatra.security.main;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.commonactivity.SettingOptionDlg;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.SettingMultiOptionDlg;
import com.alterel.settings.WhiteListManager;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.watcher.WatcherController;

public class NewSettingActivity extends GATrackedBaseActivity {

	private SettingClickListener clickListener = null;

	private ImageView cacheReminderIcon = null;
	private ImageView usedSpaceReminderIcon = null;
	private ImageView scanMemoryIcon = null;
	private ImageView apkJunkScanIcon = null;
    private ImageView taskAutoKillIcon = null;
    private ImageView allowReportIcon = null;
    private ImageView taskReminderIcon = null;
	
	SettingOptionDlg cacheCleanTimeDialog = null;
	SettingOptionDlg cacheCleanSizeDialog = null;
	SettingOptionDlg memoryUsedDialog = null;
	private SettingMultiOptionDlg fileTypeFilterDialog = null;
	/**
	 * Shared AppSettings instance read by createView, the dialog setup and the toggles; it must be
	 * set before createView runs.
	 */
	AppSettings settings = null;

	TextView cacheCleanTimeOption = null;
	TextView cacheCleanSizeOption = null;
    private TextView privacyTextView = null;
	TextView memoryUsedPercentOption = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_setting);

		// initial
		settings = AppSettings.getInstance(NewSettingActivity.this);
		// createView needs settings. The dialog setup that follows also reads settings for its
		// preselection.
		createView();
		initCacheTimeDialog();
		initCacheSizeDialog();
		initMemoryUsedDialog();
		initFileTypeDialog();
	}
	

	@Override
	protected void onResume() {
		
		// Counts are re-read on every resume, so they reflect whitelist changes made while the
		// screen was hidden.
		refreshWhitelistCounts();
		
		super.onResume();
	}
	
	/**
	 * Create view
	 */
	private void createView() {
		// One listener instance serves every view registered below.
		clickListener = new SettingClickListener(this);
		cacheReminderIcon = (ImageView) findViewById(R.id.cache_reminder_icon);
		usedSpaceReminderIcon = (ImageView) findViewById(R.id.used_space_reminder_icon);
		scanMemoryIcon = (ImageView) findViewById(R.id.scan_memory_icon);
		apkJunkScanIcon = (ImageView) findViewById(R.id.apk_junk_scan_icon);
        taskAutoKillIcon = (ImageView)findViewById(R.id.task_auto_kill);
        allowReportIcon = (ImageView)findViewById(R.id.allow_report);
        taskReminderIcon = (ImageView)findViewById(R.id.task_reminder);
		cacheCleanTimeOption = (TextView) findViewById(R.id.setting_cache_clean_time_option);
		cacheCleanSizeOption = (TextView) findViewById(R.id.setting_cache_clean_size_option);
		memoryUsedPercentOption = (TextView) this.findViewById(R.id.memory_used_pecentage_select);
		

		findViewById(R.id.setting_cache_clean_time).setOnClickListener(
				clickListener);

		findViewById(R.id.setting_cache_clean_size).setOnClickListener(
				clickListener);
		// Several switch images are click targets themselves, alongside full rows such as
		// setting_cache_clean_time.
		findViewById(R.id.scan_memory_icon).setOnClickListener(clickListener);

		findViewById(R.id.task_auto_kill).setOnClickListener(clickListener);
        findViewById(R.id.task_auto_kill_toast).setOnClickListener(clickListener);
		findViewById(R.id.cache_reminder_icon).setOnClickListener(clickListener);
		findViewById(R.id.setting_task_auto_kill).setOnClickListener(clickListener);
		findViewById(R.id.task_reminder).setOnClickListener(clickListener);
		findViewById(R.id.cpu_reminder_switch).setOnClickListener(clickListener);
		findViewById(R.id.freqstart_reminder_switch).setOnClickListener(clickListener);
		findViewById(R.id.setting_cache_reminder).setOnClickListener(clickListener);
		findViewById(R.id.used_space_reminder_icon).setOnClickListener(clickListener);
		findViewById(R.id.apk_junk_scan_icon).setOnClickListener(clickListener);
		findViewById(R.id.whitelist_task_layout).setOnClickListener(clickListener);
		findViewById(R.id.whitelist_junk_layout).setOnClickListener(clickListener);
		findViewById(R.id.allow_tv).setOnClickListener(clickListener);
		findViewById(R.id.allow_report).setOnClickListener(clickListener);
		findViewById(R.id.setting_memory_used_percent).setOnClickListener(clickListener);
		
		unregisterCloseReceiver();

		// Initial switch states come straight from stored settings. These update helpers only set
		// images, colors or clickability and do not write settings; the auto-kill helper below is
		// the exception.
		updateCacheReminderUi(settings.isCacheReminderEnabled());
		updateScanMemoryUi(settings.isScanMemoryEnabled());
		updateUsedSpaceUi(settings.isUsedSpaceReminderEnabled());
		updateJunkScanUi(settings.isApkJunkScanEnabled());

		// hour holds the stored cache clean size (for example 100), which fills the format
		// argument of the size label.
		int hour = settings.getCacheCleanSize();
		int days = settings.getCacheCleanDays();
		// A count of one uses the every-day wording; any other count, for example 7, is formatted
		// into settings_cache_clean_time.
		if(days == 1){
			cacheCleanTimeOption.setText(getString(R.string.settings_cache_reminder_every_day));
		}
		else{
			cacheCleanTimeOption.setText(String.format(getString(R.string.settings_cache_clean_time), days));
		}
		
		cacheCleanSizeOption.setText(String.format(getString(R.string.settings_cache_clean_size), hour));
		
		
		// memory used percent
		boolean b = settings.isMemoryUsedReminderEnabled();
		updateMemoryUsedUi(b);
		// The stored percent gets a % suffix before formatting, so 90 is shown as 90% in the
		// label.
		String str = getString(R.string.settings_mem_pecentage_value, settings.getMemoryUsedPercent() + "%");
		memoryUsedPercentOption.setText(str);
		
		boolean killEnable = settings.isTaskAutoKillEnabled();
		boolean killToastEnable = settings.isAutoKillToastEnabled();
		// Passing both flags lets the helper write false to the toast flag when auto-kill is off.
		updateAutoKillAndToast(killEnable, killToastEnable);
          // 隐私协议
		  privacyTextView = (TextView) findViewById(R.id.allow_tv);
		  String strContent = getString(R.string.settings_privacy_url);
		  SpannableStringBuilder spanableInfo = new SpannableStringBuilder();
		  spanableInfo.append(strContent);
		  UnderlineSpan us = new UnderlineSpan();
		  // The underline covers the whole privacy text, from index 0 to its length, and
		  // EXCLUSIVE_EXCLUSIVE keeps it from spreading over text inserted at either edge.
		  spanableInfo.setSpan(us, 0, strContent.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		  privacyTextView.setText(spanableInfo);
		  boolean isAllow = settings.isAllowReport();
		  updateAllowReportUi(isAllow);
	}

	/**
	 * Sets up the title bar: background, settings title, hidden menu and a
	 * SettingTitleClickListener bound to this activity.
	 */
	private void unregisterCloseReceiver() {
		FlatTitleLayout title_layout = (FlatTitleLayout) findViewById(R.id.settings_title_layout);
		title_layout.setBackgroundResource(R.drawable.task_title_repeat);

		title_layout.setTitle(getResources()
				.getString(R.string.settings_title));
		title_layout.setMenuVisibility(View.GONE);
		title_layout.setOnTitleClickListener(new SettingTitleClickListener(NewSettingActivity.this));
	}	
	

	private void refreshWhitelistCounts() {
		// The task count and the total count come from WhiteListManager; both views are looked up
		// again on each call.
		int taskCount = WhiteListManager.getTaskCount();
		TextView tvCountTask = (TextView) findViewById(R.id.whitelist_task_count_tv);
		tvCountTask.setText(Integer.toString(taskCount));
		
		int junkCount = WhiteListManager.getTotalCount();
		TextView tvCountJunk = (TextView) findViewById(R.id.whitelist_junk_count_tv);
		tvCountJunk.setText(Integer.toString(junkCount));
	}
	
	/**
	 * 初始化清理缓存频率选择对话
	 */
	private void initCacheTimeDialog() {
		// Option tags are the day counts 1, 3, 7 and 15. The stored day count selects the matching
		// option, and CacheCleanTimeListener receives later choices.
		cacheCleanTimeDialog = new SettingOptionDlg(this);
		cacheCleanTimeDialog
				.setTitle(getString(R.string.settings_cache_clean_time_title));
		cacheCleanTimeDialog.addOption(
				getString(R.string.settings_cache_reminder_every_day), 1);
		cacheCleanTimeDialog.addOption(
				getString(R.string.settings_cache_reminder_3days), 3);
		cacheCleanTimeDialog.addOption(
				getString(R.string.settings_cache_reminder_7days), 7);
		cacheCleanTimeDialog.addOption(
				getString(R.string.settings_cache_reminder_15days), 15);
		
		int tag = settings.getCacheCleanDays();
		cacheCleanTimeDialog.selectByTag(tag);
		cacheCleanTimeDialog
				.setSelectListener(new CacheCleanTimeListener(this));

	}
	
	/**
	 * 初始化清理缓存大小对话框
	 */
	private void initCacheSizeDialog() {
		// Tags 50, 100, 300 and 500 pair with the matching size labels, and the stored cache clean
		// size chooses the preselected option.
		cacheCleanSizeDialog = new SettingOptionDlg(this);
		cacheCleanSizeDialog
				.setTitle(getString(R.string.settings_cache_clean_size_title));
		cacheCleanSizeDialog.addOption(
				getString(R.string.settings_cache_reminder_50M), 50);
		cacheCleanSizeDialog.addOption(
				getString(R.string.settings_cache_reminder_100M), 100);
		cacheCleanSizeDialog.addOption(
				getString(R.string.settings_cache_reminder_300M), 300);
		cacheCleanSizeDialog.addOption(
				getString(R.string.settings_cache_reminder_500M), 500);
				
				
		int size = settings.getCacheCleanSize();
		cacheCleanSizeDialog.selectByTag(size);
		cacheCleanSizeDialog.setSelectListener(new CacheCleanSizeListener(this));
	}
	
	/**
	 * 初始化内存占用百分比设置对话框
	 */
	private void initMemoryUsedDialog() {
		// Tags are the percentages 95, 90 and 80, and the stored percent is preselected.
		memoryUsedDialog =  new SettingOptionDlg(this);
		memoryUsedDialog.setTitle(getString(R.string.settings_memory_used));
		memoryUsedDialog.addOption("95%", 95);
		memoryUsedDialog.addOption("90%", 90);
		memoryUsedDialog.addOption("80%", 80);
		memoryUsedDialog.selectByTag(settings.getMemoryUsedPercent());
		memoryUsedDialog.setSelectListener(new MemPercentListener(this));
				
	}
	
	/**
	 * 初始化文件类型过滤设置
	 */
	private void initFileTypeDialog() {
		// Each option carries a numeric file-type tag (audio 2, video 4, image 3, document 5,
		// archive 1, apk 7, game data 8). It starts checked when isFileTypeFiltered returns true
		// for that tag. Display order is not tag order.
		fileTypeFilterDialog = new SettingMultiOptionDlg(this);
		fileTypeFilterDialog.setTitle(getString(R.string.settings_filter_by_file_type_title));
		fileTypeFilterDialog.addOption(getString(R.string.settings_filter_by_file_type_audio), 
				getString(R.string.settings_filter_by_file_type_audio_info), 
				2, settings.isFileTypeFiltered(2));
		fileTypeFilterDialog.addOption(getString(R.string.settings_filter_by_file_type_video),
				getString(R.string.settings_filter_by_file_type_video_info),
				4, settings.isFileTypeFiltered(4));
		
		fileTypeFilterDialog.addOption(getString(R.string.settings_filter_by_file_type_image),
				getString(R.string.settings_filter_by_file_type_image_info),
				3, settings.isFileTypeFiltered(3));
		
		fileTypeFilterDialog.addOption(getString(R.string.settings_filter_by_file_type_document),
				getString(R.string.settings_filter_by_file_type_document_info),
				5, settings.isFileTypeFiltered(5));
		
		fileTypeFilterDialog.addOption(getString(R.string.settings_filter_by_file_type_archive),
				getString(R.string.settings_filter_by_file_type_archive_info),
				1, settings.isFileTypeFiltered(1));
		
		fileTypeFilterDialog.addOption(getString(R.string.settings_filter_by_file_type_apk),
				getString(R.string.settings_filter_by_file_type_apk_info),
				7, settings.isFileTypeFiltered(7));

		fileTypeFilterDialog.addOption(getString(R.string.settings_filter_by_file_type_gamedata),
				getString(R.string.settings_filter_by_file_type_gamedata_info),
				8, settings.isFileTypeFiltered(8));
		
		// SettingsSwitchListener receives the changes made in this multi-choice dialog.
		fileTypeFilterDialog.setListener(new SettingsSwitchListener(this));
	}

	
	 /**
	  * Reads the allow-report flag through settings, writes the flipped value through a new
	  * AppSettings.getInstance lookup, then redraws allowReportIcon with the new value.
	  */
	 final void togglePrivacy() {
         boolean b = settings.isAllowReport();
         AppSettings.getInstance(NewSettingActivity.this).setAllowReport(!b);
         b = !b;
         
         updateAllowReportUi(b);

    }
    
	 /**
	  * Flipping auto-kill also sets the toast flag to the same value through updateAutoKillToast.
	  * Turning auto-kill on enables its toast, and turning it off disables the toast.
	  */
	 final void toggleTaskAutoKill() {
		boolean b = settings.isTaskAutoKillEnabled();
		AppSettings.getInstance(NewSettingActivity.this)
				.setTaskAutoKillEnabled(!b);
        
        b = !b;
        
		updateAutoKillToast(b);

	}


	final void toggleTaskAutoKillToast() {
		boolean isAutoKill = settings.isTaskAutoKillEnabled();
		// The toast switch responds only while auto-kill is on; otherwise the click changes
		// nothing.
		if(isAutoKill) {
			boolean b = settings.isAutoKillToastEnabled();
			settings.setAutoKillToastEnabled(!b);

			b = !b;
			ImageView killToastToggleView = (ImageView) findViewById(R.id.task_auto_kill_toast);
			if(b) {
				killToastToggleView.setImageResource(R.drawable.cm_settings_switch_on);
			} else {
				killToastToggleView.setImageResource(R.drawable.cm_settings_switch_off);
			}
		}
	}
	
	final void toggleMemoryUsedPercent() {
		boolean b = settings.isMemoryUsedReminderEnabled();
		b = !b;
		settings.setMemoryUsedReminderEnabled(b);
		
		updateMemoryUsedUi(b);
		
		
		// Turning the reminder on requests a watcher start; turning it off does not stop the
		// watcher here.
		if(b) {
			// start watcher
			WatcherController.getInstance().requestWatcherStart();
		}
	}
	
    /**
     * Flips the CPU reminder flag and swaps only its switch image.
     */
    final void toggleCpuReminder() {
        boolean b = settings.isCpuReminderEnabled();
        b = !b;
        
        settings.setCpuReminderEnabled(b);
        
        ImageView cpuReminderToggleView = (ImageView)findViewById(R.id.cpu_reminder_switch);
        if(b){
        	cpuReminderToggleView.setImageResource(R.drawable.cm_settings_switch_on);
        } else {
        	cpuReminderToggleView.setImageResource(R.drawable.cm_settings_switch_off);
        }
    };
    
	/**
	 * Follows the same pattern as toggleCpuReminder, applied to freqstart_reminder_switch.
	 */
	final void toggleFreqStartReminder() {
		boolean b = settings.isFreqStartReminderEnabled();
        b = !b;
        
        settings.setFreqStartReminderEnabled(b);
        
        ImageView freqStartReminderToggleView = (ImageView)findViewById(R.id.freqstart_reminder_switch);
        if(b){
        	freqStartReminderToggleView.setImageResource(R.drawable.cm_settings_switch_on);
        } else {
        	freqStartReminderToggleView.setImageResource(R.drawable.cm_settings_switch_off);
        }
	}

	/**
	 * On sets black text and makes the percent row clickable. Off greys both texts and makes that
	 * row unclickable.
	 */
	private void updateMemoryUsedUi(boolean b) {
		if (b) {
			taskReminderIcon.setImageResource(R.drawable.cm_settings_switch_on);
			((TextView) findViewById(R.id.memory_used_title)).setTextColor(getResources().getColor(R.color.black));
			memoryUsedPercentOption.setTextColor(getResources().getColor(R.color.black));
			findViewById(R.id.setting_memory_used_percent).setClickable(true);
		} else {
			taskReminderIcon.setImageResource(R.drawable.cm_settings_switch_off);
			((TextView) findViewById(R.id.memory_used_title)).setTextColor(getResources().getColor(R.color.light_gray));
			memoryUsedPercentOption.setTextColor(getResources().getColor(R.color.light_gray));
			findViewById(R.id.setting_memory_used_percent).setClickable(false);
		}
	}

	
	private void updateAllowReportUi(boolean b){
		 if(b){
	        	allowReportIcon.setImageResource(R.drawable.cm_settings_switch_on);
	        	
	       } else {
	        	allowReportIcon.setImageResource(R.drawable.cm_settings_switch_off);
	       }	
	}
	/**
	 * Used once while building the view. With auto-kill off it writes false to the stored toast
	 * flag and greys the toast and settings_item_content_desc texts. In every case it then draws
	 * the CPU and freqstart switches from their own stored flags.
	 */
	private void updateAutoKillAndToast(boolean killChecked, boolean killToastChecked) {
        ImageView killToastToggleView = (ImageView)findViewById(R.id.task_auto_kill_toast);
        TextView killToastDescWordingView = (TextView)findViewById(R.id.kill_toast_desc);
        if(killChecked) {
	        taskAutoKillIcon.setImageResource(R.drawable.cm_settings_switch_on);
	        if(killToastChecked) {
	            killToastDescWordingView.setTextColor(getResources().getColorStateList(R.color.black));
	            killToastToggleView.setImageResource(R.drawable.cm_settings_switch_on);
	        } else {
	            killToastDescWordingView.setTextColor(getResources().getColorStateList(R.color.text_gray));
	            killToastToggleView.setImageResource(R.drawable.cm_settings_switch_off);
	        }
        } else {
        	 taskAutoKillIcon.setImageResource(R.drawable.cm_settings_switch_off);
        	 
        	 settings.setAutoKillToastEnabled(false);
        	 killToastToggleView.setImageResource(R.drawable.cm_settings_switch_off);
        	 
        	 killToastDescWordingView.setTextColor(getResources().getColorStateList(R.color.light_gray));
             TextView settingsCpuDesc = (TextView)findViewById(R.id.settings_item_content_desc);
             settingsCpuDesc.setTextColor(getResources().getColorStateList(R.color.light_gray));
        }
        
        ImageView cpuReminderToggleView = (ImageView)findViewById(R.id.cpu_reminder_switch);
        if(settings.isCpuReminderEnabled()) {
        	cpuReminderToggleView.setImageResource(R.drawable.cm_settings_switch_on);
        } else {
        	cpuReminderToggleView.setImageResource(R.drawable.cm_settings_switch_off);
        }
        
        ImageView freqstartReminderToggleView = (ImageView)findViewById(R.id.freqstart_reminder_switch);
        if(settings.isFreqStartReminderEnabled()) {
        	freqstartReminderToggleView.setImageResource(R.drawable.cm_settings_switch_on);
        } else {
        	freqstartReminderToggleView.setImageResource(R.drawable.cm_settings_switch_off);
        }
	}

    /**
     * Takes the new auto-kill state and sets the auto-kill icon, the stored toast flag and the
     * toast icon to match. It colors the descriptions black and text_gray when on, and light_gray
     * when off.
     */
    private void updateAutoKillToast(boolean killToastChecked) {
        ImageView killToastToggleView = (ImageView)findViewById(R.id.task_auto_kill_toast);
        TextView killToastDescWordingView = (TextView)findViewById(R.id.kill_toast_desc);
        if(killToastChecked) {
        	taskAutoKillIcon.setImageResource(R.drawable.cm_settings_switch_on);
        	settings.setAutoKillToastEnabled(true);
        	killToastToggleView.setImageResource(R.drawable.cm_settings_switch_on);
        	
        	killToastDescWordingView.setTextColor(getResources().getColorStateList(R.color.black));
        	TextView settingsCpuDesc = (TextView)findViewById(R.id.settings_item_content_desc);
            settingsCpuDesc.setTextColor(getResources().getColorStateList(R.color.text_gray));
        } else {
        	 taskAutoKillIcon.setImageResource(R.drawable.cm_settings_switch_off);
        	 
        	 settings.setAutoKillToastEnabled(false);
        	 killToastToggleView.setImageResource(R.drawable.cm_settings_switch_off);
        	 
        	 killToastDescWordingView.setTextColor(getResources().getColorStateList(R.color.light_gray));
             TextView settingsCpuDesc = (TextView)findViewById(R.id.settings_item_content_desc);
             settingsCpuDesc.setTextColor(getResources().getColorStateList(R.color.light_gray));
        }
    }
    
	 /**
	  * Flips the cache reminder flag and redraws through updateCacheReminderUi, which also enables
	  * or disables the time and size rows.
	  */
	 final void toggleCacheReminder() {
		boolean b = settings.isCacheReminderEnabled();
		settings.setCacheReminderEnabled(!b);
		b = !b;
		
		updateCacheReminderUi(b);
	}
	
	private void updateCacheReminderUi(boolean b) {
		// When off, the clean-time and clean-size rows become unclickable and all four texts turn
		// light gray. When on, the row titles are black and the chosen values are text gray.
		if (b) {
			cacheReminderIcon.setImageResource(R.drawable.cm_settings_switch_on);
			findViewById(R.id.setting_cache_clean_time).setClickable(true);
			findViewById(R.id.setting_cache_clean_size).setClickable(true);
			((TextView) findViewById(R.id.setting_cache_clean_time_content))
					.setTextColor(getResources().getColor(R.color.black));
			cacheCleanTimeOption
					.setTextColor(getResources().getColor(R.color.text_gray));
			((TextView) findViewById(R.id.setting_cache_clean_size_content))
					.setTextColor(getResources().getColor(R.color.black));
			cacheCleanSizeOption
					.setTextColor(getResources().getColor(R.color.text_gray));
		} else {
			cacheReminderIcon.setImageResource(R.drawable.cm_settings_switch_off);
			findViewById(R.id.setting_cache_clean_time).setClickable(false);
			findViewById(R.id.setting_cache_clean_size).setClickable(false);
			((TextView) findViewById(R.id.setting_cache_clean_time_content))
					.setTextColor(getResources().getColor(R.color.light_gray));
			cacheCleanTimeOption
					.setTextColor(getResources().getColor(R.color.light_gray));
			((TextView) findViewById(R.id.setting_cache_clean_size_content))
					.setTextColor(getResources().getColor(R.color.light_gray));
			cacheCleanSizeOption
					.setTextColor(getResources().getColor(R.color.light_gray));
		}
	}
	
	 /**
	  * Stores the flipped apk junk scan flag before calling JunkManagerActivity.resetJunkCaches,
	  * then redraws the switch; toggleScanMemory follows the same order.
	  */
	 final void toggleJunkScan() {
		boolean b = settings.isApkJunkScanEnabled();
		settings.setApkJunkScanEnabled(!b);
		b = !b;
		
		JunkManagerActivity.resetJunkCaches();
		
		updateJunkScanUi(b);
	}
	
	private void updateJunkScanUi(boolean b) {
		if (b) {
			apkJunkScanIcon.setImageResource(R.drawable.cm_settings_switch_on);
		} else {
			apkJunkScanIcon.setImageResource(R.drawable.cm_settings_switch_off);
		}
	}
	
	 /**
	  * Flips the used-space reminder flag and redraws usedSpaceReminderIcon; unlike the other scan
	  * toggles, it resets no junk caches.
	  */
	 final void toggleApkJunkScan() {
		boolean b = settings.isUsedSpaceReminderEnabled();
		settings.setUsedSpaceReminderEnabled(!b);
		b = !b;
		
		updateUsedSpaceUi(b);
	}

	 final void toggleScanMemory() {
		boolean b = settings.isScanMemoryEnabled();
		settings.setScanMemoryEnabled(!b);
		b = !b;
		
		JunkManagerActivity.resetJunkCaches();
		
		updateScanMemoryUi(b);
	}
	
	private void updateUsedSpaceUi(boolean b) {
		if (b) {
			usedSpaceReminderIcon.setImageResource(R.drawable.cm_settings_switch_on);
		} else {
			usedSpaceReminderIcon.setImageResource(R.drawable.cm_settings_switch_off);
		}
	}
	
	private void updateScanMemoryUi(boolean b) {
		if (b) {
			scanMemoryIcon.setImageResource(R.drawable.cm_settings_switch_on);
		} else {
			scanMemoryIcon.setImageResource(R.drawable.cm_settings_switch_off);
		}
	}
}
