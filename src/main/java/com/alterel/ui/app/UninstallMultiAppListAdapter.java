/*
 * Holds uninstall candidates in four fixed expandable groups (browsers, launchers, input methods,
 * unused apps) and renders their headers and rows. addItem routes each item by its type to one
 * group, and the aggregate getters sum sizes and counts across all groups for the activity's
 * header. Adding items and bulk check changes call the shared changeNotifier, while
 * removeByPackage calls notifyDataSetChanged itself. Group positions 0 to 3 never change, so every
 * group is always reported; an empty group's header view is hidden instead.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.alterel.lite.R;
import com.alterel.ui.app.widget.UninstallMultiAppGroupLayout;
import com.drarivik.cleaner.adapter.UninstallUserMultiAppItemLayout;
import com.drarivik.cleaner.bean.UninstallMultiItem;

import java.util.ArrayList;
import java.util.List;

public class UninstallMultiAppListAdapter extends BaseExpandableListAdapter {

    /**
     * Always exactly four UninstallItemList entries, indexed 0 to 3 by the group getters below.
     */
    private ArrayList groups;

    private Context context;

    private ThrottledDispatcher changeNotifier;

    public UninstallMultiAppListAdapter(Context context) {
        groups = new ArrayList();
        this.context = context;

        // Built with this adapter; addItem, checkAll and uncheckAll call its onEvent(false) after
        // each change.
        this.changeNotifier = new UninstallMultiSizeHeadLayoutImpl(this, this.context);

        groups.add(new UninstallItemList());
        groups.add(new UninstallItemList());
        groups.add(new UninstallItemList());
        groups.add(new UninstallItemList());
    }

    public UninstallItemList getBrowserGroup() {
        return (UninstallItemList) groups.get(0);
    }

    public UninstallItemList getLauncherGroup() {
        return (UninstallItemList) groups.get(1);
    }

    public UninstallItemList getInputMethodGroup() {
        return (UninstallItemList) groups.get(2);
    }

    public UninstallItemList getUnusedGroup() {
        return (UninstallItemList) groups.get(3);
    }

    public void addItem(UninstallMultiItem item) {
        // Types 0 to 3 select the browser, launcher, input method and unused groups. Any other
        // type is not stored, though the notifier still fires.
        switch (item.getType()) {
            case 0: {
                getBrowserGroup().addItem(item);
            }
                break;
            case 1: {
                getLauncherGroup().addItem(item);
            }
                break;
            case 2: {
                getInputMethodGroup().addItem(item);
            }
                break;
            case 3: {
                getUnusedGroup().addItem(item);
            }
                break;
        }
        changeNotifier.onEvent(false);
    }

    public long getTotalSize() {
        long total = 0;
        // Sums each group's getTotalSortableSize; for example, groups of 10, 0, 5 and 0 bytes give
        // 15.
        for (Object o : groups) {
            UninstallItemList list = (UninstallItemList) o;
            total += list.getTotalSortableSize();
        }
        return total;
    }

    public boolean removeByPackage(String packageName) {
        // Removes only the first match, searching groups in order 0 to 3, and returns false for an
        // empty name or when no group holds the package.
        if (!TextUtils.isEmpty(packageName)) {
            for (Object o : groups) {
                UninstallItemList list = (UninstallItemList) o;
                UninstallMultiItem found = list.findByPackage(packageName);
                if (found != null) {
                    list.removeItem(found);
                    notifyDataSetChanged(); 
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getGroupCount() {
        // Always 4, empty groups included; getGroupView hides the empty ones.
        return groups.size();
    }

    public int getItemCount() {
        int count = 0;
        for (Object o : groups) {
            UninstallItemList list = (UninstallItemList) o;
            count += list.getCount();
        }
        return count;
    }

    public int getNonEmptyGroupCount() {
        // Counts groups holding at least one item; for example, it gives 1 when only browsers
        // remain.
        int count = 0;
        for (Object o : groups) {
            UninstallItemList list = (UninstallItemList) o;
            if (list.getCount() > 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((UninstallItemList) groups.get(groupPosition)).getCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getItemList(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getItem(groupPosition, childPosition);
    }

    public UninstallItemList getItemList(int groupPosition) {
        return (UninstallItemList) groups.get(groupPosition);
    }

    public UninstallMultiItem getItem(int groupPosition, int childPosition) {
        return ((UninstallItemList) groups.get(groupPosition)).getItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child has id 0 and hasStableIds is false, so the list view cannot track rows by id
        // across changes.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        View view = convertView;
        if (null == view) {
            view = new UninstallMultiAppGroupLayout(context);
        }

        UninstallMultiAppGroupLayout layout = (UninstallMultiAppGroupLayout) view;
        // Each position gets its label only while its group has items; otherwise its header is
        // hidden.
        switch (groupPosition) {
            case 0:
                if (getBrowserGroup().getCount() > 0) {
                    layout.showGroup();
                    layout.setText(R.string.uninstall_multi_group_browser);
                } else {
                    layout.hideGroup();
                }
                break;
            case 1:
                if (getLauncherGroup().getCount() > 0) {
                    layout.showGroup();
                    layout.setText(R.string.uninstall_multi_group_launcher);
                } else {
                    layout.hideGroup();
                }
                break;
            case 2:
                if (getInputMethodGroup().getCount() > 0) {
                    layout.showGroup();
                    layout.setText(R.string.uninstall_multi_group_input_method);
                } else {
                    layout.hideGroup();
                }
                break;
            case 3:
                if (getUnusedGroup().getCount() > 0) {
                    layout.showGroup();
                    // The unused group reuses the unused-activity title string as its label.
                    layout.setText(R.string.uninstall_unused_activity_title);
                } else {
                    layout.hideGroup();
                }
                break;
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        View view = convertView;
        if (null == view) {
            view = new UninstallUserMultiAppItemLayout(context);
        }

        UninstallMultiItem item = ((UninstallItemList) groups.get(groupPosition))
                .getItem(childPosition);
        ((UninstallUserMultiAppItemLayout) view).bind(item);
        // In a one-item group the single row is both first and last, so it gets the first selector
        // and the unchecked state.
        if (childPosition == 0) {
            ((UninstallUserMultiAppItemLayout) view).showFirstSelector();
        } else {
            ((UninstallUserMultiAppItemLayout) view).hideFirstSelector();
        }
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            ((UninstallUserMultiAppItemLayout) view).showUncheckedState();
        } else {
            ((UninstallUserMultiAppItemLayout) view).showCheckedState();
        }
        ((UninstallUserMultiAppItemLayout) view)
                .setOnItemOperListener(new UninstallMultiItemCallback(this));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Collects only the checked items of each group, in group order.
     */
    public List getAllItems() {
        List ret = new ArrayList();
        for (Object o : groups) {
            UninstallItemList list = (UninstallItemList) o;
            ret.addAll(list.getCheckedItems());
        }
        return ret;
    }

    public void checkAll() {
        for (Object o : groups) {
            final UninstallItemList list = (UninstallItemList) o;
            final List<UninstallMultiItem> outer = list.getItems();
            for (UninstallMultiItem item : outer) {
                item.setCheck(true);
            }
        }
        changeNotifier.onEvent(false);
    }

    /**
     * An adapter with no items reports true, because no unchecked item is found.
     */
    public boolean isAllChecked() {
        for (Object o : groups) {
            UninstallItemList list = (UninstallItemList) o;
            for (UninstallMultiItem item : list.getItems()) {
                if (!item.isCheck()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void uncheckAll() {
        for (Object o : groups) {
            final UninstallItemList list = (UninstallItemList) o;
            final List<UninstallMultiItem> outer = list.getItems();
            for (UninstallMultiItem item : outer) {
                item.setCheck(false);
            }
        }
        changeNotifier.onEvent(false);
    }

    public void notifyChanged(boolean checked) {
    }
};
