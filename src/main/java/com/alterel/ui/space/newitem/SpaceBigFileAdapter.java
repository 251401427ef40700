/*
 * Feeds an expandable list of junk entries grouped under string headers, and binds each child row
 * differently depending on whether the screen was opened in BIGFILE or CACHE mode. The hosting
 * context is used both as the SpaceBigFileActivity and as the DataChangeListener, and it is told
 * whenever the running selection changes. Selection lives in selectedItems plus selectedSize. It
 * is rebuilt from the children's checked state when group names are set, and adjusted one item at
 * a time by toggleSelection for the child at selectedGroup and selectedChild. Row, long-press and
 * checkbox taps go to listener objects that call back into the dialog and open methods here, which
 * pick a confirmation dialog, detail screen or clean dialog from the item's kind.
 */
package com.alterel.ui.space.newitem;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.eventstrategy.CleanDialogController;
import com.alterel.functionactivity.JunkCacheDetailActivity;
import com.alterel.functionfragment.JunkButtonStats;
import com.alterel.functionfragment.JunkItem;
import com.alterel.junk.engine.JunkEngineWrapper;
import com.alterel.lite.R;
import com.alterel.model.ViewFileEntry;
import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.PhotoDisplayHelper;
import com.alterel.photomanager.ui.PhotoGridActivity;
import com.alterel.ui.junk.JunkItemIconLoader;
import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * groupNames and childItems are parallel lists: entry i of childItems is the List of JunkItem
 * shown under the header at groupNames index i.
 */
public class SpaceBigFileAdapter extends BaseExpandableListAdapter {
    /**
     * Running total of getSize() over selectedItems, updated on every add and remove so it never
     * has to be recounted.
     */
    long selectedSize;
    /**
     * Same object as context; the constructor casts it, so a context that does not implement
     * DataChangeListener makes construction throw ClassCastException.
     */
    DataChangeListener selectionListener;
    private List groupNames;
    private LayoutInflater inflater;
    ArrayList selectedItems;
    /**
     * Position of the row toggleSelection acts on; these fields are package-private and nothing in
     * this class assigns them.
     */
    int selectedGroup;
    int selectedChild;
    /**
     * Each entry is itself a List of JunkItem, one list per group, indexed in step with
     * groupNames.
     */
    List childItems;
    SpaceBigFileActivity.FromType fromType;
    Context context;
    /**
     * Holds the dialog most recently opened by showConfirmDialog.
     */
    MyAlertDialog confirmDialog;
    private JunkItemIconLoader iconLoader = new JunkItemIconLoader();

    public SpaceBigFileAdapter(final Context context, SpaceBigFileActivity.FromType fromType) {
        this.fromType = fromType;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        selectionListener = (DataChangeListener) this.context;
    }

    /**
     * Rebuilds the selection at once, so setChildItems must be called first; with childItems still
     * null the loop in rebuildSelection throws NullPointerException.
     */
    public void setGroupNames(final List groupNames) {
        this.groupNames = groupNames;
        rebuildSelection();
    }

    public void setChildItems(final List childItems) {
        // Stores the list without touching the selection; calling setGroupNames afterwards
        // recounts it.
        this.childItems = childItems;
    }

    /**
     * Returns the live list, so callers see later changes made by toggleSelection and
     * rebuildSelection.
     */
    public ArrayList getSelectedItems() {
        return selectedItems;
    }

    public long getSelectedSize() {
        return selectedSize;
    }

    /**
     * Flat index of the first child of selectedGroup, not of selectedChild itself.
     */
    public int getSelectedFlatPosition() {
        return getFlatPosition(selectedGroup);
    }

    /**
     * 获取平面的index
     */
    public int getFlatPosition(int groupPosition) {
        // Adds up the child counts of every group before groupPosition: with group sizes 3, 2 and
        // 5, groupPosition 2 gives 3 + 2 = 5, and groupPosition 0 gives 0.
        int n = 0;
        for(int i=0; i<groupPosition; i++) {
            n += ((List)childItems.get(i)).size();
        }

        return n;
    }

    public int getSelectedChild() {
        return selectedChild;
    }

