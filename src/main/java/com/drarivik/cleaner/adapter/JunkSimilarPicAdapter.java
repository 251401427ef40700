/*
 * Bridges a ListSource to Android list views: count and items come straight from the source, and a
 * ViewBinder creates row views and fills them.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter to convert a {@link ListSource} to {@link android.widget.ListAdapter} by {@link ViewBinder}
 */
public class JunkSimilarPicAdapter extends BaseAdapter {
    
    private ViewBinder viewFactory;
    private ListSource dataSource;
    
    public JunkSimilarPicAdapter(ViewBinder viewFactory, ListSource list)
    {
        this.viewFactory = viewFactory;
        this.dataSource = list;
    }

	@Override
	public int getCount() {
		return dataSource.getCount();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View view = convertView;
	    if (view == null)
	    {
	        // A view is created only when no recycled one is offered; bindView runs in both cases,
	        // so it must reset everything it sets.
	        view = this.viewFactory.createView();
	    }
	    // Position and total count are passed so the binder can treat rows by their place in the
	    // list.
	    this.viewFactory.bindView(view, this.dataSource.getItem(position), parent, position, this.getCount());
		return view;
	}
	

}
