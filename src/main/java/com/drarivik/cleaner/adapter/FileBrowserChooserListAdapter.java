/*
 * Backs a chooser list of ResolveInfo entries, each row showing the owning application's label and
 * icon looked up through the PackageManager. Rows are inflated from file_browser_chooser_list_item
 * and reused through a FileBrowserViewHolder kept in the view's tag.
 */
package com.drarivik.cleaner.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.lite.R;

import java.util.ArrayList;

/**
 * Lists the ResolveInfo entries given to the constructor for a chooser.
 */
public class FileBrowserChooserListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList items;
    private PackageManager packageManager;

    public FileBrowserChooserListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, e.g. position 3 in a 3-item list, and getView then
        // binds nothing.
        if ((position >= 0) && (position < items.size())) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileBrowserViewHolder holder;
        // A recycled view whose tag is null is inflated afresh instead of being read as a holder.
        if (convertView == null || (FileBrowserViewHolder) convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.file_browser_chooser_list_item, null, false);
            holder = new FileBrowserViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageview_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.fb_item_name);
            convertView.setTag(holder);
        } else {
            holder = (FileBrowserViewHolder) convertView.getTag();
        }

        // With no PackageManager, or an entry without activity or application info, the row keeps
        // whatever the reused view last showed.
        if (packageManager != null) {
            ResolveInfo resolveInfo = (ResolveInfo) getItem(position);

            if (resolveInfo != null && resolveInfo.activityInfo != null
                    && resolveInfo.activityInfo.applicationInfo != null) {
                // The label is the application's, so two activities from one app show the same
                // name.
                holder.nameView.setText(resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager).toString());

                Drawable icon = null;
                try {
                    // The icon is looked up by package name; if the package is not found the icon
                    // stays null and the ImageView is cleared.
                    icon = context.getPackageManager()
                            .getApplicationIcon(resolveInfo.activityInfo.packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                holder.iconView.setImageDrawable(icon);
            }
        }
        return convertView;
    }
}
