/*
 * Feeds an expandable list with groups of abnormal apps, each a CPU group or a frequent-start
 * group, and renders every child in a compact or an expanded layout. Callers pick or create the
 * current group with selectGroup, then use the add and remove methods, which act only on that
 * current group. After that, updateCounts must run to refresh the child total and the single-group
 * flags that getChildView uses to choose a layout. In select mode, getCheckedItems fills per-type
 * selection lists that removeSelectedItems later reports and removes. Row listeners hold this
 * adapter and forward clicks through its listener field, and LagDetailReport gathers counts and
 * modes that reportChanged sends.
 */
package com.alterel.process.abnormaldetection;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.autostarts.core.FreqStartApp;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.func.process.AbnormalCpuEntry;
import com.alterel.lite.R;
import com.alterel.ui.widget.PinnedHeaderAdapter;
import com.alterel.util.DensityUtil;
import com.alterel.watcher.AbnormalCpuApp;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Also serves a pinned list header through getHeaderState and configureHeader, which reuse the
 * same title text as the group rows.
 */
final class AbnormalDetectionAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter {

    /**
     * Raw list of AbnormalBaseGroup entries whose index is the group position used by the list
     * view; the remove methods drop a group once it has no items left.
     */
    private final List          groups;
    private Context             context;
    private LayoutInflater      inflater;
    /**
     * Package-private so the row listener classes can read it; each of them checks it for null
     * because release clears it.
     */
    ItemActionListener          listener;

    /**
     * Decides whether a row that is not in progress shows a checkbox (select mode) or an action
     * button.
     */
    private boolean             selectMode;
    private boolean             selectAll;

    /**
     * Passed on to bindCpuItemInfo when expanded CPU rows are bound.
     */
    private short               sortType;

    /**
     * Target of the add and remove methods; set by selectGroup and cleared when its last item is
     * removed.
     */
    private AbnormalBaseGroup   currentGroup;

    /**
     * Filled by getCheckedItems and consumed by removeSelectedItems, so removal only sees items
     * gathered by an earlier getCheckedItems call for the same type.
     */
    private List                cpuSelected;
    private List                freqStartSelected;

    /**
     * Child total recorded by updateCounts; reportChanged compares the current total against it.
     */
    private int                 totalChildCount;

    /**
     * Set by updateCounts and read by getChildView to switch every child to the expanded layout.
     */
    private boolean             singleCpuGroup;
    private boolean             singleFreqStartGroup;

    private final LagDetailReport   reporter;

    /**
     * The group list starts with capacity 5; the inflater is taken from this context, and every
     * view created later depends on it.
     */
    public AbnormalDetectionAdapter(final Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.groups = new ArrayList(5);
        this.reporter = new LagDetailReport();
    }

    /**
     * Drops the context, inflater and listener; view creation and binding use the first two, so
     * the adapter must not render rows after this.
     */
    public void release() {
        this.context = null;
        this.inflater = null;
        this.listener = null;
    }

    /**
     * Empties the groups and the current group but leaves totalChildCount and the selection lists
     * as they were; updateCounts refreshes the counts once the groups are filled again.
     */
    public void reset() {
        this.groups.clear();
        this.currentGroup = null;

        this.singleCpuGroup = false;
        this.singleFreqStartGroup = false;
    }

