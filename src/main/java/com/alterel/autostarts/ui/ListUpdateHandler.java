/*
 * Handles the list activity's UI messages, but only while the activity is not finishing. Messages
 * 1 and 2 show and hide the loading view, and 3 starts a background load. Messages 4 and 5 install
 * a record list in the adapter, sort it with the activity's comparator when it is non-empty and
 * refresh the view, with 4 also rebinding the listeners. Message 6 switches between the empty view
 * and the header, and unknown codes go to the base Handler.
 */
package com.alterel.autostarts.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alterel.lite.R;

import java.util.List;

class ListUpdateHandler extends Handler {

	final AutostartListActivity activity;

	ListUpdateHandler(AutostartListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Late messages are dropped so that the views of a closing activity are not touched.
		if (!activity.isFinishing()) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;

			case 1:
				activity.showLoading();
				break;

			case 2:
				activity.hideLoading();
				break;

			case 3:
				activity.loadInBackground();
				break;

			case 4:
				if (null != msg.obj) {
					List list = (List) msg.obj;
					activity.adapter.setRecords(list);
					if (!list.isEmpty())
						activity.adapter
								.sortRecords(activity.createComparator());
				} else {
					// A null obj is passed on as a null list and is not sorted.
					activity.adapter.setRecords((List) null);
				}
				activity.adapter.notifyDataSetChanged();
				activity.bindListeners();
				break;

			case 5:
				if (null != msg.obj) {
					List list = (List) msg.obj;
					activity.adapter.setRecords(list);
					if (!list.isEmpty())
						activity.adapter
								.sortRecords(activity.createComparator());
				} else {
					activity.adapter.setRecords((List) null);
				}
				activity.adapter.notifyDataSetChanged();
				break;

			case 6:
				if (activity.adapter.isEmpty()) {
					// An empty list hides the header and, for list type 2, the bottom bar.
					activity.headerText.setVisibility(View.GONE);
					// A value of -1 marks a list type with no empty text, in which case the empty
					// layout is hidden.
					int nResId = -1;
					switch (activity.listType) {
					case 1:
						nResId = R.string.autostart_list_act_empty_desc_whitelist;
						break;

					case 2:
						nResId = R.string.autostart_list_act_empty_desc_addwhite;
						activity.bottomLayout.setVisibility(View.GONE);
						break;
					}
					if (-1 != nResId) {
						activity.emptyText.setText(activity.getString(nResId));
						activity.emptyLayout.setVisibility(View.VISIBLE);
					} else {
						activity.emptyLayout.setVisibility(View.GONE);
					}
				} else {
					activity.headerText.setVisibility(View.VISIBLE);
					switch (activity.listType) {
					// Only list type 2 has a bottom bar to restore.
					case 2:
						activity.bottomLayout.setVisibility(View.VISIBLE);
						break;
					}
					activity.emptyLayout.setVisibility(View.GONE);
				}
				break;
			}
		}
	}
}
