/*
 * Runs a storage-space screen that scans for reclaimable files, lists the findings as cards in a
 * pinned-header expandable list, and cleans what the user checks. A scan starts in onCreate unless
 * the shared scanner already holds results. Scanner callbacks (onStatusUpdate, onWrapperUpdate)
 * feed totalSize, the progress bar and the per-category header states, and onScanFinished builds
 * ListDataAdapter over the scanner's card list. A clean swaps dataList for copies of the checked
 * items, hands them to the scanner, animates the rows away and then restores the pruned original
 * list. Results from detail screens return through onActivityResult and are folded into
 * SpaceStatus by applyCleanedSize, and per-category statistics are reported from onDestroy.
 */
package com.alterel.functionactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.common.ExtraDataCache;
import com.alterel.commonactivity.ScanPathAndTipsShowLayout;
import com.alterel.commonactivity.SystemDetailTip;
import com.alterel.config.ConfigManager;
import com.alterel.funcrecommend.FuncRecomIpc;
import com.alterel.functionactivity.stat.PushStat;
import com.alterel.functionactivity.stat.SlimmingResultPageStat;
import com.alterel.functionactivity.report.SpaceActReport;
import com.alterel.functionactivity.report.SpaceCleanReport;
import com.alterel.functionfragment.JunkCompleteCallback;
import com.alterel.functionfragment.JunkButtonStats;
import com.alterel.functionfragment.JunkFragmentContainer;
import com.alterel.functionfragment.JunkItem;
import com.alterel.lite.R;
import com.alterel.model.AppPackageInfo;
import com.alterel.model.SizeText;
import com.alterel.model.ViewFileEntry;
import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.ui.PhotoGridActivity;
import com.alterel.processcleaner.EventBasedActivity;
import com.alterel.ui.dialog.SpaceResultDialog;
import com.alterel.ui.view.ViewHelper;
import com.alterel.ui.junk.JunkListViewListener;
import com.alterel.ui.resultpage.ResultPageReporter;
import com.alterel.ui.resultpage.title.AppleTextView;
import com.alterel.ui.space.SpaceStatus;
import com.alterel.ui.space.item.CardOrderHelper;
import com.alterel.ui.space.newitem.BigFileSection;
import com.alterel.ui.space.newitem.CardViewHolder;
import com.alterel.ui.space.newitem.ItemListener;
import com.alterel.ui.space.newitem.JunkItemAdapter;
import com.alterel.ui.space.newitem.ScannedCard;
import com.alterel.ui.space.newitem.SpaceCard;
import com.alterel.ui.space.report.SlimmingReport;
import com.alterel.ui.space.scan.CleanCallback;
import com.alterel.ui.space.scan.CleanDataWrapper;
import com.alterel.ui.space.scan.CleanItem;
import com.alterel.ui.space.scan.CleanStatus;
import com.alterel.ui.space.scan.SpaceScanManager;
import com.alterel.ui.widget.LiteHeaderView;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;
import com.alterel.util.FileViewer;
import com.alterel.util.OpLog;
import com.alterel.util.PerfTracker;
import com.alterel.util.ScanTracer;
import com.alterel.util.ViewUtils;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.ixvatra.security.MainThreadHelper;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.config.ProductConfig;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.HtmlUtil;
import com.ixvatra.security.util.MyAlertDialog;
import com.ixvatra.security.util.SizeLevelListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.pm.ApplicationInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.func.process.ProcessModel;
import com.alterel.kinfoc.KInfocClient;
import com.alterel.photomanager.PhotoDisplayHelper;
import com.alterel.settings.WhiteListManager;
import com.alterel.ui.junk.JunkWrapLayout;
import com.alterel.ui.widget.PinnedHeaderAdapter;
import com.drarivik.cleaner.bean.JunkInfoBase;
import java.io.File;
import java.util.Iterator;

