/*
 * Shows a checkable, grouped list of apps offered for uninstall. The list comes from the intent
 * or, when none is passed, from MultiUnusedCache chosen by the list type. onCreate reads the
 * source and list type, binds views, then loads items, drops those no longer installed and fills
 * the adapter with every group expanded. Uninstall events arriving through onModelEvent remove the
 * matching row, refresh the header and mark the screen as changed; an emptied list closes the
 * screen. Leaving goes through exitActivity, which either opens the app uninstall screen (source
 * 1) or returns RESULT_OK when anything changed.
 */
package com.alterel.ui.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.bitmapcache.AppIconImageView;
import com.alterel.common.CommonUtils;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.func.cache.MultiUnusedCache;
import com.alterel.functionactivity.a.UninstallInfoEvent;
import com.alterel.functionactivity.stat.BrowserMgrReport;
import com.alterel.lite.R;
import com.alterel.processcleaner.EventBasedActivity;
import com.alterel.ui.app.widget.UninstallBrowserSizeHeadLayout;
import com.alterel.ui.widget.CmPopupWindow;
import com.drarivik.cleaner.adapter.UninstallStorageLayout;
import com.drarivik.cleaner.bean.UninstallMultiItem;
import com.ixvatra.security.MoSecurityApplication;

import client.core.model.BaseEvent;

import java.util.ArrayList;
import java.util.Map;

public class UninstallMultiAppActivity extends EventBasedActivity {
    
    private ExpandableListView listView;
    /**
     * Created in loadData; it stays null when loadData exits early, which refreshHeader and
     * onUninstallEvent both check for.
     */
    UninstallMultiAppListAdapter listAdapter;

    UninstallBrowserSizeHeadLayout headerLayout;

    TextView headText;

    private TextView titleText;

    CheckBox selectAllCheckBox;

    /**
     * Holds the first non-zero total size reported by the adapter; later refreshes leave it
     * unchanged.
     */
    private long totalSize = 0;

    /**
     * Built lazily on the first menu click and reused for every later toggle.
     */
    PopupWindow menuPopup = null;

    /**
     * 0 selects the multi-app titles and type-1 cache items, and 1 selects the unused-app ones;
     * with any other value and no list in the intent, no list is found and the screen closes.
     */
    int listType = 0;

    /**
     * Set once an item is removed; exitActivity uses it to decide whether to return RESULT_OK.
     */
    private boolean hasChanged = false;

    /**
     * 1 means leaving the screen opens the app uninstall screen instead of returning a result.
     */
    private int fromSource = 0;

    private static final String DATA_EXTRA_NAME = ":list";
    private static final String DATA_LIST_TYPE_EXTRA_NAME = ":type";
    private static final String DATA_FROM_SOURCE_EXTRA_NAME = ":from";

