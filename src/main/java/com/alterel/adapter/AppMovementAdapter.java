/*
 * Backs a one-group expandable list of installed apps that can be moved. Each row has its own
 * checkbox, the group has a select-all checkbox, and a pinned header shows the app count and total
 * code size. The constructor wraps the given list as group 0, and the helpers below read and
 * change that list in place. Selection therefore lives in each AppPackageInfo's selected flag, not
 * in the adapter. Row views create small listener objects that call back into package-visible
 * members: listener receives item and move events, showConfirmDialog chooses between an immediate
 * move and a dialog, and refreshActivity updates the host activity's button text.
 */
package com.alterel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageStats;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.functionactivity.BaseMovementActivity;
import com.alterel.lite.R;
import com.alterel.model.AppPackageInfo;
import com.alterel.ui.widget.PinnedHeaderAdapter;
import com.drarivik.cleaner.adapter.AlertDialogStyler;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppMovementAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter {
    private Context context = null;
    /**
     * Outer list whose elements are lists of AppPackageInfo; this class only ever adds one, at
     * index 0.
     */
    private List groups;
    private LayoutInflater inflater = null;
    private BitmapLoader bitmapLoader;
    public boolean selectAll = false;
    /**
     * Receives item and move clicks. It may be null, and it is package-visible so the listener
     * classes can check and call it.
     */
    MoveActionListener listener;

    /**
     * A null list leaves groups empty, so getGroupCount returns 0; the methods that read
     * groups.get(0) require a non-null list here.
     */
    public AppMovementAdapter(Context context, List list) {
        this.context = context;
        this.groups = new ArrayList();
        if (list != null) {
            this.groups.add(list);
        }

        this.inflater = (LayoutInflater) this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.bitmapLoader = BitmapLoader.getInstance();
    }

    /**
     * Returns a new list of the selected entries in list order. It is empty, not null, when the
     * group is empty.
     */
    public List getSelectedItems() {
        List<AppPackageInfo> items = null;
        if (groups == null || ((List) groups.get(0)).isEmpty()) {
            items = new ArrayList<AppPackageInfo>();
        } else {
            items = new ArrayList<AppPackageInfo>(((List) groups.get(0)).size());
            for (AppPackageInfo app : (List<AppPackageInfo>) groups.get(0)) {
                if (app.isSelected()) {
                    items.add(app);
                }
            }
        }
        return items;
    }

    /**
     * Collects the package names of selected entries. Unlike getSelectedItems, it returns null
     * rather than an empty list when the group is empty.
     */
    public ArrayList getSelectedPaths() {
        ArrayList<String> paths = null;
        if (groups == null || ((List) groups.get(0)).isEmpty()) {
            paths = null;
        } else {
            paths = new ArrayList<String>();
            for (AppPackageInfo app : (List<AppPackageInfo>) groups.get(0)) {
                if (app.isSelected()) {
                    paths.add(app.packageName);
                }
            }
        }
        return paths;
    }
    
    public List getFirstGroup() {
        return (List) groups.get(0);
    }

    /**
     * Sums getCodeSizeBytes over the group, e.g. entries of 10 MB and 5 MB give 15 MB. The group
     * view and the pinned header show an empty size text when this is 0.
     */
    public long getGroupSize(int groupPosition) {
        List group = (List) groups.get(groupPosition);
        long totalSize = 0, groupSize = 0;
        if (group != null) {
            for (AppPackageInfo item : (List<AppPackageInfo>) group) {
                groupSize += item.getCodeSizeBytes();

            }
        }

        totalSize = groupSize;
        return totalSize;

    }
    
    public void setListener(MoveActionListener listener) {
        this.listener = listener;
    }

    /**
     * True only when the group is non-empty and every entry is selected. An empty group reports
     * false, which leads SelectAllClickListener to call setAllChecked(true).
     */
    public boolean isAllChecked() {

        List group = (List) groups.get(0);
        if (!group.isEmpty()) {
            for (AppPackageInfo item : (Iterable<AppPackageInfo>) group) {
                if (!item.selected) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Writes the flag into each entry, then notifies so visible checkboxes rebind. It does not
     * call refreshActivity, so callers do that themselves, as SelectAllClickListener does.
     */
    public void setAllChecked(boolean check) {

        Iterator iterator = ((List) groups.get(0)).iterator();
        while (iterator.hasNext()) {
            AppPackageInfo info = (AppPackageInfo) iterator.next();
            info.selected = check;
        }

        notifyDataSetChanged();

    }
    
    /**
     * Casts the context, so the adapter must be built with a BaseMovementActivity whenever a
     * selection listener can fire.
     */
    public void refreshActivity() {
        ((BaseMovementActivity) context).updateButtonText();
    }

    /**
     * Adds the entry only when no existing package name matches ignoring case, and notifies only
     * then. A duplicate returns false.
     */
    public boolean addItem(AppPackageInfo info) {
        boolean result = false;

        if (containsPackage(info) == false) {
            result = ((List) groups.get(0)).add(info);
            notifyDataSetChanged();
        }

        return result;
    }

    public boolean containsPackage(AppPackageInfo info) {
        boolean findIt = false;

        for (AppPackageInfo app : (List<AppPackageInfo>) groups.get(0)) {
            if (app.packageName.equalsIgnoreCase(info.packageName)) {
                findIt = true;
                break;
            }
        }

        return findIt;
    }

    /**
     * Clears selection and notifies only when the group has entries; it does not call
     * refreshActivity.
     */
    public void uncheckSelected() {
        if (groups.get(0) != null
                && !((List) groups.get(0)).isEmpty()) {
            for (AppPackageInfo app : (List<AppPackageInfo>) groups.get(0)) {
                if (app.isSelected()) {
                    app.setSelected(false);
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Copies only codeSize into the first case-insensitive match. With needUpdate false the list
     * and activity are not refreshed, so a caller applying several updates can pass true on the
     * last one.
     */
    public void updateCodeSize(String packageName, PackageStats stats,boolean needUpdate) {
        for (AppPackageInfo app : (List<AppPackageInfo>) groups.get(0)) {
            if (app.packageName.equalsIgnoreCase(packageName)) {
                app.codeSize = stats.codeSize;
                break;
            }
        }
        if(needUpdate){
            notifyDataSetChanged();
            refreshActivity();
        }
    }

    /**
     * Removes the first case-insensitive match and breaks at once, so the for-each loop never
     * continues over a list it has just changed. It does not notify the list view.
     */
    public boolean removePackage(String packageName) {
        boolean result = false;
        for (AppPackageInfo app : (List<AppPackageInfo>) groups.get(0)) {
            if (app.packageName.equalsIgnoreCase(packageName)) {
                result = ((List) groups.get(0)).remove(app);
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns 0 for group 0, for an empty adapter and for negative positions. It returns 2 only
     * for group 1 while group 0 has entries, e.g. groupPosition 1 with 3 apps in group 0 gives 2.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        
        if (groupPosition == 0)
            return 0;
        
        int hotapps = ((List)groups.get(0)).size();
        
        int counts = getGroupCount();
        if (counts == 0) {
            return 0;
        }
        
        if (groupPosition < 0) {
            return 0;
        }
        
        if (groupPosition == 0 && hotapps > 0) {
            return 2;
        }
        
        if (groupPosition == 1 && hotapps > 0) {
            return 2;
        }
        
        return 0;
    }

    /**
     * Fills the pinned header with the same title and size text that getGroupView uses, so the two
     * stay in step.
     */
    @Override
    public void configureHeader(View header, int groupPosition) {
        TextView title = (TextView) header.findViewById(R.id.extend_list_category);
        TextView sz = (TextView) header.findViewById(R.id.group_time_size);
        
        long groupSize = getGroupSize(groupPosition);
        sz.setText(groupSize > 0 ? (" " + CommonUtils.formatSize(groupSize)) : "");
        
        title.setText(String.format(context.getString(R.string.gtitle_fmt_move),getChildrenCount(groupPosition)));
        
    }

    @Override
    public void setHeaderOffset(View v, float offsetX, float offsetY) {
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions past the end report 0 instead of throwing; getGroup likewise returns null.
        return groupPosition >= groups.size() ? 0 : ((List) groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition >= groups.size() ? null : groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }
    
    /**
     * Returns null for out-of-range positions. getChildView uses the result directly, relying on
     * positions within getChildrenCount.
     */
    public AppPackageInfo getChildItem(int groupPosition, int childPosition) {
        if (groupPosition >= groups.size())
            return null;
        List list = (List) groups.get(groupPosition);
        return childPosition >= list.size() ? null : (AppPackageInfo) list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Joins the decimal positions as text and parses the result, e.g. group 0 child 12 gives
        // "012", which parses to 12.
        return Integer.valueOf(String.valueOf(groupPosition) + String.valueOf(childPosition)).intValue();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // Inflates a fresh view on every call rather than reusing convertView. The whole row
        // forwards taps to the select-all checkbox, whose state comes from isAllChecked.
        View v = this.inflater.inflate(R.layout.adapter_group_move, null);
        TextView title = (TextView) v.findViewById(R.id.extend_list_category);
        TextView sz = (TextView) v.findViewById(R.id.group_time_size);
        CheckBox checkAll = (CheckBox) v.findViewById(R.id.group_select_all);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.relative);

        title.setText(String.format(context.getString(R.string.gtitle_fmt_move),getChildrenCount(groupPosition)));
        long groupSize = getGroupSize(groupPosition);
        sz.setText(groupSize > 0 ? (" " + CommonUtils.formatSize(groupSize)) : "");
        layout.setOnClickListener(new GroupCheckToggleListener(this));

        checkAll.setOnClickListener(new SelectAllClickListener(this));
        checkAll.setChecked(isAllChecked());
        
        // A group with no children is drawn as an empty plain View, so no header row appears.
        if ((getChildrenCount(groupPosition) == 0)) {
            return new View(context);
        }
        
        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        // Lookups run only when a row is first inflated; the holder rides on the view's tag for
        // later rebinds.
        if (convertView == null) {
            holder = new ChildViewHolder(this);
            convertView = this.inflater.inflate(R.layout.adapter_appmoveitem, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
            holder.checkBox = ((CheckBox) convertView.findViewById(R.id.image_app_item_check));
            holder.name = ((TextView) convertView.findViewById(R.id.tv_app_name));
            holder.time = ((TextView) convertView.findViewById(R.id.tv_time));
            holder.size = ((TextView) convertView.findViewById(R.id.tv_size));
            
            holder.dataLayout = (LinearLayout) convertView.findViewById(R.id.data_layout);
            holder.dataText = ((TextView) convertView.findViewById(R.id.tv_data));
            holder.moveButton = (Button) convertView.findViewById(R.id.btn_move);
            
            holder.itemLayout = convertView.findViewById(R.id.listitem_layout);
            holder.container = ((RelativeLayout) convertView.findViewById(R.id.relative));
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        AppPackageInfo app = getChildItem(groupPosition, childPosition);
        holder.checkBox.setChecked(app.selected);
        this.bitmapLoader.display(holder.icon, app.packageName,
                BitmapLoader.TaskType.INSTALLED_APK);
        holder.name.setText(app.appName);
        holder.time.setText(app.getInstallDate());
        holder.size.setText(R.string.settings_cm_app_dialog_move_apps_computing);

        holder.size.setText(CommonUtils.formatSize(app.getCodeSizeBytes()));
        // Listeners are recreated on every bind so they capture this row's current app and
        // position, not those of the row the view was recycled from.
        holder.itemLayout.setOnClickListener(new ChildItemClickListener(this, childPosition, app));
        holder.container.setOnClickListener(new RowCheckToggleListener(this));
        holder.checkBox.setOnClickListener(new ItemCheckListener(this, app));
        
        //show ignore hint
        if (app.isIgnored()) {
            // The move button's listener is set only for ignored apps. Otherwise the layout is
            // gone, so a recycled row never shows a button left over from another app.
            holder.dataLayout.setVisibility(View.VISIBLE);
            holder.dataText.setText(app.getFormattedMoveDescription());
            holder.moveButton.setOnClickListener(new MoveButtonListener(this, childPosition));
        } else {
            holder.dataLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    /**
     * With root available, skips the dialog and reports the move at once. Otherwise it asks for
     * confirmation and reports the move only when the positive button is pressed.
     */
    void showConfirmDialog(AppPackageInfo ignore, int position){
        
        if (RootManager.getInstance().isConnected()) {
            if (this.listener != null) {
                this.listener.onMoveClicked(position);
            }
            return;
        }
        
        // Carries the same position, so confirming reports it through MoveConfirmListener.
        DialogInterface.OnClickListener listener = new MoveConfirmListener(this, position);
        
        TextView message = new TextView(context);
        // LinkMovementMethod makes any links in the formatted description clickable.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setTextColor(context.getResources().getColor(R.color.app_title));
        message.setText(ignore.getFormattedMoveDescription());
        message.setLineSpacing(0, 1.2f);
        
        AlertDialogBuilder builder = new AlertDialogBuilder(context).setTitle(ignore.appName).setView(message);
        builder.setPositiveButton(context.getString(R.string.app_move), listener);
        
        MyAlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
        AlertDialogStyler.applyGreenStyle(context, alert);
    }
}
