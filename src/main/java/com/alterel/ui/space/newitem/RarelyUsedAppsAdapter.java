/*
 * Shows the rarely used apps card: one view with the combined size, icons for up to four apps, a
 * description, and a tap that opens the uninstall screen. setApps stores the app list and sorts it
 * by sortable size, largest first, so getTopApps picks the biggest apps. getView creates or reuses
 * a RarelyUsedViewHolder and keeps it in holder. updateViews refreshes that holder, and clearItems
 * and clearDialog drop it. showIgnoreTip removes an app, reports its size to the host and
 * refreshes the card.
 */
package com.alterel.ui.space.newitem;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.common.SizeFormatter;
import com.alterel.lite.R;
import com.alterel.ui.widget.IconView;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RarelyUsedAppsAdapter extends JunkItemAdapter {
	/**
	 * The list handed to setApps, held by reference, so sorting and clearing change the caller's
	 * list.
	 */
	private List					apps;
	/**
	 * Holder of the most recently bound view; it is null before getView and after clearing, and
	 * then updateViews does nothing.
	 */
	private RarelyUsedViewHolder	holder;
	public long extraSize=0; //附加大小
	@Override
	public int getViewType() {
		return 2;
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	public int getItemCount() {
		return apps == null ? 0 : apps.size();
	}

	@Override
	public long getGroupId(boolean checked) {
		return 0;
	}

	@Override
	public boolean hasHeader() {
		return true;
	}

	@Override
	public void clearItems() {
		if (apps != null) {
			apps.clear();
		}
		this.holder = null;
	}

	@Override
	public int getChildViewType(int groupPosition) {
		return 0;
	}

	@Override
	public void bindViewHolder(JunkViewHolder holder, View itemView, int groupPosition, boolean middle) {

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
		// Only views tagged with this card's holder type are reused; anything else is replaced by
		// a fresh inflation.
		if(convertView != null && convertView.getTag() instanceof RarelyUsedViewHolder){
			this.holder = (RarelyUsedViewHolder) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(MoSecurityApplication.getInstance()).inflate(R.layout.space_apps_manager_layout, null);
			holder = new RarelyUsedViewHolder(this);
			this.holder.size = (TextView) convertView.findViewById(R.id.junk_similar_photo_size_tv);
			this.holder.icons = (IconView) convertView.findViewById(R.id.icon);
			this.holder.description = (TextView) convertView.findViewById(R.id.description);

			this.holder.container = (LinearLayout) convertView.findViewById(R.id.apps_manager);
			// Tapping the container opens the uninstall screen through UninstallClickListener.
			this.holder.container.setOnClickListener(new UninstallClickListener(this));
			convertView.setTag(holder);
		}
		bindGroupView(convertView);
		this.updateViews();
		this.bindFooter(convertView, position);
		return convertView;
	}
	
	private void updateViews() {
		if(holder == null){
			return;
		}
		this.holder.size.setText(SizeFormatter.toSizeString(getTotalSortableSize()));

		// The first four packages of the sorted list, shown in the icon strip.
		ArrayList list = getTopApps();
		// Both branches set the package list; an empty list also gets a fallback background
		// drawable.
		if (list.size() > 0) {
			this.holder.icons.setPackages2(list);
		} else {
			this.holder.icons.setPackages2(list) ;

			this.holder.icons.setBackgroundResource(R.drawable.icon_uninstall);
		}
		this.holder.description.setText(R.string.space_card_rarely_apps_description);
	}
	
	@Override
	public void bindGroupView(View itemView) {
		bindSimilarPhotoTip(itemView, 0xFF25BA6C, context.getString(R.string.space_card_rarely_apps_title) , SizeFormatter.toSizeString(getTotalSortableSize()));
	}
	
	@Override
	public void bindFooter(View view, int pos) {
		view.findViewById(R.id.gap).setVisibility(View.VISIBLE);
	}
	
	public void setApps(List apps) {
		this.apps = apps;
		// Sorts in place right away, so a null list fails here.
		Collections.sort(this.apps, new AppSizeComparator(this));
	}

	public ArrayList getTopApps() {
		ArrayList list = new ArrayList();
		if (apps != null && apps.size() > 0) {

			// Takes at most four packages in list order: 6 apps give the first 4, and 2 apps give
			// 2.
			int max = apps.size() > 4 ? 4 : apps.size();
			for (int index = 0 ; (index < max); index++) {
				UninstallAppInfo appInfo = (UninstallAppInfo) apps.get(index);
				list.add(appInfo.getPackageName());
			}
		}

		return list;
	}

	public void showIgnoreTip(String pkgName) {
		if (apps != null && apps.size() > 0) {
    		for(Iterator it= apps.iterator() ; it.hasNext(); ) {

                UninstallAppInfo appInfo = (UninstallAppInfo) it.next();
                // Removes only the first app with this package name. The host is told that app's
                // full size, not its sortable size, and then the card redraws.
                if (appInfo.getPackageName().equals(pkgName)) {
                	it.remove();
                	if( host != null ){
                		host.onSizeChanged( appInfo.getAppTotalSize() );
                	}
					updateViews();
                	return;
                }
            }
		}
	}
	
	/**
	 * Sortable sizes drive the card text and ordering, while getTotalSize sums full app sizes.
	 */
	public long getTotalSortableSize() {
		long size = 0;
		if (apps != null && apps.size() > 0) {
			for (Iterator it = apps.iterator(); it.hasNext();) {
				UninstallAppInfo appInfo = (UninstallAppInfo) it.next();
				size += appInfo.getSortableSize();
			}
		}

		return size;
	}
	
	@Override
	public long getTotalSize() {
		long size = 0;
		if (apps != null && apps.size() > 0) {
			for (Iterator it = apps.iterator(); it.hasNext();) {
				UninstallAppInfo appInfo = (UninstallAppInfo) it.next();
				size += appInfo.getAppTotalSize();
			}
		}

		return size;
	}

	@Override
	public void clearDialog() {
		super.clearDialog();
		// Dropping holder keeps later updateViews calls from writing to the released view.
		this.holder = null;
	}
}
