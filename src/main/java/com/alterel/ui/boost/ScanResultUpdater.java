/*
 * Refreshes the header and bottom button from the activity's item list. It finds the highest
 * progress level and picks the highest-priority item at the critical level to choose a warning
 * title. It then feeds a score level to the point checker and shows either that warning, a count
 * of satisfied points or a default title. Nothing happens when the list is null or empty, and the
 * header description is left alone while cleanPending is set.
 */
package com.alterel.ui.boost;

import android.text.TextUtils;

import com.alterel.lite.R;
import com.alterel.ui.boost.adapter.BoostMainAdapter;
import com.alterel.ui.boost.adapter.BoostMainItem;
import com.ixvatra.security.util.AnimationController;

import java.util.List;

class ScanResultUpdater implements Runnable {
	final BoostMainActivity activity;

	ScanResultUpdater(BoostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.itemList != null && activity.itemList.size() > 0) {
			BoostMainItem item = null;
			int level = 1;
			// level only rises: an item counts when its progress is at least the current maximum,
			// so the final level is the highest progress, starting from 1. Among items at the
			// critical level, the first with strictly highest priority is kept.
			for (BoostMainItem tmp : (List<BoostMainItem>) activity.itemList) {
				if (tmp != null) {
					if (tmp.getProgress() >= level) {
						level = tmp.getProgress();
						if (level == AnimationController.LEVEL_CRITICAL) {
							if (item == null || tmp.getPriority() > item.getPriority()) {
								item = tmp;
							}
						}
					}
				}
			}
			String title = null;
			if (item != null) {
				if (item.type == BoostMainAdapter.TYPE_ABNORMAL) {
					// An abnormal item gets a title only when a running count is positive; with
					// both positive their sum is formatted in, for example 2 and 3 give 5.
					// Otherwise title stays null and no warning is shown.
					if (activity.runningCleanCount > 0 && activity.runningScanCount > 0) {
						title = activity.getString(R.string.boost_main_head_description_abnormal_lagging_both, activity.runningScanCount + activity.runningCleanCount);
					}
					else if (activity.runningScanCount > 0) {
						title = activity.getString(R.string.boost_main_head_description_abnormal_lagging_autostart);
					}
					else if (activity.runningCleanCount > 0) {
						title = activity.getString(R.string.boost_main_head_description_abnormal_lagging_cpu);
					}
				}
				else if (item.type == BoostMainAdapter.TYPE_MEMORY) {
					title = activity.getString(R.string.boost_main_head_description_abnormal_memory);
				}
				else if (item.type == BoostMainAdapter.TYPE_CPU) {
					title = activity.getString(R.string.boost_main_head_description_abnormal_cpu);
				}
			}
			activity.progressTicker.setLevel(level);
			// Levels above 2 are lowered by one before scoring, so 3 becomes 2 and 4 becomes 3,
			// while 1 and 2 pass unchanged.
			int scoreLevel = level;
			if (scoreLevel > 2) {
				scoreLevel--;
			}
			activity.pointChecker.computeBoostScore(scoreLevel);
			int point = activity.pointChecker.getSatisfiedCount();
			activity.headerView.setValue(activity.processCount);
			activity.updateBottomButton(point > 0);
			if (!activity.cleanPending) {
				if (level == AnimationController.LEVEL_CRITICAL && !TextUtils.isEmpty(title)) {
					activity.headerView.setDescription(title, activity.getResources().getDrawable(R.drawable.cm_icon_warning));
				}
				else if (point > 0) {
					activity.headerView.setDescription(activity.getString(R.string.boost_main_clock_view_sub_title3, point), null);
				}
				else {
					activity.headerView.setDescription(activity.getString(R.string.boost_main_clock_view_title_high), null);
				}
			}
		}
	}
}
