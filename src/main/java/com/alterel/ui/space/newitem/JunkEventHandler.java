/*
 * Receives events from the clean dialog that BigFileSection opens for one file row, and is bound
 * to that row's group position. Events 4 and 5 only record button statistics. Event 6 reports a
 * cleaning result for the row, then tells the host to remove it and refresh the selection. Other
 * event codes, and onJunkItem, do nothing.
 */
package com.alterel.ui.space.newitem;

import com.alterel.eventstrategy.StrategyEventListener;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.functionfragment.JunkButtonStats;
import com.alterel.functionfragment.JunkItem;
import com.alterel.ui.space.report.SlimmingReport;
import com.drarivik.cleaner.bean.JunkFileInfo;

class JunkEventHandler implements StrategyEventListener {
	final BigFileSection owner;
	final int position;
	
	JunkEventHandler(BigFileSection owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onJunkItem(JunkFileInfo junkInfo) {
	}
	
	@Override
	public void onEvent(int what, int unuse1, int unuse2, Object object) {
		switch (what) {
		case 4: {
			// 收集点击按钮的事件
			JunkButtonStats.reportButtonClick(false,
					JunkButtonStats.BUTTON_TYPE_7);
		}
			break;
		case 5: {
			// 收集点击按钮的事件
			JunkButtonStats.reportButtonClick(false,
					JunkButtonStats.BUTTON_TYPE_8);
		}
			break;
		case 6: {
			// canLongClick is true only for a non-empty item list, so items.get is not reached on
			// an empty section.
			if (owner.host != null && owner.canLongClick()) {
				JunkItem item = (JunkItem)owner.items.get(position);
	            if (item != null) {
	                long size = item.getSize();
	                
	                SlimmingReport impactReport = new SlimmingReport();
	                // 上报清理结果
	                impactReport.setFlag(((SpaceManagerActivity) owner.host.getActivity())
							.getReportFrom());
	                impactReport.setType1(3);
	                impactReport.setPageId(1);
	                impactReport.setButtonType(2);
	                impactReport.setCleanSize(size);
	                impactReport.setCleanNum(1);
	                impactReport.setTotalNum(owner.items.size());
	                impactReport.setTotalSize(owner.getTotalSize());
	                impactReport.report();
	                
	                // The report is sent before removal, so its count and total still include this
	                // row.
	                owner.host.onChildRemoved(owner, position);
	                owner.host.onSelectionChanged();
	            }
			}
		}
			break;
		default:
			break;
		}
	}
}
