/*
 * Opens detail dialogs for check items and reports their statistics. show looks up a factory by
 * the item's type and builds the view, then gives the view a DialogActionHandler as its
 * controller. It wraps the view in an alert dialog with a back-key listener and shows it unless
 * the activity is finishing. refreshDialog later rebinds the latest view to a newer item.
 * reportStats is the one sink for both button and back-key reports.
 */
package com.alterel.ui.game.checkstatus;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.ui.game.GameReport;
import com.alterel.ui.game.scaner.CpuScanner;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

/**
 * The class is a detail dialog decorator
 * 1. dispatch item action to dialog
 * 2. get detail dialog by status check model type
 * 3. dialog callback
 *
 */
public class CheckDialogManager {

	// dialog factories keyed by check item type
	private static final SparseArray DIALOG_FACTORIES = new SparseArray();
	static {
		// Only types 4, 1 and 8 are registered. Any other type makes createDialogView return null,
		// so show does nothing for it.
		DIALOG_FACTORIES.put(4,
				CpuDetailDialogView.create());
		DIALOG_FACTORIES.put(1, MemoryDetailDialogView.create());
		
		DIALOG_FACTORIES.put(8, BatteryDetailDialogView.createPresenter());
	}
	/**
	 * The view from the latest show call. It stays null until a registered type has been shown,
	 * and while it is null refreshDialog does nothing.
	 */
	private AbsDetailDialogView currentDialog = null;
	MyAlertDialog alertDialog = null;

	void show(CheckItemInfo wrapper) {
		currentDialog = createDialogView(wrapper);
		if (null != currentDialog) {
			setDialogListener();
			showDialog(wrapper);
		}
	}
	
	private void setDialogListener() {
		currentDialog.setController(new DialogActionHandler(this));
	}

	private void showDialog(CheckItemInfo wrapper) {
		Activity activity = wrapper.fragment.getActivity();
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setCustomViewWithPadding(
				currentDialog.getView(), 0, 0, 0, 0);
		alertDialog = builder.build();
		// The key listener is set on the built dialog even when the dialog is never shown because
		// the activity is finishing.
		setKeyListener(wrapper);
		if (!activity.isFinishing()){
			alertDialog.show();
		}
	}

	private void setKeyListener(CheckItemInfo wrapper) {
		alertDialog.setOnKeyListener(new DialogKeyListener(this, wrapper));
	}

	void refreshDialog(CheckItemInfo wrapper) {
		if (currentDialog != null) {
			// Replacing the key listener makes a later back press report the new item rather than
			// the one the dialog was opened with.
			setKeyListener(wrapper);
			currentDialog.refreshDetail(wrapper, 1);
		}
	}

	private AbsDetailDialogView createDialogView(CheckItemInfo wrapper) {
		return DIALOG_FACTORIES.get(wrapper.type) == null ? null
				: ((DetailDialogFactory) DIALOG_FACTORIES.get(wrapper.type))
						.createDetailDialog(wrapper);
	}
	
	final void reportStats(CheckItemInfo item, int bubbleButtonId) {
	    // Null items and finished items (state 1) produce no report.
	    if(null == item || 1 == item.state){
	        return ;
	    }
	    switch(item.type){
	    case 1:
	        // Example: used 3000 and total 4000 after the division give 3000*100/4000 = 75. A
	        // total of 0 leaves the ratio at 0.
	        long memory_use = ProcessMemoryUtils.getUsedMemory()/1024;
	        long memory_total = ProcessMemoryUtils.getTotalMemory()/1024;
	        int memory_ratio = 0;
	        if (0 != memory_total) {
	            // Used and total are in the same units, so the ratio is a percentage.
	            memory_ratio = (int)(memory_use*100.0f/memory_total);
	        }
	        GameReport.reportRamUsage(1, 0, "", memory_ratio, (int)memory_use, (int)memory_total , bubbleButtonId);
	        break;
	    case 4:
	        // An item of type 4 must be a CpuStatusItem, and type 8 must be a BatteryCheckItem, or
	        // the cast throws ClassCastException.
	        CpuStatusItem cpuItem = (CpuStatusItem)item;
	        if(cpuItem.isAbnormal()){
	            int avgTemp = cpuItem.getTemperature();
	            int baseTemp = cpuItem.getBaseTemperature();
	            GameReport.reportCpuTemperature(1, cpuItem.getProcessList().size(), avgTemp, baseTemp, cpuItem.getMaxCpuUsage(), cpuItem.getCpuUsage(), bubbleButtonId);
	        } else if (cpuItem.getProcessList().size() > 0) {
	            CpuScanner.CpuHighModel highProc = (CpuScanner.CpuHighModel) cpuItem.getProcessList().get(0);
	            if(null != highProc && !TextUtils.isEmpty(highProc.processName)){
	                int cpuUsage = cpuItem.getCpuUsage();
	                GameReport.reportCpuModel(1, "", highProc.processName, highProc.processCpuUsage, cpuUsage, bubbleButtonId);
	            }
	        }
	        break;
	    case 8:
	        // There is no battery report when the switch is -1. The id is narrowed to a byte,
	        // which leaves the ids 2, 3 and 4 used here unchanged.
	        if (-1 != ((BatteryCheckItem)item).getPowerSwitch()) {
                GameReport.reportSceneOption(1, (byte)bubbleButtonId);
            }
	        break;
	    default:
	        break;
	    }
	}
}
