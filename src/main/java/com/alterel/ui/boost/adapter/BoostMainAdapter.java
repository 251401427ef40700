/*
 * Adapter that shows BoostMainItem rows in a list view: each item builds and binds its own row,
 * and its type field doubles as the row's view type. Each bind attaches a fresh ItemClickListener
 * to the row. When the context is a BoostMainActivity, it is kept so click handling can reach the
 * activity.
 */
package com.alterel.ui.boost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alterel.ui.app.cache.UiUtils;
import com.alterel.ui.boost.BoostMainActivity;

import java.util.List;

/**
 * 主列表适配器
 */
public class BoostMainAdapter extends BaseAdapter{
    Context context = null;
	private List items = null;
	private LayoutInflater inflater;
	BoostMainActivity activity = null;
	
	/**
	 * Static initializers run in source order, so the constants below come out as 1 to 6 and
	 * maxViewType as 6.
	 */
	private static int typeCounter = 0;
	
	public static final int TYPE_ABNORMAL = ++typeCounter;
	public static final int TYPE_MEMORY = ++typeCounter;
	public static final int TYPE_CPU = ++typeCounter;
	public static final int TYPE_AUTOSTART = ++typeCounter;
	public static final int TYPE_GAME = ++typeCounter;
	public static final int TYPE_OTHER = ++typeCounter;
	
	private static final int maxViewType = typeCounter;
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	public BoostMainAdapter(Context context, List items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		if(this.context != null) {
		    if( this.context instanceof BoostMainActivity) {
		        activity =(BoostMainActivity) this.context;
		    }
		}
	}

	@Override
	public int getCount() {
		return this.items == null?0:items.size();
	}

	public BoostMainItem getItemAt(int position) {
		// Positions at or past the end, or a null list, give null instead of throwing.
		return (this.items != null && this.items.size() > position)?((BoostMainItem)this.items.get(position)):null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Returns 7, so that types 1 to 6 and the 0 returned for a missing item all fall within
		// the range getItemViewType may return.
		return maxViewType+1;
	}
	
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if(items != null && items.size() > position){
			BoostMainItem item = (BoostMainItem) items.get(position);
			if(item != null){
				type = item.type;
			}
		}
		return type;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BoostMainItem item = getItemAt(position);
		if(item != null) {
			convertView = item.bindView(inflater, convertView);
			UiUtils.setVisibilityIfChanged(convertView, View.VISIBLE);
			convertView.clearAnimation();
			convertView.setOnClickListener(new ItemClickListener(this, item));
		}
		return convertView;
	}

}
