/*
 * Shows one of two groups from the shared SpaceScanManager (residueGroup for CACHE, cacheGroup for
 * BIGFILE) in an expandable list, lets the user select and clean them, and reports the bytes
 * removed back to the caller. The static launch method must set fromType before the activity
 * starts. onCreate then builds the views, splits the chosen group into titled child lists and
 * attaches the adapter, finishing at once when there is nothing to show. The delete button hands
 * the group to the manager, whose progress comes back through onWrapperUpdate to the handler.
 * Results from screens opened from here adjust the items and deletedSize, which finish always
 * returns.
 */
package com.alterel.ui.space.newitem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.eventstrategy.DialogFactory;
import com.alterel.eventstrategy.IgnoreDialogController;
import com.alterel.eventstrategy.OnClickListenerCallFileBrowser;
import com.alterel.functionactivity.BaseFragmentActivity;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.functionactivity.stat.Slimming2ActReport;
import com.alterel.functionfragment.JunkItem;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.model.ViewFileEntry;
import com.alterel.ui.space.scan.CleanCallback;
import com.alterel.ui.space.scan.CleanDataWrapper;
import com.alterel.ui.space.scan.CleanStatus;
import com.alterel.ui.space.scan.SpaceScanManager;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * A single activity used to distinguish which type of files will be show.
 */
