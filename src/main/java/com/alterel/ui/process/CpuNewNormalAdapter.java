/*
 * Feeds an expandable list in which each group wraps a list of CpuProcessItem entries. Each group
 * shows a combined icon, a subtitle and a count of its entries. addGroup stores a group together
 * with an icon built from its first packages, then refreshes the list. The group and child views
 * look up their data through getGroup and getChild, which return null for positions out of range.
 * Both row kinds are cast to JunkWrapLayout and tagged with their name and positions. The
 * pinned-header callbacks return fixed values or do nothing.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.lite.R;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.junk.JunkWrapLayout;
import com.alterel.ui.view.ViewHelper;
import com.alterel.ui.widget.PinnedHeaderAdapter;
import com.ixvatra.security.util.HtmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CpuNewNormalAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter {
    private Context context;
    /**
     * Raw list whose elements are CpuGroupHolder, one per addGroup call, in call order.
     */
    private List groups;
    /**
     * Chooses between the full-title and normal-title subtitle strings in getGroupView.
     */
    private boolean showFullTitle = false;

    public CpuNewNormalAdapter(Context context) {
        this.context = context;
        groups = new ArrayList();
    }

    /**
     * Does not call notifyDataSetChanged, so the new title appears only the next time the rows are
     * drawn.
     */
    public void setShowFullTitle(boolean showFullTitle) {
        this.showFullTitle = showFullTitle;
    }

    /**
     * Ignores null or empty lists. Each other call appends a new group, even for items that are
     * already shown. The combined icon uses at most the first four package names; for example, six
     * items give an icon built from items 0 to 3.
     */
    public void addGroup(List items) {
        if (null == items || items.isEmpty()) {
            return;
        }

        CpuGroupHolder group = new CpuGroupHolder(this);
        group.items = items;

        final List pkgs = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            // The check runs before it.next(), so no more than four names are collected.
            if (pkgs.size() >= 4) {
                break;
            }

            pkgs.add(((CpuProcessItem) it.next()).pkgName);
        }
        group.icon = GameBoxActivity.buildIcon(context, pkgs, true);
        pkgs.clear();
        groups.add(group);

        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition >= groups.size()) {
            return null;
        }
        CpuGroupHolder grp = (CpuGroupHolder) groups.get(groupPosition);
        if (grp == null) {
            return null;
        }

        if (grp.items.size() <= childPosition) {
            return null;
        }
        return grp.items.get(childPosition);
    }

    @Override
    public long getChildId(int i, int j) {
        // Every child reports id 0. This matches hasStableIds returning false, so the list does
        // not rely on these ids.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean lastChild, View convertView, ViewGroup parent) {
        View rowView = null;
        CpuItemHolder viewHolder = null;

        // A new row is inflated only when there is no recycled view; otherwise the view holder
        // stored in the tag is reused.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.cpu_normal_list_item_child, null);

            viewHolder = new CpuItemHolder(this);
            viewHolder.icon = (ImageView) rowView.findViewById(R.id.cpu_normal_child_icon);
            viewHolder.title = (TextView) rowView.findViewById(R.id.cpu_normal_child_label);
            viewHolder.status = (ImageView) rowView.findViewById(R.id.cpu_normal_child_divider);

            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (CpuItemHolder) rowView.getTag();
        }

        // Visibility is reset first, because a recycled row may have been the hidden first child.
        // The first child of each group has no divider, and every later child gets a repeating
        // divider background.
        viewHolder.status.setVisibility(View.VISIBLE);
        if (childPosition == 0) {
            viewHolder.status.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.status.setBackgroundResource(R.drawable.junk_item_child_divider);
            ViewHelper.setRepeatBackground(viewHolder.status);
        }

        // 展开信息
        CpuProcessItem item = (CpuProcessItem) getChild(groupPosition, childPosition);

        // If no item exists at this position, the icon and title keep whatever the recycled row
        // last showed.
        if (null != item) {
            BitmapLoader.getInstance().display(viewHolder.icon, item.pkgName,
                    TaskType.INSTALLED_APK);
            String appName = LabelNameCache.getInstance().getAppLabel(item.pkgName, null);
            viewHolder.title.setText(appName);
        }

        // The inflated child layout's root must be a JunkWrapLayout, otherwise this cast throws.
        JunkWrapLayout childView = (JunkWrapLayout) rowView;
        childView.setItemName(String.valueOf(viewHolder.title.getText()));
        childView.setGroupPosition(groupPosition);
        childView.setChildPosition(childPosition);

        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int childcount = 0;
        // Group positions out of range report 0 children.
        if (groupPosition < groups.size()) {
            CpuGroupHolder group = (CpuGroupHolder) groups.get(groupPosition);
            childcount = group.items.size();
        }
        return childcount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (groupPosition < groups.size()) ? groups.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so they change when groups are added before them.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        View rowView = null;
        CpuRowHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate(R.layout.cpu_normal_list_item_group, null);

            viewHolder = new CpuRowHolder(this);
            viewHolder.icon = (ImageView) rowView.findViewById(R.id.cpu_normal_group_icon);
            viewHolder.title = (TextView) rowView.findViewById(R.id.cpu_normal_group_title);
            viewHolder.subtitle = (TextView) rowView.findViewById(R.id.cpu_normal_group_desc1);
            viewHolder.detail = (TextView) rowView.findViewById(R.id.cpu_normal_group_desc2);
            viewHolder.rowA = rowView.findViewById(R.id.cpu_normal_group_content);
            viewHolder.rowB = rowView.findViewById(R.id.cpu_normal_group_arrow);
            viewHolder.rowC = rowView.findViewById(R.id.cpu_normal_group_line);

            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (CpuRowHolder) rowView.getTag();
        }

        // INVISIBLE rather than GONE keeps the arrow and line space reserved, so collapsing a
        // group does not shift the row's layout.
        if (!isExpanded) {
            viewHolder.rowB.setVisibility(View.INVISIBLE);
            viewHolder.rowC.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rowB.setVisibility(View.VISIBLE);
            viewHolder.rowC.setVisibility(View.VISIBLE);
        }

        CpuGroupHolder group = (CpuGroupHolder) getGroup(groupPosition);
        if (null != group) {

            // 显示相应的图标信息
            if (group.icon != null && !group.icon.isRecycled()) {
                viewHolder.icon.setImageBitmap(group.icon);
            }

            if (showFullTitle) {
                viewHolder.subtitle.setText(Html.fromHtml(HtmlUtil
                        .formatHtml((CharSequence) context.getResources().getString(R.string.cpu_normal_process_title))));
            } else {
                viewHolder.subtitle
                        .setText(Html.fromHtml(HtmlUtil.formatHtml((CharSequence) context.getResources().getString(
                                R.string.cpu_normal_process_normal_title))));
            }
            // Fills the description template with the number of items in this group, as a string.
            viewHolder.detail.setText(String.format(context.getResources().getString(
                            R.string.cpu_normal_process_desc1),
                    String.valueOf(group.items.size())));
        }

        JunkWrapLayout rootView = (JunkWrapLayout) rowView;
        rootView.setItemName(String.valueOf(viewHolder.subtitle.getText()));
        rootView.setGroupPosition(groupPosition);
        // A child position of -1 marks this view as a group row rather than a child.
        rootView.setChildPosition(-1);
        return rootView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // PinnedHeaderAdapter interface implemention

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Returns 0 for every position. configureHeader and setHeaderOffset below do nothing.
        return 0;
    }

    @Override
    public void configureHeader(View header, int groupPosition) {

    }

    @Override
    public void setHeaderOffset(View header, float offset, float targetOffset) {

    }
}
