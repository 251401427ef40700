/*
 * Adapts a list of JunkItem groups for the software-file section of the space manager screen. The
 * rows are a header showing the section total and up to five groups. Each group is drawn as an
 * app-cache group, a single junk file, or a download or bluetooth folder. Clicking a group opens a
 * detail screen, an info dialog or a clean dialog. Checking a box may first raise a warning dialog
 * whose buttons are handled by the small listener classes in this package. New groups wait in
 * three pending lists and are merged only while the shown list is empty. The host, when set,
 * receives selection, removal and refresh notices.
 */
package com.alterel.ui.space.newitem;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.eventstrategy.CleanDialogController;
import com.alterel.eventstrategy.StrategyEventListener;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.functionactivity.JunkCacheDetailActivity;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.functionfragment.JunkButtonStats;
import com.alterel.functionfragment.JunkItem;
import com.alterel.junk.engine.JunkEngineWrapper;
import com.alterel.lite.R;
import com.alterel.model.ViewFileEntry;
import com.alterel.photomanager.ui.PhotoGridActivity;
import com.alterel.ui.junk.JunkItemIconLoader;
import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SoftwareFileAdapter extends JunkItemAdapter{
	
	/**
	 * Draws the icon for single-file rows; app-cache rows use BitmapLoader instead.
	 */
	private JunkItemIconLoader iconHelper = new JunkItemIconLoader();

	/**
	 * Pending lists filled by the setters; mergePendingItems appends them in the order B, A, C and
	 * then drops them.
	 */
	private List pendingItemsA;
	private List pendingItemsB;
	private List pendingItemsC;

	/**
	 * Passed to PhotoGridActivity.start so the opened grid knows which adapter kind launched it.
	 */
	@Override
	public int getViewType() {
		return 1;
	}
	
	/**
	 * The collapsed state shows only the header row. For example, 8 groups give 5 + 1 = 6 rows,
	 * and a null or empty list gives 1.
	 */
	@Override
	public int getCount() {
        if(collapsed)
        	return 1;
 
        // at most five groups are shown, plus one row for the header
        int contentSize = items == null ? 0 : (items.size() > 5 ? 5 : items.size());
        return contentSize + 1;										
	}
	
	/**
	 * A group position of -1 means the header row, as in bindViewHolder. The header, a null list
	 * or a missing group gives null; otherwise the child is cast to AppJunkInfo.
	 */
	@Override
	public AppJunkInfo getItemAt(int groupPosition, int childPosition) {
		if (groupPosition != -1 && items != null) 
		{
	
			JunkItem item  = (JunkItem) getItem(groupPosition);
			if(item != null )	
				return (AppJunkInfo) item.getChild(childPosition);
		} 
		return null;
	}
	
	/**
	 * Returns the whole group's size, or 0 for the header, a null list or a missing group.
	 */
	@Override
	public long getItemSizeAt(int groupPosition) {
		if (groupPosition != -1 && items != null)  
		{
			JunkItem item  = (JunkItem) getItem(groupPosition);
			if(item != null )	
				return item.getSize();
		} 
		return 0;
	}

	/**
	 * Adds up every group's size, giving 0 for a null or empty list. Both the header text and the
	 * slimming reports use this total.
	 */
	@Override
	public long getTotalSize(){
		long size=0;
		if(items!=null){
			for(JunkItem item : (List<JunkItem>) items)
				size+=item.getSize();
		}
		return size;
	}
	
	@Override
	public Object getChildAt(int groupPosition, int childPosition) {
		if (groupPosition != -1 && items != null) 
		{
			JunkItem item = (JunkItem) getItem(groupPosition);
			if(item != null )		
				return item.getChild(childPosition);
		} 		
		return null;	
 	}

	/**
	 * An index outside 0..size-1, or a null list, removes nothing and returns null.
	 */
	@Override
	public Object removeItem(int index) {
		Object item = null;
		if(items != null && index >= 0 && index < items.size()) {
			item = items.remove(index);
		}
		return item;
	}

	/**
	 * True as soon as one group reports isAnyChecked; a null or empty list gives false.
	 */
	@Override
	public boolean hasMore() {
		if (items != null) {
			for(JunkItem item : (List<JunkItem>) items) {
				if(item.isAnyChecked())
					return true;
			}
		}
		return false;
	}

	/**
	 * Adds up, over all groups, the size that sizeMatchingCheck reports for the given check state,
	 * so true and false split the total into selected and unselected parts.
	 */
	@Override
	public long getGroupId(boolean checked) {
		long size=0;
		if(items!=null){
			for(JunkItem item : (List<JunkItem>) items)
				size+=item.sizeMatchingCheck(checked);
		}
		return size;
	}

	/**
	 * After the base handling, opens SpaceBigFileActivity in cache mode, but only when a host
	 * supplies the activity.
	 */
	@Override
	public void onMoreClick(View view) {
        super.onMoreClick(view);
        if (host != null) {
            SpaceBigFileActivity.launch((SpaceManagerActivity) host.getActivity(), 17, SpaceBigFileActivity.FromType.CACHE, 1);
        }
	}

	/**
	 * Position -1 draws the header. Any other position picks one layout by testing, in order, for
	 * an app-cache item, a single file, type 9 (download folder) and type 10 (bluetooth folder). A
	 * group matching none of these keeps whatever the recycled view last showed.
	 */
	@Override
	public void bindViewHolder(final JunkViewHolder holder, View convertView, int groupPosition, boolean isExpanded) {
        bindFooter(convertView,groupPosition);

		if(groupPosition == -1 ){	
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.mainLayout.setVisibility(View.GONE);
			bindGroupView(convertView);

		} else {
			holder.headerLayout.setVisibility(View.GONE);
			holder.mainLayout.setVisibility(View.VISIBLE);
			// The expand indicator is shown only while the group is collapsed.
			if(isExpanded) {
				holder.groupIcon.setVisibility(View.GONE);
			} else {
				holder.groupIcon.setVisibility(View.VISIBLE);
			}
			JunkItem item  = (JunkItem) getItem(groupPosition);
			// A missing group returns after the visibility changes above, so the labels and icon
			// of the recycled view stay as they were.
			if(item == null)
				return;
			holder.checkBox.setVisibility(View.VISIBLE);
			// getSingleItem is tested before getTertiaryItem, so a group with both is drawn as an
			// app-cache group.
			AppJunkInfo appJunkInfo = item.getSingleItem();
			final JunkFileInfo fileInfo = item.getTertiaryItem();
			if(appJunkInfo != null) {
				ApplicationInfo pkgInfo = appJunkInfo.getApplicationInfo();
				if (pkgInfo != null) {
					// An installed package is shown with its app icon; entries without
					// ApplicationInfo get the generic system-cache icon.
					BitmapLoader.getInstance().display(holder.icon, pkgInfo.packageName, BitmapLoader.TaskType.INSTALLED_APK);
				} else {					
					holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.system_cache_icon));
				}

				// The cache suffix is added only when a host is attached, because the string comes
				// from the host's activity.
				String descriptionExtend = "";
				if(host != null){
					descriptionExtend = descriptionExtend + host.getActivity().getString(R.string.space_software_file_cache_adddes);
				}

				final String pkgName;
				// A ranking of 0 uses the stored app name; any other ranking resolves the label
				// through the PackageManager.
				if (appJunkInfo.getRanking() == 0) {
					pkgName = appJunkInfo.getAppName() + descriptionExtend;
				} else {
					pkgName = appJunkInfo.resolveLabel(context.getPackageManager()) + descriptionExtend;
				}
				
				holder.label.setText(pkgName );				
				holder.groupNumber.setVisibility(View.VISIBLE);
				holder.groupNumber.setText(String.valueOf(item.getChildCount()));

				holder.checkBox.setChecked(item.isFullyChecked());
				holder.fileSize.setText(CommonUtils.formatSize(item.getSize()));
                holder.fileSize.setVisibility(View.VISIBLE);
                holder.size.setVisibility(View.GONE);

				// The listener receives the label with its suffix, and that label later becomes
				// the warning dialog's title.
				holder.checkBox.setOnClickListener(new GroupCheckClickListener(this, item, pkgName));
			} else if (fileInfo != null)  { 
                holder.headerLayout.setVisibility(View.GONE);
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.groupIcon.setVisibility(View.GONE);
				iconHelper.loadIcon(holder.icon, fileInfo);
				// Priority 18, or media kinds 11 and 12, truncate long names at the end.
				if(fileInfo.getPriority() == 18 || 
		                (fileInfo.getMediaKind() == 11 ||
						fileInfo.getMediaKind() == 12)) {
		            holder.label.setEllipsize(TextUtils.TruncateAt.END);
		        }
				
				// Variant 4 shows the bare file name; every other variant appends the rubbish
				// suffix when a host exists.
				if (item.getVariant() == 4) {
					holder.label.setText(fileInfo.getItemName());
				} else {
					String fileDescription = fileInfo.getItemName();
					if(host != null) {
						fileDescription = fileDescription + host.getActivity().getString(R.string.space_software_file_rubbish_adddes);
					}
					holder.label.setText(fileDescription);
				}
				boolean checked = fileInfo.isCheck();
				holder.checkBox.setChecked(checked);
				holder.fileSize.setVisibility(View.VISIBLE);
				holder.fileSize.setText(CommonUtils.formatSize(fileInfo.getSize()));
				holder.size.setVisibility(View.GONE);

				// For group type 3 the secondary line shows the source path, and only when that
				// path is non-empty.
				if (fileInfo.getGroupType() == 3) {
					String sourcePath = fileInfo.getSourcePath();
					if (!TextUtils.isEmpty(sourcePath)) {
						holder.size.setVisibility(View.VISIBLE);
						holder.size.setText(sourcePath);
					}
				} else if (fileInfo.getGroupType() == 0) {
					// Above 10 * 1024 * 1024 = 10,485,760 bytes, the label switches to the
					// leftover postfix format. A 12 MB file gets it; a 10 MB file does not.
					if (fileInfo.getSize() > 10 * 1024 * 1024) {
						String labelText = context.getString(R.string.junk_appleftover_postfix, fileInfo.getItemName());
						holder.label.setText(labelText);
					}

					if (!TextUtils.isEmpty(fileInfo.getDescription())) {
						holder.size.setVisibility(View.VISIBLE);
						holder.size.setText(fileInfo.getDescription());
					} else {
						holder.size.setVisibility(View.GONE);
					}
				}
				holder.checkBox.setOnClickListener(new FileCheckClickListener(this, fileInfo));
			}else if(item.getType()==9){
			    // download folder group
	            holder.headerLayout.setVisibility(View.GONE);
	            holder.mainLayout.setVisibility(View.VISIBLE);
	            holder.groupIcon.setVisibility(View.GONE);
	            holder.icon.setImageResource(R.drawable.download_file_folder);
	            holder.checkBox.setVisibility(View.GONE);
	            holder.fileSize.setVisibility(View.VISIBLE);
	            holder.size.setVisibility(View.GONE);
	            // Folder groups have no checkbox. The download folder shows sizes[0] of the
	            // primary stat, while the bluetooth folder below uses the secondary stat.
	            holder.fileSize.setText(CommonUtils.formatSize(item.getPrimaryStat().sizes[0]));
	            holder.label.setText(R.string.download_files);
			}else if(item.getType()==10){
			    // bluetooth folder group
                holder.headerLayout.setVisibility(View.GONE);
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.groupIcon.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.bluetooth_file_folder);
                holder.fileSize.setVisibility(View.VISIBLE);
                holder.size.setVisibility(View.GONE);
                holder.fileSize.setText(CommonUtils.formatSize(item.getSecondaryStat().sizes[0]));
                holder.label.setText(R.string.buletooth_folder);
			}
		}

	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		//需要处理单项点击和进入点击
		boolean ret;
		// Types 1, 17 and 2 open the cache detail screen in mode 18. Otherwise the single item
		// opens through openFileEntry, or the tertiary file through openJunkItem.
		JunkItem item = (JunkItem) getItem(groupPosition);
		if (item != null) {
			if (item.getType() == 1
					|| item.getType() == 17
					|| item.getType() == 2) {
				if (host != null)
					JunkCacheDetailActivity.startWithMode(host.getActivity(), 18, item, groupPosition, 1);
			} else {
				if (item.getSingleItem() != null) {
					ret = openFileEntry(item.getSingleItem(), groupPosition, 0);
					// openFileEntry returns false only when no host can show its dialog. The click
					// is then reported as unhandled without calling the base method.
					if (!ret)
						return ret;
				}else
					if (item.getTertiaryItem() != null) {
						openJunkItem(item.getTertiaryItem(), groupPosition);
					}
			}
		}
		
		return super.onGroupClick(parent, v, groupPosition, id);
	}
	
	@Override
	public boolean onChildClick(AdapterView parent, View view, int position,
			long id) {
		// Child clicks are routed to the base long-click handling.
		return super.onItemLongClick(parent, view, position, id);
	}
	
	/**
	 * do/while(false) lets the junk-category branch break out past the dialog code and still
	 * return true.
	 */
	private boolean openFileEntry(AppJunkInfo child, int groupPosition, int childPosition) {
		do {
			// Junk entries in mode 17 or 18 open directly. Plain files open in the file viewer;
			// cache or APK entries open in the photo grid in mode 15, with child index -1.
			if (child.isJunkCategory() &&
					(child.getMode() == 17 ||
							child.getMode() == 18)) {
				if (!child.isCacheCategory() && !child.isApkCategory()) {
					String fileName = child.getAppName();
					long fileSize = child.getSize();
					String filePath = child.getFilePath();
					ViewFileEntry entry = new ViewFileEntry(null, fileSize, fileName, filePath, SoftwareFileAdapter.class.getName());
					if (host != null)
						ActivityLauncher.openFileEntry(host.getActivity(), entry);
				} else {
					if (host != null)
						PhotoGridActivity.start(host.getActivity(), 15,
								child, groupPosition, -1, getViewType());
				}
				break;
			}
 			// Only this path can return false: the info dialog needs the host's activity.
 			if (host == null)
 				return false;
			AlertDialogBuilder junkInfoBuilder = MyAlertDialog.createJunkInfoBuilder(host.getActivity(), child, child.getRanking(), true, null);
			junkInfoBuilder.setNegativeButton(context.getString(R.string.unused_files_detail_ok), null);
			// The View button reopens the same entry with its group and child positions through
			// ViewButtonClickListener, and cancelling records statistic type 8.
			junkInfoBuilder.setPositiveButton(context.getString(R.string.btn_view), new ViewButtonClickListener(this, child, groupPosition, childPosition)); //just view btn.
			junkInfoBuilder.setOnCancelListener(new DialogCancelListener(this));
			junkInfoBuilder.show(true);		
		}while(false);

		return true;
	}

	/**
	 * Media kind 11 at stage 4, or media kind 9, is wrapped as a category-12 AppJunkInfo and
	 * opened in the photo grid in mode 16. Every other file gets a clean dialog whose events go to
	 * OperationCallback for this group.
	 */
	private void openJunkItem(JunkFileInfo junkFileInfo, int groupPosition) {
        if ((junkFileInfo.getMediaKind() == 11 &&
                junkFileInfo.getStage() == 4)
            || junkFileInfo.getMediaKind() == 9
            ) {
            AppJunkInfo child=new AppJunkInfo();
            child.setAppName(junkFileInfo.getItemName());
            child.setFilePath(junkFileInfo.getFilePath());
            child.setCategory(12);

            if (host != null)
                PhotoGridActivity.start(host.getActivity(), 16, child, groupPosition, -1, getViewType());
            return;
        }

        if(host != null){
            StrategyEventListener listener = new OperationCallback(this, groupPosition);
            JunkEngineWrapper engine = JunkEngineWrapper.getInstance();
            CleanDialogController controller = new CleanDialogController(host.getActivity(), engine, 2, listener);
            // A file named like the empty-folders string gets the summary dialog instead of the
            // clean dialog. Statistic type 6 is recorded either way.
            if(context.getString(R.string.RF_EmptyFolders).equals(junkFileInfo.getName())){
                controller.showSummaryDialog(groupPosition, -1, junkFileInfo, null);
            } else {
                controller.showCleanDialog(groupPosition, -1, junkFileInfo, null);
            }
            JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_6);
        }
	}
	
    /**
     * Only checking is intercepted. The first matching case wins: thumbnail, camera folder, group
     * type 0 with a description, then group type 3. Each resets the box and shows a dialog.
     * Unchecking, or checking any other file, sets the state at once and notifies the host.
     */
    void onItemChecked(JunkFileInfo junkFileInfo, View cb) {
        boolean checked = ((CheckBox) cb).isChecked();
        String fileDescription;
        if (checked && isThumbnailItem(junkFileInfo)) {
            ((CheckBox) cb).setChecked(false);
            fileDescription = context.getString(R.string.fm_delete_tempdata_alert, junkFileInfo.getItemName(), junkFileInfo.getDescription());
            showUninstallDialog(fileDescription, junkFileInfo.getItemName(), (CheckBox) cb, junkFileInfo, null, -1);
        } else if (checked && junkFileInfo.isInCameraFolder()) {
            ((CheckBox) cb).setChecked(false);
            fileDescription = context.getString(R.string.myVideoCheckWarning);
            showUninstallDialog(fileDescription, junkFileInfo.getItemName(), (CheckBox) cb, junkFileInfo, null, -1);
        } else if (checked && junkFileInfo.getGroupType() == 0 &&
                !TextUtils.isEmpty(junkFileInfo.getDescription())) {
            ((CheckBox) cb).setChecked(false);
            fileDescription = context.getString(R.string.residualCheckWarning_r1, junkFileInfo.getDescription().toLowerCase());
            showUninstallDialog(fileDescription, junkFileInfo.getItemName(), (CheckBox) cb, junkFileInfo,
                    CommonUtils.getJunkAppName(context.getApplicationContext(), junkFileInfo), -1);
        } else if(checked && junkFileInfo.getGroupType() == 3) {
            ((CheckBox) cb).setChecked(false);
            // The message depends on the media kind. Kinds 4 and 9 share the video warning, and
            // unlisted kinds fall back to the big-file warning.
            if (junkFileInfo.getMediaKind() == 2) {
                fileDescription = context.getString(R.string.audioFileCheckWarning_r1);
            } else if (junkFileInfo.getMediaKind() == 5) {
                fileDescription = context.getString(R.string.bookFileCheckWarning_r1);
            } else if (junkFileInfo.getMediaKind() == 3) {
                fileDescription = context.getString(R.string.pictureFileCheckWarning_r1);
            } else if (junkFileInfo.getMediaKind() == 4) {
                fileDescription = context.getString(R.string.videoFileCheckWarning_r1);
            } else if (junkFileInfo.getMediaKind() == 1) {
                fileDescription = context.getString(R.string.archiveFileCheckWarning_r1);
            } else if(junkFileInfo.getMediaKind() == 7) {
                fileDescription = context.getString(R.string.apkFileCheckWarning_r1);
            } else if(junkFileInfo.getMediaKind() == 8) {
                fileDescription = context.getString(R.string.gamedataFileCheckWarning_r1);
            } else if(junkFileInfo.getMediaKind() == 9) {
            	fileDescription = context.getString(R.string.videoFileCheckWarning_r1);
            }
            else {
                fileDescription = context.getString(R.string.bigFileCheckWarning_r1);
            }
            showUninstallDialog(fileDescription, junkFileInfo.getItemName(), (CheckBox) cb, junkFileInfo, null, -1);
        } else {
            junkFileInfo.setCheck(checked);
            ((CheckBox) cb).setChecked(checked);
            if(host != null)
                host.onSelectionChanged();
        }
    }											
	
	/**
	 * Does nothing without a host activity, or while that activity is finishing. The message
	 * argument becomes the dialog title, and title is inserted into the detail_desc line.
	 */
	final void showCheckWarning(String title, String message, CheckBox view, List warningInfos, String appName) {
		Activity activity = null;
		if (host != null)
			activity = host.getActivity();
		
		if (activity == null || activity.isFinishing()) 
			return;
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
		dialogBuilder.setTitle(message);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View dlgView = inflater.inflate(R.layout.advance_check_warning_dialog_layout, null);
		
		TextView detailsWarning = (TextView) dlgView.findViewById(R.id.details_warning);
		TextView suggest = (TextView) dlgView.findViewById(R.id.suggest_warning);
		TextView notice = (TextView) dlgView.findViewById(R.id.notice_warning);
		suggest.setText(Html.fromHtml(context.getString(R.string.detail_desc, title)));
		
		if (warningInfos != null) {
			
			// With two or more entries only the first two are listed, numbered 1 and 2; with
			// exactly one, the single-app format is used. A null list leaves the details line
			// unset.
			if (warningInfos.size() > 1) {
				AppJunkInfo app = (AppJunkInfo) warningInfos.get(0);
				AppJunkInfo app1 = (AppJunkInfo) warningInfos.get(1);
				
				detailsWarning.setText(Html.fromHtml(
					context.getString(R.string.cacheAdvanceCheckWarning, 
						1, app.getAppName(), CommonUtils.formatSize(app.getSize()),
						2, app1.getAppName(), CommonUtils.formatSize(app1.getSize()))
				));
			} else {
				AppJunkInfo app = (AppJunkInfo) warningInfos.get(0);
				detailsWarning.setText(Html.fromHtml(
					context.getString(R.string.cacheAdvanceCheckWarning2, 
						1, app.getAppName(), CommonUtils.formatSize(app.getSize()))
				));
			}
		}
		notice.setText(Html.fromHtml(context.getString(R.string.cacheAdvanceCheckWarningNotice)));
		dialogBuilder.setView(dlgView);	
		
		// Confirming passes the checkbox and the listed entries to GroupSelectConfirmListener; the
		// negative button does nothing.
		dialogBuilder.setPositiveButtonRes(R.string.positive_btn_text_select, new GroupSelectConfirmListener(this, view, warningInfos));
		dialogBuilder.setNegativeButtonRes(R.string.negative_btn_text, new NoOpDialogListener(this));

		dialogBuilder.show(true);
	}
    
    /**
     * True when any entry has a non-empty description.
     */
    boolean hasDescribedItem(List infos) {
		// A null list counts as having no described entry, so the group check is applied directly.
		if (infos != null) {
			Iterator it = infos.iterator();
			while(it.hasNext()) {
				AppJunkInfo app = (AppJunkInfo) it.next();
				if (!TextUtils.isEmpty(app.getDesc()))
					return true;
			}
		}
		return false;
	}
    
	@Override
	public List filterItems(List holders) {
		List items = null;
		if (this.items != null) {
			items = new ArrayList();
			int groupPosition = 0;
			for(JunkItem item : (List<JunkItem>) this.items) {
				if(item.isFullyChecked()) {
					items.add(item);
					holders.add(groupPosition);
				}
				groupPosition++;
			}
		}
		return items;
	}
	
	@Override
	public void bindGroupView(View view) {
		int titleStrId = R.string.space_software_file_title;
		// The header shows the section title and the formatted total of all groups, including
		// those beyond the five shown.
		bindSimilarPhotoTip(view, 0xFF1778E2, context.getString(titleStrId), formatTotalSize());
	}
	
	private String formatTotalSize() {
		return CommonUtils.formatSize(getTotalSize());
	}
	
	/**
	 * Returns the group's child count, or 0 for the header row or a missing group.
	 */
	@Override
	public int getChildViewType(int groupPosition) {
		if (groupPosition != -1  && items != null) 
		{
			JunkItem item  = (JunkItem) getItem(groupPosition);
			if(item != null)		
				return item.getChildCount();
		} 
		return 0;
	}

	public void setPendingItemsA(List items) {
		pendingItemsA = items;
	}

	public void setPendingItemsB(List items) {
		pendingItemsB = items;
	}

	public void setPendingItemsC(List items) {
		pendingItemsC = items;
	}

	/**
	 * Returns at once while groups are shown, so pending items are merged only into an empty or
	 * null list. Each pending list is cleared after copying, so the list given to a setter is
	 * emptied too. For example, B = [b1] and A = [a1, a2] give [b1, a1, a2].
	 */
	public void mergePendingItems() {
		if (canLongClick()) {
			return;
		}

		if (this.items == null) {
			this.items = new ArrayList();
		}

		if (pendingItemsB != null && !pendingItemsB.isEmpty()) {
			this.items.addAll(pendingItemsB);
			pendingItemsB.clear();
			pendingItemsB = null;
		}
		if (pendingItemsA != null && !pendingItemsA.isEmpty()) {
			this.items.addAll(pendingItemsA);
			pendingItemsA.clear();
			pendingItemsA = null;
		}
		if (pendingItemsC != null && !pendingItemsC.isEmpty()) {
			this.items.addAll(pendingItemsC);
			pendingItemsC.clear();
			pendingItemsC = null;
		}
	}

	/**
	 * True only for a non-null, non-empty list. The listeners and mergePendingItems use this as
	 * their has-data check.
	 */
	@Override
	public boolean canLongClick() {
		return items != null && !items.isEmpty();
	}

	@Override
	public void clearDialog() {
		super.clearDialog();
	}
}
