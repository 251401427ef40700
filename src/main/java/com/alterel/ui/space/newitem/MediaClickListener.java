/*
 * Click handler for the thumbnail strip in the uninstall warning dialog. It closes that dialog if
 * it is showing, then opens the junk info screen for the stored item and position.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.JunkInfoBase;

class MediaClickListener implements View.OnClickListener {
	final JunkItemAdapter adapter;
	final JunkInfoBase info;
	final int position;

	MediaClickListener(JunkItemAdapter adapter, JunkInfoBase junkInfoBase,
			int position) {
		this.adapter = adapter;
		this.info = junkInfoBase;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Without a host there is no activity to start from, so the click does nothing and the
		// dialog stays open.
		if (adapter.host != null){
			// 如果是不可见的，则不关闭
			if(adapter.mDialog!=null&&adapter.mDialog.isShowing()){
				adapter.mDialog.dismiss();
			}
			ActivityLauncher.openJunkInfo(this.adapter.host.getActivity(), this.info, this.position);
		}
	}
}
