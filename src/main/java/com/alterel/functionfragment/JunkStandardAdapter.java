/*
 * Adapts one flat list of junk-scan items, taken from the fragment's engine at construction, into
 * a one-level expandable list in which every row is a group and no group has children. Header
 * items (type 0) and content items share the list, and a content item's variant ties it to the
 * header of the same variant. Locked items stay in the list but are skipped when group positions
 * are counted, so locking a variant's content items collapses that section without losing them.
 * Removal methods delete a header once countChildren finds nothing left for its variant. The
 * pinned-header methods record the header in configureHeader and read it back when a touch reaches
 * setHeaderOffset.
 */
package com.alterel.functionfragment;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.func.process.ProcessModel;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.MediaFileList;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.junk.JunkWrapLayout;
import com.alterel.ui.widget.PinnedHeaderAdapter;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkCleanItem;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Group positions count only unlocked items. For items [header A, locked x, item y], getGroupCount
 * is 2 and getGroup(1) is y, so a position must not be used as an index into items.
 */
class JunkStandardAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter {

	/** 高级清理总大小 **/
	long totalSize = 0;

	final JunkStandardFragment fragment;

	public JunkStandardAdapter(JunkStandardFragment fragment1){
		fragment = fragment1;
		// Every other method reads and edits this list in place, so group positions shift as soon
		// as items are removed, locked or unlocked.
		items = fragment.junkEngine.getItems(true, fragment.activity.scanMode, true);
	}

	@Override
	public int getGroupTypeCount() {
		// The list view requires each value from getGroupType to be below this count, so the
		// constant 1 stays in range.
		return 2;
	}

	@Override
	public int getGroupType(int groupPosition) {
		return 1;
	}

