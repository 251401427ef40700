/*
 * List card that offers to move installed apps. When collapsed, or when it has no items, it shows
 * a single summary view with up to four app icons. When expanded, it shows a header with the total
 * code size and at most five app rows, each with a checkbox. Tapping a row opens a confirmation
 * dialog, and confirming leads to a one-step progress dialog that removeItem advances and then
 * dismisses. The "more" action starts AppSystemMoveActivity with the checked package names. The
 * static expanded flag, the items list and the progressDialog field are the state these paths
 * share.
 */
package com.alterel.ui.space.newitem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.functionactivity.AppSystemMoveActivity;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.lite.R;
import com.alterel.model.AppPackageInfo;
import com.alterel.ui.widget.IconView;
import com.pelnefen.widget.KPDProgressDialog;
import com.pelnefen.widget.ResultDialogView;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class MoveAppsCard extends JunkItemAdapter {

	/**
	 * Created in showMoveProgress, advanced and scheduled for dismissal in removeItem, and dropped
	 * in clearDialog; it stays null until a move has been confirmed.
	 */
	KPDProgressDialog progressDialog = null;
	/**
	 * Static, so every MoveAppsCard shares one value; getCount, isItemChecked and getView all read
	 * it to choose between the summary view and the expanded list.
	 */
	public static boolean expanded = false;
	/**
	 * Holder of the summary view, assigned by createView or taken from a reused view's tag;
	 * getView writes through it right after it is assigned.
	 */
	private IconViewHolder holder;

	@Override
	public void clearItems() {
		if (items != null) {
			items.clear();
		}
		holder = null;
	}

	@Override
	public int getCount() {
		if (expanded) {
			if(collapsed){
				return 1;
			}
			if (items == null) {
				return 1;
			}
			int nums = items.size() > 5 ? 5 : items.size();
			return nums + 1;
		} else {
			return 1;
		}
	}

	@Override
	public long getItemSizeAt(int position) {
		if (position != -1 && items != null && items.size() > 0) {
			AppPackageInfo info = (AppPackageInfo) items.get(position);
			if (info != null) {
				return info.getCodeSize();
			}
		}
		return 0;
	}

	@Override
	public Object removeItem(int position) {
		if (progressDialog != null) {
			progressDialog.incrementProgressBy(1);
			Handler handler = new Handler();
			DismissProgressRunnable r = new DismissProgressRunnable(this);
			handler.postDelayed(r, 10);
		}
		return null;
	}

	@Override
	public boolean isItemChecked(int position) {
		
		if (expanded && position != -1 && items != null && items.size() > 0) {
			AppPackageInfo info = (AppPackageInfo) items.get(position);
			if (info != null) {
				return info.selected;
			}
		}
		return false;
	}

	@Override
	public boolean hasHeader() {
		return true;
	}

	@Override
	public long getTotalSize() {
		long size = 0;
		if (items == null || items.size() <= 0) {
			return size;
		}
		for (AppPackageInfo info : (List<AppPackageInfo>) items) {
			size += info.getCodeSize();
		}
		return size;
	}

	private String getTotalSizeText() {
		long size = getTotalSize();		
		return CommonUtils.formatSize(size);
	}

	private long computeTotalSize() {
		long size = 0;
		if (items == null || items.size() <= 0) {
			return size;
		}
		for (AppPackageInfo info : (List<AppPackageInfo>) items) {
			size += info.getCodeSize();
		}
		return size;
	}

	@Override
	public int getViewType() {
		return 4;
	}

	@Override
	public boolean hasMore() {
		if(items == null || items.size() <= 0){
			return false;
		}
		for(AppPackageInfo item:(List<AppPackageInfo>) items){
			if(item.selected){
				return true;
			}
		}
		return false;
	}



	@Override
	public long getGroupId(boolean toSize) {
		long size = 0;
		if (items == null || items.size() <= 0) {
			return size;
		}
		for (AppPackageInfo info : (List<AppPackageInfo>) items) {
			size += info.selected ? info.getCodeSize() : 0;
		}
		return size;
	}

	@Override
	public int getChildViewType(int position) {
		return 0;
	}
	
	@Override
	public void bindViewHolder(final JunkViewHolder holder, View view, int pos, boolean hidden) {
		bindFooter(view, pos);
		if (pos == -1) {
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.mainLayout.setVisibility(View.GONE);
			String title = context.getString(R.string.space_move_apps_title_txt);
			String size = getTotalSizeText();
			holder.similarPhotoTitle.setText(title);
			holder.similarPhotoSize.setVisibility(View.VISIBLE);
			holder.similarPhotoSize.setText(size);
			this.bindGroupView(view);
		} else {
			final AppPackageInfo info = (AppPackageInfo) this.items.get(pos);
			holder.headerLayout.setVisibility(View.GONE);
			holder.mainLayout.setVisibility(View.VISIBLE);
			// New listeners are made on every bind, so a recycled row view always refers to the
			// app and position it now shows.
			holder.mainLayout.setOnClickListener(new MoveAppClickListener(this,info,pos));
			if(hidden){
				holder.groupIcon.setVisibility(View.GONE);
			}else{
				holder.groupIcon.setVisibility(View.VISIBLE);
			}
			BitmapLoader.getInstance().display(holder.icon, info.packageName, BitmapLoader.TaskType.INSTALLED_APK);
			holder.label.setText(info.appName);
			// The checkbox shows the model's selected flag, and MoveAppCheckListener writes any
			// user change back to that same object.
			holder.checkBox.setChecked(info.selected);
			holder.checkBox.setOnClickListener(new MoveAppCheckListener(this,info));
			holder.fileSize.setText(CommonUtils.formatSize(info.codeSize));
			holder.fileSize.setVisibility(View.VISIBLE);
			holder.size.setVisibility(View.GONE);
		}

	}
		
	@Override
	public View getView(int pos, boolean hidden, View view, ViewGroup parent) {
		if (items == null || items.size() <= 0 || !expanded) {
			
			// A passed-in view is reused only if its tag is an IconViewHolder; in that case the
			// holder field is pointed at it so the writes below reach that view.
			if(view == null || !(view.getTag() instanceof IconViewHolder)){
				view = createView();
			}else{
			   Object obj = view.getTag();
			   if(obj instanceof IconViewHolder){
				   holder = (IconViewHolder) obj;
			   }else{
				   view = createView();
			   }
			}
			bindGroupView(view);
			ArrayList<String> pkgs = getPreviewPackages();
			// Preview packages are set in both branches, possibly as an empty list; only the
			// background differs, with the empty case falling back to the uninstall icon.
			if(pkgs.size()>0){
				holder.icon.setPackages2(pkgs);
				holder.icon.setBackgroundResource(R.drawable.space_rarely_apps_box_bg);
			}else{
			    holder.icon.setPackages2(pkgs);
			    holder.icon.setBackgroundResource(R.drawable.icon_uninstall);
			}
			holder.label.setText(R.string.space_card_move_apps_description);
			showGap(view);
		} else {
			view = super.getView(pos, hidden, view, parent);
		}
		

		return view;
	}
	
	@SuppressLint("InflateParams")
	private View createView(){
		final LayoutInflater inflater = LayoutInflater
				.from(MoSecurityApplication.getInstance());
		View convertView = inflater.inflate(
				R.layout.space_apps_manager_layout, null);
		holder = new IconViewHolder(this);
		holder.icon = (IconView) convertView.findViewById(R.id.icon);
		holder.label = (TextView) convertView.findViewById(R.id.description);
		holder.container = (LinearLayout) convertView.findViewById(R.id.apps_manager);
		holder.container.setOnClickListener(new SystemMoveClickListener(this));
		convertView.setTag(holder);
		return convertView;
	}

	void showMoveConfirmDialog(final AppPackageInfo info,final int pos) {
		// Needs a host whose activity is alive and is a SpaceManagerActivity, or the cast throws.
		// Cancel goes to DismissClickListener, and OK goes to RemoveAppClickListener with the row
		// position and that activity.
		Activity activity = null;
		if (this.host != null) {
			activity = this.host.getActivity();
		}
		if (activity == null || activity.isFinishing()) {
			return;
		}
		final SpaceManagerActivity aBase = (SpaceManagerActivity) activity;
		String title = activity.getString(R.string.cm_app_move_detail);
		String confirmMove = activity.getString(R.string.settings_cm_app_dialog_confirm_move);
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setTitle(title);		
		builder.setCustomView(buildMoveDialogView(activity, info, confirmMove));
		builder.setNegativeButton(activity.getString(R.string.btn_cancel),
				new DismissClickListener(this));
		builder.setPositiveButton(activity.getString(R.string.btn_ok), new RemoveAppClickListener(this,pos,aBase));
		builder.show();
	}

	@SuppressWarnings("deprecation")
	final void showMoveProgress(int pos) {
		Activity activity = null;
		if (this.host != null) {
			activity = this.host.getActivity();
		}
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Object obj = this.getItem(pos);
		if (obj == null) {
			return;
		}
		progressDialog = new KPDProgressDialog(activity);
		String title = activity.getString(R.string.cm_app_move_detail);
		progressDialog.setTitle(title);
		progressDialog.setDialogStyle(1);
		int progress = 0;
		int max = 1;
		progressDialog.setProgress(progress);
		progressDialog.setMax(max);
		progressDialog.setCancelable(false);
		String appName  = "";
		// If the package lookup fails, the exception is dropped and the message shows with an
		// empty app name.
		try{
			AppPackageInfo info = (AppPackageInfo) obj;
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(info.packageName, 0);
			appName = context.getPackageManager().getApplicationLabel(appInfo).toString();
		}catch(Exception e){
		}
		String tail = context.getString(R.string.settings_cm_app_moving) + appName;
		String message = tail + "(0/1)";
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	@SuppressWarnings("deprecation")
	private View buildMoveDialogView(Activity activity, AppPackageInfo info,String confirmMove) {
		ResultDialogView result = new ResultDialogView(activity);
		result.setSuccessUnitMessage(confirmMove);
		result.showItem1Title().setText(activity.getString(R.string.settings_cm_app_dialog_move_apps));
		result.showItem2Title().setText(activity.getString(R.string.settings_cm_app_dialog_move_apps_size));
		result.showItem3Title().setText(activity.getString(R.string.settings_cm_app_dialog_move_apps_time));
		TextView txt1 = result.showItem1Detail();
		TextView txt2 = result.showItem2Detail();
		TextView txt3 = result.showItem3Detail();
		txt1.setVisibility(View.VISIBLE);
		txt2.setVisibility(View.VISIBLE);
		txt3.setVisibility(View.VISIBLE);
		txt1.setText(activity.getString(R.string.settings_cm_app_move_number,1));
		long size = info.codeSize;
		txt2.setText(CommonUtils.formatSize(size));
		long time = estimateMoveTime(size);
		String ts = CommonUtils.formatDuration(time, false);
		txt3.setText(ts);
		return result;
	}

	private long estimateMoveTime(long size) {
		// Allows 1000 per full 3 MiB block, using integer division. A 10 MiB app gives 10485760 /
		// 3145728 = 3, so 3000; anything under 3 MiB gives 0, which is raised to 1.
		long size_mb = 3 * 1024 * 1024;
		long time = (size / size_mb) * 1000;
		return time <= 0 ? 1 : time;
	}

	/**
	 * 获取前四个APP的包名
	 * 
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getPreviewPackages() {
		// Never returns null: an empty or null items list yields an empty list, and 7 items yield
		// the first 4 package names.
		ArrayList<String> pkgs = new ArrayList<String>();
		// At most the first four preview packages are taken.
		{
			if (items == null || items.size() <= 0) {
				return pkgs;
			}
			int size = items.size() > 4 ? 4 : items.size();
			for (int i = 0; i < size; i++) {
				AppPackageInfo info = (AppPackageInfo) items.get(i);
				pkgs.add(info.packageName);
			}
		}
		

		return pkgs;
	}

	public ArrayList<String> getCheckedPackages() {
		// Returns null when there are no items, and an empty list when there are items but none is
		// selected; names follow the items' order.
		ArrayList<String> pkgs = null;
		if (items == null || items.size() <= 0) {
			return pkgs;
		}
		pkgs = new ArrayList<String>();
		for (AppPackageInfo info : (List<AppPackageInfo>) items) {
			if (info.selected) {
				pkgs.add(info.packageName);
			}

		}

		return pkgs;
	}
	
	@Override
	public void bindGroupView(View view) {
		int color 	= 0xfffaa92a;//背景色 	
		String title= context.getString(R.string.space_card_move_apps_title);//标题
		String desc = CommonUtils.formatSize(computeTotalSize());//描述
		this.bindSimilarPhotoTip(view, color, title, desc);
	}

	@Override
	public void onMoreClick(View view) {
		try{
			Activity activity = null;
			if (this.host != null) {
				activity = this.host.getActivity();
			}
			
			if (activity == null || activity.isFinishing()) {
				return;
			}
			Intent intent = AppSystemMoveActivity.createIntent(activity, 55);
			if (intent == null) {
				return;
			}
			ArrayList<String> pkgs = getCheckedPackages();
			intent.putStringArrayListExtra("CHECKED_MOVE_APPS", pkgs);
			activity.startActivityForResult(intent, 21);
		}catch(Exception e){
		}
	
	}
	
	public void showGap(View view){
		// The view must contain R.id.gap, or the findViewById result is null and setVisibility
		// throws.
		View gap = view.findViewById(R.id.gap);
		gap.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void clearDialog() {	
		super.clearDialog();
		holder = null;
		progressDialog = null;
	}

	
}
