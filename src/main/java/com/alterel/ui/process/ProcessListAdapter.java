/*
 * Backs the process list with ProcessModel items. It tracks system-flagged models as exceptions
 * and offers bulk edits, checked and unchecked queries, and memory totals. updateItems replaces
 * the contents, rebuilds the exceptions, and drops the owning ProcessManagerActivity's
 * pendingPackage entry before refreshing. toggleChecked writes each check change to
 * WhiteListManager and ProcessListCache. Removals keep MemoryExceptionManager in step through
 * removeException. filteredList is a separate copy used only by getFilteredTotalMemory.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.dao.AppFlagUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.process.ProcessModel;
import com.alterel.lite.R;
import com.alterel.model.CleanTaskStat;
import com.alterel.model.MemoryExceptionManager;
import com.alterel.prefs.AppSettings;
import com.alterel.process.scan.ProcessListCache;
import com.alterel.settings.WhiteListManager;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ProcessListAdapter extends BaseAdapter {

	private Context context;
	List items;
	/**
	 * Null whenever it was last set with a null or empty list.
	 */
	List filteredList = null;
	/**
	 * Set only when the context is a ProcessManagerActivity; pending-package handling is skipped
	 * otherwise.
	 */
	ProcessManagerActivity manager = null;
	/**
	 * Holds the models whose getSystem() is true, rebuilt on every updateItems.
	 */
	private ArrayList exceptionList = null;
	
	
	@Override
	public Object getItem(int position) {
	    return getModel(position);
	}


	public ProcessListAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
		if (context != null && context instanceof ProcessManagerActivity) {
			manager = (ProcessManagerActivity)context;
		}
		exceptionList = new ArrayList();
	}
    
    public void setFilteredList(List list) {
        // Copies the argument so later changes to it do not affect this list. Null or empty input
        // sets null, so getFilteredTotalMemory then returns -1 instead of 0.
        if (list != null && list.size() > 0) {
            if (filteredList == null) {
                filteredList = new ArrayList();
            } else {
                filteredList.clear();
            }
            filteredList.addAll(list);
        } else {
            filteredList = null;
        }
    }
	
	public void updateItems(List items) {
		if (this.items == null) {
			this.items = new ArrayList();
			this.items.addAll(items);
		} else if (items != null && items != this.items) {
			this.items.clear();
			this.items.addAll(items);
		}
		if (exceptionList != null) {
			exceptionList.clear();
			ProcessModel model = null;
			List models = this.items;
			Iterator iterator = models.iterator();
			while (iterator.hasNext()) {
				model = (ProcessModel) iterator.next();
				if (model != null) {
					if (model.getSystem()) {
						exceptionList.add(model);
					}
				}
			}
		}
		// The pending package is removed before notifying, so its row never appears.
		syncSelectedItem();
		this.notifyDataSetChanged();
	}
	
	private void syncSelectedItem() {
		if (manager != null && !TextUtils.isEmpty(manager.pendingPackage)) {
			Iterator iterator = this.items.iterator();
			ProcessModel hitItem = null;
			ProcessModel model = null;
			while (iterator.hasNext()) {
				model = (ProcessModel)iterator.next();
				// Only the first matching model is removed.
				if (manager.pendingPackage.equals(model.getPackageName())) {
				    hitItem = model;
					break;
				}
			}
			// Report the pending package's process and drop it from the list.
			if (hitItem != null) {
				// Without reportData the model is still removed, just not reported.
				if (manager.reportData != null) {
					hitItem.setGroup(6, 2);
					manager.reportData.addProcess(hitItem);
				}
				this.items.remove(hitItem);
			}
		}
	}
	
	/** Drops the given models from the list (those that the cloud filter hides). */
	public void removeItems(List models) {
		if (items != null && models != null && !models.isEmpty()) {
			for (Object model : models) {
				// Removal uses equals, and each removed model is also dropped from the exceptions.
				items.remove(model);
				removeException((ProcessModel) model);
			}
			notifyDataSetChanged();
		}
	}

	/** Appends the given models that the list does not hold yet. */
	public void addItems(List models) {
		if (items != null && models != null && !models.isEmpty()) {
			for (Object model : models) {
				// Models already present by equals are skipped, so duplicates are not added.
				if (!items.contains(model)) {
					items.add(model);
				}
			}
			notifyDataSetChanged();
		}
	}

	public void clearItems() {
	    if (items != null) {
	        items.clear();
	        notifyDataSetChanged();
	    }
	}
	
	public void removeItem(int position) {
		if (position < 0) {
			return;
		}
		if (items != null && items.size() > position) {
			ProcessModel model = (ProcessModel) items.get(position);
			removeException(model);
			// The model is looked up before removal so its exception entry can be cleared. The
			// stored process count then becomes the remaining size.
			items.remove(position);
			AppSettings.getInstance(MoSecurityApplication.getInstance()).setProcessCount(items==null ? 0 :items.size());
			this.notifyDataSetChanged();
		}
	}
	
	public void removeException(ProcessModel model) {
		if (model != null && !TextUtils.isEmpty(model.getPackageName()) && exceptionList != null) {
			// MemoryExceptionManager is told only for models that were tracked as exceptions.
			if (exceptionList.contains(model)) {
				MemoryExceptionManager.getInstance().removeProcess(model.getPackageName());
				exceptionList.remove(model);
			}
		}
	}
	
	public boolean hasExceptions() {
		if (exceptionList != null && exceptionList.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the first system model in list order, or null when there is none.
	 */
	public ProcessModel getFirstException() {
		if (hasExceptions()) {
			return (ProcessModel) exceptionList.get(0);
		}
		return null;
	}
	
	/**
	 * Sorts the given list in place; items is not touched unless it is the list passed in.
	 */
	public void sortList(List data) {
		if (data != null && !data.isEmpty()) {
			Collections.sort(data, new ProcessModelComparator());
		}
	}
	
	/**
	 * Returns a new list; items itself is unchanged.
	 */
	public List getCheckedModels() {
		List checkedItems = new ArrayList();
		ProcessModel model = null;
		List<ProcessModel> models = (List<ProcessModel>) items;
		Iterator iterator = models.iterator();
		while (iterator.hasNext()) {
			model = (ProcessModel) iterator.next();
			if (model.isChecked()) {
				checkedItems.add(model);
			}
		}
		return checkedItems;
	}
	
	/**
	 * Checked models are returned. Each unchecked model is given group (1, 1) and added to
	 * groupStat when one is supplied.
	 */
	public List collectCheckedModels(CleanTaskStat groupStat) {
		List checkedItems = new ArrayList();
		ProcessModel model = null;
		List<ProcessModel> models = (List<ProcessModel>) items;
		Iterator iterator = models.iterator();
		while (iterator.hasNext()) {
			model = (ProcessModel) iterator.next();
			if (model != null) {
				if (model.isChecked()) {
					// Collect the checked items from the process list.
					checkedItems.add(model);
				} else if (groupStat != null) {
					model.setGroup(1, 1);
					groupStat.addProcess(model);
				}
			}
		}
		return checkedItems;
	}
	
	public List getUncheckedModels() {
		List uncheckedItems = new ArrayList();
		ProcessModel model = null;
		List<ProcessModel> models = (List<ProcessModel>) items;
		Iterator iterator = models.iterator();
		while (iterator.hasNext()) {
			model = (ProcessModel) iterator.next();
			if (!model.isChecked()) {
				// Collect the unchecked items from the process list.
				uncheckedItems.add(model);
			}
		}
		return uncheckedItems;
	}
	
	/**
	 * Saves the unchecked count and then keeps only the checked models. Example: 5 items with 2
	 * checked saves 3 and leaves 2 items. When all are checked the sizes match and the list is
	 * left as is.
	 */
	public void updateCheckedCount() {
		ArrayList checkedItems = new ArrayList();
		int uncheckedCount = 0;
		ProcessModel model = null;
		List<ProcessModel> models = (List<ProcessModel>) items;
		Iterator iterator = models.iterator();
		while (iterator.hasNext()) {
			model = (ProcessModel) iterator.next();
			if (model.isChecked()) {
				checkedItems.add(model);
			} else {
				uncheckedCount++;
			}
		}
		AppSettings.getInstance(MoSecurityApplication.getInstance()).setProcessCount(uncheckedCount);
		if (items.size() > checkedItems.size()) {
			items.clear();
			items.addAll(checkedItems);
			checkedItems.clear();
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns the new checked state, or false for a bad position or null item. Example: an
	 * unchecked item is passed to updateTaskState with true and becomes checked. The state number
	 * that call returns then replaces its uid, which getView later tests with hasLowByteFlags.
	 */
	public boolean toggleChecked(int position, boolean updateView) {
		boolean checked = false;
		if (items != null && position >= 0 && position < items.size()) {
			ProcessModel item = (ProcessModel) items.get(position);
			if (item != null) {
				checked = item.isChecked();
				// Modify the checked state of component when it is clicked.
				int state = WhiteListManager.updateTaskState(item, !checked);
				item.setChecked(!checked);
				ProcessListCache.getInstance().setProcessSelected(item.getPackageName(), !checked);
				item.setUid(state);
				if (updateView) {
					// Refresh the view when the state of item change.
					this.notifyDataSetChanged();
				}
				checked = item.isChecked();
			}
		}
		return checked;
	}
	
	public void postUpdate(List list, int checkedCount) {
		// The list and count are handed to a ProcessTaskRunnable that runs on BackgroundThread's
		// handler.
		ProcessTaskRunnable runnable = new ProcessTaskRunnable(this, list, checkedCount);
		Handler handler = BackgroundThread.getHandler();
		handler.post(runnable);
	}
	
	public long getTotalMemory() {
		if (items != null) {
			long total = 0;
			ProcessModel item = null;
			List<ProcessModel> models = (List<ProcessModel>) items;
			Iterator iterator = models.iterator();
			while (iterator.hasNext()) {
				item = (ProcessModel) iterator.next();
				total += item.getMemorySize();
			}
			return total;
		}
		// Returns -1 for a null list, which tells it apart from 0 for an empty one.
		return -1;
	}
	
	public long getFilteredTotalMemory() {
		if (filteredList != null) {
			long total = 0;
			ProcessModel item = null;
			List<ProcessModel> models = (List<ProcessModel>) filteredList;
			Iterator iterator = models.iterator();
			while (iterator.hasNext()) {
				item = (ProcessModel) iterator.next();
				total += item.getMemorySize();
			}
			return total;
		}
		return -1;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public ProcessModel getModel(int position) {
		return (items == null || position >= items.size()) ? null : (ProcessModel)items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProcessViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_process_list_item, null);
			holder = new ProcessViewHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.list_item_appicon);
			holder.nameText = (TextView)convertView.findViewById(R.id.list_item_appname);
			holder.sizeText = (TextView)convertView.findViewById(R.id.list_item_advice);
			holder.statusText = (TextView)convertView.findViewById(R.id.list_item_mem_size);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.list_item_checkbox);
			holder.rootView = convertView.findViewById(R.id.list_item_bottom_line);
			convertView.setTag(holder);
		} else {
			holder = (ProcessViewHolder) convertView.getTag();
		}
		holder.sizeText.setVisibility(View.GONE);
		// The last row hides its bottom line. INVISIBLE keeps the row height the same.
		if (position == getCount() - 1) {
			holder.rootView.setVisibility(View.INVISIBLE);
		} else {
			holder.rootView.setVisibility(View.VISIBLE);
		}
		ProcessModel mode = getModel(position);
		if (mode != null) {
			if(!TextUtils.isEmpty(mode.getPackageName())) {
				BitmapLoader.getInstance().display(holder.icon, mode.getPackageName(), BitmapLoader.TaskType.INSTALLED_APK);
			}
			holder.nameText.setText(mode.getLabel());
			holder.statusText.setText("" + CommonUtils.formatSize(mode.getMemorySize()));
			holder.checkBox.setChecked(mode.isChecked());
			// System models show the exception label and use a position-based click listener.
			// Other models use a listener that also gets the model and the checkbox.
			if (mode.getSystem()) {
				holder.sizeText.setTextColor(Color.RED);
				holder.sizeText.setVisibility(View.VISIBLE);
				holder.sizeText.setText(R.string.pm_mem_exception_app);
				holder.checkBox.setOnClickListener(new ProcessCheckClickListener(this,position));
			} else {
				holder.checkBox.setOnClickListener(new ProcessCheckBoxClickListener(this, mode,holder.checkBox,position));
				// Here the uid may hold the state that toggleChecked stored.
				if (!mode.shouldKill() && AppFlagUtils.hasLowByteFlags(mode.getUid())) {
				    holder.sizeText.setVisibility(View.VISIBLE);
				} else {
					holder.sizeText.setVisibility(View.GONE);
				}
				// The cleaned text takes precedence over the weight tip.
				if (mode.getCleaned()) {
					holder.sizeText.setVisibility(View.VISIBLE);
					holder.sizeText.setText(R.string.pm_item_mc);
				} else if (mode.getWeight() != 0) {
					holder.sizeText.setVisibility(View.VISIBLE);
					holder.sizeText.setText(R.string.kill_social_proc_tips);
				} else {
					// Only the text is set here; visibility keeps the earlier shouldKill and flag
					// decision.
					holder.sizeText.setText(R.string.cache_keep_advice);
				}
			}
			// These colours run after the red set for system rows, so that red is always replaced
			// by one of the two colours below.
			if (!mode.isChecked()) {
				holder.statusText.setTextColor(context.getResources().getColor(R.color.storage_size_info_title));
				holder.nameText.setTextColor(context.getResources().getColor(R.color.storage_size_info_title));
				holder.sizeText.setTextColor(context.getResources().getColor(R.color.storage_size_info_title));
			} else {
				holder.statusText.setTextColor(context.getResources().getColor(R.color.storage_size_info_normal));
				holder.nameText.setTextColor(context.getResources().getColor(R.color.storage_size_info_normal));
				holder.sizeText.setTextColor(context.getResources().getColor(R.color.storage_size_info_normal));
			}
			return convertView;
		}
		return convertView;
	}
}
