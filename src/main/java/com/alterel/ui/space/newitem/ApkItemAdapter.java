/*
 * Adapter for the APK card of an expandable junk list, working on JunkItemAdapter's items list of
 * JunkItem entries that each may wrap an APKModel. Size and count queries sum over those items.
 * getCount limits the visible rows using a cached count of leading fully checked items, which
 * clearItems resets. bindViewHolder draws the header for INVALID_POSITION and an APK row
 * otherwise, and a group click opens a detail dialog whose buttons hand work to separate listener
 * classes. installApk passes an archive to the system installer, and removeApk drops a matching
 * entry.
 */
package com.alterel.ui.space.newitem;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.common.SizeFormatter;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.functionactivity.AppAPKActivity;
import com.alterel.functionfragment.JunkItem;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.ui.dialog.DialogBuilder;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ApkItemAdapter extends JunkItemAdapter {
	/**
	 * Formats modification times as year-month-day in the detail dialog.
	 */
	private final SimpleDateFormat  dateFormat				 = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Number of leading fully checked items, or -1 while not yet counted; only clearItems sets it
	 * back to -1.
	 */
	private int						cachedCheckedCount		 = -1;
	
	@Override
	public int getViewType() {
		return 5;
	}
	
	@Override
	public boolean hasMore() {
		// True as soon as one item has any checked part; null or empty items give false.
		if(items != null) {
			for(JunkItem item : (List<JunkItem>) items) {
				if(item.isAnyChecked()) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public long getGroupId(boolean checked) {
		long size = 0;
		if(items != null) {
			for(JunkItem item : (List<JunkItem>) items) {
				size += item.sizeMatchingCheck(checked);
			}
		}
		
		return size;
	}
	
	@Override
	public int getChildViewType(int groupPosition) {
		// The group's child count doubles as its child view type; the header position, a null list
		// or a null item give 0.
		if(groupPosition != ExpandableListView.INVALID_POSITION && items != null) {
			JunkItem item = (JunkItem) getItem(groupPosition);
			if(item != null) {
				return item.getChildCount();
			}
		}
		
		return 0;
	}
	
	@Override
	public long getTotalSize() {
		// Sums every item's full size, checked or not; the header text is built from this.
		long size = 0L;
		if(items != null) {
			for(JunkItem item : (List<JunkItem>) items) {
				size += item.getSize();
			}
		}
		return size;
	}
	
	private String getTotalSizeText() {
		return SizeFormatter.formatSize(getTotalSize());
	}
	
	@Override
	public int getCount() {
		// A collapsed card shows a single row.
		if(collapsed) {
			return 1;
		}
		
		// With no items the result is 0 + 1 = 1.
		int i = 0;
		if(items != null) {
			i = items.size();
			// With more than five items, the rows extend only over the leading fully checked run,
			// and never drop below five. For example, 8 items with 3 leading checked give max(3,
			// 5) = 5, and 7 leading checked give 7.
			if(i > 5) {
				i = countLeadingChecked(i);
				if(i <= 5) {
					i = 5;
				}
			}
		}
		
		// One extra row is added to the item rows in every uncollapsed case, so 3 items return 4
		// and the 8-item examples return 6 or 8.
		return i + 1;
	}
	
	private int countLeadingChecked(int max) {
		// Counted once and reused until clearItems, so checks made after the first count do not
		// change it until then.
		if(cachedCheckedCount == -1) {
			int i = 0;
			if(canLongClick()) {
				
				// The loop condition calls next(), so counting stops at the first item that is not
				// fully checked; canLongClick guarantees items is non-null and non-empty here.
				for (Iterator< JunkItem> iterator = items.iterator(); iterator.hasNext() && iterator.next().isFullyChecked();) {
					 
					 i++;
				 
				}
			}
			cachedCheckedCount = i;
		}
		
		// Clamped to max, e.g. a cached 9 with max 8 gives 8.
		return cachedCheckedCount <= max ? cachedCheckedCount : max;
	}
	
	@Override
	public void clearItems() {
		// Resetting the cache makes the next getCount recount the new items.
		cachedCheckedCount = -1;
		super.clearItems();
	}
	
	@Override
	public void bindViewHolder(JunkViewHolder holder, View itemView, int groupPosition, boolean middle) {
		// Footer binding runs for every position, the header row included.
		bindFooter(itemView, groupPosition);
		
		// INVALID_POSITION marks the header row: only the header layout shows, filled by
		// bindGroupView.
		if(groupPosition == ExpandableListView.INVALID_POSITION) {
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.mainLayout.setVisibility(View.GONE);
			bindGroupView(itemView);
			
			return;
		}
		
		holder.headerLayout.setVisibility(View.GONE);
		holder.mainLayout.setVisibility(View.VISIBLE);
		
		// Rows drawn in the middle hide the group icon.
		if(middle) {
			holder.groupIcon.setVisibility(View.GONE);
		}else{
			holder.groupIcon.setVisibility(View.VISIBLE);
		}
		
		JunkItem group = (JunkItem) getItem(groupPosition);
		if(group != null) {
			
			APKModel apk = group.getApkModel();
			if(apk != null) {
				
				holder.headerLayout.setVisibility(View.GONE);
				holder.mainLayout.setVisibility(View.VISIBLE);
				
				// Broken archives get a fixed icon; others have BitmapLoader load the icon from
				// the file path.
				if(apk.isBroken()) {
					
					holder.icon.setImageResource(R.drawable.broken_file_icon);
					
				}else{
					
					BitmapLoader.getInstance().display(holder.icon, apk.getPath() , TaskType.UNINSTLLED_APK);
				}
				
				int stringId = 0;
				// Backup takes precedence over type; type 4 and type 2 pick the not-installed and
				// installed labels, and any other type leaves stringId at 0.
				if(apk.isBackup()) {
					stringId = R.string.fm_list_apk_type_backup;
					holder.attr.setTextColor(Color.rgb(53, 154, 255));
				}else{
					
				    if(4 == apk.type) {
						
						stringId = R.string.fm_list_apk_type_not_installed;
						
					}else if(2 == apk.type) {
						
						stringId = R.string.fm_list_apk_type_installed;
					}
				}
				
				// With stringId 0 the attr view keeps the text and visibility it had from an
				// earlier bind of the same view.
				if (stringId != 0) {
					holder.attr.setText("["+context.getString(stringId)+"]");
					holder.attr.setVisibility(View.VISIBLE);
				} 

				holder.fileSize.setVisibility(View.VISIBLE);
				holder.fileSize.setText(SizeFormatter.formatSize(apk.getSize()));
				holder.size.setVisibility(View.VISIBLE);
				holder.size.setText(apk.getVersion());
				holder.label.setText(apk.getTitle());
				holder.checkBox.setChecked(apk.isChecked());
				// A new listener on each bind ties the checkbox to this row's current APK.
				holder.checkBox.setOnClickListener(new ApkCheckListener(this, apk));
			}
		}
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
		// Positions at or past the item count, and items without an APK, go to the superclass; a
		// handled click returns true to consume the event.
		if (groupPosition < items.size()) {
			JunkItem g = (JunkItem) getItem(groupPosition);
			if (g == null || g.getApkModel() == null){
				return super.onGroupClick(parent, view, groupPosition, id);
			}
			APKModel apkModel =g.getApkModel();
			
			showApkDetailDialog(apkModel, groupPosition);
			return true;
		}
		return super.onGroupClick(parent, view, groupPosition ,id);
	}
	
	@Override
	public boolean onChildClick(AdapterView parent, View view, int groupPosition, long id) {
		// A child click is handled as a long click on that group position.
		return super.onItemLongClick(parent, view , groupPosition , id);
	}
	
	public void showApkDetailDialog(APKModel app , int position) {
		// Nothing is shown without a host, because the dialog is built on its activity.
		if(host != null) {
			Date dt = new Date(app.getModifyTime());
			String time = dateFormat.format(dt);
			String versionName = app.getVersion();
			// A missing version name shows a placeholder string instead.
			if (versionName == null) versionName = MoSecurityApplication.getInstance().getString(R.string.unknown_app_version);
			
			DialogBuilder dialog = new DialogBuilder(host.getActivity());
			LinearLayout.LayoutParams layoutParams = null;
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			
			LayoutInflater inflater= LayoutInflater.from(context);
		    View view = inflater.inflate(R.layout.backup_dialog_view_layout, null);
		    view.setLayoutParams(layoutParams);
		    
		    TextView appName = (TextView) view.findViewById(R.id.dialog_standard_detail_apk_appname);
		    TextView size = (TextView) view.findViewById(R.id.dialog_standard_detail_apk_size);
		    TextView install = (TextView) view.findViewById(R.id.dialog_standard_detail_apk_install);
		    TextView version = (TextView) view.findViewById(R.id.dialog_standard_detail_apk_version);
		    TextView date = (TextView) view.findViewById(R.id.dialog_standard_detail_apk_date);
		    TextView location = (TextView) view.findViewById(R.id.dialog_standard_detail_apk_location);

		    Button cancel = (Button) view.findViewById(R.id.dialog_standard_detail_apk_negbtn);
		    Button positiveButton = (Button) view.findViewById(R.id.dialog_standard_detail_apk_posbtn);
		    
		    ImageView icon = (ImageView) view.findViewById(R.id.dialog_standard_detail_apk_icon);
		    if(app.isBroken()) {
		    	
		    	icon.setImageResource(R.drawable.broken_file_icon);
		    	
		    }else{
		    	
		    	// Type 4 icons are loaded from the archive file; all other types are loaded by
		    	// installed package name.
		    	if (app.type == 4) {
		    		BitmapLoader.getInstance().display(icon, app.getPath(), TaskType.UNINSTLLED_APK);
		    	}else {
		    		BitmapLoader.getInstance().display(icon,app.getPackageName(),TaskType.INSTALLED_APK);
		    	}
		    }
		    
		    size.setText(SizeFormatter.formatSize(app.getSize()));
		    
		    version.setText(versionName);
		    date.setText(time);
		    appName.setText(app.getName());
		    // The installed label here follows isInstalled(), while list rows choose theirs from
		    // type.
		    String str = app.isInstalled() ? MoSecurityApplication.getInstance().getString(R.string.fm_list_apk_type_installed):MoSecurityApplication.getInstance().getString(R.string.fm_list_apk_type_not_installed);
		    install.setText(str);
		    location.setText(app.getPath());
		    
		    TextView clicker = (TextView) view.findViewById(R.id.tv_clicker);
		    // Broken archives hide the action; otherwise it reads replace when installed and
		    // install when not.
		    if( ! app.isBroken( )) {
		    	clicker.setVisibility( View.VISIBLE );
		    } else {
		    	clicker.setVisibility( View.GONE );
		    }
		    
		    clicker.setText(app.isInstalled() ? R.string.fm_list_delete_apk_replace_btn : R.string.fm_list_delete_apk_install_btn);
		    clicker.setOnClickListener(new UninstallConfirmListener(this, app, dialog));

		    cancel.setOnClickListener(new DialogDismissListener(this, dialog));
		    // The positive button receives the list position, so its listener acts on this row.
		    positiveButton.setOnClickListener(new ActionClickListener(this, position, dialog));
		 
		    dialog.addView(view);
		    dialog.show();
	    }
		
	}
	
	protected void installApk(APKModel apk) {
		// A null apk does nothing.
		if(apk !=null) {
			try {
				Uri uri = Uri.fromFile(new File(apk.getPath()));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// ACTION_VIEW with the package-archive MIME type lets the system installer open
				// the file. NEW_TASK is required when context is not an Activity.
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);	
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.warn_install_apk_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void clearDialog() {
		super.clearDialog();
	}

	@Override
	public List filterItems(List checkedJunkItems) {
		// Returns null when there are no items, leaving checkedJunkItems unchanged.
		List items2 = null;
		
		if(items != null) {
			items2 = new ArrayList();
			int i = 0;
			
			for(JunkItem item : (List<JunkItem>) items) {
				// Keeps fully checked items and appends each one's index to the caller's list; for
				// example, checked items at 0 and 2 add 0 and 2.
				if(item.isFullyChecked()) {
					items2.add(item);
					checkedJunkItems.add(Integer.valueOf(i));
				}
				
				i++;
			}
		}
		
		return items2;
	}

	@Override
	public void bindGroupView(View itemView) {
		// Header tip with the card colour, the APK title and the total size of all items.
		bindSimilarPhotoTip(itemView, 0xFF649E44, context.getString(R.string.space_apk_file_title), getTotalSizeText());

	}

	@Override
	public void onMoreClick(View button) {
		if(host != null) {
			// Opens the full APK screen for a result, but only when a host is present.
			AppAPKActivity.startForResult(host.getActivity(), 54, 20);
		}
	}

	@Override
	public boolean canLongClick() {
		// True only with at least one item; other methods use it as a non-empty check before
		// iterating.
		return items != null && !items.isEmpty();
	}
	
	public void removeApk(APKModel apk) {
		// Removes at most the first entry whose APKModel equals apk; null entries and entries
		// without a model are skipped, and nothing changes if none match.
		if(!canLongClick() || apk == null) {
			return ;
		}
		
		for (Iterator<JunkItem> iterator = items.iterator(); iterator.hasNext();) {
			
			JunkItem junkItem = iterator.next(); 
			if (junkItem == null || junkItem.getApkModel() == null )continue;
			
			if (junkItem.getApkModel().equals(apk)) {
				iterator.remove();
				return;
			}
		}
	}
}
