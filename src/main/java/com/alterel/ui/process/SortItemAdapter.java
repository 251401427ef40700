/*
 * Drives a two-row summary list whose rows switch between a text value, a moving loading view and
 * a status icon, based on AppAbnormalActivity's shared currentState field. setSortMode writes that
 * state and rebinds both rows. getView then reads memSize and progressTarget from the activity for
 * the row text.
 */
package com.alterel.ui.process;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.ui.widget.ColorPointMoveLoadingView;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

/**
 * Adapter for the two fixed summary rows, size and percent, whose look follows activity.currentState.
 */
class SortItemAdapter extends BaseAdapter
{
	final AppAbnormalActivity activity;
	
	SortItemAdapter(AppAbnormalActivity activity)
	{
		this.activity = activity;
	}

	public int getCount() {
		return 2;
	}

	/**
	 * Items carry no data; the position itself stands for the row.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	final void setSortMode(int sortMode)
	{
		// The state lives on the activity, so other readers of currentState see the change before
		// the rows rebind.
		activity.currentState = sortMode;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SortItemHolder holder;
		// Holder reuse: a new row is inflated once with the application context and no parent, and
		// its views are cached in the tag.
		if(convertView == null)
		{
			holder = new SortItemHolder(this);
			convertView = LayoutInflater.from(MoSecurityApplication.getInstance()).inflate(R.layout.adapter_junk_sort_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.junk_sort_icon);
			holder.label = (TextView) convertView.findViewById(R.id.junk_sort_label);
			holder.status = (TextView) convertView.findViewById(R.id.junk_sort_status);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.junk_status_image);
			holder.progress = (ColorPointMoveLoadingView) convertView.findViewById(R.id.junk_progress);
			holder.status.setBackgroundColor(0x00000000);
			
			convertView.setTag(holder);
		}else
		{
			holder = (SortItemHolder)convertView.getTag();
		}
		// Any other state value leaves the visibility a recycled row had before.
		if(activity.currentState == AppAbnormalActivity.STATE_IDLE)
		{
			holder.status.setVisibility(View.VISIBLE);
			holder.statusIcon.setVisibility(View.GONE);
			holder.progress.setVisibility(View.GONE);							
		}else if(activity.currentState == AppAbnormalActivity.STATE_PENDING)
		{
			holder.status.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
			holder.progress.setVisibility(View.VISIBLE);			
			
		}else if(activity.currentState == AppAbnormalActivity.STATE_FIXED)
		{
			// Gives the status icon the progress view's width so the icon takes the loader's
			// place, and leaves the height unchanged.
			int wid =holder.progress.getWidth();
			DensityUtil.setViewSize(holder.statusIcon, wid,DensityUtil.UNCHANGED);
			holder.status.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.progress.setVisibility(View.GONE);
		}
		// Row 0 shows memSize with an MB suffix, and row 1 shows progressTarget with a percent
		// sign, each in its own color.
		switch (position) {
		case 0:
			holder.icon.setImageResource(R.drawable.abnormal_size);
			holder.label.setText(R.string.abnormal_item_text1);
			holder.status.setText(activity.memSize + "MB");
			holder.status.setTextColor(activity.getResources().getColor(R.color.abnormal_size_color));
			break;
		case 1:
			holder.icon.setImageResource(R.drawable.abnormal_percent);
			holder.label.setText(R.string.abnormal_item_text2);
			holder.status.setText(activity.progressTarget + "%");
			holder.status.setTextColor(activity.getResources().getColor(R.color.abnormal_percent_color));
			break;
		}
		return convertView;
	}
}