    /**
     * Reports every remaining item's own details first, then sends one summary whose isFix value
     * compares the current child total with the one updateCounts recorded. For example, if
     * updateCounts saw 5 items, then 5 gives 1, 3 gives 3, 7 gives 0, and 0 always gives 2,
     * because the empty case is checked first.
     */
    public void reportChanged(int pageSource) {
        final int count = this.groups.size();

        int total = 0;
        int isFix;
        AbnormalBaseGroup baseGroup;
        for (int i = 0;i < count;i++) {
            baseGroup = (AbnormalBaseGroup)this.groups.get(i);
            if (null != baseGroup) {
                total += baseGroup.size();

                if (baseGroup instanceof FreqStartGroup) {
                    final List<FreqStartItem> items = ((FreqStartGroup)baseGroup).items;
                    for (final FreqStartItem item : items) {
                        if (null != item) { item.details.report(); }
                    }
                } else if (baseGroup instanceof CpuItemGroup) {
                    final List<AbnormalItemHolder> items = ((CpuItemGroup)baseGroup).items;
                    for (final AbnormalItemHolder holder : items) {
                        if (null != holder) holder.details.report();
                    }
                }
            }
        }

        // The page source must be set before report() so that it goes out with this summary.
        this.reporter.setPageSource(pageSource);

        if (0 == total) {
            isFix = 2;
        } else if (this.totalChildCount == total) {
            isFix = 1;
        } else if (this.totalChildCount > total) {
            isFix = 3;
        } else {
            isFix = 0;
        }

        this.reporter.setIsFix(isFix);
        this.reporter.report();
    }