    /**
     * 按勾选状态将该子项加入或移出选定列表
     */
    public void toggleSelection(boolean isCancel) {
        // Nothing happens when isCancel is true or the stored positions lie past the end of
        // childItems or of the group, so an out-of-range selectedGroup or selectedChild is ignored
        // instead of throwing.
        if(!isCancel
                && childItems != null
                && childItems.size() > selectedGroup
                && childItems.get(selectedGroup) != null
                && ((List)childItems.get(selectedGroup)).size() > selectedChild) {
            JunkItem item = (JunkItem)((List)childItems.get(selectedGroup)).get(selectedChild);
            // An item counts as selected only when nothing in it is unchecked; the contains checks
            // make repeated calls idempotent, so selectedSize never counts one item twice and the
            // listener fires only on a real change.
            if(item.isAnyUnchecked()) {
                if(selectedItems.contains(item)) {
                    selectedItems.remove(item);
                    selectedSize -= item.getSize();
                    selectionListener.onDataChanged();
                }
            }
            else {
                if(!selectedItems.contains(item)) {
                    selectedItems.add(item);
                    selectedSize += item.getSize();
                    selectionListener.onDataChanged();
                }
            }
        }
    }

    /**
     * 遍历子项并设置选定列表
     */
    private void rebuildSelection() {
        // On the first call the list is created and selectedSize still holds its default 0; later
        // calls clear both before refilling.
        if(selectedItems == null ) {
            selectedItems = new ArrayList();
        }
        else {
            selectedItems.clear();
            selectedSize = 0;
        }

        // Walks every group's children in order: a fully checked 4 MB item and a partly unchecked
        // 2 MB item leave one entry and a selectedSize of 4 MB.
        for (Object child : childItems) {
            for (JunkItem item : (List<JunkItem>) child) {
                boolean isSelected = !item.isAnyUnchecked();
                if (isSelected) {
                    selectedItems.add(item);
                    selectedSize += item.getSize();
                }
            }
        }
        // Fires once after the full pass, even when nothing was selected, so the listener sees the
        // final totals rather than each addition.
        selectionListener.onDataChanged();
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws for a group index outside childItems, unlike getChildItem, which bounds-checks.
        return ((List)childItems.get(groupPosition)).size();
    }

    /**
     * A position past the end returns null instead of throwing.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.size() > groupPosition
                ? (String) groupNames.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /**
     * Returns null for a position past the end of the group list or of the group; bindChildRow
     * checks for that null before binding.
     */
    public JunkItem getChildItem(int groupPosition, int childPosition) {
        return childItems.size() > groupPosition
                && ((List)childItems.get(groupPosition)).size() > childPosition
                ? (JunkItem) ((List)childItems.get(groupPosition)).get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, and getChildId returns only childPosition, so children in different
     * groups share ids.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
            final ViewGroup parent) {
        SpaceBigFileViewHolder viewHolder;
        // Headers and child rows inflate the same layout; the header hides the size text, icon and
        // bottom line once here, and that holds on reuse because nothing in this method shows them
        // again.
        if (convertView == null) {
            viewHolder = new SpaceBigFileViewHolder(this);
            convertView = inflater.inflate(R.layout.space_bigfile_view_item, null);
            viewHolder.size = (TextView) convertView.findViewById(R.id.audio_duration);
            viewHolder.size.setVisibility(View.GONE);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.root = convertView;
            convertView.setClickable(false);
            viewHolder.title = (TextView) convertView.findViewById(R.id.file_name);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.file_size);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.relative);
            viewHolder.divider =  convertView.findViewById(R.id.selector);
            viewHolder.line = convertView.findViewById(R.id.selector_last);
            viewHolder.line.setVisibility(View.GONE);
            convertView.setTag(viewHolder);

