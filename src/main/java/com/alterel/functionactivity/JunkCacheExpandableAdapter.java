/*
 * Expandable list adapter for the junk cache detail screen, reading all of its data from the
 * activity's fields. Group 0 is a header built from junkInfo and junkModel. Groups 1 to n map to
 * junkList entries at the group position minus one, and each has exactly one child row with
 * details and a whitelist button. The header view is built once and kept in the activity's
 * placeholderView, apart from recycled rows. Check areas and whitelist buttons send their clicks
 * to the activity, tagged with a group position or a JunkCacheChildTag.
 */
package com.alterel.functionactivity;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.eventstrategy.OnClickListenerCallFileBrowser;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.lite.R;
import com.alterel.model.ViewFileEntry;
import com.alterel.ui.junk.JunkWrapLayout;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Iterator;
import java.util.List;

class JunkCacheExpandableAdapter extends BaseExpandableListAdapter {
    final JunkCacheDetailActivity activity;

    Drawable checkIcon = null;

    public JunkCacheExpandableAdapter(JunkCacheDetailActivity activity) {
        this.activity = activity;
        checkIcon = activity.getResources().getDrawable(R.drawable.cm_checkbox_ico_checkmark);
    }

    /**
     * Drops each checked entry through the iterator, so removing during the walk does not throw
     * ConcurrentModificationException. Callers must call notifyDataSetChanged afterwards.
     */
    public void removeCheckedItems() {
        Iterator<AppJunkInfo> iter = activity.junkList.iterator();
        while (iter.hasNext()) {
            AppJunkInfo info = iter.next();
            if (info.isCheck()) {
                iter.remove();
            }
        }
    }

    @Override
    public int getGroupCount() {
        // Adds one group for the header at position 0, so an empty list still yields a single
        // group.
        return activity.junkList.size() + 1;
    }