    /**
     * Walks the groups from the end so that removing the group at index i leaves the indices still
     * to be visited unchanged.
     */
    public void removeSelectedItems() {
        AbnormalBaseGroup baseGroup;

        for (int i = this.groups.size() - 1;i >= 0;i--) {
            baseGroup = (AbnormalBaseGroup)this.groups.get(i);
            if (null == baseGroup) {
                this.groups.remove(i);
                continue;
            }

            switch (baseGroup.type) {
                case CPU:
                    if (null != this.cpuSelected && !this.cpuSelected.isEmpty()) {
                        final CpuItemGroup group = (CpuItemGroup)baseGroup;
                        final Iterator<AbnormalItemHolder> iterator = this.cpuSelected.iterator();
                        AbnormalItemHolder holder;
                        while (iterator.hasNext()) {
                            holder = iterator.next();

                            // Each selected holder is marked and reported before it is taken out
                            // of the group, so its details still describe the item.
                            holder.details.setIsRoot(1);
                            holder.details.setIsFix(true);
                            holder.details.report();

                            group.items.remove(holder);
                        }

                        // Clearing the selection stops a later call from reporting or removing the
                        // same holders again.
                        this.cpuSelected.clear();

                        if (group.items.isEmpty()) { this.groups.remove(group); }
                    }
                    break;
                case FREQSTART:
                    if (null != this.freqStartSelected && !this.freqStartSelected.isEmpty()) {
                        final FreqStartGroup group = (FreqStartGroup)baseGroup;
                        for (final FreqStartItem item : (List<FreqStartItem>)this.freqStartSelected) {
                            item.details.setIsRoot(1);
                            item.details.setIsFix(true);
                            item.details.report();

                            group.items.remove(item);
                        }

                        this.freqStartSelected.clear();

                        if (group.items.isEmpty()) { this.groups.remove(group); }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void setListener(final ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores an isRoot value for the report: 1 in select mode, otherwise 2 when RootManager
     * reports support and 3 when it does not.
     */
    public void setSelectMode(final boolean selectMode) {
        this.selectMode = selectMode;

        int isRoot = 0;
        if (this.selectMode) {
            isRoot = 1;
        } else {
            final boolean isRootSupported = RootManager.getInstance().isSupported();
            if (isRootSupported) isRoot = 2; else isRoot = 3;
        }

        this.reporter.setIsRoot(isRoot);
    }

    public void setSelectAll(final boolean selectAll) {
        this.selectAll = selectAll;
    }

    public void setSortType(final short sortType) {
        this.sortType = sortType;
    }

    public boolean isSelectAll() {
        return this.selectAll;
    }

    // Shows or hides the progress state of every item.
    public void setAllChecked(final boolean checked) {
        if (this.groups.isEmpty()) return;

        for (final AbnormalBaseGroup group : (List<AbnormalBaseGroup>)this.groups) {
            // CPU items use checked and frequent-start items use selected; the bind methods read
            // these flags to show the progress view in place of the controls.
            switch (group.type) {
                case CPU:
                    final List<AbnormalItemHolder> cpuItems = ((CpuItemGroup)group).items;
                    for (final AbnormalItemHolder cpuItem : cpuItems) {
                        cpuItem.checked = checked;
                    }
                    break;
                case FREQSTART:
                    final List<FreqStartItem> freqStartItems = ((FreqStartGroup)group).items;
                    for (final FreqStartItem freqStartItem : freqStartItems) {
                        freqStartItem.selected = checked;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resets currentGroup first, so a null type leaves no target and later add or remove calls do
     * nothing.
     */
    public void selectGroup(final AbnormalBaseGroup.Type groupType) {

        this.currentGroup = null;

        if (null == groupType) return;

        // Reuses the first existing group of this type; a missing one is created and appended, so
        // it takes the last group position.
        for (final AbnormalBaseGroup group : (List<AbnormalBaseGroup>)this.groups) {
            if (groupType == group.type) {
                this.currentGroup = group;
                break;
            }
        }

        if (null == this.currentGroup) {
            switch (groupType) {
                case CPU:
                    this.currentGroup = new CpuItemGroup();
                    break;
                case FREQSTART:
                    this.currentGroup = new FreqStartGroup();
                    break;
                default:
                    break;
            }

            this.groups.add(this.currentGroup);
        }
    }

    /**
     * Does nothing unless the last selectGroup call chose a frequent-start group and items holds
     * at least one entry.
     */
    public void addFreqStartItems(final List items) {
        if (null == this.currentGroup || !(this.currentGroup instanceof FreqStartGroup)) return;
        if (null == items || items.isEmpty()) return;

        final FreqStartGroup group = (FreqStartGroup)this.currentGroup;
        for (final FreqStartItem item : (List<FreqStartItem>)items) {
            group.items.add(item);
        }
    }

    /**
     * Does nothing unless the last selectGroup call chose a CPU group and items holds at least one
     * entry.
     */
    public void addCpuItems(final List items) {
        if (null == this.currentGroup || !(this.currentGroup instanceof CpuItemGroup)) return;
        if (null == items || items.isEmpty()) return;

        final CpuItemGroup group = (CpuItemGroup)this.currentGroup;
        for (final AbnormalItemHolder item : (List<AbnormalItemHolder>)items) {
            group.items.add(item);
        }
    }

    /**
     * Returns the group's removeItem result. Once the group becomes empty it leaves the list and
     * currentGroup is cleared, so later add calls are ignored until selectGroup runs again.
     */
    public boolean removeFreqStartItem(final FreqStartItem item) {
        boolean removed = false;

        if (null == this.currentGroup
                || !(this.currentGroup instanceof FreqStartGroup)
                || null == item
                ) return removed;

        removed = this.currentGroup.removeItem(item);
        if (this.currentGroup.size() <= 0) {
            this.groups.remove(this.currentGroup);
            this.currentGroup = null;
        }

        return removed;
    }

    /**
     * Works like removeFreqStartItem but only against a current CPU group.
     */
    public boolean removeCpuItem(final AbnormalItemHolder item) {
        boolean removed = false;

        if (null == this.currentGroup
                || !(this.currentGroup instanceof CpuItemGroup)
                || null == item
                ) return removed;

        removed = this.currentGroup.removeItem(item);
        if (this.currentGroup.size() <= 0) {
            this.groups.remove(this.currentGroup);
            this.currentGroup = null;
        }

        return removed;
    }

    /**
     * Returns the package names of enabled items in the first group of this type and, as a side
     * effect, rebuilds that type's selection list for removeSelectedItems. Returns null for a null
     * type, no groups or no matching group, and an empty list when nothing is enabled.
     */
    public List getCheckedItems(final AbnormalBaseGroup.Type groupType) {
        if (null == groupType) return null;
        if (this.groups.isEmpty()) return null;

        for (final AbnormalBaseGroup group : (List<AbnormalBaseGroup>)this.groups) {
            if (null != group && groupType == group.type) {
                final List<String> result = new ArrayList<String>();

                switch (groupType) {
                    case CPU:
                        final CpuItemGroup cpuGroup = (CpuItemGroup)group;
                        // Reuses the list after clearing it, so items from an earlier call are
                        // never removed by mistake.
                        if (null == this.cpuSelected) {
                            this.cpuSelected = new ArrayList(cpuGroup.items.size());
                        } else {
                            this.cpuSelected.clear();
                        }

                        for (final AbnormalItemHolder holder : (List<AbnormalItemHolder>)cpuGroup.items) {
                            if (null == holder || !holder.enabled) continue;

                            final AbnormalCpuEntry entry = holder.entry;
                            if (null == entry) continue;

                            final AbnormalCpuApp app = entry.getCpuApp();

                            // A holder is recorded only when its app resolves, so the returned
                            // names and cpuSelected stay in the same order and have the same
                            // length.
                            if (null != app) {
                                result.add(app.packageName);
                                this.cpuSelected.add(holder);
                            }
                        }
                        break;
                    case FREQSTART:
                        final FreqStartGroup freqStartGroup = (FreqStartGroup)group;
                        if (null == this.freqStartSelected) {
                            this.freqStartSelected = new ArrayList(freqStartGroup.items.size());
                        } else {
                            this.freqStartSelected.clear();
                        }

                        for (final FreqStartItem item : (List<FreqStartItem>)freqStartGroup.items) {
                            // enabled follows the row checkbox, which ItemCheckedListener writes
                            // for frequent-start rows.
                            if (null == item || !item.enabled) continue;

                            final FreqStartApp app = item.app;
                            if (null != app) {
                                result.add(app.pkgName);
                                this.freqStartSelected.add(item);
                            }
                        }
                        break;
                    default:
                        return null;
                }

                return result;
            }
        }

        return null;
    }

    /**
     * Recomputes the child total, the report's lag type and package count, and the two
     * single-group flags from the current groups.
     */
    public void updateCounts() {
        this.totalChildCount = 0;
        boolean hasFreqStart = false;
        boolean hasCpu = false;
        for (final AbnormalBaseGroup group : (List<AbnormalBaseGroup>)this.groups) {
            if (null == group) continue;

            this.totalChildCount += group.size();
            if (group instanceof FreqStartGroup) {
                hasFreqStart = true;
            } else if (group instanceof CpuItemGroup) {
                hasCpu = true;
            }
        }

        // Lag type is 3 when both kinds of group exist, 1 when only frequent-start groups exist
        // and 2 when only CPU groups exist; with no groups the previous value is kept.
        if (hasFreqStart && hasCpu) {
            this.reporter.setLagType(3);
        } else if (hasFreqStart) {
            this.reporter.setLagType(1);
        } else if (hasCpu) {
            this.reporter.setLagType(2);
        }

        this.reporter.setPkgNum(this.totalChildCount);

        this.singleCpuGroup = false;
        this.singleFreqStartGroup = false;

        // For example, a single CPU group with 4 items sets singleCpuGroup, so all 4 rows are
        // expanded, while a single frequent-start group with 2 items sets neither flag and keeps
        // the compact layout.
        if (1 == this.getGroupCount()) {
            final AbnormalBaseGroup group = this.getGroupItem(0);
            if (null != group) {
                if (group instanceof CpuItemGroup) {
                    this.singleCpuGroup = true;
                } else if (group instanceof FreqStartGroup) {
                    if (1 == group.size()) {
                        this.singleFreqStartGroup = true;
                    }
                }
            }
        }
    }

    public boolean isSingleCpuGroup() {
        return this.singleCpuGroup;
    }

    public boolean isSingleFreqStartGroup() {
        return this.singleFreqStartGroup;
    }

    /**
     * Expands every current group; groups added later stay collapsed until this is called again.
     */
    public void expandAll(final ExpandableListView listView) {
        if (null == listView) return;

        int count;
        if (0 != (count = this.getGroupCount())) {
            for (int i = 0;i < count;i++) {
                listView.expandGroup(i);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return this.groups.isEmpty();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for an out-of-range group; the child lookup itself is left to the group's
        // getItem.
        final AbnormalBaseGroup baseGroup = this.isValidPosition(this.groups, groupPosition) ? (AbnormalBaseGroup)this.groups.get(groupPosition) : null;
        return (null == baseGroup) ? null : baseGroup.getItem(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.isValidPosition(this.groups, groupPosition) ? ((AbnormalBaseGroup)this.groups.get(groupPosition)).size() : 0;
    }

    public AbnormalBaseGroup getGroupItem(int groupPosition) {
        return this.isValidPosition(this.groups, groupPosition) ? (AbnormalBaseGroup)this.groups.get(groupPosition) : null;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final AbnormalBaseGroup group = this.getGroupItem(groupPosition);
        if (null == group) return null;

        final TitleViewHolder holder;
        if (null == convertView) {
            convertView = this.inflater.inflate(R.layout.abnormal_detection_list_group_layout, null);
            holder = new TitleViewHolder(this);

            holder.titleView = (TextView)convertView.findViewById(R.id.titleTv);

            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder)convertView.getTag();
        }

        final int childCount = this.getChildrenCount(groupPosition);

        String title = null;
        switch (group.type) {
            case CPU:
                title = this.context.getString(R.string.abnormal_detection_list_group_desc_cpu, childCount);
                break;
            case FREQSTART:
                title = this.context.getString(R.string.abnormal_detection_list_group_desc_freqstart, childCount);
                break;
            default:
                return null;
        }

        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
        } else {
            holder.titleView.setText("");
        }

        // Removes any click listener left on a recycled view, so tapping the group row does not
        // trigger one.
        convertView.setOnClickListener(null);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Object item = this.getChild(groupPosition, childPosition);
        if (null == item) return null;

        // A single CPU group or a single frequent-start item is shown with the expanded layout.
        return (this.singleCpuGroup || this.singleFreqStartGroup) ? this.createExChildView(item, convertView, groupPosition, childPosition)
                : this.createChildView(item, convertView, groupPosition, childPosition);

    }

    /**
     * Builds the expanded child layout for a CPU holder or a frequent-start item and returns null
     * for any other kind of item.
     */
    private View createExChildView(final Object item, View convertView, int groupPosition, int childPosition) {
        if (item instanceof AbnormalItemHolder || item instanceof FreqStartItem) {} else return null;

        final FreqStartViewHolder holder;
        // Compact and expanded rows can be recycled into each other, so a view is reused only when
        // its tag holds the matching holder type.
        if (null == convertView || !(convertView.getTag() instanceof FreqStartViewHolder)) {
            convertView = this.inflater.inflate(R.layout.abnormal_detection_list_child_ex_layout, null);
            holder = new FreqStartViewHolder(this);

            holder.icon = (ImageView)convertView.findViewById(R.id.iconIv);
            holder.nameView = (TextView)convertView.findViewById(R.id.titleTv);
            holder.summaryView = (TextView)convertView.findViewById(R.id.subtitleTv);
            holder.timeView = (TextView)convertView.findViewById(R.id.line1Tv);
            holder.countView = (TextView)convertView.findViewById(R.id.line2Tv);

            holder.container = convertView.findViewById(R.id.descLayout);
            holder.actionButton = (Button)convertView.findViewById(R.id.btmBtn);

            convertView.setTag(holder);
        } else {
            holder = (FreqStartViewHolder)convertView.getTag();
        }

        if (item instanceof AbnormalItemHolder) {
            this.bindCpuExItem((AbnormalItemHolder)item, holder);
        } else if (item instanceof FreqStartItem) {
            this.bindFreqStartExItem((FreqStartItem)item, holder);
        } else return null;

        // Expanded rows have no row click; only their bottom button responds.
        convertView.setOnClickListener(null);

        return convertView;
    }

    /**
     * Builds the compact child row, sets its divider and footer for the row's place in the group,
     * binds the item and attaches a row click that forwards to the listener.
     */
    private View createChildView(final Object item, View convertView, int groupPosition, int childPosition) {
        final CpuViewHolder holder;
        if (null == convertView || !(convertView.getTag() instanceof CpuViewHolder)) {
            convertView = this.inflater.inflate(R.layout.abnormal_detection_list_child_layout, null);
            holder = new CpuViewHolder(this);

            holder.icon = (ImageView)convertView.findViewById(R.id.iconIv);
            holder.nameView = (TextView)convertView.findViewById(R.id.titleTv);
            holder.usageView = (TextView)convertView.findViewById(R.id.subtitleTv);
            holder.actionButton = (Button)convertView.findViewById(R.id.rightBtn);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.rightCb);
            holder.rowView = convertView.findViewById(R.id.rightCbWrap);
            holder.detailsView = convertView.findViewById(R.id.progressIv);
            holder.stateView = convertView.findViewById(R.id.dividerView);
            holder.footerView = convertView.findViewById(R.id.tailView);

            convertView.setTag(holder);
        } else {
            holder = (CpuViewHolder)convertView.getTag();
        }

        // Listeners from the previous use of a recycled view are removed before binding; otherwise
        // setChecked in a bind method would fire the old listener and change another row's item.
        holder.actionButton.setOnClickListener(null);
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.rowView.setOnClickListener(null);

        final AbnormalBaseGroup group = this.getGroupItem(groupPosition);
        if (null == group) return null;

        final boolean last = group.isLast(childPosition);

        // The last child's divider spans the full width, while every other divider is inset by
        // 16dp on both sides.
        final int sidePadding = last ? 0 : DensityUtil.dpToPx(16.0F);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.stateView.getLayoutParams();
        layoutParams.leftMargin = sidePadding;
        layoutParams.rightMargin = sidePadding;

        // The footer spacer follows the last child of every group except the final group.
        if (last && groupPosition != this.getGroupCount() - 1) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }

        if (item instanceof FreqStartItem) {
            this.bindFreqStartItem((FreqStartItem)item, holder);
        } else if (item instanceof AbnormalItemHolder) {
            this.bindCpuItem((AbnormalItemHolder)item, holder);
        }

        convertView.setOnClickListener(new ChildClickListener(this, item));

        return convertView;
    }

    /**
     * Returns false because child rows handle their own taps through ChildClickListener and the
     * button listeners.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Maps negative positions to 0, position 0 to 1 and any positive position to 2.
     */
    @Override
    public int getHeaderState(int position, int subPosition) {
        if (position < 0) {
            return 0;
        } else if (position > 0) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * The header view may arrive without a tag, so a TitleViewHolder is created and attached on
     * first use; it then gets the same title as getGroupView.
     */
    @Override
    public void configureHeader(View headerView, int groupPosition) {
        final AbnormalBaseGroup group = this.getGroupItem(groupPosition);
        if (null == group) return;

        TitleViewHolder holder = (TitleViewHolder)headerView.getTag();
        if (null == holder) {
            holder = new TitleViewHolder(this);

            holder.titleView = (TextView)headerView.findViewById(R.id.titleTv);

            headerView.setTag(holder);
        }

        final int childCount = this.getChildrenCount(groupPosition);

        String title = null;
        switch (group.type) {
            case CPU:
                title = this.context.getString(R.string.abnormal_detection_list_group_desc_cpu, childCount);
                break;
            case FREQSTART:
                title = this.context.getString(R.string.abnormal_detection_list_group_desc_freqstart, childCount);
                break;
            default:
                return;
        }

        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
        } else {
            holder.titleView.setText("");
        }

    }

    @Override
    public void setHeaderOffset(View headerView, float offset, float alpha) {}

    /**
     * Fills a compact row for a frequent-start item: icon, label, a description with the start
     * count in red, and controls that depend on the item's state and the select mode.
     */
    private void bindFreqStartItem(final FreqStartItem item, final CpuViewHolder holder) {
        if (null == item || null == holder) return;

        final FreqStartApp app = item.app;
        if (null == app) return;

        final String pkgName = app.pkgName;
        BitmapLoader.getInstance().display(
                holder.icon
                , pkgName
                , TaskType.INSTALLED_APK
                );

        holder.nameView.setText(item.label);

        final Spanned desc;
        final String action;
        // Flagged items get the stubborn text. Other items use the action text for their envId
        // when there is one, and the shorter text with only the count when there is none.
        if (item.flagged) {
            desc = Html.fromHtml(
                    this.context.getString(R.string.abnormal_detection_list_child_freqstart_stubborn_desc, AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(app.totalCount)))
                    );
        } else {
            action = AbnormalDetectionTextHelper.getActionDescription(this.context, app.envId);
            if (TextUtils.isEmpty(action)) {
                desc = Html.fromHtml(
                        this.context.getString(R.string.abnormal_detection_list_child_freqstart_ex_desc, AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(app.totalCount)))
                        );
            } else {
                desc = Html.fromHtml(
                        this.context.getString(R.string.abnormal_detection_list_child_freqstart_desc, action, AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(app.totalCount)))
                        );
            }
        }

        if (TextUtils.isEmpty(desc)) {
            holder.usageView.setVisibility(View.GONE);
        } else {
            holder.usageView.setVisibility(View.VISIBLE);
            holder.usageView.setText(desc);
        }

        // An item in progress shows only the progress view. Otherwise select mode shows the
        // checkbox row, and normal mode shows the action button that forwards a FREQSTART action.
        if (item.selected) {
            holder.detailsView.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.GONE);
            holder.rowView.setVisibility(View.GONE);
        } else {
            holder.detailsView.setVisibility(View.GONE);
            if (this.selectMode) {
                holder.actionButton.setVisibility(View.GONE);
                holder.rowView.setVisibility(View.VISIBLE);
                holder.rowView.setOnClickListener(new StubbornCheckClickListener(this, holder));
                holder.checkBox.setChecked(item.enabled);
                holder.checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this, item));
            } else {
                holder.rowView.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setOnClickListener(new FreqStartRemoveListener(this, item));
            }
        }
    }

    /**
     * Here holder is the data item and item is the row's views. Binds the icon, the label and the
     * CPU usage in red; it stops early when the entry or app is missing.
     */
    private void bindCpuItem(final AbnormalItemHolder holder, final CpuViewHolder item) {
        if (null == holder || null == item) return;

        final AbnormalCpuEntry entry = holder.entry;
        if (null == entry) return;

        final AbnormalCpuApp app = entry.getCpuApp();
        if (null == app) return;

        final String pkgName = app.packageName;

        BitmapLoader.getInstance().display(
                item.icon
                , pkgName
                , TaskType.INSTALLED_APK
                );

        item.nameView.setText(holder.label);

        item.usageView.setText(Html.fromHtml(
                this.context.getString(R.string.abnormal_detection_list_child_cpu_desc,
                        AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(app.cpuUsage)))
                ));

        // Same three states as frequent-start rows: progress view when checked, checkbox row in
        // select mode, otherwise the action button.
        if (holder.checked) {
            item.detailsView.setVisibility(View.VISIBLE);
            item.actionButton.setVisibility(View.GONE);
            item.rowView.setVisibility(View.GONE);
        } else {
            item.detailsView.setVisibility(View.GONE);

            if (this.selectMode) {
                item.actionButton.setVisibility(View.GONE);
                item.rowView.setVisibility(View.VISIBLE);
                item.rowView.setOnClickListener(new CpuCheckClickListener(this, item));
                item.checkBox.setChecked(holder.enabled);
                item.checkBox.setOnCheckedChangeListener(new AbnormalCheckListener(this, holder));
            } else {
                item.rowView.setVisibility(View.GONE);
                item.actionButton.setVisibility(View.VISIBLE);
                item.actionButton.setOnClickListener(new CpuItemClickListener(this, holder));
            }
        }
    }

    /**
     * Fills the expanded row for one frequent-start item: the summary always shows the start
     * count, the count line is hidden, and the detail text goes into timeView.
     */
    private void bindFreqStartExItem(final FreqStartItem holder, final FreqStartViewHolder item) {
        if (null == holder || null == item) return;

        final FreqStartApp app = holder.app;
        if (null == app) return;

        final String pkgName = app.pkgName;

        BitmapLoader.getInstance().display(
                item.icon
                , pkgName
                , TaskType.INSTALLED_APK
                );

        item.nameView.setText(holder.label);

        item.summaryView.setText(Html.fromHtml(
                this.context.getString(R.string.abnormal_detection_list_child_freqstart_ex_desc,
                        AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(app.totalCount)))
                ));

        item.countView.setVisibility(View.GONE);

        final String action = AbnormalDetectionTextHelper.getActionDescription(this.context, app.envId);

        final CharSequence desc;
        // Flagged items use the stubborn text, with or without the action. Other items show the
        // action in blue, or a default string when there is no action; that string is used as is,
        // without HTML parsing.
        if (holder.flagged) {
            if (TextUtils.isEmpty(action)) {
                desc = Html.fromHtml(
                        this.context.getString(R.string.abnormal_detection_list_child_freqstart_ex_detail_stubborn_desc_default)
                        );
            } else {
                desc = Html.fromHtml(
                        this.context.getString(R.string.abnormal_detection_list_child_freqstart_ex_detail_stubborn_desc, action)
                        );
            }
        } else if (TextUtils.isEmpty(action)) {
            desc = this.context.getString(R.string.abnormal_detection_list_child_freqstart_ex_detail_desc_default);
        } else {
            desc = Html.fromHtml(
                    this.context.getString(R.string.abnormal_detection_list_child_freqstart_ex_detail_desc, AbnormalDetectionTextHelper.wrapBlueFont(action))
                    );
        }

        // The whole description block is hidden when no text results.
        if (TextUtils.isEmpty(desc)) {
            item.container.setVisibility(View.GONE);
        } else {
            item.container.setVisibility(View.VISIBLE);
            item.timeView.setText(desc);
        }

        item.actionButton.setOnClickListener(new FreqStartItemStopListener(this, holder));
    }