public class SpaceManagerActivity extends EventBasedActivity implements AdapterView.OnItemLongClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, CleanCallback {
    /**
     * Static, so it is shared by every instance and survives the activity. onActivityResult sets
     * it to true, and openChildDetail sets it to false just before opening the file viewer.
     */
    public static boolean skipReload = true;
    String scanningTitle;
    private View scanParentView;
    RelativeLayout headerLayout;
    ProgressBar scanProgress;
    PinnedHeaderExpandableListView listView;
    /**
     * Running byte total shown in the header. It grows by each status size while scanning, is set
     * outright by the end-of-scan status, and shrinks through subtractCleanedSize, which never
     * lets it go below zero.
     */
    long totalSize;
    private int progressValue;
    JunkFragmentContainer junkContainer;
    ScanPathAndTipsShowLayout scanPathLayout;
    private int fromType;
    SpaceResultDialog resultDialog;
    private SpaceEnterAnimator headerHelper;
    private int totalItemCount;
    private MyAlertDialog alertDialog;
    private int sizeLevel;
    /**
     * Created lazily in onScanFinished. It stays null until the first scan ends, which is why most
     * callers check it first.
     */
    SpaceManagerActivity.ListDataAdapter listAdapter;
    private PackageManager packageManager;
    JunkListViewListener listViewListener;
    AppleTextView titleText;
    Activity activity;
    /**
     * pendingMove and pendingSelection describe a one-item clean started by startSelection.
     * onWrapperUpdate uses them so that only that item is removed when the scanner reports the end
     * of the clean.
     */
    private boolean pendingMove;
    boolean showAdvanced;
    private CleanItem pendingSelection;
    /**
     * True between onStop and onStart. While it is set, applyCleanedSize posts no result dialog.
     */
    private boolean stopped;
    /**
     * Set by startClean and cleared once the row animation ends or nothing was selected.
     * finishCleaning acts only when both this and cleanRunning are false, so whichever of the
     * animation and the scanner finishes last completes the clean.
     */
    private boolean scanning;
    private boolean cleanRunning;
    protected TextView footerView;
    View scanHeader;
    View resultHeader;
    LiteHeaderView sizeView;
    TextView mainTitle;
    ProgressBar resultProgress;
    TextView usedText;
    TextView totalText;
    TextView checkedSizeText;
    SpaceStatus spaceStatus;
    SpaceManagerActivity.BTN_STATE buttonState = SpaceManagerActivity.BTN_STATE.CANCEL;
    private SpaceGroupListAdapter pinnedAdapter = null;
    private Button cleanButton = null;
    private View bottomBar = null;
    ImageView emitView = null;
    /**
     * Selected byte total taken at the start of a clean. updateCleanLevel divides by it to turn
     * the remaining size into a 0–1000 progress value.
     */
    private long totalBytes = 0L;
    private SizeLevelListener levelController = null;
    /**
     * Reset to zero by startClean. onDestroy sends a recommendation report only when it is still
     * positive.
     */
    long deletedSize = 0L;
    int flipperHeight = 0;
    int progressContainerHeight = 0;
    boolean proVersion = ProductConfig.getInstance().isPro();
    boolean firstLoad = true;
    String pendingPackage = null;
    int pendingArg1 = -1;
    int pendingArg2 = -1;
    SystemDetailTip systemTip = null;
    boolean hasPackage = false;
    int visibleItemCount = 0;
    boolean resumed = false;
    private boolean paused = false;
    SpaceScanManager scanner = null;
    public volatile int lastScanType = -1;
    /**
     * Cards that ListDataAdapter flattens into group rows. During a clean it holds copies of only
     * the checked items, and previousList keeps the full list until runUiRefresh puts it back.
     */
    List dataList = null;
    private List previousList = null;
    /**
     * Per-view-type byte totals, plus key 255 for the sum. sizeBefore is filled when the scan
     * finishes and sizeAfter when the activity is destroyed, so their difference is what was
     * cleaned.
     */
    private HashMap sizeBefore = new HashMap<>();
    private HashMap sizeAfter = new HashMap<>();
    SpaceCleanReport cleanStat = new SpaceCleanReport();
    SpaceActReport actReport = new SpaceActReport();
    private boolean hasSpaceCard = false;
    List<View> animatedViews = new ArrayList<>();
    boolean listReady = true;
    /**
     * Reused by collectCounts, which clears it each call. After the scan ends it holds the
     * starting counts. reportCleanStats reads those before calling collectCounts again, which
     * replaces them with the remaining counts.
     */
    private HashMap countMap = new HashMap<>();
    /**
     * Card-relative row index saved by onGroupClick and openChildDetail. The request-19 branch of
     * onActivityResult uses it to shrink the item the user opened.
     */
    private int groupPosition = -1;
    boolean pendingDelete = false;
    int progressCount = 0;
    /**
     * Keeps more than one refresh message (38) from being queued. While it stays true, further
     * scheduleRefresh calls do nothing.
     */
    private boolean refreshScheduled = false;
    /**
     * One shared Runnable reused by refreshOnUiThread, so repeated refreshes allocate nothing new.
     */
    private SpaceRefreshTask uiRefreshTask = new SpaceRefreshTask(this);
    List<JunkItemAdapter> cachedList = new ArrayList<>();
    List<String> cachedPaths = new ArrayList<>();
    List<JunkItemAdapter> tempList = new ArrayList<>();
    ResultPageReporter resultReporter = new ResultPageReporter();
    int lastFrom = -1;
    Handler scanHandler = new SpaceManagerHandler(this);
    ArrayList<SpaceGroupItem> headerList = new ArrayList<>();
    private boolean isCleaning = false;
    ItemListener itemListener = new SpaceItemCallback(this);
    private long selectedSize = 0L;
    /**
     * Reusable search key: updateGroupState sets its type and looks it up with indexOf, so
     * SpaceGroupItem equality must compare type.
     */
    private SpaceGroupItem headerItemKey = new SpaceGroupItem(this);
    private JunkCompleteCallback scanListener = new ScrollDoneListener(this);
    /**
     * Bytes freed by the current clean. onWrapperUpdate resets it on a start event (type 1) and
     * adds each progress chunk (type 3), and finishCleaning or the one-item path passes it to
     * applyCleanedSize.
     */
    long cleanedSize = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled here. Returning false for any other key leaves
        // it unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return cancelScanOrExit();
        }
        return false;
    }

    /**
     * While the scanner has queued clean tasks or is still loading, it pauses the scanner and asks
     * for confirmation, returning true so the back press is consumed. The message names a clean
     * when tasks are pending and a scan otherwise. Otherwise the activity finishes at once and
     * false is returned.
     */
    final boolean cancelScanOrExit() {
        if (scanner != null && (scanner.hasPendingTasks() || scanner.isLoading())) {
            scanner.pause();
            // A dialog cannot be shown for a finishing activity, but the scanner stays paused and
            // the key is still consumed.
            if (!activity.isFinishing()) {
                new AlertDialogBuilder(activity).setMessage(scanner.hasPendingTasks() ? R.string.junk_clean_cancel_alert_info
                                           : R.string.junk_scan_cancel_alert_info).setOnCancelListener(new ExitCancelListener(this))
                        .setNegativeButton(activity.getString(R.string.btn_cancel), new ConfirmClickListener(this))
                        .setPositiveButton(activity.getString(R.string.btn_ok), new ExitConfirmClickListener(this)).show();
            }
            return true;
        }
        finish();
        return false;
    }

    /**
     * Negative sizes are ignored. Example: with totalSize 100 and size 150 the result is clamped
     * to 0, not −50; the scanner's capSize may then adjust it further against the current
     * SpaceStatus.
     */
    void subtractCleanedSize(long size) {
        if (size >= 0) {
            if (totalSize - size < 0) {
                totalSize = 0;
            } else {
                totalSize -= size;
            }
            if (scanner != null) {
                totalSize = scanner.capSize(spaceStatus, totalSize);
            }
        }
    }

    @Override
    public void onResume() {
        // Only a real pause-and-return recomputes the selected size. On the first resume, paused
        // is still false.
        if (paused) {
            refreshSelectedSize();
        }
        paused = false;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
            applyCleanedSize(0, false);
        }
        systemTip.hideTip();
        // A package size query runs only when a package name and both arguments have been queued.
        // The three pending fields are cleared only after the call succeeds, so a failure leaves
        // them queued for the next resume.
        if (this.pendingPackage != null && pendingArg1 >= 0 && pendingArg2 >= 0) {
            try {
                // getPackageSizeInfo is a hidden API and has to be called by reflection
                Method getSize = packageManager.getClass().getMethod("getPackageSizeInfo",
                                 String.class, IPackageStatsObserver.class);
                PackageSizeObserver stats = new PackageSizeObserver(SpaceManagerActivity.this, pendingArg1, pendingArg2);
                getSize.invoke(packageManager, pendingPackage, stats);
                pendingPackage = null;
                pendingArg1 = -1;
                pendingArg2 = -1;
            } catch (Exception e) {
                // no action
            }
        }

        if (scanner != null) {
            scanner.resume();
        }
        super.onResume();
        resultReporter.resume();
    }

    /**
     * index is a flattened group position. The card's group item loses size bytes, and the
     * activity total and header are updated to match. When the item's remaining size reaches zero
     * or less, the open detail dialog is closed and the item is removed instead of being resized.
     * Example: an item of 500 bytes with size 500 gives 0, so it is removed.
     */
    private void removeCleanedItem(long size, int index) {
        if (listAdapter != null) {
            SpaceCard data = listAdapter.getGroupItem(index);
            if (data != null) {
                JunkFileInfo di = data.getGroupItem();
                // Cards without a group item have nothing to shrink, so the method returns before
                // changing the totals.
                if (di == null) {
                    return;
                }
                long cleanedSize = di.getSize();
                cleanedSize -= size;
                subtractCleanedSize(size);
                updateSizeViews();
                if (cleanedSize <= 0) {
                    dismissAlert();
                    listAdapter.setGroupChecked(index);
                } else {
                    di.setSize(cleanedSize);
                }
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        // The scroll position is saved here so that removeUnselected, called after returning from
        // a detail screen, can restore it.
        super.onPause();
        resultReporter.pause();
        if (listAdapter != null) {
            listAdapter.saveScrollPosition();
        }
        if (scanner != null) {
            scanner.pause();
        }
        paused = true;
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        skipReload = true;
        // A result code of 0 (RESULT_CANCELED), missing data or no adapter yet means there is
        // nothing to merge, so the list is left as it is.
        if (result == 0 || data == null || listAdapter == null) {
            return;
        }
        // When the detail screen reports that everything was deleted, the first card whose view
        // type matches extra_typecard loses the row at group_postion, but only if that card
        // accepts long clicks. Freed bytes are then applied with a result dialog.
        if (15 == request) {
            if (data.getBooleanExtra("extra_has_changed", false)) {
                boolean isAllDeleted = data.getBooleanExtra("extra_all_deleted", false);
                long deletedSize = data.getLongExtra("extra_delete_size", 0);
                if (isAllDeleted) {
                    int group_position = data.getIntExtra("group_postion", -1);
                    if (group_position > -1) {
                        int extraTypeCard = data.getIntExtra("extra_typecard", -2);
                        if (dataList != null && dataList.size() > 0) {
                            for (SpaceCard abg : (List<SpaceCard>) dataList) {
                                if (extraTypeCard == abg.getViewType()) {
                                    if (abg.canLongClick()) {
                                        abg.removeItem(group_position);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                if (deletedSize > 0) {
                    applyCleanedSize(deletedSize, true);
                }
            }
            if (listAdapter != null) {
                listAdapter.removeUnselected();
            }
        } else if (16 == request) {
            // The group position here is a flattened list position, which removeCleanedItem
            // resolves to a card itself.
            if (data.getIntExtra("extra_delete_num", 0) > 0) {
                long size = data.getLongExtra("extra_delete_size", 0);
                int groupPosition = data.getIntExtra("group_postion", 0);
                removeCleanedItem(size, groupPosition);
                applyCleanedSize(size, true);
            }
            if (listAdapter != null) {
                listAdapter.removeUnselected();
            }
        } else if (10001 == request) {
            long return_delete_size = data.getLongExtra("extra_delete_size", 0);
            long exist_photo_size = data.getLongExtra("extra_exist_photo_size", 0);
            List selectdList = (List) ExtraDataCache.getInstance().get("extra_delete_list", data);
            ArrayList cardList = (ArrayList) ExtraDataCache.getInstance().get("extra_card_list", data);
            boolean isSuccess = data.getBooleanExtra("extra_scan_complete", false);
            // The large-file group is adjusted only when its photo lists exist. The deleted files
            // are removed from photoList. On a complete scan the total becomes
            // extra_exist_photo_size, otherwise the returned delete size is subtracted. Two or
            // more zero-size entries in the returned card list on a complete scan zero the total.
            // An exist size other than −1 replaces the photos list with the returned cards.
            if (scanner != null && scanner.largeFileGroup != null && scanner.largeFileGroup.photoList != null
                    && scanner.largeFileGroup.photos != null) {
                scanner.largeFileGroup.photoList.removeAll(selectdList);
                int videoSize = 0;
                int total = cardList.size();
                for (int i = 0; i < total; i++) {
                    if (((MediaFile) cardList.get(i)).getSize() == 0) {
                        videoSize++;
                    }
                }
                if (isSuccess) {
                    scanner.largeFileGroup.totalSize = exist_photo_size;
                } else {
                    scanner.largeFileGroup.totalSize = scanner.largeFileGroup.totalSize - return_delete_size;
                }
                if (videoSize > 1 && isSuccess) {
                    scanner.largeFileGroup.totalSize = 0;
                }
                if (exist_photo_size != -1) {
                    scanner.largeFileGroup.photos.clear();
                    scanner.largeFileGroup.photos.addAll(cardList);
                }
            }
            // Passing false updates the header without the result dialog, unlike the other
            // branches.
            applyCleanedSize(return_delete_size, false);
            if (listAdapter != null) {
                listAdapter.removeUnselected();
            }
        } else {
            if (18 == request) {
                if (data.getBooleanExtra("has_change", false)) {
                    if (data.getBooleanExtra("all_delete", false)) {
                        int group_position = data.getIntExtra("extra_group_position", -1);
                        // Each remaining branch returns the freed size under its own extra key,
                        // and applyCleanedSize is called only when that size is positive.
                        if (group_position > -1 && scanner.apkGroup != null) {
                            scanner.apkGroup.removeItem(group_position);
                        }
                    }
                    long size = data.getLongExtra("clean_size", 0);
                    if (size > 0) {
                        applyCleanedSize(size, true);
                    }
                }
            } else if (17 == request) {
                long size = data.getLongExtra("result_key_delete_size", 0);
                if (size > 0) {
                    applyCleanedSize(size, true);
                }
            } else if (19 == request) {
                if (data != null) {
                    long size = data.getLongExtra("file_manager_delete_size", 0);
                    int type = data.getIntExtra("file_manager_view_type", -1);
                    if (type != -1) {
                        for (SpaceCard abg : (List<SpaceCard>) dataList) {
                            if (type == abg.getViewType()) {
                                if (abg.canLongClick()) {
                                    BigFileSection section = (BigFileSection) abg;
                                    // groupPosition is the field saved when the item was opened,
                                    // not a value taken from the result intent.
                                    section.reduceItemSize(size, groupPosition);
                                }
                                break;
                            }
                        }
                    }
                    if (size > 0) {
                        applyCleanedSize(size, true);
                    }
                }
            } else if (20 == request) {
                long size = data.getLongExtra("APK_MANAGER_RESULT_KEY", 0);
                if (size > 0) {
                    applyCleanedSize(size, true);
                }
            } else if (21 == request) {
                // Every app in the uninstalled group ends selected exactly when its package name
                // is in the returned list. A missing list deselects all of them.
                ArrayList<String> checked = data.getStringArrayListExtra("CHECKED_MOVE_APPS");
                if (scanner.uninstalledGroup != null) {
                    List objs = scanner.uninstalledGroup.getItems();
                    if (objs != null && objs.size() > 0) {
                        for (AppPackageInfo app : (List<AppPackageInfo>) objs) {
                            if (checked == null) {
                                app.selected = false;
                            } else {
                                if (checked.contains(app.packageName)) {
                                    app.selected = true;
                                } else {
                                    app.selected = false;
                                }
                            }
                        }
                    }
                }
            } else if (22 == request && scanner.summaryGroup != null && scanner.summaryGroup.canLongClick()) {
                scanner.summaryGroup.rescan();
                long cleanedSize = data.getLongExtra("junk_clean_result", 0);
                if (cleanedSize > 0) {
                    applyCleanedSize(cleanedSize, true);
                }
            }
            if (listAdapter != null) {
                listAdapter.removeUnselected();
            }
        }
    }

    @Override
    public void onStop() {
        // onStart clears this flag again, so it is true only while the activity is not visible.
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onStart() {
        stopped = false;
        super.onStart();
        Bundle args = new Bundle();
        // Both bytes are set to zero before the bundle is passed to initDisplayMetrics.
        args.putByte("f", (byte) 0);
        args.putByte("statusid", (byte) 0);
        initDisplayMetrics(args);
    }

    void checkPackageExists(String packgeName) {
        // The flag is only ever set to true here. Once a package is found installed, later calls
        // for missing packages leave it set.
        if (CommonUtils.isPackageInstalled(MoSecurityApplication.getInstance(), packgeName)) {
            hasPackage = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setReportEnabled(true);
        spaceStatus = SpaceStatus.getInstance();
        // A scanner that needs no refresh still holds earlier results, so no scan is started. The
        // container gets scanListener instead, and the list header is pinned in initViews.
        hasSpaceCard = !SpaceScanManager.getInstance((Context) this).needsRefresh();
        activity = this;
        LayoutInflater inflater = LayoutInflater.from(activity);
        junkContainer = (JunkFragmentContainer) inflater.inflate(R.layout.fragment_junk_advanced, null);
        if (hasSpaceCard) {
            junkContainer.setListener(scanListener);
        }
        setContentView(junkContainer);

        headerLayout = (RelativeLayout) inflater.inflate(R.layout.space_manager_header, null);
        scanParentView = junkContainer.findViewById(R.id.junk_advanced_parent);
        // The blue gradient is the background during scanning. updateHeaderText replaces it with
        // the status icon once results are applied.
        scanParentView.setBackgroundDrawable(SpaceManagerActivity.this.getResources().getDrawable(R.drawable.gradient_blue));

        scanProgress = (ProgressBar) headerLayout.findViewById(R.id.junk_standard_scan_progress);
        scanPathLayout = (ScanPathAndTipsShowLayout) headerLayout.findViewById(R.id.junk_standard_scanning_path);
        listView = (PinnedHeaderExpandableListView) junkContainer.findViewById(R.id.junk_listview);
        listView.setVerticalScrollBarEnabled(false);
        listView.setNoListHeaderBg(new ColorDrawable(-1184275));
        ViewHelper.setRepeatBackground(listView);
        junkContainer.findViewById(R.id.btn_rotate_main).setVisibility(View.GONE);
        junkContainer.findViewById(R.id.countView).setVisibility(View.GONE);
        junkContainer.findViewById(R.id.btn_game_enter).setVisibility(View.GONE);
        titleText = (AppleTextView) junkContainer.findViewById(R.id.custom_title_txt);
        ViewUtils.setMargins(titleText, -3, -3, 0, -3);
        junkContainer.findViewById(R.id.title_back).setOnClickListener(new ActionButtonClickListener(this));

        if (getIntent() != null) {
            // A missing extra defaults to 255. Only from-type 3 reports a push statistic: space
            // types 2, 3, 4 and 5 become notify types 4, 5, 6 and 7, and any other space type maps
            // to 0, so nothing is reported.
            fromType = getIntent().getIntExtra("from", 255);
            if (fromType == 3) {
                int type;
                switch (spaceStatus.getSpaceType()) {
                case 2:
                    type = 4;
                    break;
                case 3:
                    type = 5;
                    break;
                case 4:
                    type = 6;
                    break;
                case 5:
                    type = 7;
                    break;
                default:
                    type = 0;
                    break;
                }
                if (type != 0) {
                    new PushStat().setNotifyType(type).setReason(spaceStatus.getUsedPercent()).setAction(2).report();
                }
            }
        }
        // The header is added before initViews calls setAdapter. Older Android ListView versions
        // reject header views added after an adapter is set.
        listView.addHeaderView(headerLayout, null, false);
        emitView = (ImageView) junkContainer.findViewById(R.id.emit);
        initViews();
        // Must follow initViews, which is where cleanButton is looked up. Called earlier, the
        // button would still be null.
        bindCleanButton();
        packageManager = MoSecurityApplication.getInstance().getPackageManager();
        systemTip = new SystemDetailTip(MoSecurityApplication.getInstance());
        // The header list is built before any scan starts, so updateGroupState can find each
        // category's header when status updates arrive.
        buildHeaderList();

        setListening(false);
        cleanStat.setStatusId(spaceStatus.getDisplayType());
        cleanStat.setScanCompleted(1);
        cleanStat.setCleanCompleted(1);
        actReport.setStatusId(spaceStatus.getDisplayType());
        // Starting the scan last ensures the views, headers and report status IDs exist before the
        // first scanner callback.
        if (!hasSpaceCard) {
            startScan();
        }
    }

    private void reportPageStat() {
        actReport.setFrom(fromType);
        actReport.report();
    }

    /**
     * Fades in the progress bar, then rises and fades in each list child after the first at 150 ms
     * steps. Example: children 1, 2 and 3 start at 150, 300 and 450 ms.
     */
    void createView() {
        Animation titlePopAnim = new AlphaAnimation(0.0F, 1.0F);
        titlePopAnim.setDuration(200);
        scanProgress.startAnimation(titlePopAnim);
        scanProgress.setVisibility(View.VISIBLE);

        Animation ani = null;
        for (int i = 1; i < listView.getChildCount(); i++) {
            View v = listView.getChildAt(i);

            AnimationSet set = new AnimationSet(true);
            AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
            alpha.setDuration(250);

            TranslateAnimation trans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.1f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
            trans.setDuration(250);

            set.setInterpolator(new OvershootInterpolator(1.5F));
            set.addAnimation(alpha);
            set.addAnimation(trans);
            set.setStartOffset(i * 150);
            v.startAnimation(set);
            ani = set;
        }

        // Touch is blocked until the last staggered set ends; its end listener is attached only
        // when at least one row was animated.
        if (ani != null) {
            listView.setTouchEventsEnabled(false);
            ani.setAnimationListener(new SpaceAnimationEndListener(this));
        }
    }

    /**
     * Swaps the shown list for copies that hold only the checked items, reports what will be
     * cleaned against the full list, then starts the row animation 50 ms later. With no checked
     * items, the list is kept and scanning is cleared at once.
     */
    void showSelectedForClean() {
        this.listView.setTouchEventsEnabled(false);
        this.previousList = this.dataList;
        List selected = this.listAdapter.collectSelected();
        if (selected.size() > 0) {
            this.dataList = selected;
            this.listAdapter.notifyDataSetChanged();
            reportResultCounts(selected, this.previousList);
            this.handler.postDelayed(new SpaceRefreshTask(this), 50);
        } else {
            this.scanning = false;
        }
    }

    /**
     * For each selected card that accepts long clicks, finds the same view type in the full list
     * and reports cleaned versus available counts and sizes. Example: a selected type-1 card with
     * two variant-1 items of 10 bytes and one variant-4 item of 5 bytes sends type1 9 with 25
     * bytes from 3 items, type1 10 with 20 bytes from 2 items and type1 12 with 5 bytes from 1
     * item, each totalled against the matching previous card. A final type1 255 report sums
     * everything.
     */
    private void reportResultCounts(List selected, List previous) {
        if (previous == null || previous.isEmpty() || selected == null || selected.isEmpty()) {
            return;
        }
        long totalCleaned = 0;
        int count = 0;
        for (SpaceCard sel : (List<SpaceCard>) selected) {
            int type = sel.getViewType();
            if (!sel.canLongClick()) {
                continue;
            }
            int reportType;
            switch (type) {
            case 1: {
                long prevSize = 0;
                int prevCount = 0;
                int prevPhotos = 0;
                long prevPhotoSize = 0;
                int prevThumbs = 0;
                long prevThumbSize = 0;
                int prevEmpty = 0;
                long prevEmptySize = 0;
                long emptySize = 0;
                int empty = 0;
                long thumbSize = 0;
                int thumbs = 0;
                long photoSize = 0;
                int photos = 0;
                long groupSize = 0;
                int totalCount = 0;
                for (JunkItem gc : (List<JunkItem>) sel.getItems()) {
                    long cleaned = gc.getSize();
                    groupSize += cleaned;
                    totalCount++;
                    switch (gc.getVariant()) {
                    case 1:
                        photos++;
                        photoSize += cleaned;
                        break;

                    case 2:
                        thumbs++;
                        thumbSize += cleaned;
                        break;

                    case 4:
                        empty++;
                        emptySize += cleaned;
                        break;

                    default:
                        break;
                    }
                }
                SpaceCard prevCard = null;
                for (SpaceCard prev : (List<SpaceCard>) previous) {
                    if (prev.getViewType() == type) {
                        prevCard = prev;
                        break;
                    }
                }
                // Without a card of the same type in the full list, nothing is reported for this
                // card and it adds nothing to the final totals.
                if (prevCard == null) {
                    reportType = 0;
                    break;
                }
                for (JunkItem gc : (List<JunkItem>) prevCard.getItems()) {
                    long current = gc.getSize();
                    prevSize += current;
                    prevCount++;
                    switch (gc.getVariant()) {
                    case 1:
                        prevPhotos++;
                        prevPhotoSize += current;
                        break;

                    case 2:
                        prevThumbs++;
                        prevThumbSize += current;
                        break;

                    case 4:
                        prevEmpty++;
                        prevEmptySize += current;
                        break;

                    default:
                        break;
                    }
                }
                if (totalCount > 0) {
                    // Only the type-1 reports use getReportFrom for the flag; all other reports in
                    // this method use 0.
                    new SlimmingReport().setType1(9).setFlag(getReportFrom()).setPageId(1).setButtonType(1)
                        .setCleanSize(groupSize).setCleanNum(totalCount).setTotalNum(prevCount).setTotalSize(prevSize).report();
                }
                if (photos > 0) {
                    new SlimmingReport().setType1(10).setFlag(getReportFrom()).setPageId(1).setButtonType(1)
                    .setCleanSize(photoSize).setCleanNum(photos).setTotalNum(prevPhotos).setTotalSize(prevPhotoSize).report();
                }
                if (thumbs > 0) {
                    new SlimmingReport().setType1(11).setFlag(getReportFrom()).setPageId(1).setButtonType(1)
                    .setCleanSize(thumbSize).setCleanNum(thumbs).setTotalNum(prevThumbs).setTotalSize(prevThumbSize).report();
                }
                if (empty > 0) {
                    new SlimmingReport().setType1(12).setFlag(getReportFrom()).setPageId(1).setButtonType(1)
                    .setCleanSize(emptySize).setCleanNum(empty).setTotalNum(prevEmpty).setTotalSize(prevEmptySize).report();
                }
                reportType = 0;
                count += totalCount;
                totalCleaned += groupSize;
                break;
            }

            // View types 4, 5 and 6 send a single report each, with type1 values 7, 5 and 13,
            // built after the switch. Types not listed are skipped entirely.
            case 4:
                reportType = 7;
                break;

            case 5:
                reportType = 5;
                break;

            case 6:
                reportType = 13;
                break;

            case 7: {
                long prevSize = 0;
                int prevCount = 0;
                int prevApps = 0;
                long prevAppSize = 0;
                int prevPriority = 0;
                long prevPrioritySize = 0;
                int prevOther = 0;
                long prevOtherSize = 0;
                long otherSize = 0;
                int other = 0;
                long prioritySize = 0;
                int priority = 0;
                long appSize = 0;
                int apps = 0;
                long groupSize = 0;
                int totalCount = 0;
                // Items are classed by which payload they carry: a tertiary JunkFileInfo goes to
                // priority or other, otherwise a single AppJunkInfo counts as an app. Items with
                // neither count toward the card total only.
                for (JunkItem pc : (List<JunkItem>) sel.getItems()) {
                    long psize = pc.getSize();
                    groupSize += psize;
                    totalCount++;
                    JunkFileInfo pgi = pc.getTertiaryItem();
                    AppJunkInfo pci = pc.getSingleItem();
                    if (pgi != null) {
                        // Priority 18 entries are reported as type 3 and other process entries as
                        // type 4; entries carrying a AppJunkInfo are reported as type 2.
                        if (pgi.getPriority() == 18) {
                            priority++;
                            prioritySize += psize;
                        } else {
                            other++;
                            otherSize += psize;
                        }
                    } else if (pci != null) {
                        apps++;
                        appSize += psize;
                    }
                }
                SpaceCard prevCard = null;
                for (SpaceCard prev : (List<SpaceCard>) previous) {
                    if (prev.getViewType() == type) {
                        prevCard = prev;
                        break;
                    }
                }
                if (prevCard == null) {
                    reportType = 0;
                    break;
                }
                for (JunkItem pc : (List<JunkItem>) prevCard.getItems()) {
                    long psize = pc.getSize();
                    prevSize += psize;
                    prevCount++;
                    JunkFileInfo pgi = pc.getTertiaryItem();
                    AppJunkInfo pci = pc.getSingleItem();
                    if (pgi != null) {
                        if (pgi.getPriority() == 18) {
                            prevPriority++;
                            prevPrioritySize += psize;
                        } else {
                            prevOther++;
                            prevOtherSize += psize;
                        }
                    } else if (pci != null) {
                        prevApps++;
                        prevAppSize += psize;
                    }
                }
                if (totalCount > 0) {
                    new SlimmingReport().setType1(1).setFlag(0).setPageId(1).setButtonType(1)
                        .setCleanSize(groupSize).setCleanNum(totalCount).setTotalNum(prevCount).setTotalSize(prevSize).report();
                }
                if (apps > 0) {
                    new SlimmingReport().setType1(2).setFlag(0).setPageId(1).setButtonType(1)
                        .setCleanSize(appSize).setCleanNum(apps).setTotalNum(prevApps).setTotalSize(prevAppSize).report();
                }
                if (priority > 0) {
                    new SlimmingReport().setType1(3).setFlag(0).setPageId(1).setButtonType(1)
                        .setCleanSize(prioritySize).setCleanNum(priority).setTotalNum(prevPriority).setTotalSize(prevPrioritySize).report();
                }
                if (other > 0) {
                    new SlimmingReport().setType1(4).setFlag(0).setPageId(1).setButtonType(1)
                        .setCleanSize(otherSize).setCleanNum(other).setTotalNum(prevOther).setTotalSize(prevOtherSize).report();
                }
                reportType = 0;
                count += totalCount;
                totalCleaned += groupSize;
                break;
            }

            default:
                continue;
            }

            if (reportType != 0) {
                int total;
                long totalSize;
                int count1;
                long total1;
                // Type 6 reads its scanned count and size from the card itself and uses them as
                // both the cleaned and the total values. The other types compare against the
                // same-type card in the full list, or against zero if none exists.
                if (type != 6) {
                    total = sel.getItemCount();
                    totalSize = sel.getTotalSize();
                    SpaceCard prevCard = null;
                    for (SpaceCard prev : (List<SpaceCard>) previous) {
                        if (prev.getViewType() == type) {
                            prevCard = prev;
                            break;
                        }
                    }
                    if (prevCard == null) {
                        total1 = 0;
                        count1 = 0;
                    } else {
                        count1 = prevCard.getItemCount();
                        total1 = prevCard.getTotalSize();
                    }
                } else {
                    ScannedCard bfsection = (ScannedCard) sel;
                    total = bfsection.getScannedCount();
                    totalSize = bfsection.getScannedSize();
                    total1 = totalSize;
                    count1 = total;
                }
                new SlimmingReport().setFlag(0).setType1(reportType).setPageId(1).setButtonType(1)
                .setCleanSize(totalSize).setCleanNum(total).setTotalNum(count1).setTotalSize(total1).report();
                count += total;
                totalCleaned += totalSize;
            }
        }

        // The total count and size come from every card of the full list, whether or not it
        // accepts long clicks.
        if (count > 0) {
            long total2 = 0;
            int count2 = 0;
            for (SpaceCard bg3 : (List<SpaceCard>) previous) {
                count2 += bg3.getItemCount();
                total2 += bg3.getTotalSize();
            }
            new SlimmingReport().setFlag(0).setType1(255).setPageId(1).setButtonType(1)
            .setCleanSize(totalCleaned).setCleanNum(count).setTotalNum(count2).setTotalSize(total2).report();
        }
    }

    /**
     * With rows on screen, each row of the first selected card except its first is slid out. Row k
     * uses list child k + 1 and an offset growing by 150 ms. Example: a card with getCount 4 and
     * six children animates children 2, 3 and 4 at 0, 150 and 300 ms. The end listener goes on the
     * last slide. When nothing can animate, the full list is restored without its checked items
     * and the clean is finished directly.
     */
    final void runUiRefresh() {
        if (listView.getChildCount() > 1 && dataList.size() > 0) {
            animatedViews.clear();
            SpaceCard data = (SpaceCard) dataList.get(0);
            int offset = 0;
            Animation slideLeft = null;
            for (int k = 0; k < data.getCount(); k++) {
                if (k != 0 && k + 1 < listView.getChildCount()) {
                    slideLeft = createSlideAnimation(k + 1, offset);
                    offset++;
                }
            }
            if (slideLeft != null) {
                slideLeft.setAnimationListener(new SpaceRowAnimationEndListener(this));
            }
        } else {
            dataList = previousList;
            listAdapter.pruneEmptyGroups();

            listAdapter.notifyDataSetChanged();
            scanning = false;
            finishCleaning();
            listView.setTouchEventsEnabled(true);
        }
    }

    /**
     * Each view is recorded in animatedViews before it slides left by its own width. fillAfter
     * keeps it off screen after the 400 ms run until the list redraws it.
     */
    Animation createSlideAnimation(final int index, final int offset) {
        final View v = listView.getChildAt(index);
        animatedViews.add(v);
        Animation ret = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                                               TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                                               TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        ret.setDuration(400);
        ret.setStartOffset(offset * 150);
        ret.setFillAfter(true);

        v.startAnimation(ret);
        return ret;
    }

    public void showResultHeader() {
        scanHeader.setVisibility(View.GONE);
        resultHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the title, background, usage bar and texts from the shared SpaceStatus. The bottom
     * selected-size text is refreshed only when the result header is visible.
     */
    private void updateHeaderText() {
        if (spaceStatus == null) {
            return;
        }
        titleText.setChangeText(getString(spaceStatus.getTitleRes()),
                                getResources().getString(R.string.pm_result_title_now));
        scanParentView.setBackgroundDrawable(spaceStatus.getIcon());
        mainTitle.setText(spaceStatus.getMiddleText());
        resultProgress.setProgress(spaceStatus.getUsedPercent());
        usedText.setText(spaceStatus.getUsedText());
        totalText.setText(spaceStatus.getTotalText());
        if (resultHeader.isShown()) {
            refreshSelectedSize();
        }
    }

    /**
     * Refreshes the space status, then passes it the freed size together with the scanner's capped
     * sum over the current cards. The scanner's selection is enabled only while the status bottom
     * type is 3. When requested and the activity is visible, the result dialog is posted after 200
     * ms, and then the header and per-card selectability are refreshed.
     */
    void applyCleanedSize(long size, boolean showDialog) {
        if (spaceStatus == null) {
            return;
        }
        spaceStatus.refresh();
        long capped = 0;
        if (scanner != null && dataList != null) {
            capped = scanner.sumSizeCapped(spaceStatus, dataList, true);
        }
        spaceStatus.update(scanner, size, capped);
        if (scanner != null) {
            scanner.setSelectable(spaceStatus.getBottomType() == 3);
        }
        if (showDialog && !stopped) {
            handler.postDelayed(new SpaceResultDialogTask(this, size, capped), 200);
        }
        updateHeaderText();
        if (listAdapter != null) {
            listAdapter.refreshGroupSelection();
        }
    }

    @Override
    public void onDestroy() {
        // Reporting comes before the scanner is released, because reportCleanStats reads the
        // scanner groups through collectCounts and the current cards through collectSizes.
        super.onDestroy();
        reportCleanStats();
        reportPageStat();
        if (scanner != null) {
            scanner.release();
            scanner.ignoreListener(this);
            scanner = null;
        }
        if (deletedSize > 0) {
            FuncRecomIpc.report(1);
        }
        scanHandler.removeMessages(26);
        scanPathLayout.stopScan();
        // Each card loses its item listener before it is released, so a late callback cannot reach
        // the destroyed activity.
        if (dataList != null) {
            for (SpaceCard card : (List<SpaceCard>) dataList) {
                if (card != null) {
                    card.setItemListener((ItemListener) null);
                    card.release();
                }
            }
        }
        SpaceStatus.clearInstance();
    }

    /**
     * Clamps at zero. Example: 10 items before and 12 remaining gives 0, not −2.
     */
    private int nonNegativeDiff(int total, int remaining) {
        int diff = total - remaining;
        return diff < 0 ? 0 : diff;
    }

    /**
     * The counts taken when the scan ended must be read before collectCounts replaces them with
     * the remaining counts. Example: 10 items of type 1 at scan end and 4 remaining give a clean
     * count of 6. Each type is reported only when both its starting size and its starting count
     * are non-zero; the 255 total is always reported.
     */
    private void reportCleanStats() {
        cleanStat.setFrom(fromType);
        int count1 = getInt(countMap, 1);
        int count2 = getInt(countMap, 2);
        int count3 = getInt(countMap, 3);
        int count4 = getInt(countMap, 4);
        int count5 = getInt(countMap, 5);
        int count6 = getInt(countMap, 6);
        int count7 = getInt(countMap, 7);
        int remainingTotal = collectCounts();
        int remaining1 = getInt(countMap, 1);
        int remaining2 = getInt(countMap, 2);
        int remaining3 = getInt(countMap, 3);
        int remaining4 = getInt(countMap, 4);
        int remaining5 = getInt(countMap, 5);
        int remaining6 = getInt(countMap, 6);
        int remaining7 = getInt(countMap, 7);
        collectSizes(sizeAfter);
        long size1 = getLong(sizeBefore, 1);
        long cleaned1 = sizeDiff(sizeBefore, sizeAfter, 1);
        if (size1 != 0L && count1 != 0) {
            cleanStat.setCleanSize(cleaned1);
            cleanStat.setTotalSize(size1);
            cleanStat.setCleanNum(nonNegativeDiff(count1, remaining1));
            cleanStat.setTotalNum(count1);
            cleanStat.setType(1);
            cleanStat.report();
        }
        long size2 = getLong(sizeBefore, 2);
        long cleaned2 = sizeDiff(sizeBefore, sizeAfter, 2);
        if (size2 != 0L && count2 != 0) {
            cleanStat.setCleanSize(cleaned2);
            cleanStat.setTotalSize(size2);
            cleanStat.setCleanNum(nonNegativeDiff(count2, remaining2));
            cleanStat.setTotalNum(count2);
            cleanStat.setType(2);
            cleanStat.report();
        }
        long size3 = getLong(sizeBefore, 3);
        long cleaned3 = sizeDiff(sizeBefore, sizeAfter, 3);
        if (size3 != 0L && count3 != 0) {
            cleanStat.setCleanSize(cleaned3);
            cleanStat.setTotalSize(size3);
            cleanStat.setCleanNum(nonNegativeDiff(count3, remaining3));
            cleanStat.setTotalNum(count3);
            cleanStat.setType(3);
            cleanStat.report();
        }
        long size4 = getLong(sizeBefore, 4);
        long cleaned4 = sizeDiff(sizeBefore, sizeAfter, 4);
        if (size4 != 0L && count4 != 0) {
            cleanStat.setCleanSize(cleaned4);
            cleanStat.setTotalSize(size4);
            cleanStat.setCleanNum(nonNegativeDiff(count4, remaining4));
            cleanStat.setTotalNum(count4);
            cleanStat.setType(4);
            cleanStat.report();
        }
        long size5 = getLong(sizeBefore, 5);
        long cleaned5 = sizeDiff(sizeBefore, sizeAfter, 5);
        if (size5 != 0L && count5 != 0) {
            cleanStat.setCleanSize(cleaned5);
            cleanStat.setTotalSize(size5);
            cleanStat.setCleanNum(nonNegativeDiff(count5, remaining5));
            cleanStat.setTotalNum(count5);
            cleanStat.setType(5);
            cleanStat.report();
        }
        long size6 = getLong(sizeBefore, 6);
        long cleaned6 = sizeDiff(sizeBefore, sizeAfter, 6);
        if (size6 != 0L && count6 != 0) {
            cleanStat.setCleanSize(cleaned6);
            cleanStat.setTotalSize(size6);
            cleanStat.setCleanNum(nonNegativeDiff(count6, remaining6));
            cleanStat.setTotalNum(count6);
            cleanStat.setType(6);
            cleanStat.report();
        }
        long size7 = getLong(sizeBefore, 7);
        long cleaned7 = sizeDiff(sizeBefore, sizeAfter, 7);
        if (size7 != 0L && count7 != 0) {
            cleanStat.setCleanSize(cleaned7);
            cleanStat.setTotalSize(size7);
            cleanStat.setCleanNum(nonNegativeDiff(count7, remaining7));
            cleanStat.setTotalNum(count7);
            cleanStat.setType(7);
            cleanStat.report();
        }
        long sizeAll = getLong(sizeBefore, 255);
        long cleanedAll = sizeDiff(sizeBefore, sizeAfter, 255);
        cleanStat.setCleanSize(cleanedAll);
        cleanStat.setTotalSize(sizeAll);
        cleanStat.setCleanNum(nonNegativeDiff(totalItemCount, remainingTotal));
        cleanStat.setTotalNum(totalItemCount);
        cleanStat.setType(255);
        cleanStat.report();
    }

    private void initViews() {
        scanHeader = headerLayout.findViewById(R.id.scan_header);
        resultHeader = headerLayout.findViewById(R.id.result_header);
        sizeView = (LiteHeaderView) headerLayout.findViewById(R.id.shadow_size_viewflipper);
        sizeView.setNumFontSize(64L);
        mainTitle = (TextView) headerLayout.findViewById(R.id.main_title);
        resultProgress = (ProgressBar) headerLayout.findViewById(R.id.result_progress);
        usedText = (TextView) headerLayout.findViewById(R.id.used);
        totalText = (TextView) headerLayout.findViewById(R.id.total);
        checkedSizeText = (TextView) headerLayout.findViewById(R.id.space_checked_size);
        cleanButton = (Button) junkContainer.findViewById(R.id.data_clean_click_button);
        bottomBar = junkContainer.findViewById(R.id.data_bottom_bar_linear);
        // The pinned adapter is created once and reused if initViews runs again.
        if (pinnedAdapter == null) {
            pinnedAdapter = new SpaceGroupListAdapter(this);
        }
        // The button starts in the stop-scan state, because a scan is normally running when the
        // views appear.
        setButtonState(SpaceManagerActivity.BTN_STATE.CANCEL);
        updateHeaderSize(totalSize);
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
        listView.setOnItemLongClickListener(this);
        titleText.setChangeText(getResString(R.string.activity_space_manager_title_normal, new Object[0]),
                getResources().getString(R.string.pm_result_title_now));
        junkContainer.getViewTreeObserver().addOnPreDrawListener(new SpaceLayoutPreDrawListener(this));
        footerView = new TextView(MoSecurityApplication.getInstance());
        footerView.setBackgroundColor(-1184275);
        // The footer is added before setAdapter below, as older ListView versions require. Its
        // height is the absolute value of the bottom-margin dimension, so a negative dimension
        // still gives positive padding.
        listView.addFooterView(footerView);
        if (hasSpaceCard) {
            listView.setPinnedHeaderVisible(true);
        }
        listView.setAdapter(pinnedAdapter);
        int footerHeight = (int) Math.abs(getRes().getDimension(R.dimen.junk_list_bottom_margin));
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, footerHeight);
        footerView.setLayoutParams(params);
        listViewListener = new JunkListViewListener(listView);
        listViewListener.setItemController(new JunkItemListener(this));
        // The scroll listener set on the next line is a different object from listViewListener,
        // which takes over item control and callbacks.
        listViewListener.setCallback(new ListScrollCallback(this));
        listView.setOnScrollListener(new SpacePinnedHeaderScrollListener(this));
    }

    final void startClean() {
        OpLog.write("Fragm_adv", "Start Clean Botton");
        PerfTracker.getInstance().begin();
        // hasAnyChecked is checked first, so showSelectedForClean normally finds at least one
        // selected card.
        if (!listAdapter.hasAnyChecked()) {
            Toast.makeText(MoSecurityApplication.getInstance(),
                    getResString(R.string.clean_none_cache_tips, new Object[0]), Toast.LENGTH_LONG).show();
        } else {
            scanPathLayout.setText("", "");
            // The selected total is captured before the list is swapped, for use as the progress
            // denominator.
            totalBytes = listAdapter.totalSelectedSize();
            deletedSize = 0L;
            setButtonState(SpaceManagerActivity.BTN_STATE.CLEANING);
            cleanedSize = 0L;
            isCleaning = true;
            scanning = true;
            cleanRunning = true;
            showSelectedForClean();
            // Runs after showSelectedForClean, so the scanner receives the copies holding only the
            // checked items rather than the full list.
            scanner.onScanResults(dataList);
            JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_2);
            cleanStat.onCleanStart();
        }
    }

    public void startScan() {
        cleanStat.onScanStart();
        PerfTracker.getInstance().begin();
        ScanTracer.start();
        if (scanner == null) {
            scanner = SpaceScanManager.getInstance((Context) this);
        }
        scanner.addListener((CleanCallback) this);
        scanner.startScan(true);
        // The progress maximum is the scanner's category mask, and onStatusUpdate adds each
        // status's cleanIndex to the current progress.
        scanProgress.setMax(scanner.getCategoryMask());
        scanProgress.setProgress(0);
        scanHandler.sendEmptyMessageDelayed(26, 100L);
        scanPathLayout.startScan(false);
        // The first-scan flag is cleared at once, so only the first scan ever run is marked as
        // first.
        if (ConfigManager.getInstance(MoSecurityApplication.getInstance()).isFirstSpaceScan()) {
            cleanStat.setFirstTime(true);
            ConfigManager.getInstance(MoSecurityApplication.getInstance()).setFirstSpaceScan(false);
        }
    }

    private void bindCleanButton() {
        cleanButton.setOnClickListener(new ButtonStateClickListener(this));
    }

    /**
     * Builds the adapter, whose constructor takes the scanner's cards as dataList, stops the path
     * display and runs the header animation. It then applies a zero size to refresh the status and
     * posts the list refresh after 200 ms. The scan-end sizes and counts are stored here as the
     * baseline reportCleanStats compares against.
     */
    final void onScanFinished() {
        ScanTracer.stop();
        updateHeaderSize(totalSize);
        if (listAdapter == null) {
            listAdapter = new SpaceManagerActivity.ListDataAdapter(this);
        }
        scanPathLayout.stopScan();
        scanProgress.setVisibility(View.GONE);
        scanPathLayout.setCommonTextGravity(Gravity.CENTER);
        if (headerHelper == null) {
            headerHelper = new SpaceEnterAnimator(this);
        }
        headerHelper.start(1);
        applyCleanedSize(0L, false);
        handler.postDelayed(new ListRefreshRunnable(this), 200L);
        cleanStat.setStatusId(spaceStatus.getDisplayType());
        // A scan that ran to the end is recorded as 4 or 2 depending on showAdvanced; a stopped
        // scanner or no scanner records 3.
        if (scanner != null && !scanner.isStopped()) {
            if (showAdvanced) {
                cleanStat.setScanCompleted(4);
            } else {
                cleanStat.setScanCompleted(2);
            }
        } else {
            cleanStat.setScanCompleted(3);
        }
        cleanStat.onScanEnd();
        collectSizes(sizeBefore);
        totalItemCount = collectCounts();
        actReport.setStatusId(spaceStatus.getDisplayType());
    }

    /**
     * Does nothing without a card list. Two cards with the same view type overwrite each other,
     * but both still add to the 255 total. Example: cards of types 1 and 7 with 30 and 70 bytes
     * store {1: 30, 7: 70, 255: 100}.
     */
    private void collectSizes(HashMap map) {
        if (dataList != null) {
            long total = 0L;
            for (SpaceCard card : (List<SpaceCard>) dataList) {
                long size = card.getTotalSize();
                total += size;
                map.put(card.getViewType(), size);
            }
            map.put(255, total);
        }
    }

    /**
     * A missing key counts as zero, so types that never existed make no report.
     */
    long getLong(HashMap map, int key) {
        Long value = (Long) map.get(key);
        return value != null ? value.longValue() : 0L;
    }

    int getInt(HashMap map, int key) {
        Integer value = (Integer) map.get(key);
        return value != null ? value.intValue() : 0;
    }

    /**
     * Zero is returned when either map is null or the size grew since the scan. Example: 100
     * before and 40 after gives 60, while 40 before and 100 after gives 0.
     */
    private long sizeDiff(HashMap before, HashMap after, int key) {
        long diff = 0L;
        if (before != null && after != null) {
            long value = getLong(before, key) - getLong(after, key);
            if (value >= 0L) {
                diff = value;
            }
        }
        return diff;
    }

    /**
     * Maps each scanner card to its view type, the key collectSizes uses: apk 5, software files 1,
     * big files 7, junk 6, move 4, rarely used apps 2, similar photos 3. Returns the sum of their
     * counts.
     */
    private int collectCounts() {
        countMap.clear();
        int total = 0;
        if (scanner != null) {
            if (scanner.apkGroup != null) {
                int itemCount = scanner.apkGroup.getItemCount();
                countMap.put(5, itemCount);
                total = 0 + itemCount;
            }
            if (scanner.residueGroup != null) {
                int itemCount = scanner.residueGroup.getItemCount();
                countMap.put(1, itemCount);
                total += itemCount;
            }
            if (scanner.cacheGroup != null) {
                int itemCount = scanner.cacheGroup.getItemCount();
                countMap.put(7, itemCount);
                total += itemCount;
            }
            if (scanner.summaryGroup != null) {
                int itemCount = scanner.summaryGroup.getItemCount();
                countMap.put(6, itemCount);
                total += itemCount;
            }
            if (scanner.uninstalledGroup != null) {
                int itemCount = scanner.uninstalledGroup.getItemCount();
                countMap.put(4, itemCount);
                total += itemCount;
            }
            if (scanner.uselessAppGroup != null) {
                int itemCount = scanner.uselessAppGroup.getItemCount();
                countMap.put(2, itemCount);
                total += itemCount;
            }
            if (scanner.largeFileGroup != null) {
                int itemCount = scanner.largeFileGroup.getItemCount();
                countMap.put(3, itemCount);
                total += itemCount;
            }
        }
        return total;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPos, int childPos, long id) {
        boolean handled;
        // While cleaning, false is returned so the list handles the click normally.
        if (isCleaning) {
            handled = false;
        } else {
            AppJunkInfo child = (AppJunkInfo) listAdapter.getChild(groupPos, childPos);
            if (child == null) {
                handled = false;
            } else {
                // Ranking 1 shows an info dialog with a clean button. Ranking 2 opens the detail
                // path, and the click is counted only when that path handles it. Any other ranking
                // is counted and consumed without further action.
                if (child.getRanking() == 1) {
                    AlertDialogBuilder builder = MyAlertDialog.createJunkInfoBuilder(activity, child, child.getRanking(), false, null);
                    builder.setNegativeButton(getResString(R.string.unused_files_detail_ok, new Object[0]), null);
                    builder.setPositiveButton(getResString(R.string.btn_clean, new Object[0]), new CleanConfirmClickListener(this, child, groupPos, childPos));
                    builder.setOnCancelListener(new CleanCancelListener(this));
                    builder.showDialog(true);
                } else if (child.getRanking() == 2) {
                    handled = openChildDetail(child, groupPos, childPos);
                    if (!handled) {
                        return handled;
                    }
                }
                JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_4);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Media caches of type 17 or 18 with a non-empty media list open either the file viewer, when
     * they have no images or videos, or the photo grid under request code 15. Everything else gets
     * an info dialog, kept in alertDialog so that dismissAlert can close it after a removal. It
     * always returns true.
     */
    private boolean openChildDetail(AppJunkInfo info, int groupPos, int childPos) {
        if (!info.getMediaList().isEmpty() && (info.getCacheType() == 17 || info.getCacheType() == 18)) {
            if (info.getImageNum() <= 0 && info.getVideoNum() <= 0) {
                this.groupPosition = groupPos;
                skipReload = false;
                String name = info.getAppName();
                long size = info.getSize();
                String path = info.getFilePath();
                ViewFileEntry entry = new ViewFileEntry(null, size, name, path, SpaceManagerActivity.class.getName());
                FileViewer.open(activity, entry);
            } else {
                PhotoGridActivity.start(activity, 15, info, groupPos, -1);
            }
        } else {
            AlertDialogBuilder builder = MyAlertDialog.createJunkInfoBuilder(activity, info, info.getRanking(), true,
                    new SingleAppCleanClickListener(this, info, groupPos, childPos));
            builder.setCancelable(false);
            builder.setNegativeButton(getResString(R.string.unused_files_detail_ok, new Object[0]), null);
            builder.setPositiveButton(getResString(R.string.btn_view, new Object[0]), new ViewFileClickListener(this, info, groupPos, childPos));
            builder.setOnCancelListener(new SpaceCancelListener(this));
            alertDialog = builder.showDialog(true);
        }
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPos, long id) {
        boolean handled;
        // While cleaning or before the adapter exists, the click is consumed so groups neither
        // expand nor react.
        if (listAdapter != null && !isCleaning) {
            SpaceCard card = listAdapter.getGroupItem(groupPos);
            if (card == null) {
                handled = true;
            } else {
                int index = listAdapter.getChildIndex(groupPos);
                // Index −1 is the card's own header row, which toggles the card's more view
                // instead of acting on an item.
                if (index == -1) {
                    card.onMoreClick(v);
                    handled = true;
                } else {
                    groupPosition = index;
                    handled = card.performItemClick(parent, v, index, id);
                }
            }
        } else {
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        Object tag = v.getTag();
        // Only rows tagged with a CardViewHolder are handled. The first card whose view type
        // equals the holder's card type receives the long press as an item click.
        if (listAdapter != null && dataList != null && !isCleaning && tag instanceof CardViewHolder) {
            CardViewHolder holder = (CardViewHolder) tag;
            for (SpaceCard card : (List<SpaceCard>) dataList) {
                if (card.getViewType() == holder.cardType) {
                    return card.performItemClick(parent, v, holder.position, id);
                }
            }
            return false;
        }
        return false;
    }

    final Resources getRes() {
        return activity.getResources();
    }

    final void scheduleRefresh() {
        if (!refreshScheduled) {
            refreshScheduled = true;
            scanHandler.sendEmptyMessage(38);
        }
    }

    final void refreshOnUiThread() {
        // The main thread helper is prepared before the shared refresh task is queued on the UI
        // thread.
        MainThreadHelper.prepare();
        activity.runOnUiThread(uiRefreshTask);
    }

    String getResString(int resId, Object... args) {
        return MoSecurityApplication.getInstance().getString(resId, args);
    }

    /**
     * Calling both together keeps the header number and the progress level in step with totalSize.
     */
    final void updateSizeViews() {
        updateHeaderSize(totalSize);
        updateCleanLevel(totalSize);
    }

    void setButtonState(SpaceManagerActivity.BTN_STATE state) {
        // Clickability and the bottom bar background are reset on every call, so only CLEANING
        // leaves the button disabled, and only FINISH removes the bar background.
        cleanButton.setClickable(true);
        buttonState = state;
        bottomBar.setBackgroundResource(R.drawable.bottom_btn_fog);
        switch (state) {
        case CANCEL:
            cleanButton.setTextColor(getResources().getColor(R.color.bottom_text_gray));
            cleanButton.setText(Html.fromHtml(HtmlUtil.format((CharSequence) getResString(R.string.stop_scan,
                    new Object[0]))));
            cleanButton.setBackgroundResource(R.drawable.bottom_btn_white_pressed_bg);
            break;
        case CLEAN:
            cleanButton.setTextColor(Color.WHITE);
            // The CLEAN label comes from refreshSelectedSize, which writes the one-key text with
            // the selected size.
            refreshSelectedSize();
            cleanButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg);
            break;
        case CLEANING:
            cleanButton.setClickable(false);
            cleanButton.setTextColor(getResources().getColor(R.color.bottom_text_gray));
            cleanButton.setText(Html.fromHtml(HtmlUtil.format((CharSequence) getResString(R.string.btn_cleaning,
                    new Object[0]))));
            cleanButton.setBackgroundResource(R.drawable.bottom_btn_white_pressed_bg);
            break;
        case FINISH:
            cleanButton.setText(Html.fromHtml(HtmlUtil.format((CharSequence) getResString(R.string.btn_done,
                    new Object[0]))));
            bottomBar.setBackgroundDrawable(null);
            break;
        default:
            break;
        }
    }

    /**
     * Builds a header in the processing state for one of seven category types. Any other type
     * yields null, and buildHeaderList adds that null as it is.
     */
    private SpaceGroupItem createHeaderItem(int type) {
        SpaceGroupItem item;
        switch (type) {
        case 2:
            item = new SpaceGroupItem(this);
            item.type = 2;
            item.state = SpaceGroupItem.PROCESSING;
            item.iconRes = R.drawable.icon_header_app_cache;
            item.titleRes = R.string.space_std_junk_title;
            break;
        case 8:
            item = new SpaceGroupItem(this);
            item.type = 8;
            item.state = SpaceGroupItem.PROCESSING;
            item.iconRes = R.drawable.icon_header_big_file;
            item.titleRes = R.string.space_big_file_title;
            break;
        case 32:
            item = new SpaceGroupItem(this);
            item.type = 32;
            item.state = SpaceGroupItem.PROCESSING;
            item.iconRes = R.drawable.icon_header_app_uninstall;
            item.titleRes = R.string.space_card_rarely_apps_title;
            break;
        case 128:
            item = new SpaceGroupItem(this);
            item.type = 128;
            item.state = SpaceGroupItem.PROCESSING;
            item.iconRes = R.drawable.icon_header_app_move;
            item.titleRes = R.string.space_card_move_apps_title;
            break;
        case 512:
            item = new SpaceGroupItem(this);
            item.type = 512;
            item.state = SpaceGroupItem.PROCESSING;
            item.iconRes = R.drawable.icon_header_similar_pic;
            item.titleRes = R.string.junk_pic_similar_title;
            break;
        case 2048:
            item = new SpaceGroupItem(this);
            item.type = 2048;
            item.state = SpaceGroupItem.PROCESSING;
            item.iconRes = R.drawable.icon_header_apk;
            item.titleRes = R.string.space_apk_file_title;
            break;
        case 8192:
            item = new SpaceGroupItem(this);
            item.type = 8192;
            item.state = SpaceGroupItem.PROCESSING;
            item.iconRes = R.drawable.icon_header_app_cache;
            item.titleRes = R.string.space_software_file_title;
            break;
        default:
            item = null;
            break;
        }
        return item;
    }

    public List buildHeaderList() {
        headerList.clear();
        // Order 1, 2 and 5 each use their own sequence; 3 and 4 share one. Any other order leaves
        // the list empty. The app-move header appears only where the device supports moving apps.
        int order = CardOrderHelper.getOrderType(null, false);
        if (order == 1) {
            headerList.add(createHeaderItem(512));
            headerList.add(createHeaderItem(8));
            headerList.add(createHeaderItem(8192));
            headerList.add(createHeaderItem(2048));
            if (CommonUtils.supportsAppMove()) {
                headerList.add(createHeaderItem(128));
            }
            headerList.add(createHeaderItem(32));
        } else if (order == 2) {
            headerList.add(createHeaderItem(2));
            if (CommonUtils.supportsAppMove()) {
                headerList.add(createHeaderItem(128));
            }
            headerList.add(createHeaderItem(32));
            headerList.add(createHeaderItem(512));
            headerList.add(createHeaderItem(8));
            headerList.add(createHeaderItem(2048));
            headerList.add(createHeaderItem(8192));
        } else if (order != 3 && order != 4) {
            if (order == 5) {
                headerList.add(createHeaderItem(512));
                headerList.add(createHeaderItem(2));
                headerList.add(createHeaderItem(8));
                headerList.add(createHeaderItem(32));
                headerList.add(createHeaderItem(2048));
                if (CommonUtils.supportsAppMove()) {
                    headerList.add(createHeaderItem(128));
                }
                headerList.add(createHeaderItem(8192));
            }
        } else {
            headerList.add(createHeaderItem(512));
            headerList.add(createHeaderItem(2));
            headerList.add(createHeaderItem(8));
            headerList.add(createHeaderItem(2048));
            headerList.add(createHeaderItem(8192));
            if (CommonUtils.supportsAppMove()) {
                headerList.add(createHeaderItem(128));
            }
            headerList.add(createHeaderItem(32));
        }
        return headerList;
    }

    public void onItemSelected(SpaceCard data, int item) {
        startSelection(data, item);
    }

    public int getReportFrom() {
        // Example: the default from-type 255 gives 257, and from-type 3 gives 5.
        return fromType + 2;
    }

    public void expandGroups() {
        expandAllGroups();
    }

    public void expandAllGroups() {
        // listAdapter must exist, so this is valid only after onScanFinished has created it.
        final int count = listAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }
    }

    public void refreshSelectedSize() {
        // Runs only in the result view; while the scan header is visible, the button keeps its
        // stop-scan label. With nothing selected, the status bottom text is shown and the button
        // carries just the upper-cased label. Otherwise both show the formatted size.
        if (!scanHeader.isShown()) {
            if (listAdapter == null) {
                selectedSize = 0;
            } else {
                selectedSize = listAdapter.totalSelectedSize();
            }
            String size = CommonUtils.formatSize(selectedSize);
            String strContent = (selectedSize == 0 ? spaceStatus.getBottomText()
                                 : getString(R.string.activity_space_manager_bottom_selected, size));
            checkedSizeText.setText(strContent);
            cleanButton.setText(Html.fromHtml(HtmlUtil
                                              .format((CharSequence) (new StringBuilder()
                                                                 .append(getString(R.string.slimdata_one_key).toUpperCase())
                                                                 .append(selectedSize == 0 ? "" : " " + size).toString()))));
        }
    }

    final void dismissAlert() {
        // Exceptions from dismissing, for example once the window is gone, are swallowed.
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            // no action
        }
    }

    void updateHeaderSize(long size) {
        SizeText data = CommonUtils.formatSizeParts(size);
        sizeView.setNumText(data.numText);
        sizeView.setUnitText(data.unitText);
    }

    /**
     * Nothing happens until levelController is set. The level is 4 from 80 MiB, 3 from 20 MiB, 2
     * above zero and 1 at zero, and the controller hears only changes. While cleaning, progress
     * becomes 1000 − 1000 × remaining ÷ total and never moves backward. Example: 50 MiB left of
     * 200 MiB gives 750.
     */
    private void updateCleanLevel(long totalSize) {
        if (levelController != null) {
            int level = 1;
            if (totalSize >= 80 * 1024 * 1024) {
                level = 4;
            } else if (totalSize >= 20 * 1024 * 1024) {
                level = 3;
            } else if (totalSize > 0) {
                level = 2;
            }

            if (level != sizeLevel) {
                levelController.onLevelChanged(level);
                sizeLevel = level;
            }

            if (isCleaning) {
                // A zero denominator would divide by zero, so progress is left as it is.
                if (totalBytes == 0) {
                    return;
                }
                int target = 1000 - (int) (1000 * totalSize / totalBytes);
                if (target > scanProgress.getProgress()) {
                    scanProgress.setProgress(target);
                }
            }
        }
    }

    @Override
    public void onStatusUpdate(int type, CleanStatus status) {
        if (scanningTitle == null) {
            scanningTitle = activity.getString(R.string.junk_scanning_title);
        }
        // Integer.MIN_VALUE marks the end of the scan. Its status size replaces totalSize instead
        // of adding to it.
        if (type == Integer.MIN_VALUE) {
            totalSize = status.size;
            onScanFinished();
        } else {
            if (!TextUtils.isEmpty(status.path)) {
                scanPathLayout.setText(scanningTitle, status.path);
            }
            progressValue = scanProgress.getProgress() + status.cleanIndex;
            scanProgress.setProgress(progressValue);
            updateGroupState(type, status);
            // A negative size is changed to zero in the status object itself, so the running total
            // never decreases while scanning.
            if (status.size < 0) {
                status.size = 0;
            }
            totalSize += status.size;
            updateSizeViews();
        }
    }

    private void updateGroupState(int type, CleanStatus status) {
        headerItemKey.type = type;
        int index = headerList.indexOf(headerItemKey);
        if (index != -1) {
            headerList.get(index).state = SpaceGroupItem.ZERO_CLEAN;
            pinnedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onWrapperUpdate(int type, CleanDataWrapper wrapper) {
        // Type 1 starts a clean and resets the freed count. During a one-item clean, a CleanItem
        // payload becomes the pending selection; any other payload cancels the one-item path. Type
        // 3 adds freed bytes. Type 4 ends the clean, but is ignored while paused.
        if (type == 1) {
            cleanedSize = 0;
            if (pendingMove) {
                if (wrapper != null && wrapper.data instanceof CleanItem) {
                    pendingSelection = (CleanItem) wrapper.data;
                } else {
                    pendingMove = false;
                    pendingSelection = null;
                }
            }
        } else if (type == 2) {
            // progress updates need no handling here
        } else if (type == 3) {
            if (wrapper != null)
                cleanedSize += wrapper.size;
        } else if (type == 4 && !paused) {
            cleanRunning = false;
            // The one-item path removes only the pending item and applies the freed size directly.
            // A batch clean goes through finishCleaning, which still waits for the row animation
            // to clear scanning.
            if (this.pendingMove) {
                if (pendingSelection != null) {
                    pendingSelection.info.removeItem(pendingSelection.index);
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                pendingMove = false;
                pendingSelection = null;
                applyCleanedSize(cleanedSize, true);
                setButtonState(SpaceManagerActivity.BTN_STATE.CLEAN);
            } else {
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                finishCleaning();
            }
            cleanStat.setCleanCompleted(3);
            cleanStat.onCleanEnd();
        }
    }

    /**
     * Does nothing until both the scanner's clean and the row animation are finished. The last of
     * the two to finish applies the freed size and re-enables the clean button.
     */
    private void finishCleaning() {
        if (!cleanRunning && !scanning) {
            isCleaning = false;
            applyCleanedSize(cleanedSize, true);
            setButtonState(SpaceManagerActivity.BTN_STATE.CLEAN);
        }
    }

    /**
     * The card must be a JunkItemAdapter, or the cast fails. pendingMove is set before handleClick
     * so that the scanner's start event is already treated as a one-item clean.
     */
    void startSelection(SpaceCard data, int item) {
        if (scanner != null) {
            pendingMove = true;
            pendingSelection = new CleanItem();
            pendingSelection.info = (JunkItemAdapter) data;
            pendingSelection.index = item;
            scanner.handleClick(pendingSelection);
        }
    }

    /**
     * The "from" extra is read in onCreate; there, 3 triggers the push statistic and a missing
     * value defaults to 255.
     */
    public static void start(Activity activity, int requestCode, int from) {
        Intent intent = new Intent(activity, SpaceManagerActivity.class);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Intent createIntent(Context context, int from) {
        Intent intent = new Intent(context, SpaceManagerActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    public void onPrepare() {
        // A statistic is sent only while the result dialog is showing, carrying its continue
        // count.
        if (resultDialog != null && resultDialog.isShowing()) {
            SlimmingResultPageStat mStat = new SlimmingResultPageStat();
            mStat.setClickTimes(SpaceResultDialog.continueCount);
            mStat.setClickType(4);
            mStat.report();
        }
        super.onPrepare();
    }

/**
 * CANCEL stops a scan, CLEAN starts one, CLEANING disables the button while work runs, and FINISH
 * shows the done label.
 */
static enum BTN_STATE {
    CANCEL, CLEAN, FINISH, CLEANING
}

/**
 * Flattens dataList into group rows: each card takes getCount() consecutive positions, and the
 * first of them is the card's header. getChildIndex turns a position into a card-relative index,
 * where −1 means the header. Example: cards with counts 3 and 2 fill positions 0–4; position 3
 * maps to −1 in the second card, and position 4 to 0.
 */
public static class ListDataAdapter extends BaseExpandableListAdapter implements PinnedHeaderAdapter {
    final SpaceManagerActivity activity;
    int firstVisible, topOffset;
    private SpaceCard pinnedGroup;

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    ListDataAdapter(SpaceManagerActivity act) {
        activity = act;
        // Requires the activity's scanner to be non-null. The adapter shares the activity's
        // dataList rather than holding its own list.
        act.dataList = act.scanner.getItems(true);
        if (act.dataList != null) {
            for (SpaceCard abg2 : (List<SpaceCard>) act.dataList) {
                abg2.setItemListener(act.itemListener);
            }
        }
    }

    @Override
    public int getGroupTypeCount() {
        // Every card's view type must lie between 0 and 6, as the list's view recycling expects
        // each group type to be below this count.
        return 7;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return getGroupItem(groupPosition).getViewType();
    }

    /**
     * When the first child is partly scrolled above the top, the next child is stored instead.
     * Example: first position 5 with top −30 stores position 6 and the second child's top.
     */
    void saveScrollPosition() {
        firstVisible = activity.listView.getFirstVisiblePosition();
        View first = activity.listView.getChildAt(0);
        topOffset = (first == null ? 0 : first.getTop());
        if (topOffset < 0 && activity.listView.getChildAt(1) != null) {
            firstVisible++;
            topOffset = activity.listView.getChildAt(1).getTop();
        }
    }

    public void refreshGroupSelection() {
        int target = activity.spaceStatus.getBottomType();
        if (activity.dataList != null && activity.dataList.size() > 0) {
            for (SpaceCard data : (List<SpaceCard>) activity.dataList) {
                // Only cards whose view type equals the status bottom type are selectable. Every
                // card must be a JunkItemAdapter for the cast to succeed.
                if (target == data.getViewType()) {
                    ((JunkItemAdapter) data).setSelectable(true);
                } else {
                    ((JunkItemAdapter) data).setSelectable(false);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public void removeUnselected() {
        // Cards that refuse long clicks are dropped from the shown list, and the scroll position
        // saved in onPause is restored after 100 ms.
        for (Iterator<SpaceCard> iter = activity.dataList.iterator(); iter.hasNext(); ) {
            SpaceCard data = iter.next();
            if (!data.canLongClick()) {
                iter.remove();
            }
        }
        activity.listAdapter.notifyDataSetChanged();
        activity.listView.postDelayed(new ListSelectionRestorer(this), 100);
    }

    /**
     * Cards with no checked items yield null and are left out. The copies are put in simple mode
     * so that they show compactly during the clean animation.
     */
    public List collectSelected() {
        List<SpaceCard> list = new ArrayList<SpaceCard>();
        for (SpaceCard data : (List<SpaceCard>) activity.dataList) {
            SpaceCard selected = data.copyCheckedItems();
            if (selected != null) {
                selected.setSimpleMode(true);
                list.add(selected);
            }
        }
        return list;
    }

    /**
     * Checked items are removed from every card first. Cards left empty are dropped unless they
     * have a header.
     */
    public void pruneEmptyGroups() {
        for (SpaceCard data : (List<SpaceCard>) activity.dataList) {
            data.removeCheckedItems();
        }
        for (Iterator<SpaceCard> iter = activity.dataList.iterator(); iter.hasNext(); ) {
            SpaceCard data = iter.next();
            if (data.hasHeader()) {
                continue;
            }
            if (data.getItemCount() == 0) {
                iter.remove();
            }
        }
    }

    /**
     * For view-type 5 cards, a card whose group pid matches is removed, its size is summed, and
     * its process is added to the whitelist and reported. As soon as no child of type 5 remains,
     * the remaining type-5 card is removed and the loop stops.
     */
    public long cleanProcessCard(int execludePid) {
        long totalSize = 0;
        for (Iterator<SpaceCard> iter = activity.dataList.iterator(); iter.hasNext(); ) {
            SpaceCard data = iter.next();
            if (data.getViewType() == 5) {
                JunkFileInfo group = data.getGroupItem();
                if (group != null && group.getPid() == execludePid) {
                    totalSize += group.getSize();
                    iter.remove();
                    ProcessModel excluded = new ProcessModel();
                    excluded.setPid((long) group.getPid());
                    excluded.setPackageName(group.getFilePath());
                    excluded.setLabel(group.getItemName());
                    WhiteListManager.addTaskItem(excluded);
                    KInfocClient.getInstance().report("cm_wl_big", "n=" + group.getItemName());
                }
                if (countSizeOfType(data.getViewType()) == 0) {
                    removeGroupType(data.getViewType());
                    break;
                }
            }
        }
        return totalSize;
    }

    /**
     * Sums each card's selected bytes, then lets the scanner cap the sum against the current
     * status when a scanner exists.
     */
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
            // Returns true at the first card whose hasMore is true.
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
            // When the child view type at that index is 0 after the update, the item is removed
            // from its card.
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

    /**
     * Returns −1 both for a card's header row and for positions past the last card; callers use −1
     * to pick the header view.
     */
    public int getChildIndex(int groupPosition) {
        int offset = 0;
        for (SpaceCard data : (List<SpaceCard>) activity.dataList) {
            if (groupPosition < offset + data.getCount()) {
                return groupPosition - offset - 1;
            }
            offset += data.getCount();
        }
        return -1;
    }

    /**
     * Adds up the child view types of every item in cards of the given type. Zero means no item
     * has a non-zero child view type, which cleanProcessCard and updateGroupSize treat as the
     * category being empty.
     */
    private int countSizeOfType(int type) {
        int count = 0;
        for (SpaceCard data : (List<SpaceCard>) activity.dataList) {
            if (data.getViewType() == type) {
                for (int i = 0; i < data.getItemCount(); i++) {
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
            data.removeItem(realIndex);
        } else {
            data.removeItem(realIndex);
        }
    }

    public void updateGroupSize(int groupPos) {
        SpaceCard data = getGroupItem(groupPos);
        ((JunkItemAdapter) data).isThumbnailItem(data.getGroupItem());
        if (countSizeOfType(data.getViewType()) == 0) {
            removeGroupType(data.getViewType());
        }
    }

    public void removeGroupType(int type) {
        // Removes only the first card of that type.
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
        // Recomputed on every call from the current cards, so it always matches dataList after
        // removals.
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
        // The card-relative index passed is −1 for the header row.
        return data.getView(getChildIndex(groupPosition), isExpanded, convertView, parent);
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group reports no children, so rows are drawn entirely through getGroupView.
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
        // The inflated root must be a JunkWrapLayout, because it is cast to one further down.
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
                ViewHelper.setRepeatBackground(divider);
            }

            if (o instanceof AppJunkInfo) {
                final AppJunkInfo info = (AppJunkInfo) o;
                // Ranking-1 entries show their app icon or a system cache icon and carry no tag.
                // Their checkbox is hidden except in the pro product. Other entries are tagged
                // with their positions and info.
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
                    ListItemRef tag = new ListItemRef();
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

                JunkWrapLayout wrap = (JunkWrapLayout) convertView;
                wrap.setItemName(String.valueOf(itemNameView.getText()));
                wrap.setGroupPosition(groupPosition);
                wrap.setChildPosition(childPosition);
                checkBox.setChecked(info.isCheck());
                checkBox.setOnClickListener(new JunkCheckBoxClickListener(this, info));
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The explanation is chosen from the package name and the payload: without a package, a list
     * payload gets the second warning and anything else the first. With a package, an AppJunkInfo
     * payload gets a clickable span over the first pkgName.length() characters, and the highlight
     * color 0 (transparent) hides the tap highlight. Other payloads get the plain text.
     */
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
            if (payload instanceof AppJunkInfo) {
                Spanned spanned = Html.fromHtml(activity.activity.getString(R.string.cacheCheckWarning3_r1, pkgName));
                SpannableString span = new SpannableString(spanned);
                span.setSpan(new JunkInfoClickableSpan(this, payload), 0, pkgName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                detailText.setMovementMethod(LinkMovementMethod.getInstance());
                detailText.setText(span);
                detailText.setHighlightColor(0);
            } else {
                detailText.setText(Html.fromHtml(activity.activity.getString(R.string.cacheCheckWarning3_r1, pkgName)));
            }
        }

        // Media thumbnails are shown only for JunkInfoBase payloads that have existing files.
        if (payload != null && payload instanceof JunkInfoBase) {
            bindMediaPreview(detailView, (JunkInfoBase) payload);
        }

        dialogBuilder.setView(detailView);
        dialogBuilder.setPositiveButtonRes(R.string.positive_btn_text_select, new JunkCheckConfirmListener(this, checkBox, payload));
        dialogBuilder.setNegativeButtonRes(R.string.negative_btn_text, new EmptyDialogClickListener(this));
        dialogBuilder.showDialog(true);
    }

    /**
     * Removes entries whose file no longer exists from the item's media list, and fills at most
     * four preview slots with the rest. Entries after the fourth kept one are neither checked nor
     * removed. It returns true when at least one preview was shown, which also makes the media
     * strip visible and clickable.
     */
    private boolean bindMediaPreview(View detailView, JunkInfoBase item) {
        boolean shown = false;
        if (detailView != null && detailView.findViewById(R.id.media_layout) != null && item != null) {
            List thumbList = item.getMediaList();
            if (thumbList != null && !thumbList.isEmpty()) {
                Iterator iter = thumbList.iterator();
                int index = 0;
                while (iter.hasNext()) {
                    MediaFile media = (MediaFile) iter.next();
                    if (!new File(media.getFilePath()).exists()) {
                        iter.remove();
                        continue;
                    }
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
                        PhotoDisplayHelper.displayPhoto(media, picView, false);
                    }
                }

                if (index > 0) {
                    detailView.findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
                    detailView.findViewById(R.id.media_layout).setOnClickListener(new JunkInfoDetailClickListener(this, item));
                    shown = true;
                }
                return shown;
            }
        }
        return shown;
    }

    /**
     * Checks or unchecks every item in the list, then refreshes the selected-size text and button.
     */
    void setAllChecked(List items, boolean isChecked) {
        for (AppJunkInfo child : (List<AppJunkInfo>) items) {
            child.setCheck(isChecked);
        }

        activity.refreshSelectedSize();
    }

    /**
     * Returns 0 when there are no groups, 2 when the position is a card's header row, and 1
     * otherwise; a position outside every card also gets 1.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        int state = 1;
        if (getGroupItem(groupPosition) != null) {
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
                // The bound card is remembered so that setHeaderOffset can act on the card now
                // shown in the pinned header.
                pinnedGroup = data;
                data.bindGroupView(header);
                header.setBackgroundResource(R.drawable.junk_pinned_header_bg);
                header.findViewById(R.id.bottom_div).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setHeaderOffset(View header, float currentY, float deltaY) {
        // Each call toggles the pinned card's more view and sets select mode off when the card is
        // collapsed and on when it is expanded, then redraws the list.
        SpaceCard data = pinnedGroup;
        if (data != null) {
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
}
