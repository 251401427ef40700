/*
 * Expandable-list adapter that shows one row per junk category and no child rows. The constructor
 * appends category ids to the fragment's selectedItems list and gives each a state entry in
 * itemMap, starting at mode 2. getGroupView reads the id at a row's position in selectedItems and
 * that id's mode. From these it picks the icon and title, and chooses which of summary text,
 * loading spinner or arrow is visible.
 */
package com.alterel.functionfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.widget.ColorPointMoveLoadingView;
import com.alterel.ui.widget.PinnedHeaderAdapter;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

class JunkSortAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter 
{
	final JunkStandardFragment fragment;

	/**
	 * Ids 3, 4 and 5 are appended first, and 2 only when showAdvanced is set, so the append order
	 * becomes the row order. The loop then gives a fresh state object to every id in the list,
	 * including any that were already there.
	 */
	public JunkSortAdapter(JunkStandardFragment fragment)
	{
		this.fragment = fragment;
		fragment.selectedItems.add(3);
		fragment.selectedItems.add(4);
		fragment.selectedItems.add(5);

		if (fragment.showAdvanced) {
			fragment.selectedItems.add(2);
		}
		for (Integer index : fragment.selectedItems) {
			JunkFragmentState gInfo = new JunkFragmentState(fragment);
			// Mode 2 makes getGroupView show the loading spinner alone for that row.
			gInfo.mode = 2;
			fragment.itemMap.put(index, gInfo);
		}
	}
	
    /**
     * The pinned-header callbacks do nothing: the header state is always 0, and configuring or
     * offsetting the header changes no view.
     */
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
	 * The row count comes from itemMap while rows are looked up in selectedItems, so both must
	 * hold the same ids. Starting from an empty list, the constructor gives three rows, or four
	 * with showAdvanced.
	 */
	@Override
	public int getGroupCount() {
		return fragment.itemMap.size();
	}

	/**
	 * No group has children, so getGroup, getChild and getChildView return null and no child is
	 * selectable.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Builds or reuses a category row. A new view is inflated and its widgets are cached in a
	 * holder stored as the view's tag; a recycled view gets its holder back from that tag.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		JunkItemViewHolder groupHolder;
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(MoSecurityApplication.getInstance()).inflate(R.layout.adapter_junk_sort_item, null);
			groupHolder = new JunkItemViewHolder(fragment);
			groupHolder.icon = (ImageView) view.findViewById(R.id.junk_sort_icon);
			groupHolder.title = (TextView) view.findViewById(R.id.junk_sort_label);
			groupHolder.summary = (TextView) view.findViewById(R.id.junk_sort_status);
			groupHolder.arrow = (ImageView) view.findViewById(R.id.junk_status_image);
			groupHolder.loadingView = (ColorPointMoveLoadingView) view.findViewById(R.id.junk_progress);
			view.setTag(groupHolder);
		} else {
			groupHolder = (JunkItemViewHolder) convertView.getTag();
			view = convertView;
		}

		if (groupHolder != null) {
			View groupSeperatorLine = view.findViewById(R.id.header_seperator_line);
			View groupSeperatorLineLast = view
					.findViewById(R.id.header_seperator_line_last);
			int state = 0;
			// The last row hides both separator lines. Every other row shows only the upper one.
			if (groupPosition == getGroupCount() - 1) {
				groupSeperatorLine.setVisibility(View.GONE);
				groupSeperatorLineLast.setVisibility(View.GONE);
			} else {
				groupSeperatorLine.setVisibility(View.VISIBLE);
				groupSeperatorLineLast.setVisibility(View.GONE);
			}
			// The row position maps to a category id through selectedItems. An id other than 3, 4,
			// 5 or 2 leaves the recycled icon and title as they were, and state stays 0, which
			// hides all status widgets.
			int item = fragment.selectedItems.get(groupPosition);
			//根据结果状态分别给icon和title赋值
			switch (item) {
			case 3:
				state = fragment.itemMap.get(3).mode;
				groupHolder.icon.setImageResource(R.drawable.cm_trash_ico_item_temp);
				groupHolder.title.setText(R.string.group_name_cache_stand);
				break;
			case 4:
				state = fragment.itemMap.get(4).mode;
				groupHolder.icon.setImageResource(R.drawable.cm_trash_ico_item_uninstall);
				groupHolder.title.setText(R.string.group_name_residual_file_stand);
				break;
			case 5:
				state = fragment.itemMap.get(5).mode;
				groupHolder.icon.setImageResource(R.drawable.cm_trash_ico_item_apk);
				groupHolder.title.setText(R.string.group_item_apk_name);
				break;
			case 2:
				state = fragment.itemMap.get(2).mode;
				groupHolder.icon.setImageResource(R.drawable.cm_trash_ico_item_memo);
				groupHolder.title.setText(fragment.getStringRes(R.string.group_name_onekey_memory));
				break;
			}
			/*APK item显示箭头（APK的动画只播放一次!）*/
			if (groupPosition == getGroupCount() - 1
					&& !AppSettings.getInstance(MoSecurityApplication.getInstance()).shouldPlayApkAnimation()) {
				// The last row, whichever category it holds, is forced to show the arrow once
				// AppSettings says the APK animation should not play.
				state = 3;
			}
			//分情况UI显示
			if (state == 1) {
				// State 1 shows only the icon and title.
				groupHolder.summary.setVisibility(View.GONE);
				groupHolder.loadingView.setVisibility(View.GONE);
				groupHolder.arrow.setVisibility(View.GONE);
			} else if (state == 2) {
				// State 2 shows the spinner alone.
				groupHolder.summary.setVisibility(View.GONE);
				groupHolder.arrow.setVisibility(View.GONE);
				groupHolder.loadingView.setVisibility(View.VISIBLE);
			} else if (state == 3) {
				// State 3 gives the arrow the spinner's current width before hiding the spinner,
				// then shows only the arrow.
				int iconWidth = groupHolder.loadingView.getWidth();
				DensityUtil.setLayoutSize(groupHolder.arrow, iconWidth, -3);
				groupHolder.loadingView.setVisibility(View.GONE);
				groupHolder.summary.setVisibility(View.GONE);
				groupHolder.arrow.setVisibility(View.VISIBLE);
			} else if (state == 4) {
				groupHolder.loadingView.setVisibility(View.GONE);
				groupHolder.arrow.setVisibility(View.GONE);
				groupHolder.summary.setVisibility(View.VISIBLE);
				// State 4 shows a count from the engine, queried with the row position; row 0, for
				// example, asks countItemsByKind(0).
				groupHolder.summary.setText(fragment.junkEngine.countItemsByKind(groupPosition)
						+ "");
			} else {
				// Any other state, 0 included, hides the summary, spinner and arrow.
				groupHolder.summary.setVisibility(View.GONE);
				groupHolder.loadingView.setVisibility(View.GONE);
				groupHolder.arrow.setVisibility(View.GONE);
			}
		}

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
