/*
 * List adapter over the activity's scanPromptList, showing each string label in a scanning item
 * row. A row is inflated only when no view is passed in for reuse, and in compact mode the item
 * layout gets a minimum height of itemHeightDp converted to pixels.
 */
package com.alterel.autostarts.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alterel.lite.R;
import com.alterel.util.DensityUtil;

class ScanningListAdapter extends BaseAdapter {
    final AutostartManagerActivity activity;

    ScanningListAdapter(final AutostartManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getItem(final int position) {
        return this.getLabel(position);
    }

    @Override
    public int getCount() {
        return this.activity.scanPromptList.size();
    }

    public String getLabel(final int position) {
        return (String)this.activity.scanPromptList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            // Inflating with a null parent means layout parameters from the row's root element are
            // not applied.
            view = LayoutInflater.from(this.activity.appContext).inflate(R.layout.autostart_scanning_listview_item_layout, (ViewGroup)null);
        }
        final View itemLayout = view.findViewById(R.id.scanning_item_layout);
        if (this.activity.isCompactMode) {
            itemLayout.setMinimumHeight(DensityUtil.dpToPx(this.activity.itemHeightDp));
        }
        ((TextView)view.findViewById(R.id.scanning_text)).setText((CharSequence)this.getLabel(position));
        return view;
    }
}
