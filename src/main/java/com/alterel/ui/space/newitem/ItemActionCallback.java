package com.alterel.ui.space.newitem;

import com.alterel.eventstrategy.IgnoreActionListener;
import com.alterel.functionfragment.JunkItem;
import com.alterel.junk.engine.IJunkRequest;
import com.drarivik.cleaner.bean.JunkFileInfo;

/**
 * Receives the result from the file ignore dialog.
 */
class ItemActionCallback implements IgnoreActionListener {
	final JunkItemAdapter adapter;
	final JunkItem info;
	final JunkFileInfo item;

	ItemActionCallback(JunkItemAdapter adpater, JunkItem info,
			JunkFileInfo item) {
		this.adapter = adpater;
		this.info = info;
		this.item = item;
	}

	public void onIgnoreAction(int what, int i, int i2, Object obj) {
		switch (what) {
		// Action 1 means the ignore was confirmed; the row index comes from the callback argument
		// i, not from a stored position.
		case 1:
			if ((this.info != null) && (5 == this.info.getVariant()))
				this.item.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
			this.adapter.removeItem(i);
			if (this.adapter.host != null) {
				this.adapter.host.onDataChanged();
				this.adapter.showIgnoreTip(item.getName());
			}
			break;
		default:
			break;
		}
	}
}
