/*
 * Supplies the rows of a list that asks which kind of content a file should be opened as. The
 * constructor builds three fixed ChooserItem rows. getView binds each row's title and attaches an
 * ItemClickListener that reports the row's type to the listener given here. The listener field is
 * package-visible because ItemClickListener reads it on every click.
 */
package com.alterel.filemanager.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.lite.R;

import java.util.ArrayList;
import java.util.List;

public class TypeChooserAdapter extends BaseAdapter {
    private List items = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    OnTypeSelectedListener listener;

    public TypeChooserAdapter(Context context, OnTypeSelectedListener listener) {
        this.context = context;
        this.inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
        this.listener = listener;
        initItems();
    }

    /**
     * Rows are added in order with types 1, 2 and 3 for the audio, video and image titles. These
     * numbers are what the listener receives, and all three rows share one icon resource.
     */
    private void initItems() {
        this.items = new ArrayList();
        ChooserItem item = new ChooserItem(this);
        item.setIconRes(R.drawable.feedback_forum);
        item.setTitleRes(R.string.dialog_type_audio);
        item.setType(1);
        this.items.add(item);
        item = new ChooserItem(this);
        item.setIconRes(R.drawable.feedback_forum);
        item.setTitleRes(R.string.dialog_type_video);
        item.setType(2);
        this.items.add(item);
        item = new ChooserItem(this);
        item.setIconRes(R.drawable.feedback_forum);
        item.setTitleRes(R.string.dialog_type_image);
        item.setType(3);
        this.items.add(item);
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in a ViewHolder stored as its tag. A recycled row reuses that
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.feedback_item_layout, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.feedback_title);
            holder.iconView = (ImageView)convertView.findViewById(R.id.feedback_icon);
            // The icon view is hidden on every new row, so the icon resource set below is not
            // displayed.
            holder.iconView.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        ChooserItem ri = (ChooserItem)getItem(position);
        holder.iconView.setImageResource(ri.getIconRes());
        holder.titleView.setText(ri.getTitleRes());
        // A fresh listener is attached each time because a recycled row may now show a different
        // item.
        convertView.setOnClickListener(new ItemClickListener(this, ri));
        return convertView;
    }
}