	/**
	 * 更新高级清理大小
	 */
	public void updateAdvancedSize() {
		// Exits early when no unlocked group exists, so an empty list is never searched for a row.
		if (getGroupCount() == 0) {
			return;
		}
		
		// The row is only updated when its plain tag is a JunkGroupState with expanded set, which
		// getGroupView sets only for the type-13 row. Header rows and rows without a state are
		// left alone.
		View child = fragment.listView.getChildAt(fragment.listView.getLastVisiblePosition());
		if (child == null) {
			return;
		}

		Object o = child.getTag();
		if (o == null) {
			return;
		}
		
		if (o instanceof JunkGroupState) {
			JunkGroupState state = (JunkGroupState) o;
			if (!state.expanded) {
				return;
			}
		} else {
			return;
		}
		
		TextView textView = (TextView) child.findViewById(R.id.advanced_size);
		if (textView != null) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(CommonUtils.formatSize(totalSize));
		}
	}

	/**
	 * 删除高级清理组.
	 */
	public void removeAdvancedGroup() {
		// Removes only the first item whose type is 8 and variant is 7, then drops the variant-7
		// header if countChildren no longer finds any content of that variant.
		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();
			if (item.getType() != 8 || item.getVariant() != 7) {
				continue;
			}

			iterator.remove();
			if (countChildren(item.getVariant()) == 0) {
				removeHeader(item.getVariant());
			}
			break;
		}
	}

	/**
	 * 删除所有以childPath开头的子项(childPath为null时删除高级清理组).
	 */
	public void removeItemsByPath(String childPath) {
		// A null path is treated as a request to drop the whole type-8/variant-7 group instead of
		// matching children.
		if (childPath == null) {
			removeAdvancedGroup();
        	return;
        }
		
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();
			// An item is removed only when removeChildNamed reports a match and leaves it with no
			// children. Headers stay even when their section becomes empty.
			if (item.removeChildNamed(childPath)) {
				if (item.getChildCount() == 0) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * 添加多媒体文件.
	 */
	public void addMediaFiles(ArrayList<MediaFile> arrayList) {
		// A null or empty list removes the target group rather than leaving an empty one on
		// screen.
		if (arrayList == null || arrayList.size() == 0) {
			removeAdvancedGroup();
        	return;
        }
		
		JunkItem advancedItem = findAdvancedGroup();
		if (advancedItem == null) {
			return;
		}
		
        // The items are copied into a new list, so later changes to the caller's list do not reach
        // the MediaFileList.
        ArrayList<MediaFile> list = new ArrayList<MediaFile>();
        for (MediaFile media : arrayList) {
            list.add(media);
        }
		MediaFileList mediaList = new MediaFileList(list);
		advancedItem.setMediaFiles(mediaList);
	}

	/**
	 * 查找高级清理组 .
	 */
	private JunkItem findAdvancedGroup() {
		// Returns the first item with type 8 and variant 7, or null. Locked items are included
		// because the whole list is scanned.
		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();
			if (item.getType() == 8 && item.getVariant() == 7) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 减少子项文件大小、数量
	 */
	public void reduceChild(String childPath, int filesCount, long filesSize) {
		// Only the first item with a child named childPath is changed. The total size drops by
		// filesCount and the size drops by filesSize.
		for (JunkItem item : items) {
			AppJunkInfo child = item.findChildNamed(childPath);
			if (child != null) {
				child.setTotalSize(child.getTotalSize() - filesCount);
				child.setSize(child.getSize() - filesSize);
				break;
			}
		}
	}

	/**
	 * A childPos of -1 means the group row itself. The result is inverted: true when the group has
	 * any unchecked child or the child is unchecked, and false when the position is missing.
	 */
	public boolean isPositionChecked(int groupPos, int childPos) {
		if (childPos == -1) {
			JunkItem parent = (JunkItem) getGroup(groupPos);
			if (parent != null) {
				return parent.isAnyUnchecked();
			}
		} else {
			AppJunkInfo child = (AppJunkInfo) getChild(groupPos, childPos);
			if (child != null) {
				return !child.isCheck();
			}
		}
		return false;
	}

	/**
	 * 计算分组的数量.
	 */
	public int getGroupCount() {
		// Locked items are left out, so the count matches the positions getGroup accepts.
		int count = 0;
		for (JunkItem junkItem : items) {
			if (junkItem.isLocked())
				continue;
			count++;
		}
		return count;
	}

	/**
	 * 获取某一分组的子项的数量.
	 */
	public int getChildrenCount(int groupPos) {
		// Every group has zero children, so the list never asks for a child view and getChildView
		// is never used.
		return 0;
	}

	/**
	 * 删除分组头和高级清理项以及禁用项，其余项解除锁定.
	 */
	public boolean pruneItems() {
		Iterator iterator = items.iterator();
		boolean isOnlyHeader = true;

		// Read from the shared group adapter before the loop runs, so the value reflects the
		// variant-9 sizes as they stood before pruning. mergeMemoryGroup reads it later as the
		// merged memory size.
		fragment.sessionSize = fragment.junkGroupAdapter.getTypeSize(9);
		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();
			// Headers and type-13 rows are removed outright and do not change the return value.
			if (item.getType() == 0 || item.getType() == 13) {
				iterator.remove();
				continue;
			}
			
			// Removing a disabled item sets the result to false. The method returns true only when
			// the loop removed nothing but headers and type-13 rows.
			if (item.isDisabled()) {
				iterator.remove();
				isOnlyHeader = false;
				continue;
			}
			
			// Surviving items are unlocked, so every content item of a collapsed section becomes a
			// visible group again.
			item.setLocked(false);
		}
		return isOnlyHeader;
	}

	public void mergeMemoryGroup() {
		Iterator iterator = items.iterator();
		boolean mergeSuccess = false;
		// firstIndex counts positions in the list as it was before removal. Every removal happens
		// after that position, so the index is still correct when items.set runs.
		int firstIndex = 0;//内存合并在第几个位置
		int i=0;
		while(iterator.hasNext()){
			JunkItem item = (JunkItem) iterator.next();
			// Keeps the first item that has a process model and removes every later one. For [x,
			// p1, y, p2, p3], firstIndex is 1 and the list becomes [x, p1, y], after which p1 is
			// replaced.
			if(item.getProcessModel()!=null){
				if(!mergeSuccess){
					mergeSuccess = true;
					firstIndex = i;
				}else{
					iterator.remove();
				}
			}
			i++;
		}
		
		if(mergeSuccess){
			// The replacement is a type-12 item whose process model uses the same string as label
			// and package name and carries fragment.sessionSize as its memory size. It is unlocked
			// so it shows as a group.
			JunkItem itemnew = new JunkItem();
			itemnew.setType(12);
			ProcessModel model = new ProcessModel();
			String mRecycleName = fragment.getStringRes(R.string.group_name_onekey_memory);
			model.setLabel(mRecycleName);
			model.setPackageName(mRecycleName);
			model.setMemorySize(fragment.sessionSize);
			itemnew.setProcessModel(model);
			itemnew.setLocked(false);
			items.set(firstIndex, itemnew);
		}
		
		// Runs even when no process item was found, so the list redraws in every case.
		notifyDataSetChanged();
	}

	public void updateGroupItem(int groupPos, int childPos) {
		JunkItem group = (JunkItem) getGroup(groupPos);
		if (group != null) {
			// childPos indexes the group's own children, while groupPos counts unlocked items. An
			// emptied group goes through removeGroup, which can also drop its header.
			group.removeChild(childPos);
			if (group.getChildCount() == 0) {
				removeGroup(groupPos);
			}
		}
	}

	public boolean isTypeAllChecked(int type) {
		// Returns true when no non-header item of the variant is unchecked, which includes the
		// case where the variant has no items at all. Locked items count as well.
		boolean result = true;
		for (JunkItem item : items) {
			if (item.getType() != 0 && item.getVariant() == type) {
				if (!item.isChecked()) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	protected void selectType(boolean checked, int type) {
		for (JunkItem item : items) {
			if (item.getType() != 0 && item.getVariant() == type) {
				// For variant 9 the flag is stored inverted as the enabled state, so passing
				// checked=true disables those items.
				if(type == 9)
					//内存项设置的是启用状态
					item.setEnabled(!checked);
				else
					item.setChecked(checked);
			}
		}

		// The scan-path view and the found-size total are refreshed before the list redraws, so
		// all three show the same selection.
		fragment.scanPathLayout.refresh();
		fragment.refreshFoundSize(false);
		notifyDataSetChanged();
	}

	public long getGroupSize(int groupPos) {
		JunkItem group = (JunkItem) getGroup(groupPos);
		// Returns 0 for a position with no unlocked group.
		return group == null ? 0 : group.getSize();
	}

	public int getTotalCount() {
		int ret = 0;
		for (JunkItem junkItem : items) {
			// Sums over every item, locked or not, so collapsed sections still count toward the
			// total.
			ret += junkItem.countDifferentCheck(false);
		}
		return ret;
	}

	public long getTotalSize() {
		long ret = 0;
		for (JunkItem junkItem : items) {
			ret += junkItem.sizeDifferentCheck(false);
		}
		return ret;
	}

	/**
	 * 获取有选中项的分组.
	 */
	public List getSelectedGroups() {
		// Locked items are included, so groups in collapsed sections are still returned when they
		// hold checked entries.
		List list = new ArrayList();
		for (JunkItem junkItem : items) {
			if (junkItem.isAnyChecked()) {
				list.add(junkItem);
			}
		}
		return list;
	}

	public Object getGroup(int groupPos) {
		// Walks the list and skips locked items, returning the item whose index among unlocked
		// items equals groupPos. A negative or too-large position gives null, which getGroupView
		// uses when it looks at earlier positions.
		int count = 0;
		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();
			if (item.isLocked()) {
				continue;
			}
			
			if (count++ == groupPos) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Owned by this adapter once the constructor fills it. Every mutator edits it directly.
	 */
	private List<JunkItem> items;

	/**
	 * Returns the first header with the given variant, locked or not, or null.
	 */
	public JunkItem findHeaderGroup(int type) {
		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();
			// 类型0为分组头
			if (item.getType() == 0 && item.getVariant() == type) {
				return item;
			}
		}

		return null;
	}

	/**
	 * 查找项的children 数量.
	 */
	private int countChildren(int type) {
		// Counts what is left for a variant. A non-header item with children adds its child count,
		// and one with no children, or a null or empty child list, adds 1. Two items, one with 3
		// children and one with none, give 4. A result of 0 means the header can go.
		int count = 0;

		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();

			if (item.getType() == 0) {
				continue;
			}

			if (item.getVariant() != type) {
				continue;
			}

			if (item.getChildren() != null) {
				if (item.getChildren().size() > 0) {
					count += item.getChildren().size();
				} else {
					count++;
				}
			} else {
				count++;
			}
		}

		return count;
	}

	/**
	 * Sums getSize over all non-header items of the variant, locked ones included, so a collapsed
	 * header still shows its full total.
	 */
	private String getTypeSizeText(int variant) {
		long typeSize = 0;

		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();

			if (item.getType() == 0) {
				continue;
			}

			if (item.getVariant() != variant) {
				continue;
			}

			typeSize += item.getSize();
		}

		return CommonUtils.formatSize(typeSize);
	}

	/**
	 * Same sum as getTypeSizeText but without formatting. pruneItems reads it through the
	 * fragment's group adapter.
	 */
	private long getTypeSize(int variant) {
		long typeSize = 0;

		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();

			if (item.getType() == 0) {
				continue;
			}

			if (item.getVariant() != variant) {
				continue;
			}

			typeSize += item.getSize();
		}

		return typeSize;
	}

	public void removeGroup(int groupPos) {
		int count = 0;
		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();
			if (item.isLocked()) {
				continue;
			}
			// The position counts unlocked items only, the same as getGroup. After removal the
			// section header is dropped if countChildren finds nothing left for that variant.
			if (count++ == groupPos) {
				iterator.remove();
				if (countChildren(item.getVariant()) == 0) {
					removeHeader(item.getVariant());
				}
				break;
			}
		}
	}

	public void removeHidden() {
		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();
			// Removes every item that is not locked and keeps only the locked ones.
			if (!item.isLocked()) {
				iterator.remove();
			}
		}
	}

	public void removeHeader(int type) {
		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();
			// Removes only the first matching header, which is enough when each variant has a
			// single header.
			if (item.getType() == 0 && item.getVariant() == type) {
				iterator.remove();
				break;
			}
		}
	}

	private Bitmap arrowBitmap = null;

	private Bitmap getArrowBitmap() {
		// Built lazily and rebuilt if the bitmap has been recycled. It is the up-arrow drawable
		// rotated 180 degrees, shown for expanded sections.
		if (arrowBitmap == null || arrowBitmap.isRecycled()) {
			Matrix matrix = new Matrix();
			matrix.postRotate(180);
			Bitmap bitmap = ((BitmapDrawable) fragment.getAppResources().getDrawable(R.drawable.cm_trash_list_arrow_up)).getBitmap();
			arrowBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		}
		return arrowBitmap;
	}

	public Object getChild(int groupPos, int childPos) {
		JunkItem group = (JunkItem) getGroup(groupPos);
		if (group == null) {
			return null;
		}
		return group.getChild(childPos);
	}

	public long getGroupId(int groupPos) {
		// Ids are plain positions and hasStableIds is false, because positions shift whenever
		// items are locked or removed.
		return groupPos;
	}

	public long getChildId(int groupPos, int childPos) {
		return 0;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 初始化组.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		View junkItem = view;
		JunkItem group = (JunkItem) getGroup(groupPosition);
		// The holder is stored under the junk_standard_id key so that the plain tag stays free for
		// the JunkGroupState that other methods read back.
		FeedbackItemViewHolder viewHolder = null;
		if (group != null) {
			if (junkItem == null) {
				junkItem = LayoutInflater.from(MoSecurityApplication.getInstance()).inflate(R.layout.junk_standard_item_group, null);
				JunkWrapLayout wrapLayout = (JunkWrapLayout) junkItem;
				viewHolder = new FeedbackItemViewHolder();
				viewHolder.icon = (ImageView) wrapLayout.findViewById(R.id.junk_icon);
				viewHolder.title = (TextView) wrapLayout.findViewById(R.id.junk_label);
				viewHolder.summary = (TextView) wrapLayout.findViewById(R.id.junk_size);
				viewHolder.sizeText = (TextView) wrapLayout.findViewById(R.id.junk_attr);
				viewHolder.countText = (TextView) wrapLayout.findViewById(R.id.file_size);
				viewHolder.topDivider = wrapLayout.findViewById(R.id.header_layout);
				viewHolder.bottomDivider = wrapLayout.findViewById(R.id.main_layout);
				viewHolder.contentView = wrapLayout.findViewById(R.id.advanced_layout_for_group);
				viewHolder.checkBox = (CheckBox) junkItem.findViewById(R.id.image_sdcard_check);
				viewHolder.container = (RelativeLayout) junkItem.findViewById(R.id.right_icon_layout);
				viewHolder.leftView = wrapLayout.findViewById(R.id.front_layout);
				viewHolder.rightView = wrapLayout.findViewById(R.id.arrow_icon);
				
				junkItem.setTag(R.id.junk_standard_id, viewHolder);
			} else {
				viewHolder = (FeedbackItemViewHolder) junkItem.getTag(R.id.junk_standard_id);
			}

			// A recycled view that is not a JunkWrapLayout, or that has no holder, is returned
			// unchanged instead of being rebound.
			if (!(junkItem instanceof JunkWrapLayout)) {
				return junkItem;
			}
			
			if (viewHolder == null) {
				return junkItem;
			}

			JunkWrapLayout wrapLayout = (JunkWrapLayout) junkItem;
			wrapLayout.setMoveable(false);
			
			// Recycled rows keep the state of their last binding, so the arrow and the attribute
			// text are reset here before any branch runs.
			viewHolder.rightView.setVisibility(View.GONE);
			viewHolder.sizeText.setText("");
			viewHolder.sizeText.setVisibility(View.GONE);
			if (getChildrenCount(groupPosition) == 0) {
				viewHolder.leftView.setBackgroundResource(R.drawable.list_group_child_selector);
			} else {
				viewHolder.leftView.setBackgroundResource(R.drawable.list_expand_group_selector);
			}

			// Once cleaning has started, the checkbox container is hidden but still takes its
			// space.
			if (fragment.cleanStarted) {
				viewHolder.container.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.container.setVisibility(View.VISIBLE);
			}

			viewHolder.checkBox.setClickable(false);
			viewHolder.checkBox.setChecked(!group.isAnyUnchecked());

			// The container is tagged with its group before the one shared click listener is
			// attached, so a single listener instance serves every row.
			viewHolder.container.setTag(group);
			viewHolder.container.setOnClickListener(clickListener);

			// The branches below are tried in a fixed order: header, then clean item, app info,
			// APK, file, process, then type 13. An item that has several of these is drawn by the
			// first match.
			AppJunkInfo appInfo = group.getSingleItem();
			JunkCleanItem cleanItem = group.getSecondaryItem();
			JunkFileInfo fileItem = group.getTertiaryItem();
			APKModel apkModel = group.getApkModel();
			ProcessModel processModel = group.getProcessModel();
			
			if (group.getType() == 0) {
				// Header rows clear the plain tag, so updateAdvancedSize ignores them. Variant 9
				// sets a tag again further down.
				junkItem.setTag(null);
				
				viewHolder.topDivider.setVisibility(View.VISIBLE);
				viewHolder.bottomDivider.setVisibility(View.GONE);
				viewHolder.contentView.setVisibility(View.GONE);
				
				ImageView icon = (ImageView) viewHolder.topDivider.findViewById(R.id.header_icon);
				ImageView arrow = (ImageView) viewHolder.topDivider.findViewById(R.id.arrow_iocn);
				TextView label = (TextView) viewHolder.topDivider.findViewById(R.id.header_name);
				TextView count = (TextView) viewHolder.topDivider.findViewById(R.id.header_count);
				CheckBox checkBox = (CheckBox) viewHolder.topDivider.findViewById(R.id.header_check);
				RelativeLayout checkBoxLayout = (RelativeLayout) viewHolder.topDivider.findViewById(R.id.header_check_layout);
				ImageView seperator = (ImageView) viewHolder.topDivider.findViewById(R.id.header_seperator_line);
				String labelText = null;
				int labelIcon = 0;

				int variant = group.getVariant();
				
				// The header's size text is the total of all content items in its section,
				// collapsed ones included.
				String countText = getTypeSizeText(variant);
				count.setText(countText);
				count.setVisibility(View.VISIBLE);

				if(group.getVariant() == 1){
					labelText = fragment.getStringRes(R.string.group_name_cache_stand);
					labelIcon = R.drawable.cm_trash_ico_item_temp;
				} else if(group.getVariant() == 2){
					labelText = fragment.getStringRes(R.string.group_name_residual_file_stand);
					labelIcon = R.drawable.cm_trash_ico_item_uninstall;
				} else if(group.getVariant() == 3){
					labelText = fragment.getStringRes(R.string.group_item_apk_name);
					labelIcon = R.drawable.cm_trash_ico_item_apk;
				} else if(group.getVariant() == 9){
					JunkGroupState groupState = new JunkGroupState(fragment);
					groupState.selectedCount = groupPosition;
					groupState.totalCount = -1;
					groupState.checked = true;
					junkItem.setTag(groupState);
					labelText = fragment.getStringRes(R.string.group_name_onekey_memory);
					labelIcon = R.drawable.cm_trash_ico_item_memo;
				} else if(group.getVariant() == 7){
					// A variant-7 header keeps its row but hides the header layout, and further
					// down its checkbox area is hidden as well.
					viewHolder.topDivider.setVisibility(View.GONE);
				} else if(group.getVariant() == 5){
					labelText = fragment.getStringRes(R.string.group_item_big_file);
					labelIcon = R.drawable.cm_trash_ico_item_big_file;
				} else if(group.getVariant() == 13){
					labelText = fragment.getStringRes(R.string.group_name_root_clean);
					labelIcon = R.drawable.cm_trash_ico_item_root;
				}
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)seperator.getLayoutParams();
				// An expanded section shows the rotated arrow with a separator running edge to
				// edge. A collapsed one shows the plain up arrow with the separator inset by the
				// dimension margin.
				if(!group.isCollapsed()){
					arrow.setImageBitmap(getArrowBitmap());
					layoutParams.setMargins(0, 0, 0, 0);
				} else{
					arrow.setImageResource(R.drawable.cm_trash_list_arrow_up);
					int margin = fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.junk_list_item_separator_margin);
					layoutParams.setMargins(margin, 0, margin, 0);
				}
				seperator.setLayoutParams(layoutParams);
				seperator.setVisibility(View.VISIBLE);
				label.setText(labelText);
				
				if (labelIcon != 0) {
					icon.setImageResource(labelIcon);
				}
				if (group.getVariant() != 7) {
					// The top separator line is hidden when the row above is also a header or when
					// this row is at position 1. At position 0 there is no row above, getGroup
					// returns null and the line is left as it was.
					if(getGroup(groupPosition - 1) != null){
						if(((JunkItem)getGroup(groupPosition - 1)).getType() == 0 || groupPosition == 1){
							viewHolder.topDivider.findViewById(R.id.header_seperator_line_top).setVisibility(View.GONE);
						} else {
							viewHolder.topDivider.findViewById(R.id.header_seperator_line_top).setVisibility(View.VISIBLE);
						}
					}
					
					checkBoxLayout.setVisibility(View.VISIBLE);
					checkBox.setChecked(isTypeAllChecked(group.getVariant()));
					checkBox.setClickable(false);
					
					// A new listener is built on every bind and holds this adapter, the group and
					// this row's checkbox.
					checkBoxLayout.setOnClickListener(new CheckBoxClickListener(this,group,checkBox));
				} else {
					checkBoxLayout.setVisibility(View.GONE);
				}
			} else if (cleanItem != null) {
				// The state records the position and the group, so code reading the row's tag can
				// find the group behind it.
				JunkGroupState groupState = new JunkGroupState(fragment);
				groupState.selectedCount = groupPosition;
				groupState.totalCount = -1;
				groupState.tag = group;
				junkItem.setTag(groupState);
				
				viewHolder.topDivider.setVisibility(View.GONE);
				viewHolder.bottomDivider.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(R.drawable.system_cache_icon);
				viewHolder.title.setText(cleanItem.getTitle());
				String size = CommonUtils.formatSize(group.getSize());
				viewHolder.countText.setVisibility(View.VISIBLE);
				viewHolder.countText.setText(size);
				String advice = group.getTitle();
				if (TextUtils.isEmpty(advice)) {
					// An item without a title falls back to the general clean advice string.
					advice = fragment.getActivity().getString(R.string.junk_clean_advice);
				}
				viewHolder.summary.setText(advice);
				viewHolder.summary.setVisibility(View.VISIBLE);
			} else if (appInfo != null) {
				JunkGroupState groupState = new JunkGroupState(fragment);
				groupState.selectedCount = groupPosition;
				groupState.totalCount = -1;
				groupState.tag = group;
				junkItem.setTag(groupState);

				viewHolder.topDivider.setVisibility(View.GONE);
				viewHolder.bottomDivider.setVisibility(View.VISIBLE);
				viewHolder.contentView.setVisibility(View.GONE);

				ApplicationInfo info = appInfo.getApplicationInfo();
				if (info != null) {
					BitmapLoader.getInstance().display(viewHolder.icon, info.packageName, TaskType.INSTALLED_APK);
				} else {
					// Without application info the icon depends on the ranking: rankings 0 and 3
					// get fixed drawables, and any other ranking keeps whatever icon the recycled
					// view already showed.
					if (appInfo.getRanking() == 0) {
						viewHolder.icon.setImageResource(R.drawable.system_cache_icon);
					} else if (appInfo.getRanking() == 3) {
						viewHolder.icon.setImageResource(R.drawable.big_file_default);
					}
				}
				if (appInfo.getRanking() == 0) {
					viewHolder.title.setText(appInfo.getAppName());
				} else if (appInfo.getRanking() == 3) {
					viewHolder.title.setText(appInfo.getAppName());
				} else {
					String postfix = fragment.getStringRes(R.string.junk_cahce_postfix);
					// For rankings other than 0 and 3, the title is the label resolved through the
					// package manager followed by the cache postfix string.
					viewHolder.title.setText(appInfo.resolveLabel(fragment.packageManager) + " " + postfix);
				}

				String size = CommonUtils.formatSize(group.getSize());
				viewHolder.countText.setVisibility(View.VISIBLE);
				viewHolder.countText.setText(size);

				String advice = group.getTitle();
				if (TextUtils.isEmpty(advice)) {
					advice = fragment.getActivity().getString(R.string.junk_clean_advice);
				}
				viewHolder.summary.setText(advice);
				viewHolder.summary.setVisibility(View.VISIBLE);
			} else if (apkModel != null) {
				JunkGroupState groupState = new JunkGroupState(fragment);
				groupState.selectedCount = groupPosition;
				groupState.totalCount = -1;
				groupState.tag = apkModel;
				junkItem.setTag(groupState);

				viewHolder.topDivider.setVisibility(View.GONE);
				viewHolder.bottomDivider.setVisibility(View.VISIBLE);
				viewHolder.contentView.setVisibility(View.GONE);

				if (apkModel.isBroken()) {
					viewHolder.icon.setImageResource(R.drawable.broken_file_icon);
				} else {
					// APK type 4 is loaded by file path as an uninstalled APK. Every other type is
					// loaded by package name as an installed app.
					if (apkModel.type == 4) {
						BitmapLoader.getInstance().display(viewHolder.icon, apkModel.getPath(), TaskType.UNINSTLLED_APK);
					} else {
						BitmapLoader.getInstance().display(viewHolder.icon, apkModel.getPackageName(), TaskType.INSTALLED_APK);
					}
				}

				int sizeTextResId = 0;
				// The backup check comes first, so a backup APK shows the backup label in blue
				// whatever its type. A type with no label keeps the attribute text hidden from the
				// reset above.
				if (apkModel.isBackup()) {
					sizeTextResId = R.string.fm_list_apk_type_backup;
					viewHolder.sizeText.setTextColor(Color.rgb(53, 154, 255));
				} else if (4 == apkModel.type) {
					sizeTextResId = R.string.fm_list_apk_type_not_installed;
					viewHolder.sizeText.setTextColor(Color.parseColor("#273238"));
				} else if (2 == apkModel.type) {
					sizeTextResId = R.string.fm_list_apk_type_installed;
					viewHolder.sizeText.setTextColor(Color.parseColor("#273238"));
				}

				if (sizeTextResId != 0) {
					viewHolder.sizeText.setText(fragment.getActivity().getString(sizeTextResId));
					viewHolder.sizeText.setVisibility(View.VISIBLE);
				}

				viewHolder.countText.setVisibility(View.VISIBLE);
				viewHolder.countText.setText(CommonUtils.formatSize(apkModel.getSize()));

				viewHolder.summary.setVisibility(View.VISIBLE);
				String version = apkModel.getVersion();
				// The version is shown in parentheses, with the unknown-version string used when
				// it is null.
				viewHolder.summary.setText("(" + (version == null ? fragment.getStringRes(R.string.unknown_app_version) : version) + ")");

				viewHolder.title.setText(apkModel.getTitle());
			} else if (fileItem != null) {
				viewHolder.topDivider.setVisibility(View.GONE);
				viewHolder.bottomDivider.setVisibility(View.VISIBLE);
				viewHolder.contentView.setVisibility(View.GONE);

				JunkGroupState groupState = new JunkGroupState(fragment);
				groupState.selectedCount = groupPosition;
				groupState.totalCount = -1;
				groupState.tag = fileItem;
				junkItem.setTag(groupState);

				viewHolder.icon.setImageResource(R.drawable.big_file_folder);
				viewHolder.title.setText(fileItem.getItemName());
				viewHolder.countText.setVisibility(View.VISIBLE);
				viewHolder.countText.setText(CommonUtils.formatSize(fileItem.getSize()));
				viewHolder.summary.setVisibility(View.VISIBLE);
				viewHolder.summary.setText(R.string.junk_clean_advice);
			} else if (processModel != null) {
				viewHolder.topDivider.setVisibility(View.GONE);
				viewHolder.bottomDivider.setVisibility(View.VISIBLE);
				viewHolder.contentView.setVisibility(View.GONE);

				JunkGroupState groupState = new JunkGroupState(fragment);
				groupState.selectedCount = groupPosition;
				groupState.totalCount = -1;
				groupState.tag = processModel;
				junkItem.setTag(groupState);

				// During cleaning every process row shows the same boost drawable instead of
				// loading the app icon.
				if (fragment.cleanStarted) {
					viewHolder.icon.setImageResource(R.drawable.junk_clean_mem_boost);
				} else {
					BitmapLoader.getInstance().display(viewHolder.icon, processModel.getPackageName(), TaskType.INSTALLED_APK);
				}

				viewHolder.title.setText(processModel.getLabel());
				viewHolder.countText.setVisibility(View.VISIBLE);
				viewHolder.countText.setText(CommonUtils.formatSize(processModel.getMemorySize()));

				viewHolder.summary.setVisibility(View.VISIBLE);
				viewHolder.summary.setText(R.string.junk_process_clean_advice);
			} else if(group.getType() == 13){
				viewHolder.topDivider.setVisibility(View.GONE);
				viewHolder.bottomDivider.setVisibility(View.GONE);
				viewHolder.contentView.setVisibility(View.VISIBLE);

				JunkGroupState groupState = new JunkGroupState(fragment);
				groupState.selectedCount = groupPosition;
				groupState.totalCount = -1;
				// Setting expanded is what lets updateAdvancedSize find this row later and refresh
				// its size.
				groupState.expanded = true;
				junkItem.setTag(groupState);

				ImageView icon = (ImageView) viewHolder.contentView.findViewById(R.id.advanced_icon);
				TextView label = (TextView) viewHolder.contentView.findViewById(R.id.advanced_label);
				TextView size = (TextView) viewHolder.contentView.findViewById(R.id.advanced_size);
				ImageView arrow = (ImageView) viewHolder.contentView.findViewById(R.id.advanced_arrow);
				// The separator check here looks two groups back instead of one. It hides the line
				// when that group is a header or when this row is at position 2.
				JunkItem advancedGroup = (JunkItem)getGroup(groupPosition - 2); //高级清理往前第二个分组
				if(advancedGroup != null){
					if(advancedGroup.getType() == 0 || groupPosition == 2){
						viewHolder.contentView.findViewById(R.id.header_seperator_line_top).setVisibility(View.GONE);
					} else {
						viewHolder.contentView.findViewById(R.id.header_seperator_line_top).setVisibility(View.VISIBLE);
					}
				}
				arrow.setVisibility(View.VISIBLE);

				icon.setImageResource(R.drawable.cm_trash_ico_optimize);
				label.setText(fragment.activity.getString(R.string.main_storage_item_title));
				size.setText(CommonUtils.formatSize(totalSize));
				if (totalSize > 0) {
			        size.setVisibility(View.VISIBLE);  
				} else {
			        size.setVisibility(View.GONE);  
				}
			}
			JunkWrapLayout wrapLayout2 = (JunkWrapLayout)junkItem;
			// Every row that gets this far is tagged with its title text and its position, child
			// position -1 marks it as a group row, and deletion is enabled.
			wrapLayout2.setItemName(String.valueOf(viewHolder.title.getText()));
			wrapLayout2.setGroupPosition(groupPosition);
			wrapLayout2.setChildPosition(-1);
			wrapLayout2.setEnableDelete(true);
			return wrapLayout2;
		}
		return junkItem;
	}
	
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		int state = 0;
		if (fragment.listView.getPinnedHeaderView() == null) {
			return 0;
		}

		if (!fragment.listView.isPinnedHeaderVisible()) {
			return 0;
		}

		JunkItem group = (JunkItem) getGroup(groupPosition);
		if (group == null) {
			state = 1;
		} else {
			if (fragment.junkGroupAdapter.getGroupCount() == 0) {
				state = 0;
				return state;
			}
			int type = group.getType();
			if (type == 0) {
				state = 2;
			} else {
				state = 1;
			}
		}
		return state;
	}

	/**
	 * Written by configureHeader and read by setHeaderOffset, so a touch acts on the header that
	 * was configured most recently.
	 */
	private JunkItem headerGroup;

	@Override
	public void configureHeader(View header, int groupPosition) {
		if (header == null) {
			return;
		}
		JunkItem group = (JunkItem) getGroup(groupPosition);
		
		JunkItem tmpGroup = null;

		if(group != null){
			// The header is looked up through the fragment's group adapter by the current group's
			// variant, so a content row pins its own section header.
			tmpGroup = fragment.junkGroupAdapter.findHeaderGroup(group.getVariant());
		}

		if (tmpGroup == null) {
			return;
		}
		
		// Stored before the variant-10 early return, so even a header that is left undrawn becomes
		// the target of later touches.
		headerGroup = tmpGroup;

		ImageView icon = (ImageView) header.findViewById(R.id.header_icon);
		ImageView arrow = (ImageView) header.findViewById(R.id.arrow_iocn);
		TextView label = (TextView) header.findViewById(R.id.header_name);
		TextView count = (TextView) header.findViewById(R.id.header_count);
		View seperator = header.findViewById(R.id.header_seperator_line);
		CheckBox checkBox = (CheckBox) header.findViewById(R.id.header_check);
		RelativeLayout checkBoxLayout = (RelativeLayout) header.findViewById(R.id.header_check_layout);
		String labelText = null;
		int labelIcon = 0;

		seperator.setVisibility(View.VISIBLE);

		int variant = group.getVariant();
		String countText = getTypeSizeText(variant);

		if(tmpGroup.getVariant() == 1){
			labelText = fragment.getStringRes(R.string.group_name_cache_stand);
			labelIcon = R.drawable.cm_trash_ico_item_temp;
		} else if(tmpGroup.getVariant() == 2){
			labelText = fragment.getStringRes(R.string.group_name_residual_file_stand);
			labelIcon = R.drawable.cm_trash_ico_item_uninstall;
		} else if(tmpGroup.getVariant() == 3){
			labelText = fragment.getStringRes(R.string.group_item_apk_name);
			labelIcon = R.drawable.cm_trash_ico_item_apk;
		} else if(tmpGroup.getVariant() == 9){
			labelText = fragment.getStringRes(R.string.group_name_onekey_memory);
			labelIcon = R.drawable.cm_trash_ico_item_memo;
		} else if(tmpGroup.getVariant() == 10){
			return;
		} else if(group.getVariant() == 5){
			labelText = fragment.getStringRes(R.string.group_item_big_file);
			labelIcon = R.drawable.cm_trash_ico_item_big_file;
		} else if(group.getVariant() == 13){
			labelText = fragment.getStringRes(R.string.group_name_root_clean);
			labelIcon = R.drawable.cm_trash_ico_item_root;
		}

		if (labelIcon != 0) {
			icon.setImageResource(labelIcon);
		}
		label.setText(labelText);
		if(!tmpGroup.isCollapsed()) {
			arrow.setImageBitmap(getArrowBitmap());
		} else{
			arrow.setImageResource(R.drawable.cm_trash_list_arrow_up);
		}
		count.setVisibility(View.VISIBLE);
		count.setText(countText);
		checkBoxLayout.setVisibility(View.VISIBLE);
		checkBox.setClickable(false);
		checkBox.setChecked(fragment.junkGroupAdapter.isTypeAllChecked(group.getVariant()));
	}

	@Override
	public void setHeaderOffset(View header, float touchX, float touchY) {
		boolean isCheckLayoutClickable = false;
		JunkItem junkItem = headerGroup;

		// The header's tag must hold an Integer layout id. Only the group-header layout reacts to
		// touches.
		int tag = (Integer) header.getTag();
		switch (tag) {
			case R.layout.junk_item_group_header:
				RelativeLayout checkBoxLayout = (RelativeLayout) header.findViewById(R.id.header_check_layout);
				Rect rect = new Rect();
				if (checkBoxLayout != null) {
					checkBoxLayout.getHitRect(rect);
					// Setting the top to 0 stretches the hit area up to the top of the header. The
					// touch y is moved up by fragment.extraSlot before the test.
					rect.top = 0;
					if (rect.contains((int) (touchX), (int) (touchY - fragment.extraSlot))) {
						CheckBox checkBox = (CheckBox) header.findViewById(R.id.header_check);
						checkBox.setChecked(checkBox.isChecked() ? false : true);
						// The value passed to selectType is the opposite of the checkbox's new
						// state.
						isCheckLayoutClickable = !checkBox.isChecked();
						fragment.junkGroupAdapter.selectType(isCheckLayoutClickable, junkItem.getVariant());

						// The uncheck tip is shown once, only when a variant other than 9 is
						// unchecked, and the settings flag stops it from appearing again.
						if (junkItem.getVariant() != 9 
								&& !AppSettings.getInstance(fragment.activity).isUncheckTipShown() && !checkBox.isChecked()) {
							AppSettings.getInstance(fragment.activity).setUncheckTipShown(true);
							fragment.showUncheckToast();
						}

						boolean newStatus = isCheckLayoutClickable;
						fragment.junkGroupAdapter.selectType(newStatus, junkItem.getVariant());
						isCheckLayoutClickable = newStatus;
					} else if (junkItem != null && junkItem.getType() == 0) {
						if(junkItem.isCollapsed()){
							fragment.junkGroupAdapter.uncheckType(junkItem.getVariant());
						}
						else fragment.junkGroupAdapter.checkType(junkItem.getVariant());
						junkItem.setCollapsed(!junkItem.isCollapsed());
					}
				}
				break;
		}

	}

	public void uncheckType(int variant) {
		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();
			// Every item of the variant is unlocked, header included, so the whole section is
			// visible again.
			if(item.getVariant() == variant){
				item.setLocked(false);
			}
		}
		notifyDataSetChanged();
	}

	public void checkType(int variant) {
		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();
			// Headers are skipped, so a collapsed section still shows its header row.
			if(item.getType() == 0) continue;
			if(item.getVariant() == variant){
				item.setLocked(true);
			}
		}
		notifyDataSetChanged();
	}
	
	public long removeApkByPath(String path) {
		// A null or empty path removes nothing and returns 0.
		if(TextUtils.isEmpty(path)) return 0;
		
		Iterator iterator = items.iterator();
		long totalCount = 0;
		
		while (iterator.hasNext()) {
			JunkItem item = (JunkItem) iterator.next();
			if (item == null) {
				continue;
			}
			if(item.getApkModel() == null) continue;
			
			APKModel apkModel = item.getApkModel();
			if(apkModel.getPath() == null) continue;
			// Matches by path prefix. Each match is removed from the engine and from this list,
			// and only checked APKs add to the returned size. With two matches, one checked at 10
			// MB and one unchecked at 5 MB, the method returns 10 MB.
			if(apkModel.getPath().startsWith(path)){
				fragment.junkEngine.removeApkModel(apkModel);
				if(apkModel.isCheck()){
					totalCount += apkModel.getSize();
				}
				iterator.remove();
			}
		}
		
		// The variant-3 header is removed once no variant-3 content remains, even if nothing
		// matched in this call.
		if(countChildren(3) == 0){
			removeHeader(3);
		}
		return totalCount;
	}
	
	

	/**
	 * One shared listener instance for every row's checkbox container, created with this adapter.
	 */
	View.OnClickListener clickListener = new TagClickListener(this);
}
