/*
 * Supplies the big-files card of the space screen: a header with the title and total size, up to
 * eight rows, and a footer row. Each row wraps either one app entry or one junk file. Row clicks
 * route to a viewer, a detail dialog or a clean dialog. Checkbox clicks come back through the
 * small listener classes into onFileCheckChanged and onJunkCheckChanged, which either apply the
 * new checked state and notify the host or show a warning dialog first. Sizes are summed over the
 * items on every call, with no cache, and each launch first checks that the host is not null.
 */
package com.alterel.ui.space.newitem;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.alterel.common.CommonUtils;
import com.alterel.eventstrategy.CleanDialogController;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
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
import java.util.List;

public class BigFileSection extends JunkItemAdapter {
    /**
     * One icon loader is reused for every file row this section binds.
     */
    private JunkItemIconLoader iconLoader = new JunkItemIconLoader();
    
    @Override
    public int getViewType() {
        return 7;
    }
    
    @Override
    public boolean hasMore() {
        // True as soon as any item has at least one checked entry; null or empty items give false.
        if (items != null) {
            for (JunkItem junkItem : (List<JunkItem>) items) {
                if (junkItem.isAnyChecked()) {
                    return true;
                }
            }
        }
        
        return false;
    }

    @Override
    public int getCount() {
        int itemCount = 0;
        // Collapsed shows only the header. Expanded, 20 items give 8 rows plus the footer, 9 in
        // all; 3 items give 4; null items give just the footer.
        if (collapsed) {
            itemCount = 1;
        } else {
            // 最多显示8项
            if (items == null) {
                itemCount = 0;
            } else {
                if (items.size() <= 8) {
                    itemCount = items.size();
        		}
                else {
                    itemCount = 8;
        		}
            }
                
            // 底部可点击的空间
            itemCount += 1;
        }

        return itemCount;
    }
    
    @Override
    public long getGroupId(boolean forced) {
        // Returns a size total rather than an id: the sum of sizeMatchingCheck over every item, or
        // 0 for null items.
        long totalSize = 0;
        if (items != null) {
            for (JunkItem junkItem : (List<JunkItem>) items) {
                totalSize += junkItem.sizeMatchingCheck(forced);
            }
        }

        return totalSize;
    }
    
    @Override
    public int getChildViewType(int groupIndex) {
        // Returns the chosen item's child count, or 0 for the header index -1, for null items or
        // for a missing item.
        int viewCount = 0;
        if (groupIndex != -1 && items != null) {
            JunkItem junkItem = (JunkItem)getItem(groupIndex);
            if (junkItem != null) {
                viewCount = junkItem.getChildCount();
            }
        }
        
        return viewCount;
    }
    
    public void reduceItemSize(long size, int groupIndex) {
        // Subtracts a cleaned size from the row's single app entry. A row of 100 reduced by 30
        // keeps 70, while a row reduced by 100 or more is removed from items. The header index,
        // and rows without a single app entry, are left unchanged.
        if (groupIndex == -1 || items == null) {
            return;
        }
        
        JunkItem junkItem = (JunkItem)getItem(groupIndex);
        if (junkItem == null) {
            return ;
        }
        
        AppJunkInfo appJunkInfo = junkItem.getSingleItem();
        if (appJunkInfo == null) {
            return;
        }
        
        long size1 = appJunkInfo.getSize() - size;
        if (size1 > 0) {
            appJunkInfo.setSize(size1);
        } else {
            items.remove(groupIndex);
        }
    }
    
    private String getTotalSizeText() {
        long totalSize = getTotalSize();
        return CommonUtils.formatSize(totalSize);
    }
    
    @Override
    public long getTotalSize() {
        // Unlike getGroupId, this counts every item's full size whether or not it is checked.
        long totalSize = 0;
        if (items != null) {
            for (JunkItem junkItem : (List<JunkItem>) items) {
                totalSize += junkItem.getSize();
            }
        }

        return totalSize;
    }

