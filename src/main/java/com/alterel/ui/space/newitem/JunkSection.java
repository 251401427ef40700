/*
 * Shows the standard junk results as one summary row whose size is the total of fully checked junk
 * items, with one checkbox that selects or deselects the whole set. getTotalSize lazily caches
 * that total in selectedSize, using -1 for "not computed or nothing checked". canLongClick,
 * getCount and getItemCount all depend on that cache, so code that changes items must reset
 * selectedSize to -1, as clearItems, removeCheckedItems and rescan do. Header, row-more and more
 * clicks open the junk manager and wait for a result.
 */
package com.alterel.ui.space.newitem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.functionactivity.stat.Slimming2ActReport;
import com.alterel.functionfragment.JunkItem;
import com.alterel.junk.engine.JunkEngineWrapper;
import com.alterel.lite.R;

import java.util.ArrayList;
import java.util.List;

public class JunkSection extends JunkItemAdapter implements ScannedCard {
	/**
	 * -1 means not yet computed or no item fully checked; any other value is the cached sum.
	 */
	private long selectedSize = -1;
	/**
	 * Section-wide checkbox state; when false the section reports no size, returns no filtered
	 * items and gives no copy.
	 */
	boolean checked = true;
	private long scannedSize = 0;
	private int scannedCount = 0;
	/**
	 * The last total shown, which getDisplaySize prefers while it is positive.
	 */
	private long displaySize = 0;
	private JunkEngineWrapper junkEngine;
	private View.OnClickListener headerClickListener;
	
	public JunkSection() {
		headerClickListener = new JunkHeaderClickListener(this);
	}
	
	@Override
	public int getViewType() {
		return 6;
	}
	
	@Override
    public int getCount() {
        int itemCount = 0;
        if (collapsed) {
            itemCount = 1;
        } else {
            // At most one content row is shown: the summary row, and only while something is
            // checked.
            if (canLongClick()) {
                itemCount = 1;
            }
            
            // 底部可点击的空间
            itemCount += 1;
        }
        
        return itemCount;
    }
	
	@Override
	public void clearItems() {
		super.clearItems();
		selectedSize = -1;
		displaySize = 0;
		checked = true;
		scannedSize = 0;
		scannedCount = 0;
	}
	
	@Override
	public boolean hasMore() {
		return checked;
	}
	
	@Override
	public long getGroupId(boolean forced) {
		return checked ? getTotalSize() : 0;
	}
	
	@Override
    public int getChildViewType(int groupIndex) { // only one
        return 0;
    }
	
	@Override
	public long getTotalSize() {
		// Recomputes only while the cache is -1. With items of 3 MB and 5 MB where only the 5 MB
		// one is fully checked, both selectedSize and displaySize become 5 MB. If none is checked,
		// both are reset so that the next call scans again.
		if (selectedSize == -1 && items != null && !items.isEmpty()) {
			selectedSize = 0;
			boolean hasChecked = false;
			for (JunkItem item : (List<JunkItem>) items) {
				if (item.isFullyChecked()) {
					hasChecked = true;
					selectedSize += item.getSize();
				}
			}
			
			displaySize = selectedSize;
			if (!hasChecked) {
				selectedSize = -1;
				displaySize = 0;
			}
		}
		
		return selectedSize == -1 ? 0 : selectedSize;
	}
	
	private String getScannedSizeText() {
		long total = getTotalSize();
		return CommonUtils.formatSize(total);
	}
	
	public long getDisplaySize() {
		// Falls back to computing the total when no positive display size is stored.
		return displaySize > 0 ? displaySize : getTotalSize();
	}
    
	@Override
	public void bindViewHolder(JunkViewHolder viewHolder, final View view, int groupIndex, boolean hideGroupIcon) {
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
            
        	viewHolder.headerLayout.setVisibility(View.GONE);
        	viewHolder.mainLayout.setVisibility(View.VISIBLE);
        	viewHolder.fileSize.setVisibility(View.VISIBLE);

        	viewHolder.fileSize.setText(getScannedSizeText());
        	viewHolder.size.setVisibility(View.GONE);
        	viewHolder.label.setText(context.getString(R.string.space_std_junk_desc));
        	viewHolder.icon.setImageResource(R.drawable.icon_recommend_junk);
        	viewHolder.checkBox.setChecked(checked);
            viewHolder.checkBox.setOnClickListener(new JunkCheckListener(this));
         }
        
        if (viewHolder != null && viewHolder.headerLayout != null) {
        	viewHolder.headerLayout.setOnClickListener(headerClickListener);
        }
	}

	@Override
	public List filterItems(List list) {
		List result = null;
		if (items != null && !items.isEmpty() && checked) {
			result = new ArrayList();
			for (JunkItem item : (List<JunkItem>) items) {
				if (item.isFullyChecked()) {
					result.add(item);
				}
			}
		}
		return result;
	}
	
	@Override
	public void bindGroupView(final View v) {
		String title = context.getString(R.string.space_std_junk_title);
		String sizeText = getScannedSizeText();
		int icon = 0xFF649E44;
		bindSimilarPhotoTip(v, icon, title, sizeText);
	}
	
	final void openJunkManager() {
		Activity activity = null;
		if (host != null) {
			activity = host.getActivity();
		}

		if (activity != null) {
			Intent intent = JunkManagerActivity.createIntent(activity,
					true, (byte) 3);

			activity.startActivityForResult(intent,
					22);
			// 更新空间管理流水
			Slimming2ActReport report = new Slimming2ActReport();
			report.setFuncId(1);
			report.setPageId(6);
			report.reportStatusId();
			report.report();
		}
	}
	
	@Override
	public void onMoreClick(View view) {
		openJunkManager();
	}
	
	@Override
	public boolean canLongClick() {
		// Called to fill the cache; the result is then read through selectedSize.
		getTotalSize();
		return selectedSize != -1;
	}
	
	public void setScanResult(long scannedSize, int count) {
		this.scannedSize = scannedSize;
		this.scannedCount = count;
	}
	
	public long getScannedSize() {
		return scannedSize;
	}
	
	public int getScannedCount() {
		return scannedCount;
	}
	
	public void setSelectedSize(long selectedSize) {
		this.selectedSize = selectedSize;
		displaySize = selectedSize;
	}
	
	@Override
	public JunkItemAdapter copyCheckedItems() {
		JunkSection adapter = null;
		// An unchecked section yields null rather than an empty copy. The new list shares the same
		// item objects.
		if (checked) {
			adapter = new JunkSection();
			if (items != null) {
				adapter.items = new ArrayList(items);
			}
			adapter.selectedSize = selectedSize;
			adapter.displaySize = displaySize;
		}
		return adapter;
	}
	
	@Override
	public void removeCheckedItems() {
		if (checked) {
			if (items != null) {
				items.clear();
			}
			selectedSize = -1;
		}
	}
	
	@Override
	public int getItemCount() {
		int count = 0;
		if (canLongClick()) {
			// A selectedSize set directly through setSelectedSize can make this count 1 even when
			// items is empty.
			count = (items == null || items.isEmpty()) ? 1 : items.size();
		}
		return count;
	}
	
	public void rescan() {
		if (junkEngine == null) {
			junkEngine = JunkEngineWrapper.getInstance();
		}
		// Resetting the cache after setItems makes getTotalSize recompute against the new list.
		setItems(junkEngine.getCleanItems(false, false));
		selectedSize = -1;
		getTotalSize();
	}
        
    @Override
    public void clearDialog() {
        super.clearDialog();
    }
}
