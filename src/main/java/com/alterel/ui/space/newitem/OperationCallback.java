/*
 * Receives events from the clean dialog that SoftwareFileAdapter opens for a single-file group.
 * Event ids 4 and 5 only record button statistics of types 7 and 8. Id 6 reports a slimming event
 * for the group at the stored position, then asks the host to remove that group and refresh. Other
 * ids, and the junk-item callback, are ignored.
 */
package com.alterel.ui.space.newitem;

import com.alterel.eventstrategy.StrategyEventListener;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.functionfragment.JunkButtonStats;
import com.alterel.functionfragment.JunkItem;
import com.alterel.ui.space.report.SlimmingReport;
import com.drarivik.cleaner.bean.JunkFileInfo;

class OperationCallback implements StrategyEventListener {

	final SoftwareFileAdapter adapter;
	final int position;
	
	OperationCallback(SoftwareFileAdapter adapter, int pos) { 
		this.adapter = adapter;
		this.position = pos;
	}
	
	@Override
	public void onJunkItem(JunkFileInfo item) { }

	@Override
	public void onEvent(int id, int type, int position2, Object item) {
		switch (id) {			
			case 4:
				JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_7);
				break;
			case 5:
				JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_8);
				break;
			case 6:
                // Id 6 is skipped when there is no host or the list is empty, so items.get is
                // reached only with a non-empty list.
                if (adapter.host == null || !adapter.canLongClick())
                    break;
                    JunkItem junkItem = (JunkItem) adapter.items.get(position);
                    if (junkItem == null)
                        break;
                    long removeSize = junkItem.getSize();
                    SlimmingReport slimmingReport = new SlimmingReport();
                    slimmingReport.setFlag(((SpaceManagerActivity) adapter.host.getActivity()).getReportFrom());
                    // Type 11 sets this report apart from the type 5 that ActionClickListener
                    // sends for the same kind of removal.
                    slimmingReport.setType1(11);
                    slimmingReport.setPageId(1);
                    slimmingReport.setButtonType(2);
                    slimmingReport.setCleanSize(removeSize);
                    slimmingReport.setCleanNum(1);
                    slimmingReport.setTotalNum(adapter.items.size());
                    slimmingReport.setTotalSize(adapter.getTotalSize());
                    slimmingReport.report();
                    adapter.host.onChildRemoved(adapter, position);
                    // onDataChanged follows the removal so the host redraws once the group is
                    // gone.
                    adapter.host.onDataChanged();
		}

	}

}