public class SpaceBigFileActivity extends BaseFragmentActivity 
        implements View.OnClickListener, ExpandableListView.OnGroupClickListener, CleanCallback, DataChangeListener {
    
    /**
     * Public static flag set to true each time a screen started from here returns a result,
     * whether or not that result carries data.
     */
    public static boolean needsRefresh = true;
    
    /**
     * Static rather than an intent extra, so it is shared by all instances and keeps the value
     * from the last launch call; onCreate finishes immediately if it was never set.
     */
    static FromType fromType;
    
    private ExpandableListView listView;
    
    protected SpaceBigFileAdapter adapter;
    
    private TextView deleteButton;
    
    /**
     * One child list per shown group, kept index-aligned with groupTitles because both are
     * appended in the same branches.
     */
    private ArrayList groupItems;
    
    /**
     * Flat copy of dataGroup.items taken on each rebuild; in BIGFILE mode it is also the single
     * child list inside groupItems.
     */
    private ArrayList dataItems;
    
    List groupTitles;
    
    /**
     * The manager group being shown; removals made after child screens return go straight into its
     * items list, which the next buildGroups copies.
     */
    JunkItemAdapter dataGroup;
    
    List selectedItems;
    
    private int fromSource;
    
    private String titleText;
    
    /**
     * Bytes reported as deleted by child screens, summed across all results and sent back in
     * finish.
     */
    long deletedSize;
    
    private ImageView backButton;
    
    private TextView titleView;
    
    private SpaceScanManager spaceDataManager;
    
    ProgressDialog progressDialog;
    
    /**
     * Receives the clean progress posted from onWrapperUpdate.
     */
    Handler handler = new SpaceBigFileHandler(this);
    
    /**
     * Sets the static fromType before starting, so this must be the way the activity is opened;
     * source travels as the "from" extra, and a value of 0 makes onCreate finish.
     */
    public static void launch(Activity activity, int requestCode,
            FromType fromType, int source) {
        SpaceBigFileActivity.fromType = fromType;
        Intent it = new Intent(activity, SpaceBigFileActivity.class);
        it.putExtra("from", source);
        activity.startActivityForResult(it, requestCode);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigfile);
        // Without a type there is nothing to load. A missing intent skips the source check and
        // carries on.
        if (fromType == null) {
            finish();
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                fromSource = intent.getIntExtra("from", 0);
                if (fromSource == 0) {
                    finish();
                    return;
                }
            }
            // initViews must come first because setupAdapter needs listView, and buildGroups fills
            // the lists the adapter receives. If buildGroups finishes for lack of items,
            // setupAdapter still runs but creates no adapter because groupItems is empty.
            initViews();
            buildGroups();
            setupAdapter();

            Slimming2ActReport report2ActReport = new Slimming2ActReport();
            report2ActReport.setFuncId(1);
            // Page id 7 is reported for the big-file list and 1 for the other type.
            report2ActReport.setPageId((fromType == FromType.BIGFILE ? 7 : 1));
            report2ActReport.reportStatusId ();
            report2ActReport.report();
        }
    }
    
    /**
     * Get the data which needs show in the activity from the SpaceScanManager.
     */
    @SuppressWarnings("unchecked")
    final void buildGroups() {
        // Registers as listener only on the first build; later rebuilds reuse the same manager.
        if (spaceDataManager == null) {
            spaceDataManager = SpaceScanManager.getInstance(this);
            spaceDataManager.addListener(this);
        }

        // Lists are cleared in place rather than replaced, so the same list objects passed to the
        // adapter in setupAdapter are the ones refilled here.
        if (groupItems == null) {
            groupItems = new ArrayList();
        } else {
            groupItems.clear();
        }

        if (groupTitles == null) {
            groupTitles = new ArrayList();
        } else {
            groupTitles.clear();
        }

        // If the group below is missing or not long-clickable, dataItems stays empty and the
        // activity finishes at the end.
        if (dataItems != null) {
            dataItems.clear();
        }

        if (fromType == FromType.CACHE) {
            dataGroup = spaceDataManager.residueGroup;
            if (dataGroup != null && dataGroup.canLongClick()) {
                dataItems = new ArrayList(dataGroup.items);

                List cg = new ArrayList();
                List sg = new ArrayList();
                List tg = new ArrayList();

                JunkItem item = null;
                int type = 0;
                // Items are split by variant into three lists; an item with a variant other than
                // 1, 2 or 4 stays in dataItems but appears in no group.
                for (Object data : dataItems) {
                    item = (JunkItem) data;
                    type = item.getVariant();

                    switch (type) {
                        case 1:
                            cg.add(item);
                            break;
                        case 2:
                            sg.add(item);
                            break;
                        case 4:
                            tg.add(item);
                            break;
                    }
                }

                // Empty lists are skipped, and each title is added together with its list so
                // positions in both lists match.
                if (cg.size() > 0) {
                    groupItems.add(cg);
                    groupTitles.add(getString(R.string.space_software_file_cachedata));
                }
                if (sg.size() > 0) {
                    groupItems.add(sg);
                    groupTitles.add(getString(R.string.space_software_file_leftoverdata));
                }
                if (tg.size() > 0) {
                    groupItems.add(tg);
                    groupTitles.add(getString(R.string.space_software_file_tempdata));
                }
            }
        } else if (fromType == FromType.BIGFILE) {
            dataGroup = spaceDataManager.cacheGroup;
            if (dataGroup != null && dataGroup.canLongClick()) {
                dataItems = new ArrayList(dataGroup.items);
                groupItems.add(dataItems);
                groupTitles.add(getString(R.string.group_name_standard));
            }
        }

        // No items means nothing to clean, so the screen closes; finish still returns deletedSize.
        if (dataItems == null || dataItems.size() == 0) {
            finish();
        }
    }
    
    /**
     * Updates the delete button text with the selected size.
     */
    protected void updateTitle(long size) {
        String tempText = titleText;
        // The size suffix also shows when items are selected but total zero bytes, so a non-empty
        // selection is always visible on the button.
        if (size != 0 || (adapter != null && adapter.getSelectedItems().size() > 0)) {
            tempText += " (" + CommonUtils.formatSize(size) + ")";
        }
        deleteButton.setText(tempText);
    }
    
    /**
     * Find and initialize the views.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        
        titleView = (TextView) findViewById(R.id.title_name);
        titleView.setOnClickListener(this);

        listView = (ExpandableListView) findViewById(R.id.bigfile_list_view);

        deleteButton = (TextView) findViewById(R.id.delete_btn);
        titleText = getString(R.string.slimdata_one_key);

        // Runs before the adapter exists, so the button starts with the bare title.
        updateTitle(0L);

        deleteButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg);
        deleteButton.setOnClickListener(this);

        if (fromType == FromType.BIGFILE) {
            titleView.setText(getString(R.string.space_big_file_title));
        } else if (fromType == FromType.CACHE) {
            titleView.setText(getString(R.string.space_software_file_title));
        }
    }
    
    /**
     * Starts cleaning the selected items.
     */
    protected void cleanSelected() {
        // With a selection, the manager receives the whole dataGroup in a one-element list rather
        // than just the selected items; progress then comes back through onWrapperUpdate.
        if (adapter.getSelectedItems().size() <= 0) {
            Toast.makeText(this, R.string.clean_none_cache_tips, Toast.LENGTH_SHORT).show();
        } else {
            if (spaceDataManager == null) {
                spaceDataManager = SpaceScanManager.getInstance(this);
            }
            ArrayList array = new ArrayList();
            array.add(dataGroup);
            spaceDataManager.addListener(this);
            spaceDataManager.onScanResults(array);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
            // Tapping the title acts as back; both go through finish, which returns deletedSize.
            case R.id.title_name:
                finish();
                break;
            case R.id.delete_btn:
                cleanSelected();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the null check, so even a result without data marks a refresh.
        needsRefresh = true;
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Request codes 18 and 15/16 follow the same steps but read different extra keys.
            case 18:
                if (data.getBooleanExtra("has_change", false)) {
                    long delSize = data.getLongExtra("clean_size", 0);
                    if (delSize > 0) {
                        deletedSize = (deletedSize + delSize);
                    }
                    boolean isAllDeleted = data.getBooleanExtra("all_delete", false);
                    if (isAllDeleted) {
                        int delPosition = data.getIntExtra("extra_group_position", -1);
                        if (delPosition > -1) {
                            // The returned group position is offset by the adapter's selected flat
                            // position: for example 2 plus 3 removes index 5 of dataGroup.items,
                            // and an out-of-range index is ignored.
                            int position = delPosition + adapter.getSelectedFlatPosition();
                            if (position < dataGroup.items.size()) {
                                dataGroup.items.remove(position);
                                // Rebuilding and resetting the names keeps the titles aligned with
                                // the shortened lists; buildGroups finishes the activity if this
                                // removed the last item.
                                buildGroups();
                                adapter.setGroupNames(groupTitles);
                            }
                        }
                    } else {
                        // This branch only runs when isAllDeleted is false, so toggleSelection
                        // always receives false here.
                        adapter.toggleSelection(isAllDeleted);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 15:
            case 16:
                if (data.getBooleanExtra("extra_has_changed", false)) {
                    long delSize = data.getLongExtra("extra_delete_size", 0);
                    if (delSize > 0) {
                        deletedSize = (deletedSize + delSize);
                    }
                    boolean isAllDeleted = data.getBooleanExtra("extra_all_deleted", false);
                    if (isAllDeleted) {
                        int delPosition = data.getIntExtra("group_postion", -1);
                        if (delPosition > -1) {
                            int position = delPosition + adapter.getSelectedFlatPosition();
                            if (position < dataGroup.items.size()) {
                                dataGroup.items.remove(position);
                                buildGroups();
                                adapter.setGroupNames(groupTitles);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 19:
                if (data != null) {
                    long mFileManagerDeleteSize = data
                            .getLongExtra(
                                    "file_manager_delete_size",
                                    0);
                    int mFileManagerViewType = data
                            .getIntExtra(
                                    "file_manager_view_type",
                                    -1);
                    // A view type of -1 means the extra was absent; only a positive deleted size
                    // changes anything.
                    if (mFileManagerViewType != -1) {
                        if (mFileManagerDeleteSize > 0) {
                            // The size is counted before the item is looked up, so it is added
                            // even if no matching item is found.
                            deletedSize += mFileManagerDeleteSize;
                            int groupPosition = adapter.getSelectedFlatPosition();
                            // The item index is the selected flat position plus the selected
                            // child.
                            int position = groupPosition + adapter.getSelectedChild();
                            if (dataGroup.canLongClick()) {
                                JunkItem junkItem = (JunkItem) dataGroup.getItem(position);
                                if (junkItem != null) {
                                    AppJunkInfo appInfo = junkItem.getSingleItem();
                                    if (appInfo != null) {
                                        long junkSize = appInfo.getSize();
                                        // A partial delete shrinks the item: 100 MB of junk with
                                        // 30 MB deleted keeps the item at 70 MB, while deleting
                                        // 100 MB or more removes it.
                                        long surplusJunkSize = junkSize - mFileManagerDeleteSize;
                                        if (surplusJunkSize > 0) {
                                            appInfo.setSize(surplusJunkSize);
                                        } else {
                                            dataGroup.items.remove(position);
                                        }
                                        buildGroups();
                                        adapter.setGroupNames(groupTitles);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    void showDeleteToast(long delSize, String sizeFormat) {
        // Built with empty text and then given a custom view holding the count and the formatted
        // size.
        Toast t = Toast.makeText(this, "", Toast.LENGTH_LONG);
        View view = View.inflate(this, R.layout.toast_delete_view, null);

        TextView countTv = (TextView) view.findViewById(R.id.toast_delete_count_tv);
        countTv.setText(getString(R.string.junk_bigfileorcache_toast_delete_part_1, delSize));

        TextView sizeTv = (TextView) view.findViewById(R.id.toast_delete_size);
        sizeTv.setText(sizeFormat);
        t.setView(view);

        // Shown 94 dp above the bottom edge, converted to pixels for this screen.
        int offsetY = CommonUtils.dipToPx(this, 94.0F);
        t.setGravity(Gravity.BOTTOM, 0, offsetY);
        t.show();
    }

    /**
     * Sets up the adapters of the expandable list view.
     */
    private void setupAdapter() {
        // Runs once: a later call keeps the existing adapter, and no adapter is created when there
        // are no groups.
        if (adapter == null && groupItems != null && !groupItems.isEmpty()) {
            adapter = new SpaceBigFileAdapter(this, fromType);
            adapter.setChildItems(groupItems);
            adapter.setGroupNames(groupTitles);
            listView.setAdapter(adapter);
            listView.setOnGroupClickListener(this);
            // With no group expanded yet, the row count equals the group count, so every group
            // gets expanded.
            int groupCount = listView.getCount();
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
            listView.setDrawingCacheBackgroundColor(Color.parseColor("#ffededed"));
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (spaceDataManager != null) {
            // Detaching from the shared manager stops it from calling back into this destroyed
            // instance.
            spaceDataManager.ignoreListener(this);
            spaceDataManager = null;
        }
    }

    @Override
    public void onDataChanged() {
        // Keeps the delete button's size in step with the adapter's current selection.
        updateTitle(adapter.getSelectedSize());
    }
    
    @Override
    public void onStatusUpdate(int currStep, CleanStatus status) {}
    
    @Override
    public void onWrapperUpdate(int currStep, CleanDataWrapper cleanData) {
        // Step 1 forwards the clean data in the message, step 4 sends only the step number, and
        // every other step is dropped.
        switch (currStep) {
            case 1:
                handler.sendMessage(handler.obtainMessage(currStep, cleanData));
                break;
            case 4:
                handler.sendEmptyMessage(currStep);
                break;
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        // Consuming every group click keeps the groups expanded as setupAdapter left them.
        return true;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // The shared manager is paused and resumed in step with this activity's lifecycle.
        if (spaceDataManager != null) {
            spaceDataManager.pause();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (spaceDataManager != null) {
            spaceDataManager.resume();
        }
    }
    
    @Override
    public void finish() {
        // Every exit, including the early finish calls in onCreate and buildGroups, reports
        // deletedSize with RESULT_OK under result_key_delete_size.
        Intent it = new Intent();
        it.putExtra("result_key_delete_size", deletedSize);
        setResult(Activity.RESULT_OK, it);
        super.finish();
    }
    
    /**
     * Returns true when a dialog was shown for the item at that position. The item's payload
     * decides which dialog: app junk info is checked first, then file info, then an APK model, so
     * an item with app info that fits neither app case returns false without trying the others.
     */
    public boolean handleLongClick(int position) {
        if (dataGroup != null && dataGroup.canLongClick()) {
            JunkItem item = (JunkItem) dataGroup.getItem(position);
            if (item == null) {
                return false;
            }
            String message;
            String positiveString;
            AppJunkInfo appJunkInfo = item.getSingleItem();
            JunkFileInfo junkFileInfo = item.getTertiaryItem();
            APKModel apkModel = item.getApkModel();
            if (appJunkInfo != null) {
                // Type 5 items with ranking 1 get no dialog; other type 5 items get an ignore
                // dialog titled with the app name.
                if (5 == item.getType()) {
                    if (1 == appJunkInfo.getRanking()) {
                        return false;
                    }
                    message = appJunkInfo.getAppName();
                    positiveString = getString(R.string.pm_longclick_ignore);
                    SpaceBigFileJunkClickListener listener = new SpaceBigFileJunkClickListener(this,
                            appJunkInfo, item, position);
                    DialogFactory.buildAppDialog(this, message,
                            appJunkInfo.getPackageName(), positiveString,
                            listener);
                    return true;
                } else if (appJunkInfo.getApplicationInfo() != null) {
                    message = appJunkInfo.resolveLabel(MoSecurityApplication
                            .getInstance().getPackageManager())
                            + getString(R.string.space_software_file_cache_adddes);
                    positiveString = getString(R.string.pm_longclick_ignore);
                    SpaceBigFileGroupClickListener listener = new SpaceBigFileGroupClickListener(this, item,
                            position, message);
                    DialogFactory.buildAppDialog(this, message,
                            appJunkInfo.getPackageName(), positiveString,
                            listener);

                    return true;
                }
            } else if (junkFileInfo != null) {
                // File entries go through the ignore dialog controller, which receives -1 as its
                // second argument.
                SpaceBigFileEventListener listener = new SpaceBigFileEventListener(this, item,
                        junkFileInfo);
                IgnoreDialogController dialogController = new IgnoreDialogController(
                        this, listener);
                dialogController.buildIgnoreDialog(position, -1, junkFileInfo);
                return true;
            } else if (apkModel != null) {
                message = apkModel.getTitle();
                positiveString = getString(R.string.open_file_browser);
                // APK items offer to open the file browser at the APK path, with
                // JunkManagerActivity named as the source class.
                ViewFileEntry entry = new ViewFileEntry(null,
                        apkModel.getSize(), apkModel.getTitle(),
                        apkModel.getPath(), JunkManagerActivity.class.getName());

                DialogFactory.buildConfirmDialog(
                        this, message, positiveString,
                        new OnClickListenerCallFileBrowser(this, entry), null,
                        null);
                return true;
            }

        }
        return false;
    }
    
    void postToUi(String total) {
        // Posts the ignore tip to the UI thread, so this can be called from any thread.
        runOnUiThread(new IgnoreTipRunnable(this, total));
    }

    /**
     * Which list of files the activity shows.
     */
    public enum FromType {
        /**
         * BIGFILE shows the manager's cacheGroup as one list; CACHE shows residueGroup split by
         * variant.
         */
        BIGFILE,
        CACHE
    }
    
}
