/*
 * Result callback for the ignore dialog that onItemLongClick opens for a single junk file row. On
 * action 1 it retags variant-5 rows as big files, removes the row, refreshes the host and posts an
 * ignore toast.
 */
package com.alterel.ui.space.newitem;

import com.alterel.eventstrategy.IgnoreActionListener;
import com.alterel.functionfragment.JunkItem;
import com.alterel.junk.engine.IJunkRequest;
import com.drarivik.cleaner.bean.JunkFileInfo;

class ItemActionCallback implements IgnoreActionListener {
	final JunkItemAdapter adapter;
	final JunkItem junkItem;
	final JunkFileInfo fileInfo;

	ItemActionCallback(JunkItemAdapter adapter, JunkItem junkItem,
			JunkFileInfo fileInfo) {
		this.adapter = adapter;
		this.junkItem = junkItem;
		this.fileInfo = fileInfo;
	}

	public void onIgnoreAction(int what, int groupIndex, int childIndex, Object infoObject) {
		switch (what) {
		// Action 1 means the ignore was confirmed; the row index comes from the callback argument
		// groupIndex, not from a stored position.
		case 1:
			// Retagging happens before removal, so the file info already carries BIGFILE by the
			// time the host reacts.
			if ((this.junkItem != null) && (5 == this.junkItem.getVariant()))
				this.fileInfo.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
			this.adapter.removeItem(groupIndex);
			if (this.adapter.host != null) {
				this.adapter.host.onDataChanged();
				this.adapter.showIgnoreTip(fileInfo.getName());
			}
			break;
		// Any other action code leaves the list and the host untouched.
		default:
			break;
		}
	}
}
