/*
 * Connects the process list's item events to the fragment. A plain click deletes the item at that
 * position, and a model action cleans that process. Selecting a model starts watching its package
 * for JunkManagerActivity and hides the floating guides; the watch's completion comes back through
 * ProcessActionCallbackAdapter.
 */
package com.alterel.functionfragment;

import android.view.View;

import com.alterel.func.process.ProcessModel;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.ui.app.FloatGuideList;
import com.alterel.ui.app.WatchManager;
import com.alterel.ui.process.ProcessItemListener;

class ProcessActionCallback implements ProcessItemListener
{
	final JunkStandardFragment fragment;

	ProcessActionCallback(JunkStandardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View v, int position) {
		fragment.deleteItem(position, -1);
	}

	@Override
	public void onModelAction(ProcessModel model, int position) {
		fragment.cleanProcess(model, position);
	}

	@Override
	public void onModelSelected(ProcessModel model) {
		// A null model starts no watch and leaves the guides shown.
		if (model != null) {
			WatchManager.getInstance().startWatchWithListener(model.getPackageName(), JunkManagerActivity.class,
					new ProcessActionCallbackAdapter(this));
			FloatGuideList.getInstance().hideAll();
		}
	}
}
