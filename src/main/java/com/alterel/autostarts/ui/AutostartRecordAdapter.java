/*
 * Backs an expandable list with pinned headers that shows autostart items in typed groups,
 * inserted into the groups list in enum order. updateItems and refresh sort incoming items into
 * per-type lists and pass them to setGroupItems or updateGroup, which create, refill, sort or drop
 * groups through findGroup, insertGroup and removeEmptyGroup. Each item's on/off choice is stored
 * as a Boolean in its extras map under AutostartManagerActivity.ownClassName: these methods seed
 * it, getChildView draws the switch from it, and getCheckedItems, getUncheckedDisableItems and
 * computeStats read it back. startProcessing and stopProcessing toggle a flag that makes rows
 * read-only and shows progress.
 */
package com.alterel.autostarts.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.core.AutostartRecordComparator;
import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.lite.R;
import com.alterel.process.abnormaldetection.AbnormalDetectionTextHelper;
import com.alterel.ui.widget.PinnedHeaderAdapter;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements PinnedHeaderAdapter so the pinned-header list view can ask for a header state and
 * have configureHeader fill the floating header for a group.
 */
final class AutostartRecordAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter {
	/**
	 * Resource management.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * While true, rows whose switch is on but which are not yet allowed show a progress view
	 * instead of the switch, and every switch is disabled.
	 */
	private boolean processing;
	/**
	 * Set by updateItems once any non-system entry arrives, even one later skipped for needing
	 * attention; nothing in this class resets it.
	 */
	private boolean hasData = false;
	private boolean memoryInfoEnabled = false;
	/**
	 * X coordinate of the last pinned-header touch, stored by setHeaderOffset and compared against
	 * the stubborn button's edges in isTouchOnStubborn.
	 */
	private int touchX = 0;
	
	/**
	 * List management.
	 */
	private final List<AutostartRecordGroup> groups = new ArrayList<>(4);
	private final AutostartRecordGroup placeholderGroup = null;
	
	/**
	 * Package-visible; assigned through setListener and cleared by releaseResources.
	 */
	AutostartRecordListener listener;
	/**
	 * Starts with an empty stubborn group so that section is listed before any data loads;
	 * removeEmptyGroup never drops this type, so it stays in the list.
	 */
	public AutostartRecordAdapter(Context context) {
		this.groups.add(new AutostartRecordGroup(AutostartRecordGroup.Type.STUBBORN_AUTOSTART));
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		memoryInfoEnabled = false;
	}
	
	/**
	 * After this runs, binding a row or header dereferences a null context or inflater, so call it
	 * only once the list is no longer shown.
	 */
	public synchronized void releaseResources() {
		this.context = null;
		this.inflater = null;
		this.listener = null;
	}
	
