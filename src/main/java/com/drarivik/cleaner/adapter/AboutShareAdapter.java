/*
 * Feeds a list of ShareItem objects to an Android list or grid, one row per item showing the
 * item's icon as the row background and its label as text. Rows are inflated once from
 * about_item_layout and reused through a TextImageViewHolder kept in the view's tag.
 */
package com.drarivik.cleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.util.ShareItem;

import java.util.List;

public class AboutShareAdapter extends BaseAdapter{

	private boolean withIcons = false;
    
    private Context context;
    /**
     * Raw list whose elements are cast to ShareItem in getItemAt, so an element of any other type
     * throws ClassCastException when its row is drawn.
     */
    private List items;
    private LayoutInflater inflater;

    public AboutShareAdapter(Context context, List items, boolean includeIcon) {
        this.context = context;
        this.items = items;
        this.withIcons = includeIcon;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows instead of failing.
        return (items == null ? 0 : items.size());
    }
    

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

    public ShareItem getItemAt(int position) {
        return (ShareItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	TextImageViewHolder holder;
        if (view == null) {
        	holder = new TextImageViewHolder();
            // Inflated with no parent, so the root layout params from the XML are not applied
            // against the list.
            view = inflater.inflate(R.layout.about_item_layout, null);
            holder.textView = (TextView) view.findViewById(R.id.text);
            holder.imageView = (ImageView) view.findViewById(R.id.icon);
            // The holder stays in the tag so recycled rows skip the findViewById lookups.
            view.setTag(holder);
        } else {
        	holder = (TextImageViewHolder)view.getTag();
        }
        
        ShareItem item = getItemAt(position);
        holder.imageView.setBackgroundDrawable(item.icon);
        holder.textView.setText(item.label);

        return view;
    }

}
