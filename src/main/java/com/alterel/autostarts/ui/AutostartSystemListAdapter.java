/*
 * Backs the system autostart list. reload fetches the records for flags 9, seeds each record's
 * switch state in its extras, and sorts them. getView fills a cached row holder with the record's
 * icon, label, a shared caution subtitle and a switch styled from that stored state, then attaches
 * listeners given the record and its extras. Because the state lives in the records, recycled rows
 * always show the right state.
 */
package com.alterel.autostarts.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.core.AutostartRecordComparator;
import com.alterel.autostarts.core.ComparatorBuilder;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.lite.R;

import java.util.List;
import java.util.Map;

/**
 * List adapter for autostart records; each row's switch state lives in the record's extras map
 * under AutostartSystemListActivity.CLASS_NAME, not in the view.
 */
final class AutostartSystemListAdapter extends BaseAdapter {
	/** AutostartSystemListActivity */
	final AutostartSystemListActivity owner;

	/**
	 * Holds the same activity as owner; both are set from the constructor argument.
	 */
	AutostartSystemListActivity activity;
	/**
	 * Null until the first reload, which replaces it with each call.
	 */
	List records;

	private LayoutInflater inflater;

	public AutostartSystemListAdapter(final AutostartSystemListActivity activity) {
	    super();
	    this.owner = activity;
		this.activity = activity;
		this.inflater = this.activity.getLayoutInflater();
	}

	/**
	 * reload information.
	 */
	public void reload() {
		// Replaces the list on every call; a null or empty result leaves the list unsorted and
		// getCount() at zero for null.
		this.records = AutostartManager.getInstance().getEntriesByFlags(9);

		if (null != this.records && !this.records.isEmpty()) {
			for (Object obj : this.records) {
				AutostartItem tmpRecord = (AutostartItem) obj;
				Map extras = tmpRecord.extras;
				// Seeds the switch state only when absent, so a state already toggled on a record
				// is kept across reloads instead of being reset from isUserEnabled().
				Boolean checked = (Boolean) extras.get(AutostartSystemListActivity.CLASS_NAME);
				if (null == checked) {
					extras.put(AutostartSystemListActivity.CLASS_NAME, (tmpRecord.isUserEnabled()) ? Boolean.TRUE : Boolean.FALSE);
				}
			}

            // Sort keys apply in the order added: enable state, then signature, then app name as
            // the final tie-breaker.
            ComparatorBuilder builder = new ComparatorBuilder();
            AutostartRecordComparator.sortRecords(this.records,
                    builder.addPriority(AutostartRecordComparator.Priority.ENABLE_LATER).addPriority(
                            AutostartRecordComparator.Priority.SIGN_LATER).addPriority(
                            AutostartRecordComparator.Priority.APPNAME).build());

		}
	}

	@Override
	public int getCount() {
		// Zero before any reload, so the list is empty until reload runs.
		return (null == this.records) ? 0 : this.records.size();
	}

	/**
	 * Returns null for any index outside 0..getCount()-1, including when records is null.
	 */
	public AutostartItem getRecord(int index) {
		if (index >= 0 && index < this.getCount()) {
			return (AutostartItem) this.records.get(index);
		}

		return null;

	}

	@Override
    public Object getItem(int position) {
	    return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow a record across a reload that re-sorts the
		// list.
		return position;
	}

	@Override
	public View getView(final int index, View convertView, final ViewGroup parent) {
		ListItemViewHolder viewHolder;
		AutostartItem record = this.getRecord(index);

		// A missing record yields no view; callers of getView must tolerate null.
		if (null == record) {
			return null;
		}

		Map extras = record.extras;

		// A new row is inflated with no parent and its child views are cached in a holder stored
		// as the row's tag; a recycled row reuses that holder.
		if (null == convertView) {
			viewHolder = new ListItemViewHolder(this);
			convertView = this.inflater.inflate(R.layout.autostart_list_card, null);

			viewHolder.icon = (ImageView) convertView.findViewById(R.id.iconIv);
			viewHolder.title = (TextView) convertView.findViewById(R.id.titleTv);
			viewHolder.subtitle = (TextView) convertView.findViewById(R.id.subtitleTv);
			viewHolder.switchBox = (CheckBox) convertView.findViewById(R.id.switchCb);
			viewHolder.switchWrapper = convertView.findViewById(R.id.cbWrapperLayout);
			viewHolder.divider = convertView.findViewById(R.id.autostart_dividerView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListItemViewHolder) convertView.getTag();
		}

		// The first row hides its divider so no line sits above the top item.
		viewHolder.divider.setVisibility(index == 0 ? View.GONE : View.VISIBLE);

        // The icon is looked up by the record's package name as an installed app.
        BitmapLoader.getInstance().display(viewHolder.icon, record.packageName, BitmapLoader.TaskType.INSTALLED_APK);

		viewHolder.title.setText(record.label);
		// Every row shows the same caution text as its subtitle.
		viewHolder.subtitle.setText(this.activity.getString(R.string.autostart_cautious_desc));

		// Read from the extras entry that reload seeded, or that the row's listeners changed
		// since.
		Boolean checked = (Boolean) extras.get(AutostartSystemListActivity.CLASS_NAME);

		viewHolder.switchWrapper.setVisibility(View.VISIBLE);
		// Listeners are cleared before setChecked so restoring a recycled row's state does not
		// fire the previous row's listener and write into the wrong extras map.
		viewHolder.switchBox.setOnCheckedChangeListener(null);
		viewHolder.switchWrapper.setOnClickListener(null);
		// Identity comparison with Boolean.TRUE treats null and any other Boolean instance as
		// unchecked; the values stored here are always the Boolean constants.
		viewHolder.switchBox.setChecked(Boolean.TRUE == checked);
		viewHolder.switchBox.setText((Boolean.TRUE == checked) ? this.activity.getString(R.string.autostart_switch_on) : this.activity
		        .getString(R.string.autostart_switch_off));
		viewHolder.switchBox.setBackgroundDrawable((Boolean.TRUE == checked) ? this.activity.getResources()
		        .getDrawable(R.drawable.cm_settings_switch_on) : this.activity.getResources().getDrawable(R.drawable.cm_settings_switch_off));
		// Listeners are reattached only after the visual state is set, so only user toggles reach
		// them.
		viewHolder.switchBox.setOnCheckedChangeListener(new SwitchCheckListener(this, extras, record));
		// Bound to this row's switch box.
		viewHolder.switchWrapper.setOnClickListener(new SwitchWrapperClickListener(this, viewHolder.switchBox));

		return convertView;
	}
}