            // Layout params are chosen only at inflation, and fromType is assigned only in the
            // constructor, so a recycled header already has the right height; in BIGFILE mode it
            // is collapsed to 0 dp, so the groups read as one continuous list.
            if (fromType == SpaceBigFileActivity.FromType.BIGFILE) {
                // 隐藏主标签中的一些内容
                viewHolder.container.setVisibility(View.GONE);
                viewHolder.subtitle.setVisibility(View.GONE);
                viewHolder.title.setVisibility(View.GONE);
                convertView.setLayoutParams(
                        new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                CommonUtils.dip2px(context, 0)));
            } else if (fromType == SpaceBigFileActivity.FromType.CACHE) {
                convertView.setLayoutParams(
                        new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                CommonUtils.dip2px(context, 48)));
            }
        } else {
            viewHolder = (SpaceBigFileViewHolder) convertView.getTag();
        }

        // Hidden on every bind, whether the view is new or recycled.
        viewHolder.checkBox.setVisibility(View.GONE);

        if (fromType == SpaceBigFileActivity.FromType.CACHE) {
            viewHolder.title.setText((String) getGroup(groupPosition));
            // Color.parseColor reads the eight-digit form as #AARRGGBB, so the first pair sets the
            // transparency of the header text.
            viewHolder.title.setTextColor(Color.parseColor("#88263237"));
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            final boolean isLastChild, View convertView, final ViewGroup parent) {
        SpaceBigFileViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SpaceBigFileViewHolder(this);
            convertView = inflater.inflate(R.layout.space_bigfile_view_item, null);
            viewHolder.size = (TextView) convertView.findViewById(R.id.audio_duration);
            viewHolder.size.setVisibility(View.GONE);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.file_icon);
            viewHolder.root = convertView;
            viewHolder.title = (TextView) convertView.findViewById(R.id.file_name);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.file_size);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.relative);
            viewHolder.divider =  convertView.findViewById(R.id.selector);
            viewHolder.line = convertView.findViewById(R.id.selector_last);
            convertView.setTag(viewHolder);

            // Every child row gets a fixed 64 dp height in both modes.
            convertView.setLayoutParams(
                    new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 64)));
        } else {
            viewHolder = (SpaceBigFileViewHolder) convertView.getTag();
        }
        // Only the last child of the last group swaps the divider for the bottom line; both
        // visibilities are set on each bind because a recycled row may have been last before.
        if(childPosition == getChildrenCount(groupPosition) - 1
                && groupPosition == getGroupCount() - 1){
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.GONE);
        }
        bindChildRow(groupPosition, childPosition, convertView, viewHolder);

        return convertView;
    }

    private void bindChildRow(final int groupPosition, final int childPosition, View convertView, SpaceBigFileViewHolder viewHolder) {
        // A null item returns before touching the row, so the views keep whatever a recycled row
        // last held.
        final JunkItem item = getChildItem(groupPosition, childPosition);
        if(item == null) return;
        final AppJunkInfo junkFile = item.getSingleItem();

        final JunkFileInfo rubbishFile = item.getTertiaryItem();
        // New listeners are attached on every bind because the row may come from another position;
        // each captures the positions and item of this bind.
        viewHolder.container.setOnClickListener(new RowClickListener(this));

        viewHolder.root.setOnClickListener(new ItemClickListener(this, groupPosition, childPosition, item));

        viewHolder.root.setOnLongClickListener(new ItemLongClickListener(this, groupPosition, childPosition));

        if (viewHolder.checkBox != null) {
            viewHolder.checkBox.setOnClickListener(
                    new CheckBoxClickListener(this, junkFile, groupPosition, childPosition, item, rubbishFile));
        }

        // In BIGFILE mode the row is drawn from the AppJunkInfo if present, otherwise from the
        // JunkFileInfo; an item with neither leaves the row as it was.
        if (fromType == SpaceBigFileActivity.FromType.BIGFILE) {
            if (junkFile != null) {

                // set the app icon
                ApplicationInfo appInfo = junkFile.getApplicationInfo();
                // Installed apps get their icon by package name through BitmapLoader; without
                // ApplicationInfo, only ranking 0 gets the system cache drawable, and any other
                // ranking keeps the icon already in the view.
                if (appInfo != null) {
                    BitmapLoader.getInstance().display(viewHolder.icon,
                            appInfo.packageName, BitmapLoader.TaskType.INSTALLED_APK);
                } else if (junkFile.getRanking() == 0) {
                    // Any failure while loading the drawable is swallowed, so the rest of the row
                    // still binds.
                    try {
                        viewHolder.icon.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.system_cache_icon));
                    } catch (Throwable e) {
                    }
                }

                viewHolder.title.setText(junkFile.getAppName());
                String size = CommonUtils.formatSize(item.getSize());
                viewHolder.subtitle.setText(size);

                // The display name is formatted into a resource string and shown in the size view,
                // which is otherwise hidden.
                String fromName = context.getString(R.string.big_file_from_name_fmt,
                        junkFile.getDisplayName());
                if (!TextUtils.isEmpty(fromName)) {
                    viewHolder.size.setVisibility(View.VISIBLE);
                    viewHolder.size.setText(fromName);
                }

                // Ticked only when no part of the item is unchecked, matching how rebuildSelection
                // counts it.
                viewHolder.checkBox.setChecked(!item.isAnyUnchecked());

            } else if(rubbishFile != null){
                viewHolder.checkBox.setChecked(!item.isAnyUnchecked());
                viewHolder.subtitle.setText(CommonUtils.formatSize(rubbishFile.getSize()));
                if (viewHolder.icon != null) {
                    iconLoader.loadIcon(viewHolder.icon, rubbishFile);
                }
                viewHolder.title.setText(rubbishFile.getItemName());

                // Group type 3 shows the source path in the extra line when there is one; group
                // type 0 shows the description or hides the line; other group types leave the line
                // as it was.
                if (rubbishFile.getGroupType() == 3) {
                    String fileType = rubbishFile.getSourcePath();
                    if (!TextUtils.isEmpty(fileType)) {
                        viewHolder.size.setVisibility(View.VISIBLE);
                        viewHolder.size.setText(fileType);
                    }
                } else if (rubbishFile.getGroupType() == 0) {
                    // The test is strictly greater than 10 MiB: a 10485760-byte file keeps the
                    // plain name, while a 15728640-byte (15 MiB) file gets the suffix string
                    // appended.
                    if (rubbishFile.getSize() > 10485760 /* 10 * 1024 * 1024 */) {
                        viewHolder.title.setText(rubbishFile.getItemName()
                                + context.getString(R.string.space_software_file_rubbish_adddes));
                    }

                    if (!TextUtils.isEmpty(rubbishFile.getDescription())) {
                        viewHolder.size.setVisibility(View.VISIBLE);
                        viewHolder.size.setText(rubbishFile.getDescription());
                    }
                    else {
                        viewHolder.size.setVisibility(View.GONE);
                    }
                }
            }

        } else if (fromType == SpaceBigFileActivity.FromType.CACHE) {
            // CACHE mode has three row shapes: app entries, file entries, and folder entries of
            // type 9 or 10 that have neither; the checkbox is shown only for the first two.
            if (junkFile != null) {
                ApplicationInfo appInfo = junkFile.getApplicationInfo();
                if (appInfo != null) {
                    BitmapLoader.getInstance().display(viewHolder.icon,
                            appInfo.packageName, BitmapLoader.TaskType.INSTALLED_APK);
                } else if (junkFile.getRanking() == 0) {
                    try {
                        viewHolder.icon.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.system_cache_icon));
                    } catch (Throwable e) {
                    }
                }

                String size = CommonUtils.formatSize(item.getSize());
                viewHolder.subtitle.setText(size);
                String title = "";
                title += context.getString(R.string.space_software_file_cache_adddes);
                // Ranking 0 uses the stored app name and other rankings ask the PackageManager for
                // a label; the cache suffix is appended in both cases.
                String name = (junkFile.getRanking() == 0?
                        junkFile.getAppName() : junkFile.resolveLabel(context.getPackageManager()))
                        + title;
                viewHolder.title.setText(name);

                viewHolder.checkBox.setChecked(!item.isAnyUnchecked());
                viewHolder.checkBox.setVisibility(View.VISIBLE);

            } else if(rubbishFile != null){
                viewHolder.checkBox.setChecked(!item.isAnyUnchecked());

                viewHolder.subtitle.setText(CommonUtils.formatSize(rubbishFile.getSize()));
                iconLoader.loadIcon(viewHolder.icon, rubbishFile);
                viewHolder.checkBox.setVisibility(View.VISIBLE);

                // Names are cut at the end only for stage 18 or media kinds 11 and 12; other rows
                // keep whatever ellipsize setting the TextView already had, which a recycled row
                // may have changed.
                if (rubbishFile.getStage() == 18
                        ||  rubbishFile.getMediaKind() == 11
                        ||  rubbishFile.getMediaKind() == 12) {
                    viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
                }

                // Variant 4 shows the bare name; every other variant appends the rubbish suffix.
                if (item.getVariant() == 4) {
                    viewHolder.title.setText(rubbishFile.getItemName());
                } else {
                    String title = "";
                    title += rubbishFile.getItemName()
                            + context.getString(R.string.space_software_file_rubbish_adddes);
                    viewHolder.title.setText(title);
                }

                if (rubbishFile.getGroupType() == 3) {
                    String fileType = rubbishFile.getSourcePath();
                    if (!TextUtils.isEmpty(fileType)) {
                        viewHolder.size.setVisibility(View.VISIBLE);
                        viewHolder.size.setText(fileType);
                    }
                } else if (rubbishFile.getGroupType() == 0) {
                    // For group type 0 above 10 MiB, this replaces the title set just above with
                    // the formatted leftover string, so it wins over the variant choice.
                    if (rubbishFile.getSize() > 10485760 /* 10 * 1024 * 1024 */) {
                        String title2 = "";
                        title2 += context.getString(R.string.junk_appleftover_postfix,
                                rubbishFile.getItemName());
                        viewHolder.title.setText(title2);
                    }

                    if (!TextUtils.isEmpty(rubbishFile.getDescription())) {
                        viewHolder.size.setVisibility(View.VISIBLE);
                        viewHolder.size.setText(rubbishFile.getDescription());
                    }
                    else {
                        viewHolder.size.setVisibility(View.GONE);
                    }
                }

            } else {
                // Types 9 and 10 are folder rows: the checked state is still written, but the
                // checkbox and extra line are hidden and the title comes from a fixed string
                // resource; any other type leaves the row unbound.
                if (item.getType() == 9) {
                    viewHolder.checkBox.setChecked(!item.isAnyUnchecked());

                    viewHolder.subtitle.setText(CommonUtils.formatSize(item.getSize()));
                    viewHolder.icon.setImageResource(R.drawable.download_file_folder);
                    viewHolder.checkBox.setVisibility(View.GONE);
                    viewHolder.size.setVisibility(View.GONE);

                    viewHolder.title.setText(R.string.download_files);

                } else if (item.getType() == 10) {
                    viewHolder.checkBox.setChecked(!item.isAnyUnchecked());

                    viewHolder.subtitle.setText(CommonUtils.formatSize(item.getSize()));

                    viewHolder.checkBox.setVisibility(View.GONE);
                    viewHolder.icon.setImageResource(R.drawable.bluetooth_file_folder);
                    viewHolder.size.setVisibility(View.GONE);

                    viewHolder.title.setText(R.string.buletooth_folder);
                }

            }
        }
    }

    /**
     * Runs only while the hosting SpaceBigFileActivity is not finishing; context is cast to that
     * class, so any other context throws ClassCastException.
     */
    void showCacheWarningDialog(String desc, String itemName, JunkItem junkItem, List junkFileList, String junkFileDestPath) {

        AlertDialogBuilder builder;
        if (context != null && !((SpaceBigFileActivity) context).isFinishing()) {
            builder = new AlertDialogBuilder(context);
            builder.setTitle(itemName);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.advance_check_warning_dialog_layout, null);
            TextView details = (TextView) view.findViewById(R.id.details_warning);
            TextView suggest = (TextView) view.findViewById(R.id.suggest_warning);
            TextView notice = (TextView) view.findViewById(R.id.notice_warning);
            suggest.setText(Html.fromHtml(context.getString(R.string.detail_desc, desc)));
            // With two or more entries only the first two are listed, numbered 1 and 2; with
            // exactly one, the single-entry string is used; with null the details view keeps its
            // layout text.
            if (junkFileList != null) {
                if (junkFileList.size() > 1) {
                    AppJunkInfo firstJunkInfo = (AppJunkInfo) junkFileList.get(0);
                    AppJunkInfo secondJunkInfo = (AppJunkInfo) junkFileList.get(1);
                    details.setText(Html.fromHtml(
                            context.getString(R.string.cacheAdvanceCheckWarning,
                                    1,
                                    firstJunkInfo.getAppName(),
                                    CommonUtils.formatSize(firstJunkInfo.getSize()),
                                    2,
                                    secondJunkInfo.getAppName(),
                                    CommonUtils.formatSize(secondJunkInfo.getSize()))));
                } else {
                    AppJunkInfo firstJunkInfo = (AppJunkInfo) junkFileList.get(0);
                    details.setText(Html.fromHtml(
                            context.getString(R.string.cacheAdvanceCheckWarning2,
                                    1,
                                    firstJunkInfo.getAppName(),
                                    CommonUtils.formatSize(firstJunkInfo.getSize()))));
                }
            }
            notice.setText(Html.fromHtml(context.getString(R.string.cacheAdvanceCheckWarningNotice)));
            builder.setView(view);
            // Both button listeners are given junkItem, the item the dialog was opened for.
            builder.setPositiveButton(R.string.positive_btn_text_select, new SelectConfirmListener(this,junkItem));
            builder.setNegativeButton(R.string.negative_btn_text, new DeselectConfirmListener(this,junkItem));
            builder.show(true);
        }
    }

    /**
     * Checks run in order and the first match wins: the thumbnail name (compared ignoring case),
     * then camera-folder files, then group type 0, then group type 3; any other group type opens
     * no dialog.
     */
    void showDeleteConfirm(final JunkItem item, final JunkFileInfo junkFileInfo) {

        if (context.getString(R.string.RF_ImageThumbnails).equalsIgnoreCase(junkFileInfo.getItemName())) {
            // 缩略图 delete
            showConfirmDialog(item, context.getString(R.string.fm_delete_tempdata_alert, junkFileInfo.getItemName(), junkFileInfo.getDescription()), junkFileInfo.getItemName(), junkFileInfo, null);
        } else if (junkFileInfo.isInCameraFolder()) {
            // myVideo delete
            showConfirmDialog(item, context.getString(R.string.myVideoCheckWarning), junkFileInfo.getItemName(), junkFileInfo, null);
        } else if (junkFileInfo.getGroupType() == 0) {
            // Group type 0 without a description opens no dialog; with one, the description is
            // lower-cased into the message, and this is the only branch that passes a destination
            // path.
            if (!TextUtils.isEmpty(junkFileInfo.getDescription())) {
                // junk apk delete
                showConfirmDialog(item, context.getString(R.string.residualCheckWarning_r1, junkFileInfo.getDescription().toLowerCase()),
                        junkFileInfo.getItemName(), junkFileInfo, CommonUtils.getJunkFileDestPath(context.getApplicationContext(), junkFileInfo));
            }
        } else if (junkFileInfo.getGroupType() == 3) {
            // Media kinds 2, 5, 3, 4, 1, 7, 8 and 9 each pick a warning string, with 4 and 9
            // sharing the video one; any other kind falls through to the generic big-file warning.
            showConfirmDialog(item, junkFileInfo.getMediaKind() == 2 ?
                    context.getString(R.string.audioFileCheckWarning_r1)
                    : junkFileInfo.getMediaKind() == 5 ?
                    context.getString(R.string.bookFileCheckWarning_r1)
                    : junkFileInfo.getMediaKind() == 3 ?
                    context.getString(R.string.pictureFileCheckWarning_r1)
                    : junkFileInfo.getMediaKind() == 4 ?
                    context.getString(R.string.videoFileCheckWarning_r1)
                    : junkFileInfo.getMediaKind() == 1 ?
                    context.getString(R.string.archiveFileCheckWarning_r1)
                    : junkFileInfo.getMediaKind() == 7 ?
                    context.getString(R.string.apkFileCheckWarning_r1)
                    : junkFileInfo.getMediaKind() == 8 ?
                    context.getString(R.string.gamedataFileCheckWarning_r1)
                    : junkFileInfo.getMediaKind() == 9 ?
                    context.getString(R.string.videoFileCheckWarning_r1) : context.getString(R.string.bigFileCheckWarning_r1),
                    junkFileInfo.getItemName(), junkFileInfo, null);
        }
    }

    /**
     * junkFileList is typed Object, so the caller may pass a List, a single entry or null; without
     * a destination path, the details text depends only on whether it is a List.
     */
    protected void showConfirmDialog(final JunkItem junkItem, String message, String title, Object junkFileList, String junkFileDestPath) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(title);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.uninstall_suggest_dialog_layout, null);
        TextView details = (TextView) view.findViewById(R.id.details);
        TextView suggest = (TextView) view.findViewById(R.id.suggest);
        suggest.setText(Html.fromHtml(context.getString(R.string.detail_desc, message)));
        if (TextUtils.isEmpty(junkFileDestPath)) {
            if (junkFileList instanceof List) {
                details.setText(R.string.cacheCheckWarning2);
            } else {
                details.setText(R.string.cacheCheckWarning);
            }
        } else {
            if (junkFileList instanceof AppJunkInfo) {
                // The span covers characters 0 up to the length of junkFileDestPath in the
                // rendered text, so it lines up with the path only when the formatted string
                // begins with it.
                Spanned tipsHtml = Html.fromHtml(context.getString(R.string.cacheCheckWarning3_r1, junkFileDestPath));
                SpannableString spannable = new SpannableString(tipsHtml);
                JunkInfoSpan junkInfoSpan = new JunkInfoSpan(this, junkFileList);
                spannable.setSpan(junkInfoSpan, 0, junkFileDestPath.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Spans receive taps only when the TextView uses LinkMovementMethod; the
                // transparent highlight keeps the tapped region from being painted on press.
                details.setMovementMethod(LinkMovementMethod.getInstance());
                details.setText(spannable);
                details.setHighlightColor(Color.TRANSPARENT);
            } else {
                details.setText(Html.fromHtml(context.getString(R.string.cacheCheckWarning3_r1, junkFileDestPath)));
            }
        }
        // Any JunkInfoBase can add thumbnails; showMediaThumbnails returns false and changes
        // nothing when the layout lacks media_layout.
        if (junkFileList != null && junkFileList instanceof JunkInfoBase) {
            JunkInfoBase junkInfoBase = (JunkInfoBase) junkFileList;
            showMediaThumbnails(view, junkInfoBase);
        }
        builder.setView(view);
        builder.setPositiveButton(R.string.positive_btn_text_select, new SelectAllConfirmListener(this,junkItem));
        builder.setNegativeButton(R.string.negative_btn_text, new DeselectAllConfirmListener(this,junkItem));
        // Kept in a field so the shown dialog is still reachable from this adapter after this
        // method returns.
        confirmDialog = builder.show(true);
    }

    protected boolean showMediaThumbnails(View view, JunkInfoBase junkInfoBase) {
        // Returns false without touching the view when the view, its media_layout or the entry is
        // missing, or when there is no media.
        if (view == null || view.findViewById(R.id.media_layout) == null || junkInfoBase == null) {
            return false;
        }
        List mediaList = junkInfoBase.getMediaList();
        if (mediaList == null || mediaList.isEmpty()) {
            return false;
        }

        Iterator it = mediaList.iterator();
        ImageView imageView;
        int index = 0;
        while (it.hasNext()) {
            MediaFile mediaFile = (MediaFile)it.next();
            // Entries whose file no longer exists are removed from the list returned by
            // getMediaList; removing through the iterator avoids ConcurrentModificationException.
            if (!new File(mediaFile.getFilePath()).exists()) {
                it.remove();
                continue;
            }
            // Only four image slots exist, so the loop stops on the fifth existing file and files
            // after it are never checked: [missing, b, c, d, e, f] removes the missing entry,
            // shows b to e and breaks at f.
            if (index > 3) {
                break;
            }
            int viewId = 0;
            switch (index) {
                case 0 :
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
            }
            index ++;
            imageView = (ImageView)view.findViewById(viewId);
            if(imageView != null){
                imageView.setVisibility(View.VISIBLE);
                PhotoDisplayHelper.displayPhoto(mediaFile, imageView, false);
            }
        }
        // The strip is shown and made clickable only if at least one thumbnail was placed.
        if (index > 0) {
            view.findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.media_layout).setOnClickListener(new JunkInfoClickListener(this,junkInfoBase));
            return true;
        }
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    /**
     * Only the first matching branch runs: in CACHE mode, types 1, 17 and 2 go to the detail
     * screen before the AppJunkInfo or JunkFileInfo checks, and an item matching nothing does
     * nothing.
     */
    void openItem(int groupPosition, JunkItem item) {
        if (fromType == SpaceBigFileActivity.FromType.BIGFILE) {
            if (item.getSingleItem() != null) {
                // The child position passed on is always 0 here, not the row's own position.
                openJunkFile(item.getSingleItem(), groupPosition, 0);
            } else if (item.getTertiaryItem() != null) {
                openRubbishItem(item.getTertiaryItem(), groupPosition);
            }
        } else if (fromType == SpaceBigFileActivity.FromType.CACHE) {
            if (item.getType() == 1
                    || item.getType() == 17
                    || item.getType() == 2) {
                JunkCacheDetailActivity.startWithMode((SpaceBigFileActivity) context, 18, item, groupPosition, 2);
            } else if (item.getSingleItem() != null) {
                openJunkFile(item.getSingleItem(), groupPosition, 0);
            } else if (item.getTertiaryItem() != null) {
                openRubbishItem(item.getTertiaryItem(), groupPosition);
            }
        }
    }

    private boolean openJunkFile(AppJunkInfo junkInfo, final int groupPosition, final int childPosition) {
        // Junk-category entries of mode 17 or 18 open a screen directly; every other entry gets an
        // info dialog with a view button.
        if (junkInfo.isJunkCategory()
                && (junkInfo.getMode() == 17 || junkInfo.getMode() == 18)) {
            if (junkInfo.isCacheCategory() || junkInfo.isApkCategory()) {
                PhotoGridActivity.start((SpaceBigFileActivity)context, 15, junkInfo, groupPosition, -1);
                return true;
            } else {
                // Clears the static flag on SpaceBigFileActivity before opening the file entry.
                SpaceBigFileActivity.needsRefresh = false;
                // The local named packageName holds the app name, and that is what goes into the
                // ViewFileEntry.
                String packageName = junkInfo.getAppName();
                long size = junkInfo.getSize();
                String path = junkInfo.getFilePath();
                ViewFileEntry entry = new ViewFileEntry(null, size, packageName, path, SpaceBigFileActivity.class.getName());
                entry.data = 7;
                entry.requestCode = 19;
                ActivityLauncher.openFileEntry((SpaceBigFileActivity) context, entry);
                return true;
            }
        } else {
            AlertDialogBuilder builder = MyAlertDialog.createJunkInfoBuilder((SpaceBigFileActivity)context, junkInfo, junkInfo.getRanking(), true, null);
            if (context == null) {
                return false;
            }

            builder.setNegativeButton(context.getString(R.string.unused_files_detail_ok), null);
            builder.setPositiveButton(context.getString(R.string.btn_view), new PreviewDialogClickListener(this, junkInfo, groupPosition, childPosition));
            // Canceling the dialog is handed to CancelListener; the OK button is given a null
            // listener.
            builder.setOnCancelListener(new CancelListener(this));
            builder.show(true);

            return true;
        }
    }

    /**
     * 打开一个垃圾项目
     */
    private void openRubbishItem(final JunkFileInfo rubbishItem, final int groupPosition) {
        // Media kind 11 with sub type 4, or media kind 9, opens the photo grid instead of a clean
        // dialog; the name and path are wrapped in a new AppJunkInfo of category 12 because
        // PhotoGridActivity.start takes that type.
        if ((rubbishItem.getMediaKind() == 11 && rubbishItem.getSubType() == 4)
                || rubbishItem.getMediaKind() == 9) {
            AppJunkInfo junkInfo = new AppJunkInfo();
            junkInfo.setAppName(rubbishItem.getItemName());
            junkInfo.setFilePath(rubbishItem.getFilePath());
            junkInfo.setCategory(12);
            PhotoGridActivity.start((SpaceBigFileActivity)context, 16, junkInfo, groupPosition, -1);
        }
        else {
            JunkEngineWrapper engine = JunkEngineWrapper.getInstance();
            CleanDialogController dialogController = new CleanDialogController((SpaceBigFileActivity)context,
                    engine, 2, new AdapterEventListener(this,groupPosition));
            // The empty-folders entry, matched by exact name against the resource string, gets the
            // summary dialog and every other entry gets the clean dialog; -1 fills the child slot,
            // as it does for the photo grid.
            if (context.getString(R.string.RF_EmptyFolders).equals(rubbishItem.getName())) {
                dialogController.showSummaryDialog(groupPosition, -1, rubbishItem, null);
            }
            else {
                dialogController.showCleanDialog(groupPosition, -1, rubbishItem, null);
            }
            // The click is reported only in this dialog branch, not when the photo grid opens.
            JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_6);
        }
    }
}
