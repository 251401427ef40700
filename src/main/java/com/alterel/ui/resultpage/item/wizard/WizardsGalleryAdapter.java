package com.alterel.ui.resultpage.item.wizard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Feeds the wizard gallery: one CMWizardeSubItem a position, each building its own row view.
 */
class WizardsGalleryAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List wizards;

	WizardsGalleryAdapter(LayoutInflater inflater, List wizards) {
		this.inflater = inflater;
		this.wizards = wizards;
	}

	@Override
	public int getCount() {
		return wizards == null ? 0 : wizards.size();
	}

	@Override
	public Object getItem(int position) {
		return wizards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return ((CMWizardeSubItem) wizards.get(position)).getView(inflater, convertView);
	}
}
