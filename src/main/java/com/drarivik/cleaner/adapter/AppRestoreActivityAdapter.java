/*
 * Shows AppStorageInfo entries, each row with app icon, name, formatted total size and a button.
 * The button's tag carries the row's package name, so the AppRestoreClickListener created for that
 * row, which holds this adapter, can tell which app was pressed. removeItem drops an entry by
 * package name and refreshes the list, while updateSize writes new code, cache and data sizes into
 * matching entries.
 */
package com.drarivik.cleaner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.model.AppStorageInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppRestoreActivityAdapter extends BaseAdapter {

    /**
     * Public and changed in place by removeItem and updateSize.
     */
    public List items = null;
    Context context = null;
  
    private LayoutInflater inflater = null;

 	TagSelectListener listener;
    Set selected = new HashSet();
    
    public AppRestoreActivityAdapter(Context context,List appList){
    	this.context = context;
    	this.items = appList;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(TagSelectListener listener){
    	this.listener = listener;
    }
    
    public void removeItem( String packageName ){
    	
    	// -1 means no match; only the first entry with that package name is removed, and when none
    	// matches the list is not refreshed.
    	int index = -1;
    	for(int i=0;i<items.size();i++){
    		// equals is called on each item's packageName, so every item needs a non-null one.
    		if( ((AppStorageInfo)items.get(i)).packageName.equals(packageName)){
    			index = i;
    			break;
    		}
    	}
    	if(-1!=index){
    		items.remove(index);
    		notifyDataSetChanged();
    	}
    }
   
    @Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppStorageInfo appItem = (AppStorageInfo)getItem(position);
    	final UninstallViewHolder holder;
        if(convertView == null){
        	holder = new UninstallViewHolder();
            convertView = inflater.inflate(R.layout.apprestore_listview_item, null);
            holder.iconView = (ImageView)convertView.findViewById(R.id.imageview_icon);
            holder.titleView = (TextView)convertView.findViewById(R.id.textview_title);
            holder.summaryView = (TextView)convertView.findViewById(R.id.tv_task_kind);
            holder.actionButton = (Button)convertView.findViewById(R.id.removeBtn);
            // One listener per inflated row; it is kept as the row recycles, because the current
            // package is written into the button tag on every bind.
            holder.actionButton.setOnClickListener(new AppRestoreClickListener(this));
            convertView.setTag(holder);
        }else{
            holder = (UninstallViewHolder) convertView.getTag();
        }

        holder.titleView.setText(appItem.appName);
        holder.iconView.setImageDrawable(appItem.getIcon());
        holder.summaryView.setText(CommonUtils.formatSize(appItem.getTotalSize()));
        // Reset on each bind so a recycled button points at the current row's package.
        holder.actionButton.setTag(appItem.packageName);
        return convertView;
	}
	
	public void updateSize( String packageName,long code, long cache, long data){
		System.out.println("package="+packageName+" size="+code );
		// Null or empty package names are ignored.
		if(TextUtils.isEmpty(packageName) ){
			return ;
		}
		// Every matching entry is updated in place, not just the first; no notifyDataSetChanged is
		// called here, so rows show the new values the next time they are bound.
		for(AppStorageInfo storageInfo: (List<AppStorageInfo>)items){
			if(packageName.equals(storageInfo.packageName)){
				storageInfo.codeSize = code;
				storageInfo.cacheSize = cache;
				storageInfo.dataSize = data;
			}
		}
	}
   
}