    @Override
    public boolean onGroupClick(final ExpandableListView parent, View view, final int groupPosition, final long id) {
        boolean handled = false;
        // A single app entry goes to handleFileClick and a single file goes to handleJunkClick;
        // afterwards the base class handles the click as well.
        JunkItem item = (JunkItem) getItem(groupPosition);
        if (item != null) {
        	// 单一的App缓存项
			AppJunkInfo appCacheInfo = item.getSingleItem();
			if (appCacheInfo != null) {
				int childPosition = 0;
				handled = handleFileClick(appCacheInfo, groupPosition, childPosition);
				// The app click is unhandled only when there is no host; the base class is then
				// skipped and false is returned.
				if (!handled) {
					return handled;
				}
			} else if (item.getTertiaryItem() != null) {// 单一的JunkFileInfo项
				// 处理文件的点击事件
				handleJunkClick(item.getTertiaryItem(), groupPosition);
			}
		}
        
        return super.onGroupClick(parent, view, groupPosition, id);
    }
    
    @Override
    public boolean onChildClick(
    		final AdapterView parent, final View view,
            final int groupPosition, final long id) {
		// Child clicks are passed to the base class's long-click handling with the group position.
		return super.onItemLongClick(parent, view, groupPosition, id);
    }
    
    /**
	 * 处理单一App项的点击
	 */
	private boolean handleFileClick(final AppJunkInfo info, final int groupPosition, int childPosition) {
		// Junk-category entries with mode 17 or 18 open a viewer directly and report the click
		// handled even without a host; every other entry gets a detail dialog.
		if (info.isJunkCategory() && (info.getMode() == 17 || info.getMode() == 18)) {
			// 通过扫描图片和视频得到的项
			if (!info.isCacheCategory() && !info.isApkCategory()) {
				// 打开文件管理器
				SpaceManagerActivity.skipReload = (false);
				String appName = info.getAppName();
				long totalSize = info.getSize();
				String filePath = info.getFilePath();
				String action = SpaceManagerActivity.class.getName();
				ViewFileEntry fileEntry = new ViewFileEntry(null, totalSize, appName, filePath, action);
				fileEntry.data = getViewType();
				fileEntry.requestCode = 19;
				if (host != null) {
					ActivityLauncher.openFileEntry(host.getActivity(), fileEntry);
				}
			} else {
				// 进入照片浏览界面
				if (host != null) {
					PhotoGridActivity.start(host.getActivity(),
							15,
							info, groupPosition, -1, getViewType());
				}
			}
			return true;
		}
		// 当点击文件的时候，弹出详情对话框。
		if (host != null) {
			// The positive button opens the entry through BigFileDialogClickListener using the
			// child position passed in (0 from onGroupClick); cancelling only records a statistic.
			AlertDialogBuilder builder = MyAlertDialog.createJunkInfoBuilder(host.getActivity(), info, info.getRanking(), true, null);
			builder.setNegativeButton(context.getString(R.string.unused_files_detail_ok), null);
			builder.setPositiveButton(context.getString(R.string.btn_view), new BigFileDialogClickListener(this, info, groupPosition, childPosition));
			builder.setOnCancelListener(new BigFileDialogCancelListener(this));
			builder.show(true);
			return true;
		}
		// With no host no dialog can be shown, so the click is reported as unhandled.
		return false;
	}
	
	/*
	 * 点击文件项：图片缩略图或短视频进入浏览界面，其它显示清理对话框
	 */
	private void handleJunkClick(final JunkFileInfo info, final int groupPosition) {
		// Media kind 9, or kind 11 at stage 4, opens the photo grid through a temporary
		// AppJunkInfo that holds the file's name, path and category 12.
		if ((info.getMediaKind() == 11
				&& info.getStage() == 4)
				|| info.getMediaKind() == 9) {
			// 进入浏览界面
			AppJunkInfo appJunkInfo = new AppJunkInfo();
			appJunkInfo.setAppName(info.getItemName());
			appJunkInfo.setFilePath(info.getFilePath());
			final int BIG_FILE_ITEM_INDEX_JUNK = 12;
			appJunkInfo.setCategory(BIG_FILE_ITEM_INDEX_JUNK);
			if (host != null) {
				PhotoGridActivity.start(host.getActivity(), 
						16,
						appJunkInfo, groupPosition, -1, getViewType());
			}
			return;
		}

		// 其它类型的，显示出清理对话框
		if (host != null) {
			JunkEngineWrapper wrapper = JunkEngineWrapper.getInstance();
			// The clean dialog reports back to a JunkEventHandler bound to this group position,
			// and that handler removes the row after a clean.
			CleanDialogController controller = new CleanDialogController(
					host.getActivity(), wrapper, 2,
					new JunkEventHandler(this, groupPosition));
			String emptyPathText = context
					.getString(R.string.RF_EmptyFolders);
			String str = info.getName();
			// Detection compares the file's name with the localized empty-folders label.
			if (emptyPathText.equals(str)) {
				// 空文件夹显示汇总对话框
				controller.showSummaryDialog(groupPosition, -1, info, null);
			} else {
				controller.showCleanDialog(groupPosition, -1, info, null);
			}

			// 收集点击按钮的事件
			JunkButtonStats.reportButtonClick(false,
					JunkButtonStats.BUTTON_TYPE_6);
		}
	}

