/*
 * Adapts a list of CpuProcessItem objects into rows showing an app icon, an app label and, outside
 * recent mode, a usage line built from the item's rank. The caller sets the mode, sorts the shared
 * process list and then appends it, so sortItems must run before addItems for the rows to appear
 * in sorted order. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CpuNormalListAdapter extends BaseAdapter {


    private Context context;
    /**
     * The adapter's own list; addItems copies references into it and never clears it.
     */
    private List items = null;
    private boolean recentMode = false;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CpuNormalListAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    public void addItems(List processes) {
        if (processes != null && !processes.isEmpty()) {
            // Appends rather than replaces, so calling this twice shows each process twice; a null
            // or empty list is ignored without a refresh.
            items.addAll(processes);
            notifyDataSetChanged();
        }
    }

    public void sortItems(List processes) {
        // Sorts the caller's list in place, and only outside recent mode, so recent mode keeps the
        // incoming order.
        if (processes != null && !processes.isEmpty() && !recentMode) {
            Collections.sort(processes, new ItemComparator(this));
        }
    }

    public void setRecentMode(boolean recent) {
        this.recentMode = recent;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CpuProcessItem getItemAt(int position) {
        // Out-of-range positions and null entries both give null, which getView checks before
        // binding.
        if (position >= 0 && position < items.size()) {
            Object itemObj = items.get(position);
            if (itemObj != null) {
                return (CpuProcessItem) itemObj;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        String processName;
        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed; otherwise the holder is read
        // back from its tag.
        if (view == null) {
            holder = new ViewHolder(CpuNormalListAdapter.this);
            view = LayoutInflater.from(context).inflate(R.layout.cpu_normal_list_row_item, null);
            holder.rootView = view.findViewById(R.id.childLayout);
            holder.icon = (ImageView) view.findViewById(R.id.cpu_normal_row_icon_img);
            holder.titleView = (TextView) view.findViewById(R.id.cpu_normal_row_name_tv);
            holder.summaryView = (TextView) view.findViewById(R.id.cpu_normal_row_cpuusage_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CpuProcessItem item = getItemAt(position);
        if (item != null && item != null) {
            if (recentMode) {
                processName = item.pkgName;
                holder.summaryView.setVisibility(View.GONE);
                holder.rootView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_group_bg));
            } else {
                processName = item.pkgName;
                // The rank becomes a percentage inserted into an HTML format string, e.g. rank 35
                // gives "35%".
                String rankStr = item.rank + "%";
                String format = context.getString(R.string.cpu_normal_item_detail_abnormal_desc);
                String result = String.format(format, rankStr);
                holder.summaryView.setText(Html.fromHtml(result));
            }

            // The icon is loaded only when a package name exists, keyed by that name.
            if (!TextUtils.isEmpty(processName)) {
                BitmapLoader.getInstance().display(holder.icon, processName, TaskType.INSTALLED_APK);
            }

            // One package name gets a fixed label resource instead of the cached app label.
            if (!TextUtils.isEmpty(processName) && processName.equals("com.xiaomi.gamecenter")) {
                holder.titleView.setText(R.string.cpu_xiaomi_game_center);
            } else {
                holder.titleView.setText(LabelNameCache.getInstance().getAppLabel(processName, null));
            }
        }

        return view;
    }
}
