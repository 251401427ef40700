/*
 * Feeds a list of ResultGroup objects to an expandable list, with each group as a header row and
 * each of its ResultItems as a child row. getGroupView styles a header by group type. getChildView
 * lets the item build its own view, stamps flags on it and caches it by posId for later reporting.
 * filterItems and refreshItem remove items, setGroups replaces the list contents, and each then
 * signals the AdapterNotifyTask. All of them change the same groups list the caller passed in.
 */
package com.alterel.ui.resultpage.lite;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import client.core.model.BaseEvent;
import client.core.model.TimeStamp;

import com.alterel.lite.R;
import com.alterel.ui.app.ThrottledDispatcher;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.widget.PinnedHeaderAdapter;
import com.alterel.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResultExpandableListAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter {

    /**
     * This is the caller's list itself, not a copy; setGroups and item removals change it in
     * place.
     */
    private List groups;
    /**
     * Keyed by item posId; recycleItems sets the values to null but leaves the keys.
     */
    private Map itemMap;
    private Context context;
    private int displayMode;
    private boolean compact;
    private LayoutInflater inflater;
    /**
     * Reused across calls; after each getGroupView it holds the holder of the header bound last.
     */
    private ResultItemViewHolder groupHolder;
    /**
     * Called with true after rows are removed or replaced, and with false when an item classifies
     * an event as category 1.
     */
    private ThrottledDispatcher notifier;
    ItemActionListener listener;
    
    public ResultExpandableListAdapter(Context context, List groups, int displayMode, boolean compact) {
        this.itemMap = new HashMap();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.displayMode = displayMode;
        this.compact = compact;
        this.groups = groups;
        this.notifier = new AdapterNotifyTask(this, this.context);
    }
    
    @Override
    public int getGroupCount()
    {
        return groups.size();
    }
    
    @Override
    public int getChildrenCount(int groupNo)
    {
    	// A negative index gives 0; an index at or past the group count still throws from
    	// List.get.
    	if(groupNo < 0)  
    		return 0;
        return getGroupItem( groupNo).getItemCount();
    }
    
    public ResultGroup getGroupItem(int groupNo)
    {
        // Only negative indexes map to null; getChildItem dereferences that result, so its callers
        // must pass a valid group index.
        if (groupNo < 0)
            return null;
        return (ResultGroup)groups.get(groupNo);
    }
    
    public ResultItem getChildItem(int groupNo, int childNo)
    {
        return getGroupItem(groupNo).getItem(childNo);
    }
    
    @Override
    public Object getGroup(int groupPosition)
    {
        return getGroupItem(groupPosition);
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return getChildItem(groupPosition, childPosition);
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Every child shares id 0; hasStableIds returning false tells the list not to rely on
        // these ids.
        return 0L;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh slot inflates result_view_group and stores the holder in the view tag; recycled
        // views get it back through getTag.
        if (convertView == null) {
            groupHolder = new ResultItemViewHolder();
            convertView = inflater.inflate(R.layout.result_view_group, null);
            groupHolder.iconView = (ImageView)convertView.findViewById(R.id.result_group_icon);
            groupHolder.titleView = (TextView)convertView.findViewById(R.id.result_group_des);
            groupHolder.dividerView = convertView.findViewById(R.id.result_group_line);
            groupHolder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.group);
            groupHolder.shadowView = convertView.findViewById(R.id.group_split);
            groupHolder.extraLayout = (LinearLayout) convertView.findViewById(R.id.content);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ResultItemViewHolder)convertView.getTag();
        }
        
        ResultGroup group = (ResultGroup)groups.get(groupPosition);
        // A null group leaves the recycled view as it was last bound.
        if (group != null) {
            // A shadow shows above every header except the first and types 5 and 6. For example, a
            // type 3 group at position 2 gets a shadow; the same group at position 0 does not.
            if (groupPosition != 0
                    && group.getType() != 5
                    && group.getType() != 6)
            	groupHolder.shadowView.setVisibility(View.VISIBLE);
            else
            	groupHolder.shadowView.setVisibility(View.GONE);

            // Types 0 and 7 hide the header content. Types 5 and 6 get white text over the
            // cm_result_title_bg background. All other types get dark text and, when they have an
            // icon, wider margins.
            if (group.getType() == 0 || group.getType() == 7) {
            	groupHolder.contentLayout.setVisibility(View.GONE);
            } else if (group.getType() == 5 
            		|| group.getType() == 6) {
                groupHolder.contentLayout.setVisibility(View.VISIBLE);
                DensityUtil.setMargins(groupHolder.titleView, DensityUtil.dpToPx(4f), 0, DensityUtil.dpToPx(16f), 0);
                DensityUtil.setMargins(groupHolder.iconView, DensityUtil.dpToPx(8f), 0, 0, 0);
                groupHolder.extraLayout.setBackgroundResource(R.drawable.cm_result_title_bg);
                groupHolder.titleView.setTextColor(Color.parseColor("#ffffff"));
            } else {
            	groupHolder.titleView.setTextColor(Color.parseColor("#273238"));
                groupHolder.contentLayout.setVisibility(View.VISIBLE);
            	if (group.getIcon() != null) {
            		DensityUtil.setMargins(groupHolder.titleView, DensityUtil.dpToPx(10f), 0, 0, 0);
            		DensityUtil.setMargins(groupHolder.iconView, DensityUtil.dpToPx(16f), 0, 0, 0);
            	}
            }
            
            groupHolder.titleView.setText(group.getTitle());
            
            // Header height follows the icon: 52 dp for types 5 and 6 with an icon, 60 dp for
            // other types with one, and 40 dp with none. Without an icon the title also gets a 16
            // dp left margin.
            if(group.getIcon() != null) {  
            	if (group.getType() == 5 
                		|| group.getType() == 6) {
            		DensityUtil.setLayoutSize(groupHolder.contentLayout, -3, DensityUtil.dpToPx(52f));
            	} else {
            		DensityUtil.setLayoutSize(groupHolder.contentLayout, -3, DensityUtil.dpToPx(60f));
            	}
            	groupHolder.iconView.setVisibility(View.VISIBLE);  
            	groupHolder.iconView.setBackgroundDrawable(group.getIcon());
            } else {  
                groupHolder.iconView.setVisibility(View.GONE);  
                DensityUtil.setMargins(groupHolder.titleView, DensityUtil.dpToPx(16f), 0, 0, 0);
                DensityUtil.setLayoutSize(groupHolder.contentLayout, -3, DensityUtil.dpToPx(40f));
            }
            
            // The divider line is hidden for types 1, 5, 6 and 7 and shown for all others.
            if (group.getType() == 1 || group.getType() == 5
                    || group.getType() == 7
                    || group.getType() == 6)
            	groupHolder.dividerView.setVisibility(View.GONE);
            else
            	groupHolder.dividerView.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        
    	// The timing is logged only when an item is found; a null item returns convertView
    	// unchanged, which may itself be null.
    	TimeStamp ts = new TimeStamp();
    	ts.mark("getChildView + " + groupPosition +"  " + childPosition);
        ResultItem item = getChildItem(groupPosition, childPosition);
        
        
        if (item != null) {
            // The flags below are set after createView returns, so createView sees the values left
            // from the item's previous binding.
            convertView = item.createView(inflater, convertView);
            
            item.attached = isLastChild(groupPosition, childPosition);
            // showLine receives the child's flat position across all groups, from
            // getChildFlatIndex.
            item.showLine = getChildFlatIndex(groupPosition, childPosition);
            item.pageId = displayMode;
            item.visible = compact;
            
            cacheItem(item);
            // A new click listener is attached on every bind, replacing the one a recycled view
            // carried.
            convertView.setOnClickListener(new ItemClickListener(this, item));
            ts.mark("end");
            ResultHelper.log(ts.getSummary());
        }
        return convertView;
    }

    /**
     * Sums the item counts of all earlier groups and adds the child index. For example, groups
     * holding 3 and 2 items put child 1 of group 2 at 3 + 2 + 1 = 6. Groups past the end of the
     * list add nothing.
     */
    private int getChildFlatIndex(int groupPosition, int childPosition)
    {
        int offset = 0;
        for (int i = 0; i < groupPosition; i++)
            offset = groups.size() <= i ? offset : offset + ((ResultGroup)groups.get(i)).getItemCount();
        return offset + childPosition;
    }
    /**
     * True only for the final child of an existing group that is not type 5, e.g. child 3 of a
     * four-item type 1 group.
     */
    private boolean isLastChild(int groupPosition, int childPosition) {
        return groups != null
                && groups.size() > groupPosition
                && ((ResultGroup)groups.get(groupPosition)).getType() != 5 
                && ((ResultGroup)groups.get(groupPosition)).getItemCount() - 1 == childPosition;     
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public void setListener(ItemActionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public void configureHeader(View header, int groupPosition) {  
    }

    @Override
    public void setHeaderOffset(View header, float offsetX, float offsetY) {  
    }
    
    /**
     * The first item cached for a posId wins, and later items with the same posId are not stored.
     * Keys stay after recycleItems, so a posId already seen is never cached again.
     */
    protected void cacheItem(ResultItem item) {
        if ((item != null) && (!itemMap.containsKey(item.posId)))
            itemMap.put(item.posId, item);
    }

    /**
     * Collects every cached item, sets its map value to null, then calls report on each one.
     * Because the values are now null, a second call finds no ResultItem values and reports
     * nothing. Setting values through the entry is not a structural change, so iteration is not
     * disturbed.
     */
    public void recycleItems()
    {
    	Iterator it = itemMap.entrySet().iterator();
        List childWaitToDelList = new ArrayList();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry)it.next();
            if ((e.getValue() instanceof ResultItem)) {
                childWaitToDelList.add(e.getValue());
                e.setValue(null);
            }
        }

        if (!childWaitToDelList.isEmpty()) {
            Iterator childIt = childWaitToDelList.iterator();
            while (childIt.hasNext()) {
                ((ResultItem)childIt.next()).report();
            }
        }
    }
    
    /**
     * Asks each item to classify the event. Category 1 triggers onEvent(false), and category 2
     * items are removed from every group once all groups have been scanned. Any removal triggers a
     * single onEvent(true). Removals wait until the scan ends so that no items list shrinks while
     * collectMatches walks it by index.
     */
    public void filterItems(BaseEvent event)
    {
        if ((groups == null) || (groups.isEmpty()))
            return;
        List pending = new ArrayList();
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            ResultGroup group = (ResultGroup)it.next();
            List items = group.getItems();
            if ((items != null) && (!items.isEmpty()))
                collectMatches(items, event, pending);
        }
        it = pending.iterator();
        while (it.hasNext()) {
            ResultItem item = (ResultItem)it.next();
            addToGroups(item);
        }
        if (pending.size() > 0) {
            notifier.onEvent(true);
            pending.clear();
        }
    }
    
    /**
     * Calls removeItem with this item on every group, so it leaves each group that holds it.
     */
    public void addToGroups(ResultItem item)
    {
        Iterator groupIt = groups.iterator();
        while (groupIt.hasNext()) {
            ResultGroup group = (ResultGroup)groupIt.next();
            group.removeItem(item);
        }
    }
    
    private void collectMatches(List items, BaseEvent event, List pending) {
        // The size is read once before the loop, so the list must not change while it runs.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ResultItem item = (ResultItem)items.get(i);
            int category = item.getCategory(event);
            switch (category) {
                case 1:
                    notifier.onEvent(false);
                    break;
                case 2:
                    pending.add(item);
                    break;
                default:
                    break;
            }
        }
    }
    
    public void setGroups(List list)
    {
        // Clearing first means that passing the adapter's own list here empties it before addAll
        // copies anything.
        groups.clear();
        groups.addAll(list);
        notifier.onEvent(true);
    }
    
    /**
     * Removes the first item found with this id and then stops. If a group finds the item but
     * removeItem returns false, the search moves on to the next group. Only a successful removal
     * notifies.
     */
    public void refreshItem(int itemId)
    {
        Iterator groupIt = groups.iterator();
        while(groupIt.hasNext()){
        	ResultGroup group = (ResultGroup)groupIt.next();
        	ResultItem item = group.findItemById((long) itemId);
        	if (item != null) {
        		if (group.removeItem(item)) {
        			notifier.onEvent(true);
        			break;
        		}
        	}
        }
    }
    
    /**
     * Counts keys, including those whose values recycleItems set to null.
     */
    public int getMappedCount() {
        return itemMap != null ? itemMap.size() : 0;
    }
    
    public int getTotalChildCount() {
    	int size = 0;
    	if (groups != null) {
    		for (Iterator it = groups.iterator();it.hasNext();) {
    			ResultGroup group = (ResultGroup) it.next();
    			size += group.getItemCount();
    		}
    	}
    	return size;
    }
    
    /**
     * Returns the first item of the first non-empty type 1 group (the card at the top), or null.
     */
    /**
     * Rebuilds the rows from the groups, e.g. after the header's entry animation.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only reads the groups, in list order, skipping groups of other types and groups with no
     * items.
     */
    public ResultItem clearDefaultSelection() {
    	if (this.groups != null && !this.groups.isEmpty()) {
    		Iterator iterator = groups.iterator();
    		while(iterator.hasNext()) {
    			ResultGroup resultgroup = (ResultGroup)iterator.next();
    			if (resultgroup.getType() == 1 && !resultgroup.isEmpty()) {
    				return resultgroup.getItem(0);
    			}
    		}
		}
    	return null;
	}
}
