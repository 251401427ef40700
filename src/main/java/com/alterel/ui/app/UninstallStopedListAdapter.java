/*
 * Binds FreezeAppInfo rows showing each app's name, preinstall description and icon; the row and
 * its button get click listeners built with this adapter. showEnableDialog offers enabling through
 * EnableAppClickListener. Packages waiting to be enabled sit in pendingPackages; enableNextPending
 * takes the head one to enablePackage, which removes the row and tells the listener on success,
 * and otherwise a retry is posted 3 seconds later.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.lite.R;
import com.alterel.util.OpLog;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.util.ArrayList;

public class UninstallStopedListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Replaced by the constructor list. getItems returns this same list, so the activity's result
	 * sees later removals.
	 */
	private ArrayList<FreezeAppInfo> items = new ArrayList<FreezeAppInfo>();
	private Context         context;

	// 等待解冻的包名
	private ArrayList<String> pendingPackages = new ArrayList<String>();
	/**
	 * Set by the activity; enablePackage skips the notification while it is null.
	 */
	public UninstallStopedActionListener listener;

	public UninstallStopedListAdapter(Context context, ArrayList<FreezeAppInfo> items) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
	}

	public void setListener(UninstallStopedActionListener l) {
		this.listener = l;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ApkViewHolder holder = null;
		// Rows are recycled: new views store a holder in their tag, and reused views fetch it
		// back.
		if (null == view) {
			holder = new ApkViewHolder();
			view = inflater.inflate(R.layout.adapter_uninstallstopedlistadapter, null);

			holder.icon = (ImageView) view.findViewById(R.id.imageview_icon);
			holder.title = (TextView) view.findViewById(R.id.app_name);
			holder.summary = (TextView) view.findViewById(R.id.app_use_mem);
			holder.actionButton = (Button) view.findViewById(R.id.enableBtn);
			holder.container = (RelativeLayout) view.findViewById(R.id.listitem_layout);
			holder.divider = view.findViewById(R.id.selector);
			holder.background = view.findViewById(R.id.selector_last);

			view.setTag(holder);
		} else {
			holder = (ApkViewHolder) view.getTag();
		}

		// 背景处理.
		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.GONE);
			holder.background.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
			holder.background.setVisibility(View.GONE);
		}

		FreezeAppInfo item = getAppInfo(position);

		holder.title.setText(item.getAppName());
		
		if (item.getPreinstallInfo() != null && !TextUtils.isEmpty(item.getPreinstallInfo().getDESC())) {
			holder.summary.setText(item.getPreinstallInfo().getDESC());
		} else {
			// Cleared explicitly because a recycled view may still show another app's description.
			holder.summary.setText("");
		}
		
		BitmapLoader.getInstance().display(holder.icon, item.getPackageName(), TaskType.INSTALLED_APK);
		// Listeners are rebuilt on each bind so they carry this position and item, not those of
		// the view's previous row.
		holder.container.setOnClickListener(new UninstallItemClickListener(this, position, item));
		holder.actionButton.setOnClickListener(new UninstallInfoClickListener(this, item));

		return view;
	}

	void showEnableDialog(final FreezeAppInfo item) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View viewInstalled = layoutInflater.inflate(R.layout.freeze_dialog_view_layout, null);

		TextView textViewData = (TextView) viewInstalled.findViewById(R.id.tv_data);
		textViewData.setText(item.getDataSpannable(true));

		// The description section shows only for a non-empty system app description; the logo text
		// is always hidden.
		if (!TextUtils.isEmpty(item.getSystemAppDesc())) {
			((TextView) viewInstalled.findViewById(R.id.tv_desc)).setText(item.getSystemAppDesc());
			viewInstalled.findViewById(R.id.des_layout).setVisibility(View.VISIBLE);
		} else {
			viewInstalled.findViewById(R.id.des_layout).setVisibility(View.GONE);
		}
		viewInstalled.findViewById(R.id.cmLogoTv).setVisibility(View.GONE);
		MyAlertDialog dialog = new AlertDialogBuilder(context).setTitle(item.getAppName())
		       .setPositiveButton(R.string.freeze_ebable, new EnableAppClickListener(this, item))
		       .setNegativeButton(R.string.btn_cancel, null)
		       .setView(viewInstalled)
		       .create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public ArrayList<FreezeAppInfo> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getAppInfo(position);
	}

	public FreezeAppInfo getAppInfo(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The force flag is not read; items always append and the list refreshes.
	 */
	public void addItem(FreezeAppInfo item, boolean force) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void addPendingPackage(String pkgName) {
		pendingPackages.add(pkgName);
	}

	public FreezeAppInfo removeItem(String packageName) {
		// Removes only the first match. Returning right after the removal stops the loop from
		// iterating the modified list, which would throw ConcurrentModificationException.
		for (FreezeAppInfo freezeAppInfo : items) {
			if (freezeAppInfo.getPackageName().equals(packageName)) {
				items.remove(freezeAppInfo);
				notifyDataSetChanged();
				return freezeAppInfo;
			}
		}

		return null;
	}

	/**
	 * Created on the thread that builds the adapter, so delayed retries run on that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * 启用第一个等待解冻的包, 未成功则3秒后再处理
	 */
	public void enableNextPending() {
		if (!pendingPackages.isEmpty()) {
			String pkgName = pendingPackages.remove(0);
			if (!enablePackage(pkgName)) {
				// The package has already left the queue, so the retry is carried by
				// UninstallPackageRunnable rather than by the queue.
				handler.postDelayed(new UninstallPackageRunnable(this, pkgName), 3000);
			}
		}
	}

	/**
	 * Succeeds only when the state is ENABLED or DEFAULT and the package is still listed.
	 */
	final boolean enablePackage(String name) {
		int state = CommonUtils.getApplicationEnabledSetting(context, name);
		if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
				|| state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
			// An enabled or default state is not enough: the item must still be listed, so a
			// second call for the same package returns false.
			FreezeAppInfo item = removeItem(name);
			if (item != null) {
				OpLog.log("Freeze", "Enable packageName:  " + item.getPackageName());
				if (listener != null) {
					listener.onAppDeleted(item);
				}
				return true;
			}
		}
		return false;
	}
}