	public synchronized void setListener(AutostartRecordListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Notifying makes every visible row rebind and pick up the progress state; stopProcessing does
	 * the same to restore the switches.
	 */
	public synchronized void startProcessing() {
		this.processing = true;
		this.notifyDataSetChanged();
	}
	
	public synchronized void stopProcessing() {
		this.processing = false;
		this.notifyDataSetChanged();
	}
	
	public synchronized boolean isProcessing() {
		return this.processing;
	}
	
	/**
	 * Return the flag indicating if the whole list is empty.
	 */
	@Override
	public synchronized boolean isEmpty() {
		// Checks items rather than the group count, because empty stubborn groups are kept in the
		// list.
		for (AutostartRecordGroup group: groups) {
			if (!group.items.isEmpty()) 
				return false;
		}
		return true;
	}
	
	/**
	 * Return all user checked items.
	 */
	public synchronized List getCheckedItems() {
		List checkedItems = new ArrayList();
		for (AutostartRecordGroup group: groups) {
			// Items already allowed to autostart are skipped, so only items the switch marks on
			// but that are not yet allowed are returned.
			for (AutostartItem item: (List<AutostartItem>) group.items) {
				if (item.isAutoStartAllowed())
					continue;
				Boolean toEnable = (Boolean) item.extras.get(AutostartManagerActivity.ownClassName);
				// Identity comparison works because this class only stores the Boolean.TRUE or
				// Boolean.FALSE constants; a missing flag counts as off.
				if (Boolean.TRUE == toEnable) 
					checkedItems.add(item);	
			}
		}
		return checkedItems;
	}
	
	/**
	 * Get a list of unchecked disable list items.
	 */
	public synchronized List getUncheckedDisableItems() {
		List unchecked = new ArrayList();
		List disableItems = null;
		for (AutostartRecordGroup group: groups) {
			// Finds the disable group by scanning all groups; with none, the result stays empty.
			if (AutostartRecordGroup.Type.DISABLE == group.type)
				disableItems = group.items;
		}
		if (disableItems != null) {
			for (AutostartItem item: (List<AutostartItem>) disableItems) {
				// Picks not-allowed, user-enabled items with a nonzero sort key, whose default
				// flag is therefore off, and keeps those the user has not switched on.
				if (item != null && 
					!item.isAutoStartAllowed() && 
							item.isUserEnabled() && item.getSortKey() != 0) {
					Boolean toEnable = (Boolean) item.extras.get(AutostartManagerActivity.ownClassName);
					if (Boolean.TRUE != toEnable)
						unchecked.add(item);
				}
			}
		}
		return unchecked;
	}
	
	/**
	 * Get all the items in the list group.
	 */
	public synchronized List getAllItems() {
		// Flattens every group in list order, stubborn items first when that group is first.
		List all = new ArrayList();
		for (AutostartRecordGroup group: groups) {
			for (AutostartItem item: (List<AutostartItem>) group.items) {
				all.add(item);
			}
		}
		return all;
	}
	
	/**
	 * Used to setup data.
	 */
	public synchronized void updateItems(List entries, boolean save) {
		// A null or empty list leaves the groups untouched and does not set hasData.
		if (entries != null && !entries.isEmpty()) {
			List appStubbornItems = new ArrayList();
			List appEnableItems = new ArrayList();
			List appDisableItems = new ArrayList();
			
			int freqCount = 0;
			for (AutostartItem item: (List<AutostartItem>) entries) {
				if (null == item) continue;
				
				// Saving happens before the system filter, so system entries are handed to the
				// manager but never listed.
				if (save)
					AutostartManager.getInstance().addEntry(item);
				if (item.system)
					continue;
				hasData = true;
				// Entries needing attention count toward hasData but are not placed in any group.
				if (item.needsAttention())
					continue; 
				
				// Default on-state: a user-enabled item with sort key 0 gives true; the same item
				// with sort key 5 gives false and, unless frequent, lands in the disable list.
				boolean toEnable = (item.isUserEnabled() && item.getSortKey() == 0);
				// Frequent items go to the stubborn list whatever their default; freqCount counts
				// only those whose default is on.
				if (item.isFrequent()) {
					appStubbornItems.add(item);
					if (toEnable) {
						freqCount = freqCount + 1;
					}
				} else if (toEnable) {
					appEnableItems.add(item);
				} else {
					appDisableItems.add(item);
				}
				/**
				 * Set the default to-enable flag.
				 */
				Map extras = item.extras;
				Boolean bObj = (Boolean) extras.get(
						AutostartManagerActivity.ownClassName);
				// An existing flag is kept, so a switch choice made earlier survives a reload of
				// the same item.
				if (null == bObj) {
					extras.put(AutostartManagerActivity.ownClassName, 
							(toEnable ? Boolean.TRUE: Boolean.FALSE));
				}
			}
			// clear=false keeps items already in each group and adds the new ones; setGroupItems
			// returns null for an empty list, so the count bump is then skipped.
			AutostartRecordGroup stubbornGroup = 
				setGroupItems(AutostartRecordGroup.Type.STUBBORN_AUTOSTART, appStubbornItems, false);
			if (stubbornGroup != null)
				stubbornGroup.count += freqCount;
			AutostartRecordGroup enableGroup = 
				setGroupItems(AutostartRecordGroup.Type.ENABLE, appEnableItems, false);
			// Adds the number of new enable items to the group's running count, e.g. 3 new items
			// on a group with count 2 give 5.
			if (enableGroup != null && appEnableItems != null)
				enableGroup.count += appEnableItems.size();
			setGroupItems(AutostartRecordGroup.Type.DISABLE, appDisableItems, false);
			
			updatePlaceholder();
		}
	}
	
	/**
	 * Update list group.
	 */
	private boolean updateGroup(AutostartRecordGroup.Type type, List entries) {
		// Returns false only for a null type or list. A non-empty list replaces the group's
		// contents; an empty one clears the items and drops the group unless it is a stubborn
		// type.
		boolean ret = true;
		
		if (type == null || entries == null) {
			ret = false;
		} else {
			if (!entries.isEmpty()) {
				setGroupItems(type, entries, true);
			} else {
				AutostartRecordGroup group = findGroup(type);
				if (group != null) {
					if (group.items != null)
						group.items.clear();
					removeEmptyGroup(group);
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Make a placeholder for list group.
	 */
	private void updatePlaceholder() {
		if (this.groups != null && this.placeholderGroup != null) {
			if (getStubbornCount() <= 0) {
				if (!this.groups.contains(this.placeholderGroup))
					this.groups.add(0, this.placeholderGroup);
			} else {
				this.groups.remove(this.placeholderGroup);
			}
		}
	}
	
	/**
	 * Set a list group items.
	 */
	private AutostartRecordGroup setGroupItems(
			AutostartRecordGroup.Type type, List items, boolean clear) {
		AutostartRecordGroup group = null;
		
		// A null or empty list changes nothing and returns null. Otherwise the group is found or
		// created, optionally cleared, given the items and re-sorted as a whole.
		if (type != null && items != null && !items.isEmpty()) {
			group = findGroup(type);
			if (group == null) {
				group = new AutostartRecordGroup(type);
				insertGroup(type, group);
			} else {
				if (clear && group.items != null)
					group.items.clear();
			}
			group.addItems(items);
			
			sortGroupItems(group);
		}
		
		return group;
	}
	
	/**
	 * Insert a new group.
	 */
	private void insertGroup(AutostartRecordGroup.Type type, AutostartRecordGroup group) {
		if (type == null || this.groups == null || group == null)
			return;
		// Walks to the first group whose type is declared later in the enum and inserts before it;
		// if none is later, the new group is appended, keeping groups in enum order.
		int index = 0;
		for (Object o : groups) {
			AutostartRecordGroup g = (AutostartRecordGroup) o;
			if (g != null && g.type != null && type.compareTo(g.type) < 0)
				break;
			index = index + 1;
		}
		this.groups.add(index, group);
	}
	
	/**
	 * Refresh the UI items.
	 */
	public synchronized void refresh() {
		// Rebuilds from the manager's stored entries and replaces each group's contents through
		// updateGroup, unlike updateItems, which adds to the groups.
		List allEntries = AutostartManager.getInstance().getEntriesByFlags(10);
		if (allEntries != null) {
			List appStubbornItems = new ArrayList();
			List appEnableItems = new ArrayList();
			List appDisableItems = new ArrayList();
			
			for (Object o: allEntries) {
				AutostartItem item = (AutostartItem) o;
				
				/**
				 * Check if the item is to be enabled.
				 */
				Map extras = item.extras;
				Boolean bObj = (Boolean) extras.get(
						AutostartManagerActivity.ownClassName);
				boolean toEnable = (item.isUserEnabled() && item.getSortKey() == 0);
				if (null == bObj) {
					/**
					 * No flag exists. create one.
					 */
					extras.put(AutostartManagerActivity.ownClassName, 
							(toEnable ? Boolean.TRUE: Boolean.FALSE));
					// Keeps bObj in step with the flag just stored so the grouping below uses the
					// same value.
					bObj = toEnable ? Boolean.TRUE : Boolean.FALSE;
				}
				if (item.isFrequent()) {
					appStubbornItems.add(item);
				} else if (Boolean.TRUE == bObj) {
					appEnableItems.add(item);
				} else {
					appDisableItems.add(item);
				}
			}
			
			// Each type is updated even with an empty list, so a group whose last items left is
			// cleared or removed.
			updateGroup(AutostartRecordGroup.Type.STUBBORN_AUTOSTART, appStubbornItems);
			updateGroup(AutostartRecordGroup.Type.ENABLE, appEnableItems);
			updateGroup(AutostartRecordGroup.Type.DISABLE, appDisableItems);
			updatePlaceholder();
		}
	}
	
	/**
	 * Compute statistics of list items.
	 */
	public synchronized AutostartStats computeStats() {
		// Allowed items count only toward otherCount. The rest split by flag; frequent ones also
		// add to a stubborn count and, when their level is positive, to totalFreqCount. E.g.
		// frequent items with levels 2 (on) and 0 (off) give canDisableCount 1, disabledCount 1,
		// each stubborn count 1 and totalFreqCount 2.
		AutostartStats stats = new AutostartStats();
		for (AutostartRecordGroup group: groups) {
			for (AutostartItem item: (List<AutostartItem>) group.items) {
				if (item.isAutoStartAllowed()) {
					stats.otherCount = stats.otherCount + 1;
				} else {
					Boolean bObj = (Boolean) item.extras.get(
							AutostartManagerActivity.ownClassName);
					if (Boolean.TRUE == bObj) {
						stats.canDisableCount = stats.canDisableCount + 1;
						if (item.isFrequent()) {
							stats.enabledStubbornCount = stats.enabledStubbornCount + 1;
							if (item.getLevel() > 0) {
								stats.totalFreqCount += item.getLevel();
							}
						}
					} else {
						stats.disabledCount = stats.disabledCount + 1;
						if (item.isFrequent()) {
							stats.disabledStubbornCount = stats.disabledStubbornCount + 1;
							if (item.getLevel() > 0) {
								stats.totalFreqCount += item.getLevel();
							}
						}
					}
				}
			}
		}
		
		return stats;
	}
	
	/**
	 * Recomputes the stats on each call; getChildView and getGroupView call it, so each bind walks
	 * every item.
	 */
	public synchronized int getEnabledCount() {
		AutostartStats stats = computeStats();
		return stats == null ? 0: stats.canDisableCount;
	}
	
	/**
	 * Not synchronized; reads the flag set by updateItems.
	 */
	public boolean hasData() {
		return hasData;
	}
	
	/**
	 * Sums the items of every group, including stubborn ones.
	 */
	public synchronized int getItemCount() {
		int ret = 0;
		for (Object o : this.groups) {
			AutostartRecordGroup group = (AutostartRecordGroup) o;
			ret += group.items.size();
		}
		return ret;
	}
	
	/**
	 * Get the stubborn autostart item count.
	 */
	public synchronized int getStubbornCount() {
		// Size of the first stubborn group, or 0 when none exists; a STUBBORN_TIPS group is not
		// counted.
		int stubborn = 0;
		for (Object o : this.groups) {
			AutostartRecordGroup group = (AutostartRecordGroup) o;
			if (group != null && group.type == AutostartRecordGroup.Type.STUBBORN_AUTOSTART) {
				stubborn = group.items.size();
				break;
			}
		}
		
		return stubborn;
	}
	
	/**
	 * Move single items between groups.
	 */
	public synchronized void rebalanceGroups(PinnedHeaderExpandableListView listView) {
		// A null list view skips both the move and the expansion.
		if (listView != null) {
			try {
				AutostartRecordGroup enableGroup = 
					findGroup(AutostartRecordGroup.Type.ENABLE);
				AutostartRecordGroup disableGroup =
					findGroup(AutostartRecordGroup.Type.DISABLE);
				
				if (enableGroup != null && disableGroup != null) {
					List enableList = enableGroup.items;
					List disableList = disableGroup.items;
					// Iterates backward so removing index i does not shift items not yet visited.
					for (int i = disableList.size() - 1; i >= 0; i--) {
						AutostartItem item = (AutostartItem) disableList.get(i);
						// Moves items whose default is on (user enabled, sort key 0) into the
						// enable group and marks them on; only the enable group is re-sorted,
						// since removal keeps the disable group's order.
						if (item.isUserEnabled() && item.getSortKey() == 0) {
							enableList.add(item);
							disableList.remove(i);
							item.extras.put(AutostartManagerActivity.ownClassName, Boolean.TRUE);
						}
					}
					
					sortGroupItems(enableGroup);
				}
			} finally {
				// In finally so the groups are still expanded if moving items throws.
				expandAll(listView);
			}
		}
	}
	
	/**
	 * Expand all groups.
	 */
	public synchronized void expandAll(PinnedHeaderExpandableListView listView) {
		// Expands by position, so it must run after any change to the groups for every current
		// group to be covered.
		int count = this.getGroupCount();
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
		}
	}
	
	/**
	 * Sort all list group.
	 */
	public synchronized void sortAllGroups() {
		int count = this.getGroupCount();
		
		for (int i = 0; i < count; i++) {
			this.sortGroup(i);
		}
	}
	
	/**
	 * Remove a child item from list group.
	 */
	public synchronized void removeChild(int groupPosition, int childPosition) {
		// Out-of-range positions are ignored. Once the group is empty it is removed, except
		// stubborn types, which removeEmptyGroup keeps so their header stays.
		AutostartRecordGroup group = getGroupAt(groupPosition);
		if (group != null && !group.items.isEmpty() && 
				childPosition >= 0 && childPosition < group.items.size()) {
			group.items.remove(childPosition);
			updatePlaceholder();
			
			/**
			 * Remove the group once it has become empty.
			 */
			if (group.items.isEmpty()) {
				removeGroupAt(groupPosition);
			}
		}
	}
	
	/**
	 * Records the expansion state on the group so getGroupView and configureHeader can choose
	 * dividers from it.
	 */
	@Override
	public void onGroupCollapsed(int groupPosition) {
		AutostartRecordGroup group = this.getGroupAt(groupPosition);
		if (group != null) {
			group.expanded = false;
		}
		
		super.onGroupCollapsed(groupPosition);
	}
	
	@Override
	public void onGroupExpanded(int groupPosition) {
		AutostartRecordGroup group = this.getGroupAt(groupPosition);
		if (group != null) {
			group.expanded = true;
		}
		
		super.onGroupExpanded(groupPosition);
	}
	
	/**
	 * Expandable list view implementation.
	 */
	public AutostartItem getItem(int groupPosition, int childPosition) {
		AutostartItem item = null;
		
		AutostartRecordGroup group = getGroupAt(groupPosition);
		// Returns null for an unknown group or an out-of-range child instead of throwing.
		if (group != null && childPosition >= 0 && childPosition < group.items.size()) {
			item = (AutostartItem) group.items.get(childPosition);
		}
		
		return item;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions and shift when items or groups are removed, which is why hasStableIds
		// reports false.
		return childPosition;
	}
	
	/**
	 * Get a child view of the list group.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, 
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		
		AutostartRecordGroup group = getGroupAt(groupPosition);
		if (group == null)
			return view;
		
		AutostartItem item = getItem(groupPosition, childPosition);
		if (null == item) 
			return view;
		
		// Builds and tags a holder only for a fresh view; a recycled view reuses the holder found
		// through getTag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.autostart_list_card, null);
			RecordViewHolder vh = new RecordViewHolder(this);
			vh.iconIv = (ImageView) view.findViewById(R.id.iconIv);
			vh.titleTv = (TextView) view.findViewById(R.id.titleTv);
			vh.subtitleTv = (TextView) view.findViewById(R.id.subtitleTv);
			vh.switchCb = (CheckBox) view.findViewById(R.id.switchCb);
			vh.cbWrapperLayout = view.findViewById(R.id.cbWrapperLayout);
			vh.progressIv = view.findViewById(R.id.progressIv);
			vh.tipsLayout = view.findViewById(R.id.tipsLayout);
			vh.tipsTv = (TextView) view.findViewById(R.id.tipsTv);
			
			vh.stubbornTipsLayout = view.findViewById(R.id.stubbornTipsLayout);
			vh.stubbornTipsTv = (TextView) view.findViewById(R.id.stubbornTipsTv);
			
			vh.topDividerView = view.findViewById(R.id.autostart_dividerView);
			vh.bottomDividerView = view.findViewById(R.id.bottom_autostart_dividerView);
			view.setTag(vh);
		} else {
			view = convertView;
		}
		
		RecordViewHolder vh = (RecordViewHolder) view.getTag();
		// A bottom divider closes only the last row of the last group, and only when at least one
		// item is switched on.
		if (isLastChild  && 
				(groupPosition + 1) == getGroupCount() && getEnabledCount() > 0) {
			vh.bottomDividerView.setVisibility(View.VISIBLE);
		} else {
			vh.bottomDividerView.setVisibility(View.GONE);
		}
		
		// Clears texts and detaches listeners before rebinding, so setChecked on a recycled view
		// cannot fire the listener left from its previous item.
		vh.titleTv.setText("");
		vh.subtitleTv.setText("");
		vh.switchCb.setOnCheckedChangeListener(null);
		vh.cbWrapperLayout.setOnClickListener(null);
		/**
		 * Record of to-enable flags should already exist here.
		 */
		Boolean bObj = (Boolean) item.extras.get(
				AutostartManagerActivity.ownClassName);
		vh.switchCb.setText(Boolean.TRUE == bObj ?
				context.getString(R.string.autostart_switch_on): 
					context.getString(R.string.autostart_switch_off));
		vh.switchCb.setBackgroundDrawable(Boolean.TRUE == bObj ?
				context.getResources().getDrawable(R.drawable.cm_settings_switch_on): 
					context.getResources().getDrawable(R.drawable.cm_settings_switch_off));
		// During processing, only rows switched on but not yet allowed swap the switch for a
		// progress view; all other rows keep the switch.
		if (this.processing) {
			if (Boolean.TRUE == bObj && !item.isAutoStartAllowed()) {
				vh.cbWrapperLayout.setVisibility(View.GONE);
				vh.progressIv.setVisibility(View.VISIBLE);
			}  else {
				vh.progressIv.setVisibility(View.GONE);
				vh.cbWrapperLayout.setVisibility(View.VISIBLE);
			}
		} else {
			vh.progressIv.setVisibility(View.GONE);
			vh.cbWrapperLayout.setVisibility(View.VISIBLE);
		}
		
		// The listener was detached above, so this reset fires nothing; the real checked state is
		// applied further down only when not processing.
		if (this.processing)
			vh.switchCb.setChecked(false);
		
		// Loads the icon asynchronously by package name into the recycled image view.
		BitmapLoader.getInstance().display(
				vh.iconIv, item.packageName, BitmapLoader.TaskType.INSTALLED_APK);
		vh.titleTv.setText(item.label);
		
		boolean toAdvice = item.needsAttention();
		// -1 means leave unset. The stubborn off-with-level branch writes the subtitle itself from
		// HTML and keeps -1 so it is not overwritten below.
		int subTitleResId = -1;
		int subTitleColorResId = -1;
		int titleColorResId = R.color.textColorPrimaryDark;
		
		switch (group.type) {
			case STUBBORN_AUTOSTART:
				if (Boolean.TRUE == bObj) {
					if (item.isAutoStartAllowed()) {
						subTitleResId = R.string.autostart_enable_and_add_white_desc;
						subTitleColorResId = R.color.text_blue;
						titleColorResId = R.color.autostart_stubborn_title_color;
					} else {
						if (item.isUniform() && item.isMultiComponent()) {
							subTitleResId = R.string.autostart_boot_and_bg_action_desc;
						} else if (item.isUniform()) {
							subTitleResId = R.string.autostart_boot_action_desc;
						} else {
							subTitleResId = R.string.autostart_background_action_desc;
						}
						subTitleColorResId = R.color.autostart_stubborn_subtitle_color;
						titleColorResId = R.color.autostart_stubborn_title_color;
					}
				} else {
					// A positive level is inserted into the formatted string, e.g. level 4 fills
					// in 4; a level of 0 or below uses the plain gray text instead.
					if (item.getLevel() > 0) {
						vh.subtitleTv.setText(Html.fromHtml(context.getString(
								R.string.autostart_stubborn_disable_desc_first, item.getLevel())));	
						titleColorResId = R.color.autostart_stubborn_title_color;
						subTitleResId = -1;
					} else {
						subTitleResId = R.string.autostart_stubborn_disable_desc_second;
						subTitleColorResId = R.color.text_gray;
						titleColorResId = R.color.autostart_stubborn_title_color;
					}
				}
				break;
			case ENABLE:
				if (Boolean.TRUE == bObj && item.isAutoStartAllowed()) {
					subTitleResId = R.string.autostart_enable_and_add_white_desc;
					subTitleColorResId = R.color.text_blue;
				} else {
					// A frequency restriction outranks the advice and boot or background texts and
					// is shown in red.
					if( item.isFreqRestricted() ){
						subTitleResId = R.string.autostart_bgstart_freq_enable_desc;
						subTitleColorResId = R.color.red;
					}else{
					if (toAdvice) {
						subTitleResId = R.string.autostart_advice_addwhite_desc;
						subTitleColorResId = R.color.text_blue;
					} else if (item.isUniform() && item.isMultiComponent()) {
						subTitleResId = R.string.autostart_boot_and_bg_action_desc;
						subTitleColorResId = R.color.text_gray;
					} else if (item.isUniform()) {
						subTitleResId = R.string.autostart_boot_action_desc;
						subTitleColorResId = R.color.text_gray;
					} else {
						subTitleResId = R.string.autostart_background_action_desc;
						subTitleColorResId = R.color.text_gray;
					}
					}
				}
				break;
			case DISABLE:
				if (Boolean.TRUE == bObj && item.isAutoStartAllowed()) {
					subTitleResId = R.string.autostart_enable_and_add_white_desc;
					subTitleColorResId = R.color.text_blue;
				} else {
					// Items needing attention get advice text in blue; the rest get the disable
					// text in gray.
					if (toAdvice) {
						subTitleResId = R.string.autostart_advice_addwhite_desc;
					} else {
						subTitleResId = R.string.autostart_disable_desc;
					}
					subTitleColorResId = toAdvice ? R.color.text_blue: R.color.text_gray;
				}
				break;
			default:
				subTitleColorResId = R.color.text_gray;
				break;
		}
		
		if (subTitleResId != -1) {
			vh.subtitleTv.setText(
					context.getString(subTitleResId));
		}
		
		if (subTitleColorResId != -1)
			vh.subtitleTv.setTextColor(context.getResources().getColor(subTitleColorResId));
		
		if (titleColorResId != -1)
			vh.titleTv.setTextColor(context.getResources().getColor(titleColorResId));
		
		// Tips area: run-time tips for running enable-group items when memoryInfoEnabled is set,
		// stubborn tips for stubborn rows, and none for the rest.
		if (memoryInfoEnabled && 
				AutostartRecordGroup.Type.ENABLE == group.type && item.isRunning()) {
			vh.stubbornTipsLayout.setVisibility(View.GONE);
			vh.tipsLayout.setVisibility(View.VISIBLE);
			boolean stopped = item.isStopped();
			// Formats the value from getRunTime as a size and colors it by whether the item is
			// stopped.
			String memoryStr = CommonUtils.formatSize(item.getRunTime());
			memoryStr = !stopped ? 
					AbnormalDetectionTextHelper.wrapFontColor("#ed6c1f", memoryStr) : 
						AbnormalDetectionTextHelper.wrapBlueFont(memoryStr);
			int subTips = !(stopped) ? 
					R.string.autostart_memory_info_enable_desc: R.string.autostart_memory_info_disable_desc;
			vh.tipsTv.setText(Html.fromHtml(context.getString(subTips, memoryStr)));
		} else if (AutostartRecordGroup.Type.STUBBORN_AUTOSTART == group.type) {
			vh.stubbornTipsLayout.setVisibility(View.VISIBLE);
			vh.tipsLayout.setVisibility(View.GONE);
			
			int subTips = 0;
			subTips = Boolean.TRUE == bObj ? 
					R.string.autostart_stubborn_enable_sub_desc: R.string.autostart_stubborn_disable_sub_desc;
			vh.stubbornTipsTv.setText(Html.fromHtml(context.getString(subTips)));
		} else {
			vh.tipsLayout.setVisibility(View.GONE);
			vh.stubbornTipsLayout.setVisibility(View.GONE);
		}
		
		// Listeners are attached only when not processing; during processing the switch is
		// disabled and row clicks are cleared.
		if (!processing) {
			vh.switchCb.setEnabled(true);
			vh.switchCb.setChecked(Boolean.TRUE == bObj);
			vh.switchCb.setOnCheckedChangeListener(
					new CheckChangeListener(this, item, groupPosition, childPosition));
			vh.cbWrapperLayout.setOnClickListener(
					new CheckBoxClickListener(this, vh.switchCb));
			Object ref = view.findViewById(R.id.contentWrapper);
			View contentWrapper = (View) ref;
			contentWrapper.setOnClickListener(
					new ItemClickListener(this, item, groupPosition, childPosition));
		} else {
			vh.switchCb.setEnabled(false);
			Object ref = view.findViewById(R.id.contentWrapper);
			View contentWrapper = (View) ref;
			contentWrapper.setOnClickListener(null);
		}
		vh.topDividerView.setVisibility(View.VISIBLE);
		return view;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroupAt(groupPosition).items.size();
	}
	
	/**
	 * Get a list group at certain index.
	 */
	public AutostartRecordGroup getGroupAt(int groupPosition) {
		// Returns null for an out-of-range position instead of throwing; callers check for null.
		return !isValidGroupIndex(groupPosition) ? 
				null: groups.get(groupPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getItem(groupPosition, childPosition);
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return getGroupAt(groupPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	/**
	 * Get the group view.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, 
			View convertView, ViewGroup parent) {
		View view = null;
		
		AutostartRecordGroup group = getGroupAt(groupPosition);
		if (null == group)
			return view;
		if (convertView == null) {
			// Same recycling pattern as child rows: a holder is built only for a fresh header
			// view.
			view = inflater.inflate(R.layout.autostart_list_card_header, null);
			GroupViewHolder vh = new GroupViewHolder(this);
			vh.descTv = (TextView) view.findViewById(R.id.descTv);
			vh.countTv = (TextView) view.findViewById(R.id.countTv);
			vh.bottomDividerView = view.findViewById(R.id.autostart_bottom_dividerView);
			vh.bottomBigDividerView = view.findViewById(R.id.autostart_bottom_big_dividerView);
			vh.tailViewLayout = view.findViewById(R.id.tailView_layout);
			vh.stubbornBtn = view.findViewById(R.id.stubborn_btn);
			view.setTag(vh);
		} else {
			view = convertView;
		}
		
		GroupViewHolder vh = (GroupViewHolder) view.getTag();
		// With items, the divider is hidden while expanded because the first child follows; an
		// empty group always shows it.
		if (group.items != null && group.items.size() > 0) {
			vh.bottomDividerView.setVisibility(group.expanded ? 
					View.GONE: View.VISIBLE);
		} else {
			vh.bottomDividerView.setVisibility(View.VISIBLE);
		}
		// Only the first header shows the stubborn button.
		vh.stubbornBtn.setVisibility(groupPosition == 0 ? 
				View.VISIBLE: View.GONE);
		
		// The large divider ends the list under the last group when it is collapsed and at least
		// one item is switched on.
		if ((!(group.expanded)) && (groupPosition + 1) == getGroupCount() && getEnabledCount() > 0) {
			vh.bottomBigDividerView.setVisibility(View.VISIBLE);
		} else {
			vh.bottomBigDividerView.setVisibility(View.GONE);
		}
		
		// The tail view shows under every header except the first and any stubborn header.
		if (groupPosition != 0 && group.type != AutostartRecordGroup.Type.STUBBORN_AUTOSTART) {
			vh.tailViewLayout.setVisibility(View.VISIBLE);
		} else {
			vh.tailViewLayout.setVisibility(View.GONE);
		}
		
		int descResId = -1;
		int count = group.items == null ? 0: group.items.size();
		vh.countTv.setVisibility(View.VISIBLE);
		vh.countTv.setText("" + count);
		
		switch (group.type) {
			case STUBBORN_AUTOSTART:
				// An empty stubborn group shows a no-data text in place of the count 0.
				if (count <= 0) {
					vh.countTv.setText(context.getString(R.string.autostart_stubborn_nodata_tips));
				}
				descResId = R.string.autostart_mgr_act_section_stubborn;
				break;
			case ENABLE:
				descResId = R.string.autostart_mgr_act_section_enable;
				break;
			case DISABLE:
				descResId = R.string.autostart_mgr_act_section_disable;
				break;
			default:
				break;
		}
		
		if (descResId != -1)
			vh.descTv.setText(context.getResources().getString(descResId));
		
		return view;
	}
	
	/**
	 * Expandable list view implementation.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public int getGroupCount() {
		return this.groups.size();
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	/**
	 * PinnedHeaderExpandableListView implementation
	 */
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// A negative position yields 0, the first group 1 and any later group 2; the pinned header
		// list view decides what these states do.
		if (groupPosition < 0) {
			return 0;
		} else {
			return groupPosition > 0 ? 2 : 1;
		}	
	}
	
	@Override
	public void configureHeader(View header, int groupPosition) {
		// The pinned header may arrive without a tag; a holder is built on first use and also
		// captures contentLayout, which group rows do not set.
		GroupViewHolder vh = (GroupViewHolder) header.getTag();
		if (null == vh) {
			vh = new GroupViewHolder(this);
			vh.contentLayout = header.findViewById(R.id.contentLayout);
			vh.descTv = (TextView) header.findViewById(R.id.descTv);
			vh.countTv = (TextView) header.findViewById(R.id.countTv);
			vh.bottomDividerView = header.findViewById(R.id.autostart_bottom_dividerView);
			vh.stubbornBtn = header.findViewById(R.id.stubborn_btn);
			header.setTag(vh);
		}
		
		AutostartRecordGroup group = getGroupAt(groupPosition);
		if (null == group) 
			return;
		
		// Visibility defaults are reset on each call because the same header view is reused for
		// different groups.
		vh.stubbornBtn.setVisibility(View.GONE);
		vh.countTv.setVisibility(View.VISIBLE);
		vh.contentLayout.setVisibility(View.VISIBLE);
		
		// The divider shows for a non-empty group that is expanded or is not first.
		if (group.items != null && 
				group.items.size() > 0 && (group.expanded || groupPosition != 0)) {
			vh.bottomDividerView.setVisibility(View.VISIBLE);
		} else {
			vh.bottomDividerView.setVisibility(View.GONE);
		}
		
		int descResId = -1;
		int count = group.items == null ? 0: group.items.size();
		String countText = "" + count;
		
		switch (group.type) {
			case STUBBORN_AUTOSTART:
				// When a tips group exists the stubborn header hides its count; otherwise it shows
				// the stubborn button.
				if (null != findGroup(AutostartRecordGroup.Type.STUBBORN_TIPS)) {
					vh.countTv.setVisibility(View.GONE);
				} else {
					vh.stubbornBtn.setVisibility(View.VISIBLE);
				}
				if (count <= 0) {
					countText = context.getString(R.string.autostart_stubborn_nodata_tips);
				} 
				descResId = R.string.autostart_mgr_act_section_stubborn;
				break;
			case ENABLE:
				descResId = R.string.autostart_mgr_act_section_enable;
				break;
			case DISABLE:
				descResId = R.string.autostart_mgr_act_section_disable;
				break;
			// A tips group reuses the stubborn title, hides the divider and always shows the
			// stubborn button.
			case STUBBORN_TIPS:
				AutostartRecordGroup g = 
					findGroup(AutostartRecordGroup.Type.STUBBORN_AUTOSTART);
				count = g == null ? 0: (g.items == null ? 0: g.items.size());
				vh.bottomDividerView.setVisibility(View.GONE);
				vh.stubbornBtn.setVisibility(View.VISIBLE);
				descResId = R.string.autostart_mgr_act_section_stubborn;
				break;
			default:
				break;
		}
		
		vh.countTv.setText(countText);
		if (descResId != -1)
			vh.descTv.setText(context.getResources().getString(descResId));
		
		// A fresh click listener is attached on each configure, bound to this position, group and
		// button; setHeaderOffset later triggers it through performClick.
		header.setOnClickListener(
				new GroupClickListener(this, groupPosition, vh.stubbornBtn, group));
	}
	
	/**
	 * A visible view over a tips group always counts as a hit. For the stubborn group at position
	 * 0, an empty group counts any touch; otherwise touchX must fall within the view's left and
	 * right edges, e.g. left 600 and width 120: touchX 650 hits, 590 misses.
	 */
	public boolean isTouchOnStubborn(View v, AutostartRecordGroup group, int pos) {
		boolean resp = false;
		
		if (group == null || v == null || v.getVisibility() != View.VISIBLE)
			resp = false;
		else if (group.type == AutostartRecordGroup.Type.STUBBORN_TIPS)
			return true;
		else if (group.type == AutostartRecordGroup.Type.STUBBORN_AUTOSTART && pos == 0) {
			if (group.items != null && group.items.size() > 0) {
				int minX = v.getLeft();
				int maxX = minX + v.getWidth();
				if (minX <= touchX && touchX <= maxX)
					resp = true;
			} else {
				resp = true;
			}
		}
		
		return resp;
	}
	
	@Override
	public void setHeaderOffset(View header, float x, float y) {
		if (header != null) {
			// Stores x before performClick so isTouchOnStubborn, which reads touchX, sees this
			// touch; y is not used.
			this.touchX = (int) x;
			header.performClick();
		}
	}
	
	/**
	 * Find a list group with certain type.
	 */
	private AutostartRecordGroup findGroup(AutostartRecordGroup.Type type) {
		// Returns the first group of the given type, or null for a null type or no match.
		AutostartRecordGroup matched = null;
		
		if (null == type) 
			return matched;
		for (Object o: groups) {
			AutostartRecordGroup group = (AutostartRecordGroup) o;
			if (type == group.type) {
				matched = group;
				break;
			}
		}
		return matched;
	}
	
	/**
	 * Remove list group at certain index.
	 */
	private void removeGroupAt(int groupPosition) {
		// Ignores invalid positions, then removes through removeEmptyGroup, which keeps stubborn
		// types.
		if (!isValidGroupIndex(groupPosition))
			return;
		
		AutostartRecordGroup group = 
			groups.get(groupPosition);
		removeEmptyGroup(group);
	}
	
	/**
	 * Remove a certain list group, unless it is a stubborn group.
	 */
	private void removeEmptyGroup(AutostartRecordGroup group) {
		if (group == null)
			return;
		
		// Stubborn and tips groups stay even when empty so that section's header remains listed.
		if (group.type != AutostartRecordGroup.Type.STUBBORN_TIPS && 
				group.type != AutostartRecordGroup.Type.STUBBORN_AUTOSTART) {
			groups.remove(group);
		}
	}
	
	/**
	 * Sort the items of the group at certain index.
	 */
	private void sortGroup(int groupPosition) {
		// Empty groups are skipped; sorting uses the group's own comparator.
		if (!isValidGroupIndex(groupPosition))
			return;
		
		AutostartRecordGroup group = 
			groups.get(groupPosition);
		if (!group.items.isEmpty())
			AutostartRecordComparator.sortRecords(
					group.items, group.getComparator());
	}
	
	/**
	 * Sort the items of a certain group.
	 */
	private void sortGroupItems(AutostartRecordGroup group) {
		// Same as sortGroup but takes the group directly, for callers that just created or filled
		// it.
		if (group != null && !group.items.isEmpty())
			AutostartRecordComparator.sortRecords(
					group.items, group.getComparator());
	}
	
	/**
	 * Bounds check against the live group count, so a position becomes invalid as soon as a group
	 * before it is removed.
	 */
	final boolean isValidGroupIndex(int index) {
		return index >= 0 && index < this.getGroupCount();
	}
}