	/***
	 * 当点击"更多"的时候
	 */
	@Override
	public void onMoreClick(View view) {
		// The "more" row opens the full big-file list after the base class has handled the click.
		super.onMoreClick(view);
		if (host != null) {
			SpaceBigFileActivity.launch(host.getActivity(),
					17,
					SpaceBigFileActivity.FromType.BIGFILE,
					1);
		}
	}
	
	@Override
	public void bindViewHolder(JunkViewHolder viewHolder, final View view, int groupIndex, boolean hideGroupIcon) {
        // The footer is bound first for every index. Index -1 is the header, and any other index
        // is an item row.
        bindFooter(view, groupIndex);
        if (groupIndex == -1) {
			// 用来显示title和Icon
        	viewHolder.headerLayout.setVisibility(View.VISIBLE);
        	viewHolder.mainLayout.setVisibility(View.GONE);
            bindGroupView(view);
        } else {
        	viewHolder.headerLayout.setVisibility(View.GONE);
        	viewHolder.mainLayout.setVisibility(View.VISIBLE);
            if (hideGroupIcon) {
            	viewHolder.groupIcon.setVisibility(View.GONE);
            } else {
            	viewHolder.groupIcon.setVisibility(View.VISIBLE);
            }
            
            JunkItem junkItem = (JunkItem)getItem(groupIndex);
            // A missing item leaves the layout visibility set above but binds no row fields.
            if (junkItem == null) {
                return ;
            }
            
            AppJunkInfo appJunkInfo = junkItem.getSingleItem();
			JunkFileInfo junkFileInfo = junkItem.getTertiaryItem();
            if (appJunkInfo != null) {
    			viewHolder.headerLayout.setVisibility(View.GONE);
            	viewHolder.mainLayout.setVisibility(View.VISIBLE);
            	viewHolder.groupIcon.setVisibility(View.GONE);//遮罩大文件列表的多选框"√"
            	// 加载icon
            	ApplicationInfo info = appJunkInfo.getApplicationInfo();
                // Apps with ApplicationInfo get their installed icon by package name; all others
                // use the system cache drawable.
                if (info != null) {
                	BitmapLoader.getInstance().display(viewHolder.icon, info.packageName, TaskType.INSTALLED_APK);
                } else {
                	viewHolder.icon.setImageDrawable(context.getResources().getDrawable(
						R.drawable.system_cache_icon));
                }
                
                String appName = appJunkInfo.getAppName();
                viewHolder.label.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.label.setText(appName);
                viewHolder.checkBox.setChecked(appJunkInfo.isCheck());
                // 文件大小
                viewHolder.fileSize.setVisibility(View.VISIBLE);
                viewHolder.fileSize.setText(CommonUtils.formatSize(appJunkInfo.getSize()));
                // 显示"来自什么应用"
                viewHolder.size.setVisibility(View.GONE);
				// The second line shows the source app's display name and is made visible only
				// when the formatted string is non-empty.
				String fromString = context.getString(
						R.string.big_file_from_name_fmt,
						appJunkInfo.getDisplayName());
				if (!TextUtils.isEmpty(fromString)) {
                    viewHolder.size.setVisibility(View.VISIBLE);
                    viewHolder.size.setText(fromString);
				}
                // A new listener is made on each bind so that the current group index reaches
                // onFileCheckChanged.
                viewHolder.checkBox.setOnClickListener(new BigFileCheckListener(this, appJunkInfo, groupIndex));
            } 
            else if (junkFileInfo != null) {
    			viewHolder.headerLayout.setVisibility(View.GONE);
            	viewHolder.mainLayout.setVisibility(View.VISIBLE);
            	viewHolder.groupIcon.setVisibility(View.GONE);//遮罩大文件列表的多选框"√"
            	
				iconLoader.loadIcon(viewHolder.icon, junkFileInfo);
				
				// Priority 18, or media kind 11 or 12, end-ellipsizes the label; other rows keep
				// whatever ellipsize the label already had.
				if(junkFileInfo.getPriority() == 18 ||
						junkFileInfo.getMediaKind() == 11  || 
						junkFileInfo.getMediaKind() == 12){
					viewHolder.label.setEllipsize(TextUtils.TruncateAt.END);
				}
				
                viewHolder.label.setText(junkFileInfo.getItemName());
                viewHolder.checkBox.setChecked(junkFileInfo.isCheck());
                // 文件大小
                viewHolder.fileSize.setVisibility(View.VISIBLE);
                viewHolder.fileSize.setText(CommonUtils.formatSize(junkFileInfo.getSize()));
				viewHolder.size.setVisibility(View.GONE);
				// Group type 3 shows the source path; group type 0 may add a suffix and shows the
				// description; any other type leaves the second line hidden.
				if(junkFileInfo.getGroupType() == 3){
					String sourceop = junkFileInfo.getSourcePath();
					if(!TextUtils.isEmpty(sourceop)){
						viewHolder.size.setVisibility(View.VISIBLE);
						viewHolder.size.setText(sourceop);
					}
				} else if (junkFileInfo.getGroupType() == 0){
					//10M以上加后缀
					if(junkFileInfo.getSize() > 10 * 1024 * 1024){
						viewHolder.label.setText(junkFileInfo.getItemName()
							+ context.getString(R.string.space_software_file_rubbish_adddes));
					}
					//显示描述
	        		if (!TextUtils.isEmpty(junkFileInfo.getDescription())) {
	                    viewHolder.size.setVisibility(View.VISIBLE);
	                    viewHolder.size.setText(junkFileInfo.getDescription());
					} else {
		                viewHolder.size.setVisibility(View.GONE);
					}
				}

				viewHolder.checkBox.setOnClickListener(new BigFileItemCheckListener(this, junkFileInfo));
			}
        }
	}

