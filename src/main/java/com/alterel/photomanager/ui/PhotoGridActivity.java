/*
 * Shows a grid of media files, lets the user select them singly or all at once, deletes the
 * selection after a confirmation dialog, and opens single items in a detail pager or an external
 * viewer. The static start methods put an AppJunkInfo and plain extras into the launch intent.
 * onCreate then either shows a media list handed in or loads one in the background from a path.
 * Selection is stored on the MediaFile objects and counted through the adapter, which also records
 * deletions. The back button, back press and an emptied grid all leave through finishWithResult,
 * which reports the deletions and updates the AppJunkInfo counts.
 */
package com.alterel.photomanager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.common.IntentExtraStore;
import com.alterel.functionactivity.BaseFragmentActivity;
import com.alterel.kinfoc.ReportGate;
import com.alterel.lite.R;
import com.alterel.photomanager.MediaFile;
import com.alterel.util.FileIntentUtils;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoGridActivity extends BaseFragmentActivity implements View.OnClickListener {

    PhotoGridAdapter adapter;
    /**
     * Media list taken from IntentExtraStore under "extra_media_list_key". In path mode it stays
     * empty, because loaded files go only to the adapter, and several branches use its emptiness
     * to tell the two modes apart.
     */
    ArrayList mediaList;
    private String path;
    private GridView gridView;
    private ImageView backButton;
    private TextView selectedNumberView;
    private TextView selectedSizeView;
    private TextView titleView;
    private TextView deleteButton;
    private CheckBox selectAllCheckBox;
    boolean loaded = false;
    private RelativeLayout selectAllLayout;
    private PhotoGridLoadTask loadTask;
    private ProgressBar loadingProgress;
    private boolean selectionLocked = false;

    int selectedCount = 0;
    long selectedSize = 0;
    Handler handler = new Handler();
    Runnable delayedTask = new PhotoGridEmptyCheckRunnable(this);
    private AppJunkInfo cacheInfo;
    private String title;
    /**
     * Request code for the detail screen; onActivityResult applies deletions only for results
     * carrying this code.
     */
    private int requestCode = 1;

    /**
     * The five-argument overload passes -2 as the card type, the same default finishWithResult
     * uses when echoing "extra_typecard". The keys "group_postion" and "child_postion" must be
     * spelled identically here and in finishWithResult.
     */
    public static void start(Activity activity, int requestCode, AppJunkInfo info, int groupPosition,
            int childPosition, int typeCard) {
        Intent intent = new Intent(activity, PhotoGridActivity.class);
        intent.putExtra("extra_from", info.getSubLevel());
        intent.putExtra("extra_db_from", (int) info.getLevel());
        intent.putExtra("extra_path", info.getFilePath());
        intent.putExtra("extra_title_name", info.getAppName());
        intent.putExtra("group_postion", groupPosition);
        intent.putExtra("child_postion", childPosition);
        intent.putExtra("extra_video", info.isApkCategory());
        intent.putExtra("extra_typecard", typeCard);
        IntentExtraStore.getInstance().putInIntent("extra_cacheinfo", info, intent);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode, AppJunkInfo info, int groupPosition,
            int childPosition) {
        start(activity, requestCode, info, groupPosition, childPosition, -2);
    }

    /**
     * Sets no child position, video flag or card type, so finishWithResult echoes -1 and -2 for
     * those and the adapter gets showFileName false.
     */
    public static void start(Activity activity, AppJunkInfo info, int requestCode, int groupPosition) {
        Intent intent = new Intent(activity, PhotoGridActivity.class);
        intent.putExtra("extra_from", info.getSubLevel());
        intent.putExtra("extra_db_from", (int) info.getLevel());
        intent.putExtra("extra_path", info.getFilePath());
        intent.putExtra("extra_title_name", info.getAppName());
        intent.putExtra("group_postion", groupPosition);
        IntentExtraStore.getInstance().putInIntent("extra_cacheinfo", info, intent);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When ReportGate refuses, the screen closes before any extra or view is touched.
        if(!ReportGate.isAllowed(this)){
            finish();
            return;
        }
        Intent intent = getIntent();
        Object obj = IntentExtraStore.getInstance().takeFromIntent(
                "extra_cacheinfo", intent);
        // Only an AppJunkInfo is kept; anything else leaves cacheInfo null, and finishWithResult
        // then skips the count updates.
        if (obj != null && (obj instanceof AppJunkInfo)) {
            cacheInfo = (AppJunkInfo) obj;
        }
        mediaList = (ArrayList) IntentExtraStore.getInstance()
                .takeFromIntent("extra_media_list_key", intent);
        path = intent.getStringExtra("extra_path");
        title = intent.getStringExtra("extra_title_name");
        intent.getIntExtra("extra_from", 0);
        intent.getIntExtra("extra_db_from", 0);
        // With neither a list nor a path there is nothing to show, so the layout is never
        // inflated.
        if ((mediaList == null || mediaList.size() == 0) && (path == null)) {
            finish();
        } else {
            setContentView(R.layout.activity_photo_grid);
            initViews();
            // A path with no list starts a background load while the progress bar shows; a
            // non-empty list is shown at once.
            if ((path != null) && ((mediaList == null) || (mediaList.size() == 0)))
                loadMediaFromPath(this);
            else {
                hideProgress();
                refreshAdapter();
            }
            updateSelectionUi();
        }
    }

    final void showProgress() {
        loadingProgress.setVisibility(View.VISIBLE);
    }

    final void hideProgress() {
        loadingProgress.setVisibility(View.GONE);
    }

    private void loadMediaFromPath(Activity context) {
        loadTask = new PhotoGridLoadTask(this, context);
        loadTask.execute(new String[] {
            path
        });
    }

    /**
     * Builds the adapter once and binds it to the grid. The adapter copies mediaList, so removals
     * must be applied to both lists, as onActivityResult does.
     */
    private void ensureAdapter() {
        if (adapter == null) {
            if (mediaList == null)
                mediaList = new ArrayList();
            adapter = new PhotoGridAdapter(this, mediaList, getIntent()
                    .getBooleanExtra("extra_video", false));
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Adds loaded files to the adapter only, sorted together with anything already there.
     */
    void onMediaLoaded(ArrayList list) {
        ensureAdapter();
        hideProgress();
        adapter.addItems(list, true);
    }

    final void refreshAdapter() {
        ensureAdapter();
    }

    private void initViews() {
        loadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
        backButton = (ImageView) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_name);
        if (title != null)
            titleView.setText(title);
        selectedNumberView = (TextView) findViewById(R.id.selected_number);
        selectedSizeView = (TextView) findViewById(R.id.selected_size);
        gridView = (GridView) findViewById(R.id.picGridView);
        // Image loading pauses while the grid scrolls or flings, and scroll events are passed on
        // to PhotoGridScrollListener.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new PhotoGridScrollListener(this)));
        deleteButton = (TextView) findViewById(R.id.delete_btn);
        // The label reads DELETE when a list was handed in and CLEAN in path mode; onDeleteClicked
        // chooses its dialog button the same way.
        if (mediaList != null && !mediaList.isEmpty())
            deleteButton.setText(getString(R.string.operation_delete).toUpperCase());
        else
            deleteButton.setText(getString(R.string.operation_clean).toUpperCase());
        deleteButton.setOnClickListener(this);
        selectAllLayout = (RelativeLayout) findViewById(R.id.relative);
        selectAllCheckBox = (CheckBox) findViewById(R.id.item_checkbox);
        selectAllCheckBox.setBackgroundResource(R.drawable.photo_grid_checkbox_unchecked);
        selectAllCheckBox.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.backBtn:
                finishWithResult();
                break;
            case R.id.delete_btn:
                onDeleteClicked();
                break;
            // A tap on the row and a tap on the checkbox both toggle select-all.
            case R.id.relative:
            case R.id.item_checkbox:
                applyTheme(view.getId());
                break;
        }
    }

    /**
     * A checkbox tap has already flipped the CheckBox before this runs, so its new state is used;
     * a row tap leaves it unchanged, so the opposite of its state is used. Example: checkbox
     * checked and row tapped gives selectAll false, every item deselected and a count of 0.
     * Nothing happens without an adapter.
     */
    private void applyTheme(int vid) {
        boolean selectAll = true;
        if (adapter != null) {
            List list;
            if (vid == R.id.relative) {
                if (selectAllCheckBox.isChecked()) {
                    selectAll = false;
                }
            } else {
                selectAll = selectAllCheckBox.isChecked();
            }
            list = adapter.getItems();
            if (list != null) {
                selectAllCheckBox.setChecked(selectAll);
                if (selectAll)
                    selectAllCheckBox.setBackgroundResource(R.drawable.photo_grid_checkbox_checked);
                else
                    selectAllCheckBox.setBackgroundResource(R.drawable.photo_grid_checkbox_unchecked);
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    MediaFile mediafile = (MediaFile) iterator.next();
                    mediafile.setSelected(selectAll);
                }
                long temp = 0;
                int count = 0;
                if (adapter != null) {
                    count = adapter.countSelected();
                    temp = adapter.selectedTotalSize();
                }
                selectedNumberView.setText(getString(R.string.item_selected, Integer.valueOf(count)));
                String s = CommonUtils.formatSize(temp);
                selectedSizeView.setText(s);
                adapter.notifyDataSetChanged();
            }
            return;
        }
    }

    /**
     * With nothing selected only a toast appears. Otherwise a dialog asks for confirmation, with a
     * singular title for one item and the count for more, and a tap outside dismisses it.
     */
    private void onDeleteClicked() {
        if (adapter == null)
            return;
        int countSelected = adapter.countSelected();
        if (countSelected <= 0) {
            Toast.makeText(this, R.string.select_delete_items, Toast.LENGTH_SHORT).show();
        } else {
            com.ixvatra.security.util.AlertDialogBuilder builder = new com.ixvatra.security.util.AlertDialogBuilder(
                    this);
            if (countSelected == 1) {
                builder.setTitle(getString(R.string.delete_this_item_title));
                builder.setMessage(R.string.delete_this_item_msg);
            } else {
                builder.setTitle(getString(R.string.delete_these_item_title, countSelected));
                builder.setMessage(R.string.delete_these_item_msg);
            }
            builder.setNegativeButton(R.string.btn_cancel, null);
            if(mediaList != null && !mediaList.isEmpty()){
                builder.setPositiveButton(R.string.operation_delete, new PhotoGridDialogClickListener(this));
            }else{
                builder.setPositiveButton(R.string.operation_clean, new PhotoGridDialogClickListener(this));
            }
            builder.show().setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Passes the delete task a new list of the currently selected items, and an empty String array
     * as its arguments. Needs an adapter; onDeleteClicked shows the dialog only when one exists.
     */
    protected void deleteSelectedFiles() {
        ArrayList selectedItems = adapter.getSelectedItems();
        new PhotoGridDeleteTask(this, selectedItems).execute(new String[0]);
    }

    /**
     * Reports RESULT_CANCELED if no adapter was built, and RESULT_OK with deletion details
     * otherwise. Because adapter is nulled at the end, a repeated call takes the RESULT_CANCELED
     * branch.
     */
    final void finishWithResult() {
        boolean flag = true;
        int i = 0;
        if (loadTask != null)
            loadTask.cancel(true);
        gridView = null;
        if (adapter == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("extra_path", path);
            boolean flag1;
            if (adapter.getDeletedCount() != 0)
                flag1 = true;
            else
                flag1 = false;
            intent.putExtra("extra_has_changed", flag1);
            intent.putExtra("extra_delete_num", adapter.getDeletedCount());
            intent.putExtra("extra_delete_size", adapter.getDeletedSize());
            // extra_all_deleted is true exactly when the adapter has no items left.
            if (adapter.getCount() != 0)
                flag1 = false;
            else
                flag1 = (flag);
            intent.putExtra("extra_all_deleted", flag1);
            intent.putExtra("group_postion", getIntent().getIntExtra("group_postion", -1));
            intent.putExtra("child_postion", getIntent().getIntExtra("child_postion", -1));
            intent.putExtra("extra_typecard", getIntent().getIntExtra("extra_typecard", -2));
            IntentExtraStore.getInstance().putInIntent("extra_media_list_key",
                    mediaList, intent);
            IntentExtraStore.getInstance().putInIntent("extra_media_deleted_list_key",
                    adapter.getDeletedItems(), intent);
            int total = 0;
            int j = i;
            // Deleted items of type 1 are subtracted from the image count and the rest from the
            // video count, and both floor at zero. Example: 5 videos and 4 deletions, 3 of them
            // images, gives 5 - 1 = 4 videos; a difference of zero or less leaves j at its initial
            // 0.
            if (cacheInfo != null) {
                cacheInfo.setSize(cacheInfo.getSize() - adapter.getDeletedSize());
                total = cacheInfo.getImageNum() - adapter.getDeletedImageCount();
                if (total <= 0)
                    total = 0;
                cacheInfo.setImageNum(total);
                int num = cacheInfo.getVideoNum() - (adapter.getDeletedCount() - adapter.getDeletedImageCount());
                if (num > 0)
                    j = num;
                cacheInfo.setVideoNum(j);
            }
            adapter = null;
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Select-all is checked when every item is selected and unchecked when some are not. An empty
     * list leaves it unchanged.
     */
    public void updateSelectionUi() {
        if (adapter != null) {
            selectedCount = adapter.countSelected();
            selectedSize = adapter.selectedTotalSize();
        }
        selectedNumberView.setText(getString(R.string.item_selected, Integer.valueOf(selectedCount)));
        String s = CommonUtils.formatSize(selectedSize);
        selectedSizeView.setText(s);
        if (adapter != null) {
            List list = adapter.getItems();
            if (list != null) {
                if (selectedCount == list.size() && list.size() > 0) {
                    selectAllCheckBox.setChecked(true);
                    selectAllCheckBox.setBackgroundResource(R.drawable.photo_grid_checkbox_checked);
                }
                if (selectedCount < list.size() && list.size() > 0) {
                    selectAllCheckBox.setChecked(false);
                    selectAllCheckBox.setBackgroundResource(R.drawable.photo_grid_checkbox_unchecked);
                }
            }
        }
    }

    /**
     * A type-3 file that exists on disk goes to an external viewer. Anything else opens the detail
     * pager, but only when a list was handed in. Position i indexes mediaList, which stays aligned
     * with the adapter because the adapter copies it in order and removals hit both lists.
     */
    public void onItemClicked(View gridview, MediaFile mediafile, int i) {
        if (mediafile.getMediaType() == 3) {
            File tempfile = new File(mediafile.getFilePath());
            if (tempfile.exists()) {
                CommonUtils.startActivitySafely(this, FileIntentUtils.getViewIntent(tempfile));
                return;
            }
        }
        if (mediaList != null && !mediaList.isEmpty()) {
            PhotoDetailActivity.launch(this, mediaList, i, requestCode, null);
        }
    }

    @Override
    protected void onActivityResult(int code, int resultCode, Intent data) {
        // A nonzero code is any result other than RESULT_CANCELED. Items the detail screen deleted
        // are dropped from both lists, and the screen closes once none remain.
        if (resultCode != 0 && data != null) {
            if (adapter == null)
                finishWithResult();
            else if (requestCode == code) {
                ArrayList arraylist = (ArrayList) IntentExtraStore.getInstance().takeFromIntent(PhotoDetailActivity.EXTRA_DELETE_LIST, data);
                if (arraylist != null) {
                    adapter.removeItems(arraylist);
                    mediaList.removeAll(arraylist);
                    if (adapter.getCount() == 0)
                        finishWithResult();
                }
            }
        }
    }

    /**
     * size fills the count string resource, and s is shown unchanged as the size text.
     */
    final void showDeleteToast(long size, String s) {
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        View view = View.inflate(this, R.layout.toast_delete_view, null);
        TextView text = (TextView) view.findViewById(R.id.toast_delete_count_tv);
        text.setText(getString(R.string.junk_bigfileorcache_toast_delete_part_1, size));
        TextView textViewSize = (TextView) view.findViewById(R.id.toast_delete_size);
        textViewSize.setText(s);
        toast.setView(view);
        // The toast sits 94dp above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, CommonUtils.dipToPx(this, 94F));
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader's memory cache is cleared only if the loader was initialized.
        if(ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        if (loadTask != null)
            loadTask.cancel(true);
    }
}
