/*
 * Sizes the abnormal screen's top area and places its icon once, after the first layout pass, by
 * writing lightEndY and iconTop back into the activity and adjusting layout params. The available
 * height is the laid-out height minus the header, or minus 50dp when there is no header height.
 * Below 300dp it is clamped to 280dp and the icon is raised; above 340dp the icon is lowered by
 * half the excess. When the activity's fixed flag is set, onFixFinished runs afterwards.
 */
package com.alterel.ui.process;

import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alterel.util.DensityUtil;
import com.alterel.util.ScreenMetrics;

class AbnormalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final AppAbnormalActivity activity;
		AbnormalLayoutListener(AppAbnormalActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onGlobalLayout() {
			// Removed first so the setLayoutParams calls below, which trigger another layout pass,
			// do not run this listener again.
			activity.abnormalLayout.getViewTreeObserver()
					  .removeGlobalOnLayoutListener(this);
			
			activity.lightEndY = activity.abnormalLayout.getHeight();
			
			activity.iconTop = activity.lightEndY + DensityUtil.dpToPx(20.0F);
			
			// Example where dpToPx(n) is n: a height of 1000 with no header gives 950, which is
			// above 340, so the icon margin grows by (950 - 340) / 2 = 305.
			activity.lightEndY = activity.lightEndY - ((activity.headerHeight > 0) ? activity.headerHeight : DensityUtil
					.dpToPx(50.0F));
			if(activity.debug){Log.e("test","dis:" +
									ScreenMetrics.getScreenHeight() + "-----" + activity.lightEndY
									+ "-----mAbnormalLayout------"
									+ DensityUtil.dpToPx(300.0F));}
			if (activity.lightEndY < DensityUtil.dpToPx(300.0F)) {
				activity.lightEndY = DensityUtil.dpToPx(280.0F);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						DensityUtil.dpToPx(280.0F));
				activity.abnormalLayout.setLayoutParams(params);
				
				// 下调ICON到一半
				RelativeLayout.LayoutParams iconlp = (RelativeLayout.LayoutParams) activity.iconView
						.getLayoutParams();
				iconlp.topMargin = iconlp.topMargin / 2
						- DensityUtil.dpToPx(10.0F);
				activity.iconView.setLayoutParams(iconlp);
				
				if(activity.debug){Log.d("test", "----顶部被分配的距离太小，需要重新分配最小距离------list"
						+ (ScreenMetrics.getScreenHeight() - DensityUtil
								.dpToPx(310.0F)));}
			} else if (activity.lightEndY > DensityUtil.dpToPx(340.0F)) {
				RelativeLayout.LayoutParams iconlp = (RelativeLayout.LayoutParams) activity.iconView
						.getLayoutParams();
				iconlp.topMargin += (activity.lightEndY - DensityUtil
						.dpToPx(340.0F)) / 2;
				activity.iconView.setLayoutParams(iconlp);
				if(activity.debug){Log.d("test", "----屏幕太大，需要下调ICON------" + iconlp.topMargin);}
			}
			
			if (activity.fixed) {
				activity.onFixFinished();
			}
			
		}
		
	}