	void onFileCheckChanged(final AppJunkInfo appJunkInfo, final View v, final int groupIndex) {
		// The checkbox has already toggled when this runs, so isCheck is the requested new state.
		final boolean isCheck = ((CheckBox) v).isChecked();
		// Checking an entry that has a description is refused at first: the box is reset and an
		// uninstall dialog takes over. Unchecking, or checking an entry without a description, is
		// applied at once.
		boolean isShowWarningDialog = isCheck && !TextUtils.isEmpty(appJunkInfo.getDesc());
		if (isShowWarningDialog) {
			((CheckBox) v).setChecked(false);
			String warningText = appJunkInfo.getDesc();
			if (!TextUtils.isEmpty(appJunkInfo.getLabel())) {
				// A non-empty label takes precedence over the description as the warning text.
				warningText = appJunkInfo.getLabel();
			}
			String appName = appJunkInfo.getAppName();
			String uninstallAction = CommonUtils.getAppUninstallHint(context.getApplicationContext(), appJunkInfo);
			showUninstallDialog(warningText, appName, (CheckBox) v, appJunkInfo, uninstallAction, groupIndex);
			return;
		} else {
			appJunkInfo.setCheck(isCheck);
			if (host != null) {
				host.onSelectionChanged();
			}
		}
	}
	