    /**
     * Takes an adapter group position and removes list index groupPosition - 1; for example, group
     * 3 removes junkList index 2. The size check skips positions past the end, such as group 5
     * when there are four entries.
     */
    public void removeItemAt(int groupPosition) {
        List<AppJunkInfo> junkInfoList = activity.junkList;
        if (junkInfoList.size() > groupPosition - 1) {
            junkInfoList.remove(groupPosition - 1);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The header has no children, and every list group has a single child that repeats the
        // entry's details.
        return groupPosition == 0 ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        Object group = groupPosition == 0 ? activity.junkInfo : activity.junkList
                .get(groupPosition - 1);
        return group;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child rows read their data through getGroup instead, so no child object is returned.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift when entries are removed, so they are not reported as
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // Both the header and the entries are cast to AppJunkInfo, so junkInfo must be of that
        // type.
        AppJunkInfo item = (AppJunkInfo) getGroup(groupPosition);
        View view = null;
        JunkCacheGroupViewHolder holder = null;
        // The header ignores convertView and uses its own cached view, because its layout carries
        // the alert text that entry rows lack.
        if (groupPosition == 0) {
            if (activity.placeholderView == null) {
                holder = new JunkCacheGroupViewHolder(activity);
                LayoutInflater inflater = LayoutInflater.from(MoSecurityApplication.getInstance());
                view = inflater.inflate(R.layout.junk_detail_item_group_appinfo, null);
                holder.icon = (ImageView) view.findViewById(R.id.junk_icon);
                holder.appNameView = (TextView) view.findViewById(R.id.junk_appname);
                holder.alertView = (TextView) view.findViewById(R.id.junk_alert);
                holder.sizeView = (TextView) view.findViewById(R.id.file_size);
                holder.checkBox = (CheckBox) view.findViewById(R.id.image_sdcard_check);
                holder.checkLayout = (RelativeLayout) view.findViewById(R.id.check_layout);
                view.setTag(holder);
                activity.placeholderView = view;
            } else {
                view = activity.placeholderView;
                holder = (JunkCacheGroupViewHolder) view.getTag();
            }
            // Ranking 0 shows the system cache icon. Any other ranking loads the app icon by
            // package name, or a default icon when there is no ApplicationInfo.
            if (item.getRanking() == 0) {
                holder.icon.setImageResource(R.drawable.system_cache_icon);
            } else {
                ApplicationInfo info = item.getApplicationInfo();
                if (info != null) {
                    BitmapLoader.getInstance().display(holder.icon,
                            info.packageName, TaskType.INSTALLED_APK);
                } else {
                    holder.icon.setImageResource(R.drawable.big_file_default);
                }
            }
            // Rankings 0 and 3 show the plain app name. Other rankings show the resolved label
            // plus a postfix string, which slim mode replaces with another string.
            if (item.getRanking() == 0) {
                holder.appNameView.setText(item.getAppName());
            } else if(item.getRanking() == 3){
                holder.appNameView.setText(item.getAppName());
            }else {
                String incisions = activity.getString(R.string.junk_cahce_postfix);
                if(activity.isSlimMode()){
                    incisions = activity.getString(R.string.space_software_file_cache_adddes);
                }
                holder.appNameView.setText((item.resolveLabel(activity.packageManager)) + " " + incisions);
            }
            // Without a junkModel the size text stays empty and the alert falls back to the
            // default advice string.
            String junksize = "";
            if (activity.junkModel != null) {
                long junkTotalSize = activity.junkModel.getSize();
                junksize = CommonUtils.formatSize(junkTotalSize);
            }
            holder.sizeView.setText(junksize);
            String junkalert = "";
            if(activity.junkModel != null)
                junkalert = activity.junkModel.getDescription();
            if (TextUtils.isEmpty(junkalert)) {
                junkalert = activity.getString(R.string.junk_clean_advice);
            }
            holder.alertView.setText(junkalert);
            if(activity.isSlimMode()){
                holder.alertView.setVisibility(View.GONE);
            }
            // The header check box mirrors the junkModel's check state and shows unchecked when no
            // model is set.
            boolean select = false;
            if(activity.junkModel != null){
                select = !activity.junkModel.isNotChecked();
            }
            holder.checkBox.setChecked(select);

            // The activity is the click handler and uses the stored group position to tell which
            // row was tapped.
            holder.checkLayout.setTag(groupPosition);
            holder.checkLayout.setOnClickListener(activity);
        } else {
            // A convertView is reused only if it carries a holder and is not the cached header,
            // whose layout differs from an entry row.
            if (convertView != null && convertView.getTag() != null
                    && convertView != activity.placeholderView) {
                holder = (JunkCacheGroupViewHolder) convertView.getTag();
                view = convertView;
            } else {
                holder = new JunkCacheGroupViewHolder(activity);
                LayoutInflater inflater = LayoutInflater.from(MoSecurityApplication.getInstance());
                view = inflater.inflate(R.layout.junk_detail_item_group, null);
                holder.icon = (ImageView) view.findViewById(R.id.junk_icon);
                holder.appNameView = (TextView) view.findViewById(R.id.junk_appname);
                holder.sizeView = (TextView) view.findViewById(R.id.file_size);
                holder.checkBox = (CheckBox) view.findViewById(R.id.image_sdcard_check);
                holder.checkLayout = (RelativeLayout) view.findViewById(R.id.check_layout);
                view.setTag(holder);
            }
            // Visibility is reset on every bind because a recycled row may have had its check box
            // hidden by the ranking 1 branch.
            holder.checkBox.setVisibility(View.VISIBLE);
            // Ranking 1 shows the app icon, or the system cache icon when there is no
            // ApplicationInfo. It also hides the check box when system cache is disabled. Other
            // rankings use the category icon.
            if (item.getRanking() == 1) {
                ApplicationInfo info = item.getApplicationInfo();
                if (info != null) {
                    BitmapLoader.getInstance().display(holder.icon,
                            info.packageName, TaskType.INSTALLED_APK);
                } else {
                    holder.icon.setImageResource(R.drawable.system_cache_icon);
                }
                if (!activity.systemCacheEnabled) {
                    holder.checkBox.setVisibility(View.GONE);
                }
            } else {
                holder.icon
                        .setImageResource(activity.getCategoryIconRes(item));
            }
            // Ranking 2 shows the bare app name, and other rankings append the postfix string.
            if (item.getRanking() == 2) {
                holder.appNameView.setText(item.getAppName());
            } else {
                String incisions = activity.getString(R.string.junk_cahce_postfix);
                holder.appNameView.setText(item.getAppName() + " " + incisions);
            }
            String fileSize = CommonUtils.formatSize(item.getSize());
            holder.sizeView.setText(fileSize);
            holder.checkBox.setChecked(item.isCheck());
            holder.checkLayout.setTag(groupPosition);
            holder.checkLayout.setOnClickListener(activity);
            // Entry rows must inflate to a JunkWrapLayout. Child -1 marks the row as a group, and
            // the swipe callbacks receive these positions back, where child -1 removes that group.
            // Deleting is enabled only for checked entries.
            JunkWrapLayout layout = (JunkWrapLayout) view;
            layout.setGroupPosition(groupPosition);
            layout.setChildPosition(-1);
            layout.setCacheInfo(item);
            layout.setEnableDelete(item.isCheck());
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // Child data comes from the parent group because getChild returns null; group 0 has no
        // children, so this is always a list entry.
        AppJunkInfo item = (AppJunkInfo) getGroup(groupPosition);
        View view = null;
        JunkCacheChildViewHolder holder = null;
        // Only a null convertView leads to inflation; otherwise the view must be a child row that
        // already carries this holder.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(MoSecurityApplication.getInstance());
            view = inflater.inflate(R.layout.junk_detail_item_child, null);
            holder = new JunkCacheChildViewHolder(activity);
            holder.whiteListButton = (TextView) view.findViewById(R.id.junk_detail_child_add_white);
            holder.descView = (TextView) view.findViewById(R.id.junk_detail_child_des);
            holder.folderView = (TextView) view.findViewById(R.id.junk_detail_child_folder);
            holder.sizeView = (TextView) view.findViewById(R.id.junk_detail_child_size);
            holder.tipView = (TextView) view.findViewById(R.id.junk_detail_child_tip);
            holder.rootLayout = (LinearLayout) view
                    .findViewById(R.id.junk_detail_child_add_white_root);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (JunkCacheChildViewHolder) view.getTag();
        }
        // The tag object is reused across binds and refreshed with the current item and its
        // whitelist membership, so the click handler set below sees current values.
        JunkCacheChildTag tag = (JunkCacheChildTag) holder.whiteListButton.getTag();
        if (tag == null) {
            tag = new JunkCacheChildTag(activity);
        }
        tag.item = item;
        tag.checked = activity.whiteList.contains(item);
        holder.whiteListButton.setTag(tag);
        holder.whiteListButton.setText(tag.checked ? activity.getString(R.string.junk_btn_remove_whitelist)
                : activity.getString(R.string.pm_longclick_ignore));
        holder.whiteListButton.setOnClickListener(activity);
        String desc = null;
        String appName = null;
        // Ranking 2 uses the item label as the description. Ranking 1 uses the item description,
        // or a default formatted with the app name. Any other ranking uses the header's app name.
        if (item.getRanking() == 2) {
            desc = item.getLabel();
        } else if (item.getRanking() == 1) {
            desc = item.getDesc();
            if (desc == null) {
                desc = activity.getString(R.string.stdAppCacheDesc, item.getAppName());
            }
        } else {
            desc = activity.junkInfo.getAppName();
        }
        if (item.getRanking() == 2) {
            appName = item.getAppName();
        } else {
            String incisions = activity.getString(R.string.junk_cahce_postfix);
            appName = item.getAppName() + " " + incisions;
        }
        // The description is parsed as HTML, so any markup in it is rendered rather than shown as
        // text.
        if (desc != null) {
            holder.tipView.setText(Html.fromHtml(desc));
        }
        if (appName != null) {
            holder.descView.setText(appName);
        }
        String path = item.getFilePath();
        long size = item.getSize();
        String fileSize = CommonUtils.formatSize(size);
        holder.sizeView.setText(fileSize);

        // Ranking 2 shows the whitelist row and a folder line with the total size. Ranking 1 shows
        // the whitelist row only when system cache is enabled. Otherwise the folder line is
        // invisible but still takes up its space.
        if (item.getRanking() == 2) {
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.folderView.setVisibility(View.VISIBLE);
            holder.folderView.setText(Html.fromHtml(activity.getString(
                    R.string.detail_contains_r1, item.getTotalSize())));
        } else {
            if (item.getRanking() == 1 && activity.systemCacheEnabled) {
                holder.rootLayout.setVisibility(View.VISIBLE);
            } else {
                holder.rootLayout.setVisibility(View.GONE);
            }
            holder.folderView.setVisibility(View.INVISIBLE);
        }

        // The folder text opens the file browser only for items that have a file path.
        if (!TextUtils.isEmpty(path)) {
            ViewFileEntry entry = new ViewFileEntry(desc, size, appName, path,
                    JunkCacheDetailActivity.class.getName());
            holder.folderView.setOnClickListener(new OnClickListenerCallFileBrowser(activity, entry));
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so taps on child rows are delivered.
        return true;
    }
}
