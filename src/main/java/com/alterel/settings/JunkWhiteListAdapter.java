/*
 * Backs the whitelist screen with sections held in two parallel lists. sectionItems holds each
 * section's ProcessModel list and sectionTitles holds the string resource id used as that
 * section's tag, so index i in both describes one section. Sections are appended only for
 * non-empty input, and both entries are removed together when a section's last child goes, which
 * keeps the lists aligned. Rows get an icon chosen from the item's killType and a remove button
 * bound to a WhiteListItemClickListener. getGroupType turns a section's tag into the 1, 2 or 3 the
 * activity uses to pick a WhiteListManager removal.
 */
package com.alterel.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.func.process.ProcessModel;
import com.alterel.lite.R;
import com.alterel.ui.process.ProcessSectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class JunkWhiteListAdapter extends ProcessSectionAdapter{

	private Context context;
	private ArrayList  sectionItems;
	private ArrayList sectionTitles;
	private PackageManager packageManager;
	/**
	 * Handed in by the activity; package-private, so same-package classes can reach it.
	 */
	Handler handler;

	public JunkWhiteListAdapter(Context context,Handler handler) {
		this.context = context;
		this.sectionItems = new ArrayList ();
		this.sectionTitles = new ArrayList();
		this.handler = handler;
		// Used to look up app icons for rows whose killType is not 1000, 2000 or 3000.
		packageManager = context.getPackageManager();
	}

	public void addCacheItems(List items) {
		addSection(items,R.string.settings_whitelist_cache);
	}


	public void addResidualItems(List items) {
		addSection(items,R.string.settings_whitelist_ResidualFile);

	}

	public void addJunkApkItems(List items) {
		addSection(items, R.string.settings_whitelist_JunkApk);
	}

	/**
	 * The title resource id doubles as the section tag that getGroupType and getSectionHeaderView
	 * switch on. Null or empty input adds no section and skips the refresh, and every element must
	 * be a ProcessModel or the cast throws.
	 */
	private void addSection(List items,int titleTag){
	
		if(items != null && items.size() > 0){
			List list = new ArrayList();
			
			for(Object obj : items){
				list.add((ProcessModel)obj);
			}
			if(list != null && list.size() > 0){
				sectionItems.add(list);
				sectionTitles.add(titleTag);
			}
			sectionItems.trimToSize();
			sectionTitles.trimToSize();
			notifyDataSetChanged();
		}
		
	}

	/**
	 * Out-of-range indices return without a change or refresh. Removing the last row drops the
	 * whole section from both lists, so later sections move down one index: with sections cache
	 * and junk APK, emptying cache makes junk APK index 0.
	 */
	public void removeChild(int groupPosition, int childPosition) {
		if (sectionItems == null || sectionItems.size() <= groupPosition)
			return;
		List list = (List) sectionItems.get(groupPosition);
		if (list != null && list.size() > childPosition) {
			list.remove(childPosition);
			if (list.size() <= 0){
				if(sectionItems.size()>groupPosition)
					sectionItems.remove(groupPosition);
				if(sectionTitles.size()>groupPosition)
					sectionTitles.remove(groupPosition);
			}

			
			notifyDataSetChanged();
		}
	}

	@Override
	public int getSectionCount() {
		// One section per entry in sectionItems, or 0 when the list is null.
		return  (sectionItems != null ? sectionItems.size() : 0);
	}

	@Override
	public int getChildCount(int sectionIndex) {
		// An index past the end gives 0 children rather than an exception.
		if (sectionItems != null && sectionItems.size() > sectionIndex){
			List<ProcessModel> list = (List<ProcessModel>) sectionItems.get(sectionIndex);
			if (list != null)
				return list.size();
		}
		return 0;
	}

	@Override
	public Object getChild(int sectionIndex, int itemIndex) {
		// Returns null for any out-of-range index; the activity's removeItem returns false on that
		// null.
		if (sectionItems != null && sectionItems.size() > sectionIndex){
			List list = (List) sectionItems.get(sectionIndex);
			if (list != null && list.size() > itemIndex){
				return list.get(itemIndex);	
			}
		}
		return null;	
	}

	@Override
	public View getChildView(int sectionIndex, int itemIndex,
			View childConvertView, ViewGroup parent) {
		 IconTextButtonHolder holder = null;
			 // A recycled view is reused only if its tag is an IconTextButtonHolder; otherwise a
			 // new row is inflated.
			 if (childConvertView != null && childConvertView.getTag() instanceof IconTextButtonHolder)
				 holder = (IconTextButtonHolder) childConvertView.getTag();
			if (holder == null) {
				childConvertView = LayoutInflater.from(this.context).inflate(R.layout.kn_process_white_list_item, null);
				 holder = new IconTextButtonHolder();
				 holder.iconView = (ImageView) childConvertView.findViewById(R.id.imageview_icon);
				 holder.textView = (TextView) childConvertView.findViewById(R.id.textview_title);
				 holder.actionButton = (Button) childConvertView.findViewById(R.id.removeBtn);
				 ((TextView) childConvertView.findViewById(R.id.tv_advice_ignore)).setVisibility(View.GONE);
				 ((TextView) childConvertView.findViewById(R.id.tv_task_ram)).setVisibility(View.GONE);
				 
				 // Tagging the view lets later calls reuse it, together with the advice and RAM
				 // labels hidden just above.
				 childConvertView.setTag(holder);	 
			}
			// A null model leaves a reused row with its old text, icon and listener.
			ProcessModel processModel = (ProcessModel) getChild(sectionIndex, itemIndex);
			 Drawable icon = null;
			 if (processModel != null) {
				 holder.textView.setText(processModel.getLabel());
				 // killType 1000 picks an icon by the pid value, 2000 uses the system cache icon
				 // and 3000 a folder; any other value loads the app's own icon.
				 if(processModel.killType ==1000){
					 // the file type of the junk item picks its icon
					 switch((int)processModel.getPid()){
					 default:
						 holder.iconView.setImageResource(R.drawable.big_file_folder);
						 break;
					 case 7:
						 holder.iconView.setImageResource(R.drawable.apkmanager_file_folder);
						 break;
					 case 1:
						 holder.iconView.setImageResource(R.drawable.big_file_archive);
						 break;
					 case 2:
						 holder.iconView.setImageResource(R.drawable.big_file_audio);
						 break;
					 case 5:
						 holder.iconView.setImageResource(R.drawable.big_file_book);
						 break;
					 case 3:
						 holder.iconView.setImageResource(R.drawable.big_file_picture);
						 break;
					 case 4:
						 holder.iconView.setImageResource(R.drawable.big_file_video);
						 break;
					 case 8:
						 holder.iconView.setImageResource(R.drawable.big_file_default);
						 break;
					 }
				 }else if(processModel.killType == 2000){
					 holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.system_cache_icon));
				 
				 }else if (processModel.killType == 3000) {
					 holder.iconView.setImageResource(R.drawable.big_file_folder);
				 }else{
					 // Anything from the first ':' on is cut before the lookup, e.g.
					 // "com.example.app:remote" becomes "com.example.app"; an unknown package
					 // falls back to the folder icon.
					 try {
						// a process name may carry a ":suffix" after the package name
						icon = packageManager.getApplicationIcon(processModel.getPackageName().contains(":")
								? processModel.getPackageName().substring(0, processModel.getPackageName().indexOf(":"))
								: processModel.getPackageName());
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						icon = null;
					}
					 if (icon != null) {
						holder.iconView.setImageDrawable(icon);
					 }else{
						 holder.iconView.setImageResource(R.drawable.big_file_folder);
					 }
						 
				 }

				 // A new listener is set on every bind, so a recycled row's button carries the
				 // current section and row indices.
				 holder.actionButton.setOnClickListener(new WhiteListItemClickListener(this,sectionIndex,itemIndex));
			 }
		 
		return childConvertView;
	}

	@Override
	public boolean isSectionHeader(int index) {	
		return true;
	}

	@Override
	public View getSectionHeaderView(int sectionIndex, View sectionHeaderConvertView,
			ViewGroup parent) {
		TitleInfoHolder holder = null;
		
		
		if (sectionHeaderConvertView != null && sectionHeaderConvertView.getTag() instanceof TitleInfoHolder){
			holder = (TitleInfoHolder) sectionHeaderConvertView.getTag();
		}
		if (holder == null) {
			sectionHeaderConvertView = LayoutInflater.from(this.context).inflate(R.layout.kn_process_white_list_header_item, null);
			holder = new TitleInfoHolder();
			holder.titleText = (TextView) sectionHeaderConvertView.findViewById(R.id.headerTitleTv);
			holder.infoText = (TextView) sectionHeaderConvertView.findViewById(R.id.headerTitleCountTv);
			sectionHeaderConvertView.setTag(holder);
		}
		// Each known tag sets its title, a shared icon and the section's item count, e.g. a cache
		// section of 4 items shows "4"; an index past sectionTitles or an unknown tag leaves a
		// reused header's old text in place.
		if (sectionTitles.size() > sectionIndex) {
			switch ((Integer) sectionTitles.get(sectionIndex)) {
			case R.string.settings_whitelist_cache:
				holder.titleText.setText(R.string.settings_whitelist_cache);
				holder.titleText.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.task_white_default_icon),null,null,null);
				if (sectionItems != null && sectionItems.size()>sectionIndex && sectionItems.get(sectionIndex) != null) {
					holder.infoText.setText("" + ((List)sectionItems.get(sectionIndex)).size());
					
				}
				
				break;
			case R.string.settings_whitelist_ResidualFile:
				holder.titleText.setText(R.string.settings_whitelist_ResidualFile);
				holder.titleText.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.task_white_default_icon),null,null,null);
				if (sectionItems != null && sectionItems.size()>sectionIndex && sectionItems.get(sectionIndex) != null) {
						holder.infoText.setText("" + ((List)sectionItems.get(sectionIndex)).size());
				}
				break;
			case R.string.settings_whitelist_JunkApk:
				holder.titleText.setText(R.string.settings_whitelist_JunkApk);
				holder.titleText.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.task_white_default_icon),null,null,null);
				if (sectionItems != null && sectionItems.size()>sectionIndex && sectionItems.get(sectionIndex) != null) {
					holder.infoText.setText("" + ((List)sectionItems.get(sectionIndex)).size());
				}
				break;
				}
			}
		return sectionHeaderConvertView;
	}
	
			/**
			 * Maps the cache, residual file and junk APK tags to 1, 2 and 3; an out-of-range index
			 * or any other tag gives 0.
			 */
			public int getGroupType(int index){
				if (sectionTitles.size() > index) {
					switch ((Integer) sectionTitles.get(index)) {
					case R.string.settings_whitelist_cache:
						return 1;
					case R.string.settings_whitelist_ResidualFile:
						return 2;
					case R.string.settings_whitelist_JunkApk:
						return 3;
					}
			}
			return 0;
			}



}
