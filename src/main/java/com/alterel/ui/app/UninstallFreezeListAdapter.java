/*
 * Shows a list of apps as rows, each with its name, a memory or size line, an icon, a description
 * and one action button labelled "uninstall" when root is supported and "stop" otherwise. Row and
 * button taps go to listener objects built with the adapter, the item and its position. A confirm
 * dialog is built in showFreezeDialog. stopPackage force-stops a package, removes its row, records
 * its running memory and reports to UninstallActionListener. Package names can be queued with
 * enqueuePackage and are handled one per processPendingPackage call, with a retry posted 3000 ms
 * later when the stop does not succeed.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.lite.R;
import com.alterel.util.OpLog;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UninstallFreezeListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private ArrayList items = new ArrayList();
    /**
     * Maps each stopped UninstallAppInfo to its running memory at the time it was stopped.
     * getStoppedCount and getTotalStoppedMemory read it, and nothing in this class ever clears it.
     */
    private ConcurrentHashMap stoppedAppSizes = new ConcurrentHashMap();
    /**
     * FIFO queue of package names. enqueuePackage appends and processPendingPackage takes from the
     * head, and duplicates are kept.
     */
    private ArrayList pendingPackages = new ArrayList();
    private Context context;
    public UninstallActionListener listener;
    /**
     * Set once in the constructor. It picks the button label in getView and the confirm label in
     * showFreezeDialog.
     */
    boolean uninstallOnly = false;

    private Handler handler = new Handler();

    public UninstallFreezeListAdapter(Context context) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.context = context;
        uninstallOnly = RootManager.getInstance().isSupported();
    }

    public void setListener(UninstallActionListener onUninstallActionListener) {
        listener = onUninstallActionListener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CategoryViewHolder categoryViewHolder;
        // A recycled row keeps its looked-up views in its tag, so findViewById runs only when a
        // new row is inflated.
        if (view == null) {
            categoryViewHolder = new CategoryViewHolder();
            view = inflater.inflate(R.layout.adapter_uninstallfreezelistadapter, null);
            categoryViewHolder.icon = (ImageView) view.findViewById(R.id.imageview_icon);
            categoryViewHolder.title = (TextView) view.findViewById(R.id.app_name);
            categoryViewHolder.summary = (TextView) view.findViewById(R.id.app_use_mem);
            categoryViewHolder.extra = (TextView) view.findViewById(R.id.tv_advice);
            categoryViewHolder.actionButton = (Button) view.findViewById(R.id.stopBtn);
            categoryViewHolder.container = (LinearLayout) view.findViewById(R.id.listitem_root_layout);
            view.setTag(categoryViewHolder);
        } else {
            categoryViewHolder = (CategoryViewHolder) view.getTag();
        }
        UninstallAppInfo appInfo = getAppInfo(i);
        categoryViewHolder.title.setText(appInfo.getAppName());
        // Apps with running memory show it. Otherwise the sortable size is shown, so an app at 0
        // bytes of memory gets the "used space" line instead.
        if (appInfo.getRunningMemory() > 0) {
            categoryViewHolder.summary.setText(this.context.getString(R.string.freeze_used_mem, new Object[]{CommonUtils.formatSize(appInfo.getRunningMemory())}));
        } else {
            categoryViewHolder.summary.setText(this.context.getString(R.string.freeze_used_space, new Object[]{CommonUtils.formatSize(appInfo.getSortableSize())}));
        }
        BitmapLoader.getInstance().display(categoryViewHolder.icon, appInfo.getPackageName(), BitmapLoader.TaskType.INSTALLED_APK);
        if (this.uninstallOnly) {
            categoryViewHolder.actionButton.setText(R.string.uninstall_cap);
        } else {
            categoryViewHolder.actionButton.setText(R.string.freeze_stop);
        }
        categoryViewHolder.extra.setText(appInfo.getDescriptionSpannable());
        // Both listeners are replaced on every bind, so a recycled row always points at the
        // position and item it now shows.
        categoryViewHolder.actionButton.setOnClickListener(new ItemActionClickListener( this, appInfo, i));
        categoryViewHolder.container.setOnClickListener(new ItemSelectClickListener( this, i, appInfo));
        return view;
    }

    final void showFreezeDialog(UninstallAppInfo uninstallAppInfo, boolean withContinue) {
        View content = LayoutInflater.from(this.context).inflate(R.layout.freeze_dialog_view_layout, null);
        ((TextView) content.findViewById(R.id.tv_data)).setText(uninstallAppInfo.getDetailSpannable(false));
        // The suggestion section is shown only when the item has suggestion text, and it is hidden
        // otherwise.
        if (!TextUtils.isEmpty(uninstallAppInfo.getStopSuggestionSpannable())) {
            ((TextView) content.findViewById(R.id.tv_desc)).setText(uninstallAppInfo.getStopSuggestionSpannable());
            content.findViewById(R.id.des_layout).setVisibility(View.VISIBLE);
        } else {
            content.findViewById(R.id.des_layout).setVisibility(View.GONE);
        }
        content.findViewById(R.id.cmLogoTv).setVisibility(View.GONE);
        // Picks the confirm label. The mode decides uninstall or stop, and withContinue adds the "continue"
        // wording.
        int i = uninstallOnly ? withContinue ? R.string.freeze_uninstall_continue : R.string.uninstall_cap : withContinue ? R.string.freeze_stop_continue : R.string.freeze_stop;
        // The positive button carries a ConfirmActionListener for this item. The cancel button
        // gets no listener here.
        MyAlertDialog dialog = new AlertDialogBuilder(context)
                .setTitle(uninstallAppInfo.getAppName()).setPositiveButton(i, new ConfirmActionListener(this, uninstallAppInfo))
                .setNegativeButton(R.string.btn_cancel, null).setView(content).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return getAppInfo(i);
    }

    public UninstallAppInfo getAppInfo(int i) {
        // Out-of-range positions throw IndexOutOfBoundsException from ArrayList.get.
        return (UninstallAppInfo) this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so an item's id changes after sorting or removal.
        return i;
    }

    /**
     * Appends and redraws with no duplicate check. Adding a package twice gives two rows, and
     * removeByPackage drops only the first one.
     */
    public void addItem(UninstallAppInfo uninstallAppInfo, boolean z) {
        this.items.add(uninstallAppInfo);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item whose package name matches, and returns it. It returns at once
     * after list.remove, so the iterator is never advanced over the changed list. The result is
     * null when nothing matches.
     */
    public UninstallAppInfo removeByPackage(String packageName) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            UninstallAppInfo uninstallAppInfo = (UninstallAppInfo) it.next();
            if (uninstallAppInfo.getPackageName().equals(packageName)) {
                this.items.remove(uninstallAppInfo);
                notifyDataSetChanged();
                onPackageRemoved(packageName);
                return uninstallAppInfo;
            }
        }
        return null;
    }

    /**
     * Sums running memory over all rows. For example, rows with 100, 0 and 50 give 150.
     */
    public long getTotalMemory() {
        int count = getCount();
        long total = 0;
        for (int i = 0; i < count; i++) {
            total += getAppInfo(i).getRunningMemory();
        }
        return total;
    }

    /**
     * Empty here. removeByPackage calls it after each removal and redraw.
     */
    public void onPackageRemoved(String packageName) {
    }

    public void enqueuePackage(String packageName) {
        this.pendingPackages.add(packageName);
    }

    /**
     * Handles at most one queued name per call, and that name has already left the queue. When
     * stopPackage fails, an ApplyPackageRunnable for it is posted on the handler after 3000 ms.
     */
    public void processPendingPackage() {
        if (!this.pendingPackages.isEmpty()) {
            String packageName = (String) this.pendingPackages.remove(0);
            if (!stopPackage(packageName)) {
                handler.postDelayed(new ApplyPackageRunnable( this, packageName), 3000);
            }
        }
    }

    final boolean stopPackage(String packageName) {
        // a result of 1 means the package was not stopped
        int result = CommonUtils.forceStopApp(this.context, packageName);
        // Any result other than 1 counts as stopped. The method returns true only if the package
        // was also in the list, and false for a result of 1 or an unlisted package.
        if (result != 1) {
            UninstallAppInfo removed = removeByPackage(packageName);
            if (removed != null) {
                // The memory is recorded and the listener told only when a listener is set. The
                // removal and the true result happen either way.
                if (this.listener != null) {
                    // A repeat stop of the same info keeps the first recorded memory value.
                    if (!this.stoppedAppSizes.containsKey(removed)) {
                        this.stoppedAppSizes.put(removed, Long.valueOf(removed.getRunningMemory()));
                    }
                    OpLog.log("Freeze", "Stoped packageName:  " + packageName);
                    this.listener.onItemFrozen(removed, result);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Empty and not called from this class.
     */
    public void onPackageStopped(String packageName) {
    }

    /**
     * Counts distinct infos ever recorded by stopPackage, including rows removed since.
     */
    public int getStoppedCount() {
        return this.stoppedAppSizes.size();
    }

    /**
     * Adds up the recorded memory values. For example, two stopped apps recorded at 30 and 20 give
     * 50.
     */
    public Long getTotalStoppedMemory() {
        long total = 0;
        for (Map.Entry value : (Set<Map.Entry>) this.stoppedAppSizes.entrySet()) {
            total += ((Long) value.getValue()).longValue();
        }
        return Long.valueOf(total);
    }

    /**
     * The app size is always set. OBB and data/cache sizes change only when positive, so
     * a zero reading keeps the old value. The result is true even when no package matches.
     */
    public boolean updateAppInfo(String packageName, long appSize, long obbSize, long dataSize, long cacheSize, boolean refresh) {
        if (this.items == null) {
            return false;
        }
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            UninstallAppInfo uninstallAppInfo = (UninstallAppInfo) it.next();
            if (uninstallAppInfo.getPackageName().equals(packageName)) {
                uninstallAppInfo.setAppSize(appSize);
                if (obbSize > 0) {
                    uninstallAppInfo.setObbSize(obbSize);
                }
                if (dataSize > 0 || cacheSize > 0) {
                    uninstallAppInfo.setDataAndCacheSize(dataSize, cacheSize);
                }
                // Only the first matching row is updated.
                break;
            }
        }
        // Without refresh the values change but the rows are not redrawn until the next notify.
        if (refresh) {
            notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Returns at most the first 4 package names in the current list order. Six rows give 4 names
     * and two rows give 2.
     */
    public ArrayList getTopPackageNames() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            arrayList.add(((UninstallAppInfo) it.next()).getPackageName());
            if (arrayList.size() >= 4) {
                break;
            }
        }
        return arrayList;
    }

    public void sortItems() {
        if (this.items != null) {
            // Orders items with SizeDescendingComparator, then redraws.
            Collections.sort(this.items, new SizeDescendingComparator(this));
        }
        notifyDataSetChanged();
    }

    /**
     * Recomputes each item's sort score but neither reorders nor redraws. Call sortItems
     * afterwards for the order to follow the new scores.
     */
    public void refreshAll() {
        if (this.items != null && !this.items.isEmpty()) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                ((UninstallAppInfo) it.next()).computeSortScore();
            }
        }
    }

    /**
     * Empty here.
     */
    public void release() {
    }


}