	void onJunkCheckChanged(final JunkFileInfo junkFileInfo, final View v) {
		final boolean isCheck = ((CheckBox) v).isChecked();
		String warningText = null;
		String appName = junkFileInfo.getItemName();
		String uninstallAction = null;
		// groupIndex stays -1, so the dialog is not tied to a row position.
		int groupIndex = -1;
		// 当可以点击勾选的时候，添加警告框，提示用户可能出现的影响
        if (isCheck && isThumbnailItem(junkFileInfo)) {// 如果是缩略图
            ((CheckBox) v).setChecked(false);
			warningText = context.getString(R.string.fm_delete_tempdata_alert, appName, junkFileInfo.getDescription());
        } else if (isCheck && junkFileInfo.isInCameraFolder()) {//Camera目录，弹框
            ((CheckBox) v).setChecked(false);
            warningText = context.getString(R.string.myVideoCheckWarning);
        } else if (isCheck && junkFileInfo.getGroupType() == 0 
        		&& !TextUtils.isEmpty(junkFileInfo.getDescription())) {//显示卸载按钮
            ((CheckBox) v).setChecked(false);
            warningText = context.getString(R.string.residualCheckWarning_r1,
                    junkFileInfo.getDescription().toLowerCase());
            uninstallAction = CommonUtils.getFileUninstallHint(context.getApplicationContext(), junkFileInfo);
        } else if (isCheck && junkFileInfo.getGroupType() == 3) {//显示媒体类型
            ((CheckBox) v).setChecked(false);
            // The media kind picks the warning string. Kinds 4 and 9 share the video text, and any
            // unlisted kind gets the generic big-file text.
            if(junkFileInfo.getMediaKind() == 2){
                warningText = context.getString(R.string.audioFileCheckWarning_r1);
            }else if(junkFileInfo.getMediaKind() == 5){
                warningText = context.getString(R.string.bookFileCheckWarning_r1);
            }else if(junkFileInfo.getMediaKind() == 3){
                warningText = context.getString(R.string.pictureFileCheckWarning_r1);
            }else if(junkFileInfo.getMediaKind() == 4){
                warningText = context.getString(R.string.videoFileCheckWarning_r1);
            }else if(junkFileInfo.getMediaKind() == 1){
                warningText = context.getString(R.string.archiveFileCheckWarning_r1);
            }else if(junkFileInfo.getMediaKind() == 7){
                warningText = context.getString(R.string.apkFileCheckWarning_r1);
            }else if(junkFileInfo.getMediaKind() == 8){
                warningText = context.getString(R.string.gamedataFileCheckWarning_r1);
            }else if(junkFileInfo.getMediaKind() == 9){
                warningText = context.getString(R.string.videoFileCheckWarning_r1);
            }else{
                warningText = context.getString(R.string.bigFileCheckWarning_r1);
            }
        }
		// Without a warning the change applies directly and the host refreshes its selection.
		boolean needWarning = warningText != null;
		if (needWarning) {
			showUninstallDialog(warningText, appName, (CheckBox) v, junkFileInfo, uninstallAction, groupIndex);
			return;
		} else {
			junkFileInfo.setCheck(isCheck);
			((CheckBox) v).setChecked(isCheck);
			if (host != null) {
				host.onSelectionChanged();
			}
		}
	}

	@Override
	public List filterItems(List list) {
		// Collects the fully checked items and appends each one's index to list, in order. For
		// items A, B and C with only B and C fully checked, the result is [B, C] and list gains 1
		// and 2. Null items return null and leave list untouched.
		List result = null;
		if (items != null) {
			result = new ArrayList();
			int i = 0;
			for (JunkItem item : (List<JunkItem>) items) {
				if (item.isFullyChecked()) {
					result.add(item);
					list.add(i);
				}
				i++;
			}
		}
		return result;
	}
	
	@Override
	public void bindGroupView(final View v) {
		String title = context.getString(R.string.space_big_file_title);
		String sizeText = getTotalSizeText();
		int icon = 0xFF00A900;
		// The header uses the big-file title, the formatted full total from getTotalSize and a
		// fixed icon value.
		bindSimilarPhotoTip(v, icon, title, sizeText);
	}
	
	@Override
	public boolean canLongClick() {
		// Long click is allowed whenever at least one item exists.
		return items != null && !items.isEmpty();
	}
	
	@Override
	public void clearDialog() {
		super.clearDialog();
	}
}
