/*
 * Feeds the leftover-app rows of the activity's apkInfos list into a list view. Count and items
 * are read straight from that list on each call, so the adapter keeps no copy of its own. Rows
 * reuse a tagged holder to avoid repeated view lookups, and getTotalSize adds up the size of every
 * row.
 */
package com.alterel.functionactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;

import java.util.ListIterator;

class RemainAppAdapter extends BaseAdapter
{
  @Override
  public Object getItem(int position) {
    return getRemainItem(position);
  }
  
  public RemainAppAdapter(MonitorInstallRemainActivity activity, Context context)
  {
	activity_ = activity;  
    inflater = LayoutInflater.from(context);
    this.context = context;
  }
  
  private Context context = null;
  private android.view.LayoutInflater inflater = null;  
  final MonitorInstallRemainActivity activity_;
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    RemainItemHolder holder = null;
    // A recycled view is reused only if it carries a holder tag; otherwise a new row is inflated
    // and its three views are looked up.
    if (convertView != null && convertView.getTag() != null) {
      holder = (RemainItemHolder) convertView.getTag();
    }
    else {
      holder = new RemainItemHolder(this);
      // Inflated with a null parent, so the row is not attached here; the list view adds the
      // returned view itself.
      convertView = inflater.inflate(R.layout.apk_remain_item, null);

      holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
      holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
      holder.sizeView = (TextView) convertView.findViewById(R.id.apk_size);
    }

    RemainAppInfo appInfo = getRemainItem(position);
    if (appInfo != null) {
      holder.nameView.setText(appInfo.appName);
      holder.iconView.setImageDrawable(CommonUtils.getAppIcon(activity_, appInfo.packageName));
      holder.sizeView.setText(CommonUtils.formatSize(appInfo.size));
      // The tag is set only when the row has data, so a view built for a null entry is inflated
      // afresh on its next use.
      convertView.setTag(holder);
    }
    return convertView;
  }

  @Override
  public int getCount()
  {
    return activity_.apkInfos.size();
  }
    
  public RemainAppInfo getRemainItem(int position)
  {
    // Plain List.get, so a position outside the list throws instead of returning null.
    return activity_.apkInfos.get(position);
  }
  @Override
  public long getItemId(int position)
  {
    return position;
  }

  /**
   * Sums the size of every row: sizes 100 and 250 give 350, and an empty list gives 0.
   */
  public long getTotalSize()
  {
    long total = 0;
    RemainAppInfo row = null;
    for ( ListIterator<RemainAppInfo> it = activity_.apkInfos.listIterator(); it.hasNext(); )
    {
       row = it.next();
       total += row.size;
    }    
    return total;
  }

}
