/*
 * Shows the cache entries of one junk item and lets the user check, whitelist and clean them.
 * startWithMode() passes the item through IntentExtraStore, and onCreate() takes it back,
 * finishing at once if the item, its single entry, its children or the engine is missing. The
 * delete button switches between CLEAN and CANCEL through setButtonState(). startClean() packs the
 * checked children into a new JunkItem and hands it to the shared JunkEngineWrapper, whose events
 * come back through engineListener and handler. finish() runs cleanUp(), which passes whitelisted
 * entries to the engine and returns change flags, group position and cleaned size as the result;
 * lifecycle callbacks pause and resume the engine.
 */
package com.alterel.functionactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.common.IntentExtraStore;
import com.alterel.eventstrategy.DialogFactory;
import com.alterel.func.process.ProcessModel;
import com.alterel.functionfragment.JunkItem;
import com.alterel.junk.engine.JunkEngineWrapper;
import com.alterel.junk.engine.MessageHandler;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.PhotoDisplayHelper;
import com.alterel.settings.WhiteListManager;
import com.alterel.ui.junk.JunkListViewListener;
import com.alterel.ui.junk.JunkWrapLayout;
import com.alterel.ui.space.report.SlimmingReport;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.HtmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JunkCacheDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {
    private ImageView backButton;
    private TextView titleView;
    private Button deleteButton;

    /**
     * Children of junkModel; each entry is cast to AppJunkInfo when used. Whitelisted entries are
     * removed from this list in cleanUp().
     */
    List junkList = null;
    /**
     * AppJunkInfo entries whitelisted during this visit; cleanUp() hands each to the engine, drops
     * it from junkList and then empties this list.
     */
    ArrayList whiteList = new ArrayList();
    JunkCacheExpandableAdapter adapter = null;
    ExpandableListView listView = null;
    View placeholderView = null;

    /**
     * CLEAN means the button starts a clean; CANCEL means a clean is running and the button stops
     * it.
     */
    private BTN_STATE buttonState = BTN_STATE.CLEAN;

    /**
     * Reset on each startClean() and used for its report, while totalCleanedSize adds up over
     * every clean started here and is returned as "clean_size".
     */
    long selectedSize = 0;
    private long totalCleanedSize = 0;
    /**
     * Keeps the uncheck hint toast to one showing per activity instance.
     */
    private boolean uncheckToastShown = false;
    /**
     * Title set in initViews(), restored whenever the button returns to CLEAN.
     */
    private String defaultTitle = null;

    /**
     * Both flags go into the result Intent; the result is only set when at least one of them is
     * true.
     */
    boolean hasChange = false;
    boolean allDeleted = false;
    /**
     * Holds junkModel.isAnyUnchecked() from onCreate(); cleanUp() compares it with the current
     * value to detect that check marks changed.
     */
    private boolean initiallyChecked = false;

    boolean cleaning = false;
    /**
     * Set just before the engine starts cleaning and cleared on cancel; showCancelConfirm() treats
     * it like a running clean.
     */
    boolean cleanPending = false;
    boolean finishing = false;
    private int groupPosition = -1; // 需要在返回主页的时候,重新设置其位置,

    JunkEngineWrapper junkEngine;
    AppJunkInfo junkInfo;

    /**
     * Static, so it is shared by every instance and keeps the last value passed to startWithMode().
     * isSlimMode() and the report branch in startClean() both read it. startWithMode() sets it even when
     * it then returns false for a null model.
     */
    private static int startMode = -1; // 标记是从slim进入还是junk进入
    /**
     * Read once when the instance is built; in onItemLongClick() ranking 1 entries can be
     * whitelisted only when this is true.
     */
    boolean systemCacheEnabled = RootManager.getInstance().isConnected();

    /**
     * Posted by refreshOnUiThread() so list refreshes run on the UI thread.
     */
    private JunkCacheRefreshTask refreshRunnable = new JunkCacheRefreshTask(this);
    /**
     * cleanUp() removes its pending messages 104, 101, 13 and 16 so none are handled after
     * finishing.
     */
    Handler handler = new JunkCacheMessageHandler(this);

    /**
     * Number of checked children found by the last startClean(), used in its report.
     */
    int selectedCount = 0;
    PackageManager packageManager;
    ProgressBar scanProgress;
    JunkItem junkModel;
    boolean scanDone = false;
    boolean cleanRequested = false;

    /**
     * Registered with the engine in initViews() and passed to notifyCleanListener() in cleanUp().
     */
    private MessageHandler engineListener = new JunkEngineEventListener(this);

    enum BTN_STATE {
        CANCEL,
        CLEAN,
    }

    /**
     * The model travels through IntentExtraStore instead of as an Intent extra; onCreate() takes
     * it back with the same key. Returns false for a null model, otherwise whatever
     * CommonUtils.startActivitySafely() returns.
     */
    public static boolean startWithMode(Activity invoker, int requestCode, JunkItem model, int grouPosition, int mode) {
        startMode = mode;
        if (null == model) {
            return false;
        } else {
            Intent intent = new Intent(invoker, JunkCacheDetailActivity.class);
            IntentExtraStore.getInstance().putInIntent("extra_junkModel", model, intent);
            intent.putExtra("extra_group_position", grouPosition);
            return CommonUtils.startActivitySafely(invoker, intent, requestCode);
        }
    }

    public static boolean start(Activity invoker, int requestCode, JunkItem model, int grouPosition) {
        // Mode -1 makes isSlimMode() false and skips the report in startClean().
        return startWithMode(invoker, requestCode, model, grouPosition, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_cache_detail);
        Intent intent = getIntent();

        Object model = IntentExtraStore.getInstance().takeFromIntent("extra_junkModel", intent);
        if (null != model && model instanceof JunkItem) {
            junkModel = (JunkItem) model;
            if (null != junkModel) {
                junkInfo = junkModel.getSingleItem();
                junkList = junkModel.getChildren();
            }
        }
        groupPosition = intent.getIntExtra("extra_group_position", -1);
        junkEngine = JunkEngineWrapper.getInstance();
        // finish() is overridden, so this early exit still runs cleanUp() on the partly set state;
        // cleanUp() checks junkList, junkModel and junkEngine for null.
        if (junkModel == null || junkInfo == null || junkList == null || junkEngine == null) {
            finish();
            return;
        }
        // Taken before any user change, so cleanUp() can tell whether the check state moved.
        initiallyChecked = junkModel.isAnyUnchecked();
        packageManager = MoSecurityApplication.getInstance().getPackageManager();
        initViews();
        // Replaces the label from initViews(), which shows the whole item size, with the size of
        // the checked entries only.
        updateCleanButton();
    }

    /**
     * Returns the position one past the first checked child, or -1 when the list is null, empty or
     * has nothing checked. Example: children [unchecked, unchecked, checked] give 3.
     */
    final int findFirstCheckedIndex() {
        if (null == junkList || junkList.isEmpty()) {
            return -1;
        }
        int length = junkList.size();
        if (length == 0) {
            return -1;
        }
        for (int i = 0; i < length; i++) {
            if (((AppJunkInfo) junkList.get(i)).isCheck()) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Engine callbacks may arrive off the UI thread, so the refresh is routed through
     * runOnUiThread.
     */
    final void refreshOnUiThread() {
        runOnUiThread(refreshRunnable);
    }

    /**
     * Builds a long toast from a custom layout: appcount is formatted into the first text, size
     * goes in as given, and the toast sits 94 dp above the bottom edge.
     */
    void showDeleteToast(long appcount, String size) {
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        View view = View.inflate(this, R.layout.toast_delete_view, null);
        TextView toast_delete_count_tv = (TextView) view.findViewById(R.id.toast_delete_count_tv);
        toast_delete_count_tv.setText(getString(R.string.junk_bigfileorcache_toast_delete_part_1, appcount));
        TextView toast_delete_size = (TextView) view.findViewById(R.id.toast_delete_size);
        toast_delete_size.setText(size);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM, 0, CommonUtils.dipToPx(this, 94.0F));
        toast.show();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);

        deleteButton = (Button) findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);

        // The starting label uses junkModel.getSize(), the full item size; updateCleanButton() in
        // onCreate() then replaces it.
        String btnTitle = isSlimMode() ? getString(R.string.slimdata_one_key) : getString(R.string.btn_junk_clean);
        if (null != junkModel) {
            btnTitle += HtmlUtil.wrapColor("  " + CommonUtils.formatSize(junkModel.getSize()) + " ", HtmlUtil.Color.White);
        }
        deleteButton.setText(Html.fromHtml(HtmlUtil.toHtmlText(btnTitle)));

        scanProgress = (ProgressBar) findViewById(R.id.junk_standard_scan_progress);
        scanProgress.setMax(100);
        scanProgress.setProgress(0);

        titleView = (TextView) findViewById(R.id.title_name);

        // Ranking 2 entries take their title from the installed app's label through the
        // PackageManager; the others use the stored app name.
        if (junkInfo.getRanking() == 2) {
            defaultTitle = junkInfo.getApplicationInfo().loadLabel(packageManager).toString();
        } else {
            defaultTitle = junkInfo.getAppName();
        }
        titleView.setText(defaultTitle);

        listView = (ExpandableListView) findViewById(R.id.junk_cache_listview);
        // The list listener gets one callback for scan events and one for item control, and
        // engineListener is registered before the adapter is attached.
        listViewListener = new JunkListViewListener(listView);
        listViewListener.setCallback(new JunkCacheScanCallback(this));
        listViewListener.setItemController(new JunkCacheCleanCallback(this));
        junkEngine.notifyListener(engineListener);
        listView.setOnItemLongClickListener(this);
        adapter = new JunkCacheExpandableAdapter(this);
        listView.setAdapter(adapter);
    }

    JunkListViewListener listViewListener;

    /**
     * mark true adds the entry to the cache whitelist and false removes it. The key is the package
     * name for ranking 1 and "package:filePath" otherwise, built the same way for add and remove.
     * whiteList and the toast change only when WhiteListManager reports success.
     */
    void updateWhiteList(final AppJunkInfo info, boolean mark) {
        if (mark) {
            ProcessModel model = new ProcessModel();
            if (info.getRanking() == 1) {
                model.setLabel(info.getAppName());
                model.setPackageName(info.getPackageName());
            } else {
                model.setLabel(info.getAppName());
                model.setPackageName(info.getPackageName() + ":" + info.getFilePath());
            }
            // The report is sent before the add is tried, so it goes out even when the add fails.
            KInfocReporter.getInstance().report("cm_wl_cache", "table=" + info.getLevel() + "&tid=" + info.getSubLevel());
            if(WhiteListManager.addCacheItem(model)) {
                whiteList.add(info);
                // A newly whitelisted entry is unchecked so it stays out of the clean, and the
                // button size drops to match.
                if (info.isCheck()) {
                    info.setCheck(false);
                    updateCleanButton();
                }
                Toast.makeText(this, mark ? R.string.junk_toast_add_white : R.string.junk_toast_remove_white, Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            String key = (info.getRanking() == 1) ? info.getPackageName() : info.getPackageName() + ":" + info.getFilePath();
            if(WhiteListManager.removeCacheItem(key)) {
                whiteList.remove(info);
                Toast.makeText(this, mark ? R.string.junk_toast_add_white : R.string.junk_toast_remove_white, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * CANCEL shows the progress bar from 0, the cleaning title and the stop label; CLEAN hides the
     * bar and restores the title and sized clean label. Either way the button ends up enabled, so
     * callers that need it disabled must do so afterwards.
     */
    void setButtonState(BTN_STATE state) {
        buttonState = state;
        switch (state) {
            case CANCEL:
                scanProgress.setVisibility(View.VISIBLE);
                scanProgress.setMax(100);
                scanProgress.setProgress(0);
                titleView.setText(getString(R.string.junk_cache_cleaning_text));
                deleteButton.setTextColor(Color.parseColor("#1f7ddf"));
                deleteButton.setText(Html.fromHtml(HtmlUtil.toHtmlText(this
                        .getString(R.string.stop_scan))));
                deleteButton.setBackgroundResource(R.drawable.btn_junk_clean_cancel_selector);
                break;
            case CLEAN:
                scanProgress.setVisibility(View.INVISIBLE);
                titleView.setText(defaultTitle);
                deleteButton.setTextColor(Color.WHITE);
                updateCleanButton();
                deleteButton.setBackgroundResource(R.drawable.btn_junk_clean_selector);
                break;
            default:
                break;
        }
        deleteButton.setEnabled(true);
    }

    /**
     * Label is the mode's clean text plus the formatted size of checked entries from
     * sizeMatchingCheck(true): in parentheses in slim mode, padded with spaces otherwise.
     */
    final void updateCleanButton() {
        String btnTitle = isSlimMode() ? getString(R.string.slimdata_one_key) : getString(R.string.btn_junk_clean);
        if (null != junkModel) {
            if(isSlimMode())
            {
                btnTitle += HtmlUtil.wrapColor("(" + CommonUtils.formatSize(junkModel.sizeMatchingCheck(true)) + ")", HtmlUtil.Color.White);
            }else {
                btnTitle += HtmlUtil.wrapColor("  " + CommonUtils.formatSize(junkModel.sizeMatchingCheck(true)) + " ", HtmlUtil.Color.White);
            }
        }
        deleteButton.setText(Html.fromHtml(HtmlUtil.toHtmlText(btnTitle)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                // While a clean is running or pending, back opens a confirm dialog and the
                // activity stays open.
                if (!showCancelConfirm()) {
                    finish();
                }
                break;
            case R.id.delete_btn:
                switch (buttonState) {
                    case CANCEL:
                        // cleanPending is cleared and the list disabled before stopScan(), so
                        // check_layout taps are ignored after a cancel.
                        cleanPending = false;
                        listView.setEnabled(false);
                        setButtonState(BTN_STATE.CLEAN);
                        junkEngine.stopScan();
                        break;
                    case CLEAN:
                        if (junkModel != null) {
                            // A clean starts only if something is checked; otherwise a toast whose
                            // text depends on the mode is shown.
                            if (junkModel.isAnyChecked()) {
                                setButtonState(BTN_STATE.CANCEL);
                                // setButtonState() has just enabled the button, so for ranking 0
                                // it is disabled and dimmed again, leaving no stop button during
                                // that clean.
                                if (junkInfo.getRanking() == 0) {
                                    deleteButton.setEnabled(false);
                                    deleteButton
                                            .setTextColor(Color.parseColor("#59263237"));
                                }
                                startClean();
                            }else {
                                if(isSlimMode()) {
                                    Toast.makeText(MoSecurityApplication.getInstance(), getString(R.string.clean_none_cache_tips), Toast.LENGTH_LONG).show();
                                }else {
                                    Toast.makeText(MoSecurityApplication.getInstance(), getString(R.string.unlock_the_items_to_be_cleaned),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                       break;
                }
                break;
            case R.id.check_layout:
                // The row's tag holds its group position; tag 0 is the header row for the whole
                // item, and other tags are looked up through adapter.getGroup().
                if (listView.isEnabled()) {
                    View parent = view;
                    Integer tag = (Integer) parent.getTag();
                    if (tag >= 0 && tag < adapter.getGroupCount()) {
                        // In slim mode, checking goes through a warning dialog, whose select
                        // button presumably applies the check, while unchecking takes effect at
                        // once.
                        if (isSlimMode()) {
                            if (tag == 0) {
                                if (junkModel != null) {
                                    // True when something is unchecked, so the header asks before
                                    // checking; when all are checked, every child is set to false
                                    // here.
                                    boolean checked = junkModel.isAnyUnchecked();
                                    if (checked) {
                                        String content = junkInfo.getDesc();
                                        String title = !TextUtils.isEmpty(junkInfo.getLabel()) ? junkInfo
                                                .getLabel() : content;
                                        showCacheWarningDialog(tag,
                                                title,
                                                junkInfo.getAppName(),
                                                junkInfo,
                                                CommonUtils
                                                        .resolveAppLabel(this,
                                                                junkInfo));
                                    } else {
                                        for (AppJunkInfo info : (List<AppJunkInfo>) junkList) {
                                            info.setCheck(checked);
                                        }
                                        updateCleanButton();
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                            } else {
                                AppJunkInfo info = (AppJunkInfo) adapter.getGroup(tag);
                                boolean checked = info.isCheck();
                                if (!checked) {
                                    String content = info.getDesc();
                                    String title = !TextUtils.isEmpty(info.getLabel()) ? info
                                            .getLabel() : content;
                                    showCacheWarningDialog(tag,
                                            title,
                                            info.getAppName(),
                                            info,
                                            CommonUtils.resolveAppLabel(this,
                                                    info));
                                } else {
                                    info.setCheck(!checked);
                                    updateCleanButton();
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        } else {
                            // Header row in normal mode: if anything is unchecked, the item and
                            // all children become checked, otherwise all become unchecked.
                            // Example: children [checked, unchecked] turn both checked.
                            if (tag == 0) {
                                if (junkModel == null) {
                                    break;
                                }
                                boolean checked = junkModel.isAnyUnchecked();
                                junkModel.getSingleItem().setCheck(checked);
                                for (AppJunkInfo info : (List<AppJunkInfo>) junkList) {
                                    info.setCheck(checked);
                                }
                                if (!checked && !uncheckToastShown) {
                                    uncheckToastShown = true;
                                    Toast.makeText(this, R.string.stdJunkUncheckToast,
                                            Toast.LENGTH_LONG)
                                            .show();
                                }
                            } else {
                                AppJunkInfo info = (AppJunkInfo) adapter.getGroup(tag);
                                boolean checked = info.isCheck();
                                info.setCheck(!checked);
                                // !(!checked) equals checked, so the hint shows only when an entry
                                // was just unchecked, and only the first time.
                                if (!(!checked) && !uncheckToastShown) {
                                    uncheckToastShown = true;
                                    Toast.makeText(this, R.string.stdJunkUncheckToast,
                                            Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                            updateCleanButton();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // The tag carries the child and its current whitelist state; passing !checked toggles
            // it.
            case R.id.junk_detail_child_add_white: {
                Object tag = view.getTag();
                if (null != tag) {
                    JunkCacheChildTag itemTag = (JunkCacheChildTag) tag;
                    updateWhiteList((AppJunkInfo) itemTag.item,
                            !itemTag.checked);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * name is the dialog title, and title goes into the suggest line. With an empty desc the
     * details line picks between two warnings by whether checkedObject is a List. Otherwise, for
     * an AppJunkInfo, a clickable span covers the first desc.length() characters of the formatted
     * text, and highlight color 0 hides the tap highlight.
     */
    protected void showCacheWarningDialog(int position, String title, String name,
            Object checkedObject, String desc) {
        AlertDialogBuilder builder = new AlertDialogBuilder(JunkCacheDetailActivity.this);
        builder.setTitle(name);
        View view = LayoutInflater.from(this).inflate(
                R.layout.uninstall_suggest_dialog_layout, null);
        TextView tv_details = (TextView) view.findViewById(R.id.details);
        TextView tv_suggest = (TextView) view.findViewById(R.id.suggest);
        tv_suggest.setText(Html.fromHtml(getString(R.string.detail_desc, title)));
        if (TextUtils.isEmpty(desc)) {
            if (checkedObject instanceof List) {
                tv_details.setText(R.string.cacheCheckWarning2);
            } else {
                tv_details.setText(R.string.cacheCheckWarning);
            }
        } else {
            if (checkedObject instanceof AppJunkInfo) {
                SpannableString appName = new SpannableString(Html.fromHtml(getString(
                        R.string.cacheCheckWarning3_r1, desc)));
                appName.setSpan(new JunkCacheClickableSpan(this,
                        checkedObject), 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_details.setMovementMethod(LinkMovementMethod.getInstance());
                tv_details.setText(appName);
                tv_details.setHighlightColor(0);
            } else {
                tv_details.setText(Html.fromHtml(getString(R.string.cacheCheckWarning3_r1, desc)));
            }
        }
        // The instanceof test already rejects null; only JunkInfoBase objects can carry a media
        // list for thumbnails.
        if (checkedObject != null && checkedObject instanceof JunkInfoBase) {
            bindMediaPreview(view, (JunkInfoBase) checkedObject);
        }
        builder.setView(view);

        // The select button gets the row position and object so its listener can act on that row.
        builder.setPositiveButton(R.string.positive_btn_text_select,
                new JunkCacheSelectDialogListener(this, position, checkedObject));
        builder.setNegativeButton(R.string.negative_btn_text,
                new JunkCacheEmptyDialogListener(this));
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * 绑定缩略图展示面板
     */
    protected boolean bindMediaPreview(View view, JunkInfoBase infoBase) {
        // Returns false without touching the view when the layout lacks media_layout or no info is
        // given.
        if (view == null || view.findViewById(R.id.media_layout) == null || infoBase == null) {
            return false;
        }

        // Up to four thumbnails fill picView0 to picView3 in order. Entries whose file no longer
        // exists are removed from the info's own media list as they are met. After four shown
        // files the loop stops, so later entries are not checked. Example: six entries with the
        // second missing drop the second, show the first, third, fourth and fifth, and leave the
        // sixth as is.
        List<MediaFile> medias = infoBase.getMediaList();
        boolean hasMedia = false;
        if (medias != null && !medias.isEmpty()) {
            int iMedia = 0;
            Iterator<MediaFile> iterator = medias.iterator();
            while (iterator.hasNext()) {
                MediaFile media = iterator.next();
                if (!new File(media.getFilePath()).exists()) {
                    iterator.remove();
                    continue;
                }

                // The break comes before a view id is picked, so a fifth existing file is never
                // shown.
                if (iMedia > 3) {
                    break;
                }

                int mediaViewId = 0;
                switch (iMedia) {
                    case 0:
                        mediaViewId = R.id.picView0;
                        break;
                    case 1:
                        mediaViewId = R.id.picView1;
                        break;
                    case 2:
                        mediaViewId = R.id.picView2;
                        break;
                    case 3:
                        mediaViewId = R.id.picView3;
                        break;
                }
                iMedia++;

                ImageView imageView = (ImageView) view.findViewById(mediaViewId);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    PhotoDisplayHelper.displayPhoto(media, imageView, false);
                }
            }

            // The panel appears only when at least one thumbnail was shown, and tapping it opens
            // that info through JunkInfoClickListener.
            if (iMedia > 0) {
                hasMedia = true;
                view.findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.media_layout).setOnClickListener(new JunkInfoClickListener(this, infoBase));
            }
        }

        return hasMedia;
    }

    /**
     * Resets the per-run flags and counters, then gathers checked children into a new JunkItem
     * with the model's type and variant 1, collapsing their groups and adding up their sizes.
     * totalCleanedSize grows before the engine runs, so a clean cancelled later still counts.
     */
    private void startClean() {
        scanDone = false;
        cleanRequested = true;
        cleaning = false;
        selectedSize = 0;
        int length = junkList.size();
        List types = new ArrayList(1);
        JunkItem model = new JunkItem();
        ArrayList list = new ArrayList();
        model.setType(junkModel.getType());
        model.setVariant(1);
        selectedCount = 0;
        for (int i = 0; i < length; i++) {
            AppJunkInfo each = (AppJunkInfo) junkList.get(i);
            if (each.isCheck()) {
                selectedCount++;
                listView.collapseGroup(i);
                list.add(each);
                selectedSize += each.getSize();
                totalCleanedSize += each.getSize();
            }
        }
        // Engine setup order: fast clean, selected types, mode 1, then startClean(true);
        // cleanPending is set before the start call.
        if (!list.isEmpty()) {
            model.setChildren(list);
            types.add(model);
            junkEngine.setFastClean(true);
            junkEngine.setSelectedTypes(types);
            junkEngine.setMode(1);
            cleanPending = true;
            junkEngine.startClean(true);
            if (junkInfo != null) {
                SlimmingReport report = new SlimmingReport();
                // The report is sent only when startMode is 1 or 2, with the flag equal to
                // startMode. Other modes return here, which just skips the report. Example: 3 of 5
                // entries checked report cleanNum 3, totalNum 5, the checked size sum and the
                // item's full size.
                switch (startMode) {
                    case 2:
                        report.setFlag(2);
                        break;
                    case 1:
                        report.setFlag(1);
                        break;
                    default:
                        return;
                }
                report.setType1(10);
                report.setPageId(3);
                report.setButtonType(1);
                report.setCleanSize(selectedSize);
                report.setCleanNum(selectedCount);
                report.setTotalNum(length);
                report.setTotalSize(junkInfo.getSize());
                report.report();
            }
        }
    }

    /**
     * Runs from finish(). Whitelisted entries go to junkEngine.addItem(), are removed from
     * junkList and mark hasChange, and the junk manager's caches are then reset once. allDeleted
     * is set when junkList ends up empty.
     */
    private void cleanUp() {
        finishing = true;
        if (!whiteList.isEmpty()) {
            boolean changed = false;
            for (AppJunkInfo inf : (ArrayList<AppJunkInfo>) whiteList) {
                hasChange = true;
                changed = true;
                junkEngine.addItem(inf);
                junkList.remove(inf);
            }
            if (changed) {
                JunkManagerActivity.resetJunkCaches();
            }
        }

        if (junkList != null && junkList.isEmpty()) {
            allDeleted = true;
        }
        // A changed check state counts as a change even when nothing was whitelisted or cleaned.
        if (!hasChange && null != junkModel && initiallyChecked != junkModel.isAnyUnchecked()) {
            hasChange = true;
        }
        if (hasChange || allDeleted) {
            Intent data = new Intent();
            data.putExtra("has_change", hasChange);
            data.putExtra("all_delete", allDeleted);
            data.putExtra("extra_group_position", groupPosition);
            data.putExtra("clean_size", totalCleanedSize);
            setResult(RESULT_OK, data);
        }

        // Fast clean is switched off and engineListener handed to notifyCleanListener() so the
        // shared engine runs in its normal mode after this screen.
        if (junkEngine != null) {
            junkEngine.setFastClean(false);
            junkEngine.notifyCleanListener(engineListener);
        }
        whiteList.clear();
        handler.removeMessages(104);
        handler.removeMessages(101);
        handler.removeMessages(13);
        handler.removeMessages(16);
    }

    @Override
    public void finish() {
        // cleanUp() runs before super.finish() so its setResult() call is in place before the
        // activity finishes.
        cleanUp();
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (junkEngine != null) {
            // Pauses only a running clean; onPause() has already paused the scan unconditionally.
            if (junkEngine.isCleaning()) {
                junkEngine.pauseScan();
            }
        }
    }

    /**
     * Pauses the engine while the dialog is up. Dismissing it or the negative button goes to
     * KeepCleaningListener, and the positive button to JunkCacheDialogClickListener. Returns true
     * so the caller does not finish.
     */
    private boolean showCancelConfirm() {
        if (junkEngine.isCleaning() || cleanPending) {
            junkEngine.pauseScan();
            new AlertDialogBuilder(this).setMessage(R.string.junk_clean_cancel_alert_info)
                    .setOnCancelListener(new KeepCleaningListener(JunkCacheDetailActivity.this))
                    .setNegativeButton(
                            getString(R.string.btn_cancel), new KeepCleaningListener(JunkCacheDetailActivity.this))
                    .setPositiveButton(getString(R.string.btn_ok),
                            new JunkCacheDialogClickListener(JunkCacheDetailActivity.this))
                    .show();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back key-down reaches the default handling, and only when no confirm dialog was
        // needed; every other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean ret = showCancelConfirm();
            if (!ret) {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }
        return false;
    }

    /**
     * Maps an entry's category to a list icon. Example: category 12 gives the video icon and 4
     * gives the image icon; any unlisted category gives the generic icon.
     */
    int getCategoryIconRes(AppJunkInfo child) {
        int resId = 0;
        switch (child.getCategory()) {
            case 1:
                resId = (R.drawable.cm_trash_item_detail_ico_history);
                break;
            case 2:
            case 3:
            case 4:
            case 9:
            case 13:
            case 15:
                resId = (R.drawable.cm_trash_item_detail_ico_img);
                break;
            case 12:
                resId = (R.drawable.cm_trash_item_detail_ico_video);
                break;
            default:
                resId = (R.drawable.cm_trash_item_detail_ico_other);
                break;
        }
        return resId;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position,
            long l) {
        // Position 0 is ignored, and only rows built as JunkWrapLayout carry an entry.
        if (view == null || position == 0) {
            return false;
        }
        AppJunkInfo info = null;
        if (view instanceof JunkWrapLayout) {
            JunkWrapLayout layout = (JunkWrapLayout) view;
            info = layout.getCacheInfo();
        }
        // Ranking 2 entries can always be whitelisted and ranking 1 entries only when
        // systemCacheEnabled; anything else falls through to normal handling.
        if (info == null || (2 != info.getRanking()
                && (!systemCacheEnabled || 1 != info.getRanking()))) {
            return false;
        }
        // The dialog offers removal when the entry was whitelisted in this visit and adding
        // otherwise; the listener gets the same flag.
        boolean isInWhiteList = whiteList.contains(info);
        String item = isInWhiteList
                ? getString(R.string.junk_btn_remove_whitelist)
                : getString(R.string.pm_longclick_ignore);

        JunkCacheToggleClickListener listener = new JunkCacheToggleClickListener(this, info, isInWhiteList);
        DialogFactory.buildAppDialog(this, info.getAppName(), info.getPackageName(), item, listener);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView,
            View view, int position, long l) {
        // Returning true consumes group clicks when this listener is attached.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view,
            int groupPos, int childPos, long l) {

        // Returning false leaves child clicks to default handling.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (junkEngine != null) {
            // Paired with resumeScan() in onResume() so engine work stops while the screen is not
            // in the foreground.
            junkEngine.pauseScan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (junkEngine != null) {
            junkEngine.resumeScan();
        }
    }

    final boolean isSlimMode() {
        // Reads the static startMode, so it reflects the most recent startWithMode() call, not a
        // per-instance value.
        return startMode == 1 || startMode == 2;
    }
}
