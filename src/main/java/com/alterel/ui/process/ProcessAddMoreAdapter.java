/*
 * Adapter for the add-more screen. Each row shows an IgnoreEntry's icon and label, and shows
 * either an add button when the entry is enabled or a plain text view when it is not. Rows reuse
 * inflated views through ProcessAddMoreViewHolder. setItems swaps in a new list and refreshes.
 * sendWhiteListRequest sends a "WhiteList" ProcessItem through ClientCore.
 */
package com.alterel.ui.process;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import client.core.ClientCore;
import client.core.model.ClientInfo;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.process.ProcessItem;
import com.alterel.lite.R;

import java.util.List;

public class ProcessAddMoreAdapter extends BaseAdapter {

    private List items;
    ProcessAddMoreActivity activity;
    public ProcessAddMoreAdapter(ProcessAddMoreActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items!=null?items.size():0;
    }

  
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
    	// Positions at or past the end yield null instead of throwing.
    	return (items!=null && position<items.size()) ?items.get(position):null;
    }
    
    @Override
    public long getItemId(int position) {
    	return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ProcessAddMoreViewHolder holder;
    	// Views are inflated once and their holder is stored as the tag; recycled views reuse that
    	// holder.
    	if(convertView==null){
    		convertView= LayoutInflater.from(activity).inflate(R.layout.kn_game_add_list_item, null);
    		holder = new ProcessAddMoreViewHolder(this);
    		holder.icon = (ImageView)convertView.findViewById(R.id.imageview_icon);
    		holder.nameView = (TextView)convertView.findViewById(R.id.appTitle);
    		holder.summaryView = (TextView)convertView.findViewById(R.id.appRameSize);
    		holder.actionButton =(Button)convertView.findViewById(R.id.addBtn);
    		holder.sizeView = (TextView)convertView.findViewById(R.id.addedTv);
			convertView.setTag(holder);
    	}else{
			holder = (ProcessAddMoreViewHolder) convertView.getTag();
		}
		
		if(items!=null && position<items.size()){
    		IgnoreEntry entry = (IgnoreEntry) items.get(position);
            if (entry == null || TextUtils.isEmpty(entry.packageName)) {
                return null;
            } 
            BitmapLoader.getInstance().display(holder.icon, entry.packageName, BitmapLoader.TaskType.INSTALLED_APK);
            holder.nameView.setText(entry.appName);
            // The summary line is hidden on every bound row.
            holder.summaryView.setVisibility(View.GONE);
            if (entry.enabled) {
                holder.actionButton.setVisibility(View.VISIBLE);
                // A new listener is attached on each bind, so a recycled button always acts on the
                // entry currently shown.
                holder.actionButton.setOnClickListener(new IgnoreClickListener(this, entry));
                holder.sizeView.setVisibility(View.GONE);
            } else {
                holder.actionButton.setVisibility(View.GONE);
                holder.sizeView.setVisibility(View.VISIBLE);
            }
		}
		return convertView;
    }
    
	final void sendWhiteListRequest() {
        // The request is tagged with a ClientInfo of "ui" before ClientCore sends it.
        ProcessItem item = ProcessItem.create(1);
        item.setName("WhiteList");
        item.setClientInfo(new ClientInfo("ui"));
        ClientCore.getInstance().send(item);
    }

}