    /**
     * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK because it has no task to start into. A
     * null list is left out, so loadData falls back to the cache for the given type.
     */
    public static Intent createIntent(Context context, ArrayList<UninstallMultiItem> list, int listType,
            int fromSource) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, UninstallMultiAppActivity.class);
        if (list != null) {
            intent.putExtra(DATA_EXTRA_NAME, list);
        }
        intent.putExtra(DATA_LIST_TYPE_EXTRA_NAME, listType);
        intent.putExtra(DATA_FROM_SOURCE_EXTRA_NAME, fromSource);
        return intent;
    }

    public static void start(Context context, ArrayList<UninstallMultiItem> list, int listType,
            int fromSource) {
        // An Activity caller starts for a result with request code 1003 and can learn whether the
        // list changed; other contexts cannot receive results and start plainly.
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            act.startActivityForResult(
                    createIntent(context, list, listType, fromSource),
                    1003);
        } else {
            context.startActivity(createIntent(context, list, listType, fromSource));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setListening(false);
        setContentView(R.layout.activity_uninstall_browser_detail);

        // Source and type must be read before bindViews, which picks the title by listType.
        // bindViews must run before loadData, which fills the list view it finds.
        initFromSource();
        initListType();
        bindViews();
        loadData();
    }

    private void initListType() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(DATA_LIST_TYPE_EXTRA_NAME)) {
            listType = intent.getIntExtra(DATA_LIST_TYPE_EXTRA_NAME, 0);
        }
        // Reports one entry event per creation: rtype 1 for list type 0, and rtype 2 for any other
        // type.
        if (listType == 0) {
            new BrowserMgrReport().setEntrance(1).setRtype(1).report();
        } else {
            new BrowserMgrReport().setEntrance(1).setRtype(2).report();
        }
    }

    private void initFromSource() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(DATA_FROM_SOURCE_EXTRA_NAME)) {
            fromSource = intent.getIntExtra(DATA_FROM_SOURCE_EXTRA_NAME, 0);
        }
    }

    private boolean isFromSource() {
        return fromSource == 1;
    }

    public void onBack(View v) {
        exitActivity();
    }

    /**
     * With source 1 no result is set. Otherwise RESULT_OK is set only after a change, so an
     * untouched list returns the default canceled result.
     */
    final void exitActivity() {
        if (isFromSource()) {
            NewAppUninstallActivity.start(MoSecurityApplication.getInstance()
                    .getApplicationContext(), 52);
            finish();
        } else {
            if (hasChanged) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    // 只保留仍然安装着的应用
    private ArrayList<UninstallMultiItem> filterInstalled(ArrayList<UninstallMultiItem> list) {
        // Looks each item up in the installed-package map by package name and keeps the input
        // order, skipping null items and null names; for example, three items of which one was
        // uninstalled give a two-item list.
        Map installedApps = InstalledPackageList.getInstance().getPackageMap();
        ArrayList<UninstallMultiItem> rt = new ArrayList<UninstallMultiItem>();
        for (UninstallMultiItem item : list) {
            if (item == null)
                continue;
            String pkg = item.getPackName();
            if (pkg != null && installedApps.containsKey(pkg)) {
                rt.add(item);
            }
        }

        return rt;
    }

    private void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<UninstallMultiItem> list = null;
            if (intent.hasExtra(DATA_EXTRA_NAME)) {
                list = (ArrayList<UninstallMultiItem>) intent.getSerializableExtra(DATA_EXTRA_NAME);
            }
            // With no list in the intent, type 0 reads the type-1 cache items and type 1 reads the
            // type-2 cache items.
            if (list == null) {
                if (listType == 0) {
                    list = MultiUnusedCache.getInstance().queryType1Items();
                } else if (listType == 1) {
                    list = MultiUnusedCache.getInstance().queryType2Items();
                }
            }
            // A missing or empty source list closes the screen at once.
            if (list == null || list.isEmpty()) {
                exitActivity();
            } else {
                ArrayList<UninstallMultiItem> listResult = filterInstalled(list);

                listAdapter = new UninstallMultiAdapter(this, this);
                // The header is added before setAdapter, which ListView requires on older platform
                // versions.
                addHeader();
                listView.setAdapter(listAdapter);

                for (UninstallMultiItem item : listResult) {
                    listAdapter.addItem(item);
                }
                // Every group is expanded so all children show; group clicks go to the
                // GroupClickBlocker set in bindViews.
                for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }

                // Runs once after all items are added, so the header shows the final count and
                // size.
                refreshHeader();
            }
        } else {
            exitActivity();
        }

    }

    private void addHeader() {
        headerLayout = new UninstallMultiHeadLayout(this, this);
        listView.addHeaderView(headerLayout);
    }

    private void bindViews() {
        findViewById(R.id.setting_help_title).setOnClickListener(
                new UninstallMultiRefreshClickListener(this));
        titleText = (TextView) findViewById(R.id.setting_help_title);
        selectAllCheckBox = (CheckBox) findViewById(R.id.apk_sellectall_ckb);
        headText = (TextView) findViewById(R.id.fake_browser_num);
        listView = (ExpandableListView) findViewById(R.id.list);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setOnScrollListener(new UninstallMultiScrollListener(this));
        findViewById(R.id.btn_img_ignoreid).setOnClickListener(new UninstallMultiViewClickListener(this));

        if (listType == 0) {
            titleText.setText(R.string.uninstall_multi_activity_title);
        } else if (1 == listType) {
            titleText.setText(R.string.uninstall_unused_activity_title);
        }

        listView.setOnGroupClickListener(new GroupClickBlocker(this));

        findViewById(R.id.btn_bottom_uninstall).setOnClickListener(new UninstallMultiSelectClickListener(this));
        selectAllCheckBox.setOnClickListener(new UninstallMultiCheckClickListener(this));
    }
    
    // 动画对象只创建并设置时长和延迟
    void startHeaderAnimation(float alpha) {
        // Each animator is placed at alpha times its 5000 ms duration. For example, alpha 0.5
        // gives 2500 ms, the midpoint in time between the start values (full scale, opacity and
        // position) and the end values (scale 0, alpha 0.2, 20 dp lower).
        com.nineoldandroids.animation.ObjectAnimator animatorScalex = com.nineoldandroids.animation.ObjectAnimator.ofFloat(headerLayout.sizeView,
                "scaleX",
                new float[] {
                        1f, 0
                });
        animatorScalex.setDuration(5000L);
        animatorScalex.setCurrentPlayTime((long) (5000 * alpha));
        com.nineoldandroids.animation.ObjectAnimator animatorScaley = com.nineoldandroids.animation.ObjectAnimator.ofFloat(headerLayout.sizeView,
                "scaleY",
                new float[] {
                        1f, 0
                });
        animatorScaley.setDuration(5000L);
        animatorScaley.setCurrentPlayTime((long) (5000 * alpha));
        com.nineoldandroids.animation.ObjectAnimator animatorY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(headerLayout.sizeView,
                "y",
                new float[] {
                        headerLayout.sizeView.getTop(),
                        headerLayout.sizeView.getTop()
                                + CommonUtils.dipToPx(getBaseContext(), 20.0F) });
        animatorY.setDuration(5000L);
        animatorY.setCurrentPlayTime((long) (5000 * alpha));
        com.nineoldandroids.animation.ObjectAnimator animatorAlpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(headerLayout.sizeView, "alpha",
                new float[] {
                        1f, 0.2f
                });
        animatorAlpha.setDuration(5000L);
        animatorAlpha.setCurrentPlayTime((long) (5000 * alpha));
    }

    private void refreshHeader() {
        if (listAdapter != null) {
            long total = listAdapter.getTotalSize();
            // Captured only while still zero, so it keeps the first non-zero total as the starting
            // size.
            if (0 == totalSize) {
                totalSize = total;
            }

            // The header gets the current total, the number of non-empty groups, the item count
            // and the list type; the head text repeats the item count with a string chosen by
            // listType.
            headerLayout.updateSize(total, listAdapter.getNonEmptyGroupCount(),
                    listAdapter.getItemCount(), listType);
            if (listType == 0) {
                headText.setText(getString(R.string.uninstall_multi_activity_head, listAdapter.getItemCount()));
            } else if (1 == listType) {
                headText.setText(getString(R.string.uninstall_unused_activity_head, listAdapter.getItemCount()));
            }

        }
    }

    Handler toastHandler = new UninstallMultiHandler(this);

    @Override
    protected void onModelEvent(BaseEvent event) {
        super.onModelEvent(event);
        if (event instanceof UninstallInfoEvent) {
            onUninstallEvent((UninstallInfoEvent) event);
        }
    }

    private void onUninstallEvent(UninstallInfoEvent event) {
        // Events without a package name are ignored, as are events that arrive before loadData has
        // built the adapter.
        if (listAdapter != null
                && !TextUtils.isEmpty(event.getPackageName())) {
            // Only a package actually present in the list triggers the refresh, flag and report
            // steps.
            if (listAdapter.removeByPackage(event.getPackageName())) {
                refreshHeader();
                // exitWhenEmpty finishes the screen, yet the steps after it still run in this
                // call, so the storage flag and the report are still recorded.
                if (listAdapter.getItemCount() == 0) {
                    exitWhenEmpty();
                }
                UninstallStorageLayout.setNotShowStorageByType(listType);
                hasChanged = true;
                // One details report per removed package: rtype 1 for list type 0, and 2
                // otherwise.
                if (listType == 0) {
                    new BrowserMgrReport().setRtype(1).setPkgName(event.getPackageName()).setDetails(1).report();
                } else {
                    new BrowserMgrReport().setRtype(2).setPkgName(event.getPackageName()).setDetails(1).report();
                }
            }
        }
    }

    final void exitWhenEmpty() {
        // Marks the change first, so exitActivity returns RESULT_OK to a caller that did not come
        // from source 1.
        hasChanged = true;
        exitActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppIconImageView.releaseForActivity(this);
    }

    /**
     * handle menu click event.
     */
    public void onMenuClick(View view) {
        // The popup is built on the first click and reused afterwards; toggleMenu then shows or
        // hides it.
        if (menuPopup == null) {
            menuPopup = createView();
        }
        toggleMenu(view);
    }

    public void toggleMenu(View view) {
        if (menuPopup != null) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            } else {
                // Drops the menu below the anchor view, shifted 32 dp left and 1 dp down.
                menuPopup.showAsDropDown(view, CommonUtils.dipToPx(this, -32.0F),
                        CommonUtils.dipToPx(this, 1.0F));
            }
        }
    }

    /**
     * 响应返回事件.
     */
    @Override
    public void onBackPressed() {
        // Back goes through exitActivity, so the source-1 redirect and the result rules apply here
        // too.
        exitActivity();
    }

    public CmPopupWindow createView() {
        LayoutInflater viewInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = viewInflater.inflate(
                R.layout.menu_few_app_recommend_menu_layout, null);
        // The background drawable depends on whether the application reports a smart bar.
        if (MoSecurityApplication.getInstance().checkSmartBar()) {
            menuView.setBackgroundResource(R.drawable.shape_round_corner);
        } else {
            menuView.setBackgroundResource(R.drawable.menuicon_bkg);
        }
        menuView.findViewById(R.id.ignore).setOnClickListener(new UninstallMultiConfirmClickListener(this));
        return new CmPopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Asks the system to remove the item's package through ACTION_DELETE with a package: URI. The
     * application context has no task, hence FLAG_ACTIVITY_NEW_TASK.
     */
    public static void uninstallApp(UninstallMultiItem item) {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        Uri packageUri = Uri.parse("package:" + item.getPackName());
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        CommonUtils.startActivity(context, uninstallIntent);
    }
}
