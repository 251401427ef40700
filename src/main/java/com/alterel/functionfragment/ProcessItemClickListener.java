/*
 * Cleans the process of the row this listener was built for. The model and position are fixed at
 * construction and passed to the fragment's cleanProcess on each click.
 */
package com.alterel.functionfragment;

import android.view.View;

import com.alterel.func.process.ProcessModel;

class ProcessItemClickListener implements View.OnClickListener
{
	final JunkStandardFragment fragment;
	final ProcessModel model;
	final int position;

	ProcessItemClickListener(JunkStandardFragment fragment, ProcessModel model, int position) {
		this.fragment = fragment;
		this.model = model;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		fragment.cleanProcess(model, position);
	}
}
