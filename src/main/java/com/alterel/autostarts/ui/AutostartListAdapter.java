/*
 * A list adapter that renders AutostartItem rows in one of two modes fixed at construction.
 * WHITE_LIST rows show an action summary and a button bound to RemoveWhiteItemListener. ADD_WHITE
 * rows show a checkbox whose state lives in each item's extras map under the key type.toString().
 * setContext must be called before the first getView, because it creates the inflater, and release
 * drops the context, inflater and listener.
 */
package com.alterel.autostarts.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.core.AutostartRecordComparator;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AutostartListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * A raw list of AutostartItem; every access casts its elements, and the list object is owned
	 * by the adapter once it is passed to setRecords.
	 */
	List records;
	final AutostartListAdapter.AdapterType type;
	AutostartActionListener listener;
	
	/**
	 * The type cannot be changed later and a null type is rejected with IllegalArgumentException.
	 */
	public AutostartListAdapter(AutostartListAdapter.AdapterType type) {
		if (null == type) {
			throw new IllegalArgumentException("AdapterType can't be null");
		}
		this.type = type;
	}
	
	public void setContext(Context context) {
		if (null == context) {
			throw new IllegalArgumentException("Context can't be null");
		}
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void release() {
		context = null;
		inflater = null;
		listener = null;
	}
	
	public void setListener(AutostartActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The previous list is cleared in place before being replaced, so any other holder of that
	 * list object sees it emptied.
	 */
	public void setRecords(List records) {
		if (null != this.records) {
			this.records.clear();
		}
		
		this.records = records;
		if (null != this.records && !this.records.isEmpty()) {
			// In ADD_WHITE mode every item starts unchecked by writing Boolean.FALSE under the
			// mode key, which overrides any earlier selection.
			if (AutostartListAdapter.AdapterType.ADD_WHITE == type) {
				final String key = type.toString();
				for (Object item : this.records) {
					((AutostartItem) item).extras.put(key, Boolean.FALSE);
				}
			}
		}
	}
	
	/**
	 * Returns null rather than an empty list when not in ADD_WHITE mode or when there are no
	 * records; callers must check for both.
	 */
	public List getSelectedRecords() {
		if (AutostartListAdapter.AdapterType.ADD_WHITE != type || null == this.records || this.records.isEmpty()) {
			return null;
		}
		List result = new ArrayList();
		String key = type.toString();
		for (Object o : this.records) {
			AutostartItem item = (AutostartItem) o;
			Boolean b = (Boolean) item.extras.get(key);
			// The flag is compared by reference to Boolean.TRUE, so only items holding that
			// constant are counted as selected.
			if (Boolean.TRUE == b) {
				result.add(item);
			}
		}
		return result;
	}
	
	public boolean removeRecord(AutostartItem record) {
		// Returns false when no list has been set yet.
		return null != this.records ? this.records.remove(record) : false;
	}
	
	public void sortRecords(AutostartRecordComparator comparator) {
		if (null != comparator && null != this.records && !this.records.isEmpty()) {
			AutostartRecordComparator.sortRecords(this.records, comparator);
		}
	}
	
	@Override
	public int getCount() {
		return null == records ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	public AutostartItem getRecord(int position) {
		// getCount treats a null list as size 0, so any position is out of range until setRecords
		// is called and this returns null.
		if (position < 0 || position >= getCount()) {
			return null;
		}
		return (AutostartItem) records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AutostartItem item = getRecord(position);
		if (null == item) {
			// Returns no row view for a position outside the list.
			return null;
		}
		
		AutostartViewHolder holder;
		View view = convertView;
		if (null == view) {
			holder = new AutostartViewHolder(this);
			view = inflater.inflate(R.layout.autostarts_mgr_list_row_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.iconIv);
			holder.titleView = (TextView) view.findViewById(R.id.titleTv);
			holder.summaryView = (TextView) view.findViewById(R.id.subtitleTv);
			holder.checkBox = (CheckBox) view.findViewById(R.id.rightCb);
			holder.actionButton = (Button) view.findViewById(R.id.rightBtn);
			view.setTag(holder);
		} else {
			holder = (AutostartViewHolder) view.getTag();
		}
		// A recycled row is blanked first, so it does not keep the previous item's icon or text
		// before the new values are set.
		holder.icon.setImageBitmap(null);
		holder.titleView.setText("");
		holder.summaryView.setText("");
		BitmapLoader.getInstance().display(holder.icon, item.packageName, BitmapLoader.TaskType.INSTALLED_APK);
		holder.titleView.setText(item.label);

		switch (type) {
		case WHITE_LIST:
            int actionKey;
            // Uniform and multi-component items get the combined boot and background text,
            // uniform-only items get the boot text, and everything else gets the background text.
            if(item.isUniform() && item.isMultiComponent())
            {
                actionKey = R.string.autostart_boot_and_bg_action_desc;
            }else if(item.isUniform())
            {
                actionKey = R.string.autostart_boot_action_desc;
            }else
            {
                actionKey = R.string.autostart_background_action_desc;
            }

			holder.summaryView.setText(context.getResources().getString(actionKey));
			bindAction(item, holder);
			break;
	    case ADD_WHITE:
	        // The component count is inserted into an HTML string resource, which is rendered as
	        // styled text.
	        holder.summaryView.setText(Html.fromHtml(context.getResources().getString(R.string.autostart_add_white_subtile_desc, item.getComponentCount())));
	        bindCheckBox(item, holder);
			break;
		}
		return view;
	}
	
	private void bindAction(AutostartItem item, AutostartViewHolder holder) {
		// The old click listener is removed before the button is made visible and bound to the
		// item for this position.
		holder.actionButton.setOnClickListener(null);
		holder.actionButton.setVisibility(View.VISIBLE);
		View.OnClickListener listener = new RemoveWhiteItemListener(this, item);
		holder.actionButton.setOnClickListener(listener);
	}
	
	private void bindCheckBox(AutostartItem item, AutostartViewHolder holder) {
		// The listener is detached before setChecked, so restoring a recycled row's state does not
		// fire the previous item's listener.
		holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setVisibility(View.VISIBLE);
		String key = type.toString();
		Map extras = item.extras;
        Boolean isChecked = (Boolean) extras.get(key);
        // A missing flag (null) shows as unchecked.
        holder.checkBox.setChecked(Boolean.TRUE == isChecked);
        CompoundButton.OnCheckedChangeListener listener = new WhiteChangeListener(this, extras, key, item);
        holder.checkBox.setOnCheckedChangeListener(listener);
	}

	public enum AdapterType {
	
		/**
		 * 白名单列表
		 */
		WHITE_LIST,

		/**
		 * 目前需要加入白名单列表
		 */
		ADD_WHITE;

	}
}
