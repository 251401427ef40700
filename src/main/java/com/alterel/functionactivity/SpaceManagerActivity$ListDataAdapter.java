package com.alterel.functionactivity;

import android.content.pm.ApplicationInfo;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.func.process.ProcessModel;
import com.alterel.kinfoc.KInfocClient;
import com.alterel.lite.R;
import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.PhotoDisplayHelper;
import com.alterel.settings.ProcessWhiteList;
import com.alterel.ui.view.ViewHelper;
import com.alterel.ui.junk.JunkWrapLayout;
import com.alterel.ui.space.newitem.SpaceCard;
import com.alterel.ui.widget.PinnedHeaderAdapter;
import com.drarivik.cleaner.bean.CacheInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.drarivik.cleaner.bean.ProcessJunkInfo;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Flattens the cards into one group list: each card takes getCount() consecutive positions, the
 * first of which is its header. Children are never shown through the list view.
 */
public class SpaceManagerActivity$ListDataAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter {
    final SpaceManagerActivity activity;
    int firstVisible, topOffset;
    private SpaceCard pinnedGroup;

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    SpaceManagerActivity$ListDataAdapter(SpaceManagerActivity act) {
        activity = act;
        // The cards list is shared with the activity; every change made here edits
        // activity.dataList directly.
        act.dataList = act.scanner.getCards(true);
        if (act.dataList != null) {
            for (SpaceCard abg2 : (List<SpaceCard>) act.dataList) {
                abg2.setItemListener(act.itemListener);
            }
        }
    }

    @Override
    public int getGroupTypeCount() {
        // Must be at least one more than the largest card view type returned by getGroupType, or
        // view recycling breaks.
        return 7;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return getGroupItem(groupPosition).getViewType();
    }

    void saveScrollPosition() {
        firstVisible = activity.listView.getFirstVisiblePosition();
        View first = activity.listView.getChildAt(0);
        topOffset = (first == null ? 0 : first.getTop());
        // When the first row is partly scrolled off, the next row is saved instead so the restore
        // lines up exactly.
        if (topOffset < 0 && activity.listView.getChildAt(1) != null) {
            firstVisible++;
            topOffset = activity.listView.getChildAt(1).getTop();
        }
    }