    /**
     * Fills the expanded row for one CPU item: usage summary, an optional time line, an info line
     * chosen by sortType and a stop button.
     */
    private void bindCpuExItem(final AbnormalItemHolder holder, final FreqStartViewHolder item) {
        if (null == holder || null == item) return;

        final AbnormalCpuEntry entry = holder.entry;
        if (null == entry) return;

        final AbnormalCpuApp app = entry.getCpuApp();
        if (null == app) return;

        final String pkgName = app.packageName;

        BitmapLoader.getInstance().display(
                item.icon
                , pkgName
                , TaskType.INSTALLED_APK
                );

        item.nameView.setText(holder.label);

        item.summaryView.setText(Html.fromHtml(AbnormalDetectionTextHelper.wrapRedFont(
                this.context.getString(R.string.abnormal_detection_list_child_cpu_desc,
                        AbnormalDetectionTextHelper.wrapRedFont(String.valueOf(app.cpuUsage)))
                )));

        // The time line is shown first and hidden again when the helper reports it could not fill
        // it.
        item.timeView.setVisibility(View.VISIBLE);
        if (!AbnormalDetectionTextHelper.updateCpuTimeView(this.context, item.timeView, app)) {
            item.timeView.setVisibility(View.GONE);
        }

        AbnormalDetectionTextHelper.bindCpuItemInfo(this.context, null, item.countView, entry, this.sortType);

        item.actionButton.setOnClickListener(new CpuItemStopListener(this, holder));
    }

    /**
     * Checks that a position is within bounds; for a list of 2 groups, positions 0 and 1 pass,
     * while 2 and -1 fail.
     */
    private boolean isValidPosition(final List items, int position) {
        return null != items && position >= 0 && position < items.size();
    }
}
