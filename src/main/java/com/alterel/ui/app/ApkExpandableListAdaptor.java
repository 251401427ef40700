/*
 * Backs a two-group expandable list of APK files: group 0 holds installed packages and group 1
 * holds not-installed ones, each as an ApkModelList. getChildView binds child rows through a
 * reused view holder. Group rows and the pinned header show each group's title, summed size and a
 * select-all checkbox. getHeaderState, called for the pinned header, flips the firstGroupHidden
 * and secondGroupHidden flags and calls notifyDataSetChanged, and getGroupView and configureHeader
 * read those flags to hide the matching group row. The add, remove, sort and check-all methods
 * change a group list and call notifyDataSetChanged so the list redraws.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.functionactivity.AppAPKActivity;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.ui.widget.PinnedHeaderAdapter;
import com.ixvatra.security.util.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ApkExpandableListAdaptor extends BaseExpandableListAdapter implements PinnedHeaderAdapter{
	/**
	 * Holds ApkModelList entries by group position. The constructor fills exactly two, and
	 * hasEmptyGroup and getHeaderState index 0 and 1 directly, so this order must stay fixed.
	 */
	private List groups;
	private LayoutInflater inflater;
	public ItemMarker changeListener;
	OnSelectionChangeListener clickListener;
	Context context;
	public boolean scanFinished = false;
	
	/**
	 * A value of 1 hides group 0's row and the pinned header for group 0, and 0 shows them.
	 * getHeaderState sets it to 1 when child 0 of group 1 reaches the header.
	 */
	int firstGroupHidden = 0;
	/**
	 * Same flag for group 1. getHeaderState resets it to 0 while group 1 is pinned and sets it to
	 * 1 in the group position 2 case.
	 */
	int secondGroupHidden = 0;
	public ApkExpandableListAdaptor(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		groups = new ArrayList();
		groups.add(new ApkModelList()); //installed apk
		groups.add(new ApkModelList()); //uninstalled apk 
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildModel(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Builds the id by joining the decimal digits of both positions and parsing the result, so
		// group 1, child 23 gives the string "123" and the id 123.
		return Integer.valueOf(String.valueOf(groupPosition) + String.valueOf(childPosition));
	}

	
	public void setChangeListener(ItemMarker markers) {
		changeListener = markers;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition, 
			boolean isLastChild, View convertView, ViewGroup parent) {
		FreezeItemViewHolder holder;
		// Inflates and tags a new row when nothing is recycled or the recycled view has no holder
		// tag. Otherwise the tagged holder supplies the child views without repeating the
		// findViewById lookups.
		if (convertView == null || convertView.getTag() == null) {
			holder = new FreezeItemViewHolder();
			convertView = inflater.inflate(R.layout.adapter_child_apk, null);
			holder.icon = (ImageView)convertView.findViewById(R.id.imageview_icon);
			holder.title = (TextView)convertView.findViewById(R.id.textview_title);
			holder.size = (TextView)convertView.findViewById(R.id.mem_size_text);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.check);
			
			holder.subtitle = (TextView)convertView.findViewById(R.id.tv_app_size);
			holder.itemDivider = convertView.findViewById(R.id.click_zone);
			holder.detailLayout = (LinearLayout)convertView.findViewById(R.id.data_layout);
			holder.statusText = (TextView)convertView.findViewById(R.id.tv_data);
			holder.freezeButton = (Button)convertView.findViewById(R.id.btn_install);
			holder.uninstallButton = (Button)convertView.findViewById(R.id.btn_clean);
			
			holder.bottomDivider = convertView.findViewById(R.id.last_sep);
			holder.topDivider = convertView.findViewById(R.id.sep);
			holder.separator = convertView.findViewById(R.id.last_group_child_sep);
			
			convertView.setTag(holder);
		} else {
			holder = (FreezeItemViewHolder)convertView.getTag();
		}
		final APKModel appApkModel = getChildModel(groupPosition, childPosition);
		if(appApkModel != null)
		{
			
			// The last child of group 0 gets the bottom divider while both groups have items. The
			// last child of the last group gets the separator, and the last child of group 0 gets
			// no divider when a group is empty. Every other row gets the top divider. With 3
			// installed and 2 uninstalled items, child 2 of group 0 shows the bottom divider and
			// child 1 of group 1 shows the separator.
			if(isLastVisibleChild(groupPosition, childPosition)){
				holder.bottomDivider.setVisibility(View.VISIBLE);
				holder.topDivider.setVisibility(View.GONE);
				holder.separator.setVisibility(View.GONE);
			}
			else {
				holder.bottomDivider.setVisibility(View.GONE);
				if(isLastInGroup(groupPosition, childPosition) && isLastGroup(groupPosition)){
					holder.separator.setVisibility(View.VISIBLE);
					holder.topDivider.setVisibility(View.GONE);
				}else if(isLastInGroup(groupPosition, childPosition) && !isLastGroup(groupPosition)){
					holder.separator.setVisibility(View.GONE);
					holder.topDivider.setVisibility(View.GONE);
				} else {
					holder.separator.setVisibility(View.GONE);
					holder.topDivider.setVisibility(View.VISIBLE);
				}
			}
			
			// Binding happens only when the layout has a title view. Listeners are rebuilt on each
			// bind with the current positions, because recycled rows move between positions.
			if(holder.title != null){
				holder.title.setText(appApkModel.getTitle());
				holder.itemDivider.setOnClickListener(new ApkChildClickListener(this,groupPosition, childPosition));
				// The detail area and its two buttons are bound only for expanded models.
				// Collapsed rows keep whatever button listeners an earlier bind left, but the area
				// is hidden.
				if(appApkModel.isExpended()){	
					holder.detailLayout.setVisibility(View.VISIBLE);	
					holder.statusText.setText(appApkModel.getDataSpannable());
					
					holder.freezeButton.setOnClickListener(new ChildClickListener(this,groupPosition, childPosition));
					holder.uninstallButton.setOnClickListener(new ItemClickListener(this,groupPosition, childPosition));
				}else{
					holder.detailLayout.setVisibility(View.GONE);
				}
				
				// Broken files get a fixed label, the broken icon and an empty size. Other files
				// show their formatted size and load their icon through BitmapLoader, keyed by the
				// file path.
				if (appApkModel.isBroken()) {
					holder.size.setText(R.string.fm_list_apk_broken);
					holder.icon.setImageResource(R.drawable.broken_file_icon);
					holder.subtitle.setText("");
				} else {
					holder.subtitle.setText(String.valueOf(FormatUtils.formatSize(appApkModel.getSize())));

					BitmapLoader.getInstance().display(holder.icon, appApkModel.getPath(), TaskType.UNINSTLLED_APK);
					if (appApkModel.isBackup()) {
						holder.size.setText(Html.fromHtml(String.format(
								context.getString(R.string.fm_list_apk_item_summary_r1),
								("[" + context.getString(R.string.fm_list_apk_type_backup) + "]"),
								appApkModel.getVersion())));
					} else {
						// The tag in the first format slot depends on install status when the
						// package is found installed by name. Status 0 adds the old-version tag,
						// any other status except 1 adds the new-version tag, and status 1 or a
						// package not found adds no tag. The version fills the second slot.
						holder.size.setText(Html.fromHtml(String.format(
								context.getString(R.string.fm_list_apk_item_summary_r1),
								((appApkModel.isInstalledByApkName() && 1 != appApkModel.getApkInstallStatus()) ? (appApkModel.getApkInstallStatus() == 0 ? ("[" + context.getString(R.string.fm_list_apk_item_summary_old) + "]") : ("[" + context.getString(R.string.fm_list_apk_item_summary_new) + "]")) : ("")),
								appApkModel.getVersion())));
					}
				}

				holder.checkBox.setChecked(appApkModel.isChecked());
				// The checkbox listener gets the model itself rather than positions, so it stays
				// tied to the model bound here.
				holder.checkBox.setOnClickListener(new ApkCheckClickListener(this, appApkModel));
			}
		}
		return convertView;
	}
	/**
	 * Precondition: the adapter's context must be an AppAPKActivity, or this cast throws
	 * ClassCastException.
	 */
	final void refreshActivity() {
		((AppAPKActivity) context).updateCleanButton();
	}
	/**
	 * True only for the last child of a group that is not the last group, and only while neither
	 * group is empty.
	 */
	private boolean isLastVisibleChild(int groupPostion, int childPostion){
		return !isLastGroup(groupPostion)&&!hasEmptyGroup()&&isLastInGroup(groupPostion, childPostion);
	}
	
	private boolean isLastInGroup(int groupPostion, int childPostion){
		ApkModelList itemList = ((ApkModelList)groups.get(groupPostion));
		if(itemList!= null)
			return itemList.getCount() == (childPostion + 1);
		else 
			return false;
	}
	private boolean isLastGroup(int groupPostion){
		return (groupPostion+1) == groups.size();
	}
	
	/**
	 * With fewer than two groups it reports true, so callers treat a missing group as an empty
	 * one.
	 */
	private boolean hasEmptyGroup() {
		if(groups.size()>1)
			return ((ApkModelList) groups.get(0)).getCount() == 0 || ((ApkModelList) groups.get(1)).getCount() == 0;
		return true;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Negative positions give 0 children, and positions past the list throw from List.get.
		return groupPosition<0 ? 0 : ((ApkModelList)groups.get(groupPosition)).getCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupData(groupPosition);
	}
	
	public ApkModelList getGroupData(int groupPosition) {
		return groupPosition<0 ? null : (ApkModelList)groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, 
			View convertView, final ViewGroup parent) {
		// Always inflates a new row instead of reusing convertView, so the title, size, checkbox
		// and visibility set below start from the layout's defaults.
		convertView = inflater.inflate(R.layout.adapter_group_apk, null);
		TextView textview_title = (TextView)convertView.findViewById(R.id.extend_list_category);
		TextView textview_size = (TextView)convertView.findViewById(R.id.group_time_size);
		CheckBox cbAll = (CheckBox)convertView.findViewById(R.id.group_select_all);
		
		long groupItemSize = getGroupItemsSize(groupPosition);
		String groupSizeText = groupItemSize >0 ? " " + FormatUtils.formatSize(groupItemSize):"";
		textview_size.setText(groupSizeText);
		// Group 0 uses the installed title format and every other position uses the not-installed
		// one. The format receives the child count, so 4 children give the format filled with 4.
		int textId = groupPosition==0?R.string.gtitle_fmt_apk_installed:R.string.gtitle_fmt_apk_uninstalled;
		
		final String groupTitle = String.format(context.getString(textId), getChildrenCount(groupPosition));
		textview_title.setText(groupTitle);
		// The click listener is attached before setChecked. setChecked does not fire
		// OnClickListener, so restoring the state here does not toggle the group.
		cbAll.setOnClickListener(new ApkChildCheckListener(this,groupPosition));
		cbAll.setChecked(isGroupChecked(groupPosition));
		if(groupPosition==0){
			convertView.setVisibility((firstGroupHidden ==1?View.INVISIBLE:View.VISIBLE));
		}
		if(groupPosition==1){
			convertView.setVisibility((secondGroupHidden ==1?View.INVISIBLE:View.VISIBLE));
		}
		// An empty group is replaced by a bare View so it shows no header row, and the inflated
		// row is dropped.
		if(getChildrenCount(groupPosition) ==0)
			return new View(context);
		else
			return convertView;
	}
	
	/**
	 * Checks or unchecks every item of the group, redraws the list and updates the activity's
	 * clean button through refreshActivity.
	 */
	protected void setGroupChecked(int index, boolean b) {
		ApkModelList appApkList = (ApkModelList)groups.get(index);
		if(appApkList!=null){
			appApkList.setItemsChecked(b);
			this.notifyDataSetChanged();
			refreshActivity();
		}
	}
	
	protected boolean isGroupChecked(int groupPosition){
		ApkModelList appApkList = (ApkModelList)groups.get(groupPosition);
		return appApkList == null ?false:appApkList.isAllChecked();
	}

    public void setOnItemActionListener(OnSelectionChangeListener listener) {
        clickListener = listener;
    }

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		// Collapsing clears the group's check-all flag, and expanding sets it.
		getGroupData(groupPosition).setCheckAll(false);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		getGroupData(groupPosition).setCheckAll(true);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void onItemDeleted(int groupPosition, APKModel child) {
		// Adds the given child to the group, then redraws.
		getGroupData(groupPosition).addItem(child);
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// Group 0 always gets 0. Other positions get 2 when the cases below match, and 0
		// otherwise. The hidden flags also change here as a side effect, each followed by
		// notifyDataSetChanged so getGroupView and configureHeader apply them.
		int state = 0;
		if (groupPosition != 0) {
			int totalInstallCount  = ((ApkModelList)groups.get(0)).getCount();
			int totalUninstallCount = 0;
			if(getGroupCount() != 0){
				totalUninstallCount = ((ApkModelList)groups.get(1)).getCount();
			}
			if(getGroupCount() != 0 && groupPosition >= 0)
			{
				if (groupPosition == 0 && totalInstallCount > 0) 
				{
					state = 2;
				}
				else if (groupPosition == 1) 
				{
					// While group 1 is pinned, the second group's row is shown again. When its
					// child 0 is reached, the first group's row and header are set invisible.
					if(secondGroupHidden == 1){
						secondGroupHidden = 0;
						notifyDataSetChanged();		
				    }
					if(childPosition == 0 && firstGroupHidden == 0 ){
						firstGroupHidden = 1;
						notifyDataSetChanged();
					}
					// Group 1 reports state 2 only when group 0 has items, so 0 installed items
					// leave the state at 0.
					if(totalInstallCount > 0){
						state = 2;
					}	
				}else if (groupPosition == 2 && totalUninstallCount > 0)
				{
					// Hides the second group when childPosition equals group 0's count plus one;
					// for example, 3 installed items trigger it at childPosition 4.
					if(childPosition ==  getChildrenCount(0) + 1 && secondGroupHidden == 0){
						secondGroupHidden = 1;
						notifyDataSetChanged();	
					}
					state = 2;
				}
			}
		}
	    return state;
	    
	}

	@Override
	public void setHeaderOffset(View header, float offset, float alpha) {
				
	}

	

	@Override
	public void configureHeader(View header, final int groupPosition) {
		TextView textview_title = (TextView)header.findViewById(R.id.extend_list_category);
		TextView textview_size = (TextView)header.findViewById(R.id.group_time_size);
		CheckBox cbAll = (CheckBox)header.findViewById(R.id.group_select_all);
		// A new change listener is set on each configure call. setOnCheckedChangeListener replaces
		// the previous one, so listeners do not pile up.
		cbAll.setOnCheckedChangeListener(new ApkCheckChangeListener(this));
		// The header title uses the plain type strings without a count, unlike getGroupView, and
		// formats the size with CommonUtils instead of FormatUtils.
		String groupTitle = context.getString((groupPosition==0)?R.string.fm_list_apk_type_installed:R.string.fm_list_apk_type_not_installed);
		long groupSize =  0 + getGroupItemsSize(groupPosition);
		String groupSizeText = groupSize > 0 ? " " + CommonUtils.formatFileSize(groupSize):"";
		textview_size.setText(groupSizeText);
		textview_title.setText(groupTitle);
		if(groupPosition==0){
			header.setVisibility((firstGroupHidden ==1?View.INVISIBLE:View.VISIBLE));
		}
		if(groupPosition==1){
			header.setVisibility((secondGroupHidden ==1?View.INVISIBLE:View.VISIBLE));
		}
	}
	
	public APKModel getChildModel(int groupPosition, int childPosition)
	{
		return getGroupData(groupPosition).getItem(childPosition);
	}

	public List getGroupChildren(int gpos) {
		// Returns a new list, so callers can change it without touching the group. A negative
		// position gives an empty list.
		List ret = new ArrayList();
		ApkModelList group = getGroupData(gpos);
		if(group != null){
			ret.addAll(group.getCheckedItems());
		}
		return ret;
	}
	/**
	 * Sums getSize over the checked items only, and a negative position gives 0.
	 */
	public long getCheckedSize(int gpos) {
		long size = 0;
		ApkModelList list = getGroupData(gpos);
		if(list!=null){
			for(APKModel model: (List<APKModel>) list.getCheckedItems()){
				size = size + model.getSize();
			}
		}
		return size;
	}
	
	/**
	 * Sums every item of the group, checked or not. Both the group rows and the pinned header use
	 * it for their size text.
	 */
	public long getGroupItemsSize(int gpos) {
		long size = 0;
		ApkModelList list = getGroupData(gpos);
		if(list!=null){
			for(APKModel model: (List<APKModel>) list.getApkList()){
				size = size + model.getSize();
			}
		}
		
		return size;
	}

	/**
	 * Totals come from each ApkModelList's own getTotalSize, not from the per-item sums above.
	 */
	public long getTotalSize() {
		long total = 0;
		Iterator iter = groups.iterator();
		while(iter.hasNext()) {
			total += ((ApkModelList)iter.next()).getTotalSize();
		}
		return total;
	}
	
	public int getTotalCount() {
		int count = 0;
	  	Iterator iter = groups.iterator();
	  	while(iter.hasNext()) {
		    count += ((ApkModelList)iter.next()).getCount();
	  	}
	  	return count;
	}

	/**
	 * Sorts each non-empty group in place through its apkList field, then redraws once after all
	 * groups. The name and date sorts below work the same way.
	 */
	public void sortBySize() {
		Iterator iter = groups.iterator();
		while(iter.hasNext()) {
			ApkModelList group = (ApkModelList)iter.next();
			if(group.getCount()>0){
				Collections.sort(group.apkList, new ApkSizeComparator(this));
			}
		}
		notifyDataSetChanged();
	}
	
    public void sortByName() {
	  	Iterator iter = groups.iterator();
	  	while(iter.hasNext()) {
	  		ApkModelList group = (ApkModelList)iter.next();
			if(group.getCount()>0){
				Collections.sort(group.apkList, new TitleComparator(this));
			}
	  	}
	  	notifyDataSetChanged();
    }
    
    public void sortByDate() {
	  	Iterator iter = groups.iterator();
	  	while(iter.hasNext()) {
	  		ApkModelList group = (ApkModelList)iter.next();
			if(group.getCount()>0){
				Collections.sort(group.apkList, new ModifyTimeComparator(this));
			}
	  	}
	  	notifyDataSetChanged();
    }

    /**
     * collects the checked children of every group
     * @return checked children of all groups
     */
    public List getCheckedItems() {
        // Group 0's checked items come before group 1's in the result.
        ArrayList ret = new ArrayList();
        int count = getGroupCount();
        for(int i = 0; i < count ; i++) {
            ret.addAll(getGroupChildren(i));
        }
        return ret;
    }

	// removes each model from the first group that contains it
	public void removeApks(List models){
		Iterator it = models.iterator();
		while (it.hasNext()) {
			APKModel model = (APKModel) it.next();
			Iterator git = groups.iterator();
			while (git.hasNext()) {
				  ApkModelList group = (ApkModelList)git.next();
				  if(group.removeItem(model)){
					  // Notifies once per removed model. A model found in no group is skipped
					  // without notifying.
					  this.notifyDataSetChanged();
					  break;
				  } 
			}
		}
		
	}
	/**
	 * Notifies after each successful removal and returns true whatever was removed.
	 */
	public boolean removeItems(int group, List models) {
		ApkModelList list = (ApkModelList)groups.get(group);
		Iterator it = models.iterator();
		while (it.hasNext()) {
			APKModel model = (APKModel) it.next();
			  if(list.removeItem(model)){
				  this.notifyDataSetChanged();
			  }
		}
		return true;
	}
	
	public boolean removeChildModel(int group, APKModel duplicateApk) {
		  boolean ret = false;
		  ApkModelList list = (ApkModelList)groups.get(group);
		  if(list!=null){
			  // Notifies even when nothing was removed; the return value tells whether the model
			  // was present.
			  ret = list.removeItem(duplicateApk);
			  this.notifyDataSetChanged();
		  }
		  return ret;
	}

	public void addItems(int group, List modelList) {
		ApkModelList list = (ApkModelList)groups.get(group);
		if(list!=null)
			list.addAll(modelList);
		// Notifies even when the group slot holds null and nothing was added.
		this.notifyDataSetChanged();
	}

	public void addItem(int group, APKModel model) {
		((ApkModelList) groups.get(group)).addItem(model);
		this.notifyDataSetChanged();
	}

	public List filterGroup(int group, String packageName) {
		ApkModelList list = (ApkModelList)groups.get(group);
		// Returns null when the group slot is null, and otherwise the group's items matching the
		// package name.
		return list!=null?list.getItemsByPackage(packageName):null;
	}
}