    public void refreshGroupSelection() {
        int target = activity.spaceStatus.getCardType();
        if (activity.dataList != null && activity.dataList.size() > 0) {
            for (SpaceCard data : (List<SpaceCard>) activity.dataList) {
                if (target == data.getViewType()) {
                    data.setHighlighted(true);
                } else {
                    data.setHighlighted(false);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public void removeUnselected() {
        // Cards that refuse long clicks are dropped from the shown list, and groups are
        // re-expanded after 100 ms.
        for (Iterator<SpaceCard> iter = activity.dataList.iterator(); iter.hasNext(); ) {
            SpaceCard data = iter.next();
            if (!data.canLongClick()) {
                iter.remove();
            }
        }
        activity.listAdapter.notifyDataSetChanged();
        activity.listView.postDelayed(new ExpandRunnable(this), 100);
    }

    public List collectSelected() {
        List<SpaceCard> list = new ArrayList<SpaceCard>();
        for (SpaceCard data : (List<SpaceCard>) activity.dataList) {
            // A null copy means the card has nothing checked; copies are shown in simple mode
            // while cleaning.
            SpaceCard selected = data.copyCheckedItems();
            if (selected != null) {
                selected.setSimpleMode(true);
                list.add(selected);
            }
        }
        return list;
    }

    public void pruneEmptyGroups() {
        for (SpaceCard data : (List<SpaceCard>) activity.dataList) {
            data.removeCheckedItems();
        }
        for (Iterator<SpaceCard> iter = activity.dataList.iterator(); iter.hasNext(); ) {
            SpaceCard data = iter.next();
            // Cards with a header stay even when empty; other empty cards are removed.
            if (data.hasHeader()) {
                continue;
            }
            if (data.getItemCount() == 0) {
                iter.remove();
            }
        }
    }

    /**
     * Removes process entries whose pid matches, adds them to the process whitelist and returns
     * their combined size.
     */
    public long cleanProcessCard(int execludePid) {
        long totalSize = 0;
        for (Iterator<SpaceCard> iter = activity.dataList.iterator(); iter.hasNext(); ) {
            SpaceCard data = iter.next();
            if (data.getViewType() == 5) {
                ProcessJunkInfo group = data.getGroupItem();
                if (group != null && group.getPid() == execludePid) {
                    totalSize += group.getSize();
                    iter.remove();
                    ProcessModel excluded = new ProcessModel();
                    excluded.setPid((long) group.getPid());
                    excluded.setPackageName(group.getFilePath());
                    excluded.setLabel(group.getItemName());
                    ProcessWhiteList.add(excluded);
                    KInfocClient.getInstance().report("cm_wl_big", "n=" + group.getItemName());
                }
                if (countSizeOfType(data.getViewType()) == 0) {
                    // Stops the loop right after removing, since removeGroupType changed the list
                    // outside this iterator.
                    removeGroupType(data.getViewType());
                    break;
                }
            }
        }
        return totalSize;
    }

    public long totalSelectedSize() {
        long totalSize = 0;
        for (SpaceCard data : (List<SpaceCard>) activity.dataList) {
            totalSize += data.getSelectedSize(true);
        }
        if (activity.scanner != null) {
            return activity.scanner.capSize(activity.spaceStatus, totalSize);
        }
        return totalSize;
    }

    public boolean hasAnyChecked() {
        for (SpaceCard data : (List<SpaceCard>) activity.dataList) {
            if (data.hasMore()) {
                return true;
            }
        }
        return false;
    }

    public void setChildChecked(int groupIndex, int rawIndex) {
        SpaceCard data = getGroupItem(groupIndex);
        if (data != null) {
            final int realIndex = getChildIndex(groupIndex);
            data.setItemsChecked(realIndex, rawIndex);
            // A child view type of 0 left after the update removes that group row.
            if (data.getChildViewType(realIndex) == 0) {
                setGroupChecked(groupIndex);
            }
        }
    }

    public long getChildSize(int groupPosition) {
        SpaceCard data = getGroupItem(groupPosition);
        if (data != null)
            return data.getItemSizeAt(getChildIndex(groupPosition));
        return 0;
    }

    public int getChildIndex(int groupPosition) {
        int offset = 0;
        for (SpaceCard data : (List<SpaceCard>) activity.dataList) {
            if (groupPosition < offset + data.getCount()) {
                // Example: two cards of count 3 each; position 4 is in the second card, at 4 - 3 -
                // 1 = 0, while position 3 gives -1, the card's header.
                return groupPosition - offset - 1;
            }
            offset += data.getCount();
        }
        return -1;
    }

    private int countSizeOfType(int type) {
        int count = 0;
        for (SpaceCard data : (List<SpaceCard>) activity.dataList) {
            if (data.getViewType() == type) {
                for (int i = 0; i < data.getItemCount(); i++) {
                    // Adds up child view types rather than counting items, so 0 means every
                    // remaining row has view type 0.
                    count += data.getChildViewType(i);
                }
            }
        }
        return count;
    }

    public void setGroupChecked(int groupPosition) {
        SpaceCard data = getGroupItem(groupPosition);
        int realIndex = getChildIndex(groupPosition);
        if (realIndex != -1) {
            // Both branches call removeItem with the same argument, including -1 for a header row.
            data.removeItem(realIndex);
        } else {
            data.removeItem(realIndex);
        }
    }

    public void updateGroupSize(int groupPos) {
        SpaceCard data = getGroupItem(groupPos);
        data.isThumbnailItem(data.getFirstItem());
        if (countSizeOfType(data.getViewType()) == 0) {
            removeGroupType(data.getViewType());
        }
    }

    public void removeGroupType(int type) {
        for (Iterator<SpaceCard> iter = activity.dataList.iterator(); iter.hasNext(); ) {
            SpaceCard data = iter.next();
            if (data.getViewType() == type) {
                iter.remove();
                break;
            }
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        for (SpaceCard data : (List<SpaceCard>) activity.dataList) {
            count += data.getCount();
        }
        return count;
    }

    public SpaceCard getGroupItem(int groupPosition) {
        int offset = 0;
        for (Iterator<SpaceCard> iter = activity.dataList.iterator(); iter.hasNext(); ) {
            SpaceCard data = iter.next();
            if (groupPosition < offset + data.getCount()) {
                return data;
            }
            offset += data.getCount();
        }
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SpaceCard data = getGroupItem(groupPosition);
        return data.getView(getChildIndex(groupPosition), isExpanded, convertView, parent);
    }

    @Override
    public int getChildrenCount(int i) {
        // Every row is a group row drawn by its card, so no children are created.
        return 0;
    }

    @Override
    public Object getChild(int i, int j) {
        SpaceCard data = getGroupItem(i);
        if (data != null) {
            return data.getChildAt(getChildIndex(i), j);
        }
        return null;
    }

    @Override
    public long getChildId(int i, int j) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(MoSecurityApplication.getInstance()).inflate(R.layout.junk_advanced_item_child, null);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.cache_type_icon);
        TextView itemNameView = (TextView) convertView.findViewById(R.id.cache_type_label);
        TextView sizeView = (TextView) convertView.findViewById(R.id.cache_type_size);
        Object o = getChild(groupPosition, childPosition);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.image_sdcard_check);
        View frontLayout = convertView.findViewById(R.id.front_layout);
        ImageView divider = (ImageView) convertView.findViewById(R.id.junk_item_child_divider);
        checkBox.setVisibility(View.VISIBLE);

        if (o != null) {
            if (isLastChild) {
                frontLayout.setBackgroundResource(R.drawable.list_last_item_selector);
            } else {
                frontLayout.setBackgroundResource(R.drawable.list_item_selector);
            }
            if (childPosition == 0) {
                divider.setBackgroundResource(R.drawable.junk_sort_divider);
            } else {
                divider.setBackgroundResource(R.drawable.junk_item_child_divider);
                ViewHelper.prepareView(divider);
            }

            if (o instanceof CacheInfo) {
                final CacheInfo info = (CacheInfo) o;
                if (info.getRanking() == 1) {
                    ApplicationInfo appInfo = info.getApplicationInfo();
                    if (appInfo != null) {
                        BitmapLoader.getInstance().loadIcon(img, appInfo.packageName, BitmapLoader.TaskType.INSTALLED_APK);
                    } else {
                        img.setImageDrawable(activity.getRes().getDrawable(R.drawable.system_cache_icon));
                    }
                    convertView.setTag(null);
                    if (!activity.proVersion) {
                        checkBox.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ChildTag tag = new ChildTag();
                    tag.first = groupPosition;
                    tag.second = childPosition;
                    tag.payload = info;
                    convertView.setTag(tag);

                    if (info.getApplicationInfo() != null) {
                        BitmapLoader.getInstance().loadIcon(img, info.getApplicationInfo().packageName, BitmapLoader.TaskType.INSTALLED_APK);
                    }
                }

                itemNameView.setText(info.getAppName());
                long size = info.getSize();
                sizeView.setText(CommonUtils.formatSize(size));

                // The cast assumes the child layout's root is a JunkWrapLayout.
                JunkWrapLayout wrap = (JunkWrapLayout) convertView;
                wrap.setItemName(String.valueOf(itemNameView.getText()));
                wrap.setGroupPosition(groupPosition);
                wrap.setChildPosition(childPosition);
                checkBox.setChecked(info.isCheck());
                checkBox.setOnClickListener(new ChildCheckListener(this, info));
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    final void showWarningDialog(String desc, String title, final CheckBox checkBox, final Object payload, final String pkgName) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity.activity);

        dialogBuilder.setTitle(title);

        final View detailView = LayoutInflater.from(activity.activity).inflate(R.layout.uninstall_suggest_dialog_layout, null);

        TextView detailText = (TextView) detailView.findViewById(R.id.details);
        TextView suggestText = (TextView) detailView.findViewById(R.id.suggest);
        suggestText.setText(Html.fromHtml(activity.getResString(R.string.detail_desc, new Object[] { desc })));

        if (TextUtils.isEmpty(pkgName)) {
            if (payload instanceof List) {
                detailText.setText(R.string.cacheCheckWarning2);
            } else {
                detailText.setText(R.string.cacheCheckWarning);
            }
        } else {
            if (payload instanceof CacheInfo) {
                Spanned spanned = Html.fromHtml(activity.activity.getString(R.string.cacheCheckWarning3_r1, pkgName));
                SpannableString span = new SpannableString(spanned);
                span.setSpan(new PackageLinkSpan(this, payload), 0, pkgName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                detailText.setMovementMethod(LinkMovementMethod.getInstance());
                detailText.setText(span);
                detailText.setHighlightColor(0);
            } else {
                detailText.setText(Html.fromHtml(activity.activity.getString(R.string.cacheCheckWarning3_r1, pkgName)));
            }
        }

        if (payload != null && payload instanceof JunkInfoBase) {
            bindMediaPreview(detailView, (JunkInfoBase) payload);
        }

        dialogBuilder.setView(detailView);
        dialogBuilder.setPositiveButtonRes(R.string.positive_btn_text_select, new SelectConfirmListener(this, checkBox, payload));
        dialogBuilder.setNegativeButtonRes(R.string.negative_btn_text, new SelectCancelListener(this));
        dialogBuilder.showDialog(true);
    }

    private boolean bindMediaPreview(View detailView, JunkInfoBase item) {
        boolean shown = false;
        if (detailView != null && detailView.findViewById(R.id.media_layout) != null && item != null) {
            List thumbList = item.getMediaList();
            if (thumbList != null && !thumbList.isEmpty()) {
                Iterator iter = thumbList.iterator();
                int index = 0;
                while (iter.hasNext()) {
                    MediaFile media = (MediaFile) iter.next();
                    if (!new File(media.getPath()).exists()) {
                        iter.remove();
                        continue;
                    }
                    // At most four previews are shown (picView0 to picView3); files that no longer
                    // exist are removed from the item's media list even past that limit.
                    if (index > 3) {
                        break;
                    }
                    int viewId;
                    switch (index) {
                    case 0:
                        viewId = R.id.picView0;
                        break;

                    case 1:
                        viewId = R.id.picView1;
                        break;

                    case 2:
                        viewId = R.id.picView2;
                        break;

                    case 3:
                        viewId = R.id.picView3;
                        break;

                    default:
                        viewId = 0;
                        break;
                    }

                    ++index;

                    ImageView picView = (ImageView) detailView.findViewById(viewId);
                    if (picView != null) {
                        picView.setVisibility(View.VISIBLE);
                        PhotoDisplayHelper.display(media, picView, false);
                    }
                }

                if (index > 0) {
                    detailView.findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
                    detailView.findViewById(R.id.media_layout).setOnClickListener(new MediaPreviewListener(this, item));
                    shown = true;
                }
                return shown;
            }
        }
        return shown;
    }

    void setAllChecked(List items, boolean isChecked) {
        for (CacheInfo child : (List<CacheInfo>) items) {
            child.setCheck(isChecked);
        }

        activity.refreshSelectedSize();
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        int state = 1;
        if (getGroupItem(groupPosition) != null) {
            // States: 0 means no groups, 2 means a card's header row and 1 means any other row.
            if (activity.listAdapter.getGroupCount() == 0) {
                state = 0;
            } else if (-1 == getChildIndex(groupPosition)) {
                state = 2;
            }
        }
        return state;
    }

    @Override
    public void configureHeader(View header, int position) {
        if (header != null) {
            SpaceCard data = getGroupItem(position);
            if (data != null) {
                pinnedGroup = data;
                data.bindGroupView(header);
                header.setBackgroundResource(R.drawable.junk_pinned_header_bg);
                header.findViewById(R.id.bottom_div).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setHeaderOffset(View header, float currentY, float deltaY) {
        SpaceCard data = pinnedGroup;
        if (data != null) {
            // The pinned card's expand toggle runs each time, and its select mode follows the new
            // collapsed state.
            data.onMoreClick(header);
            if (data.isCollapsed()) {
                data.setSelectMode(false);
            } else {
                data.setSelectMode(true);
            }
            notifyDataSetChanged();
        }
    }
}
