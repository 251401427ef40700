/*
 * Combines a themed Dialog, whose title, message, custom view and buttons are kept by a
 * MyAlertController, with static helpers that build detail dialogs for junk items. The helpers
 * inflate a layout and fill its size, description and path rows from a JunkFileInfo or
 * AppJunkInfo. They either return the AlertDialogBuilder for the caller to show, or create and
 * show the dialog themselves with buttons wired to listeners that report to a
 * StrategyEventListener. The owning Context is kept so that showing and back-key handling can
 * react once an Activity is finishing.
 */
package com.ixvatra.security.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.eventstrategy.OnClickListenerCallFileBrowser;
import com.alterel.eventstrategy.StrategyEventListener;
import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.lite.R;
import com.alterel.model.ViewFileEntry;
import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.PhotoDisplayHelper;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyAlertDialog extends Dialog implements DialogInterface {

	/**
	 * The Context given at construction; when it is an Activity, show and onKeyUp check whether it
	 * is finishing.
	 */
	private Context context;
	/**
	 * Holds the dialog content. setupContent is applied in onCreate, and onShow runs after each
	 * real show.
	 */
	MyAlertController controller;

	protected MyAlertDialog(Context context) {
		this(context, R.style.AliDialog);
		this.context = context;
	}

	/**
	 * The controller is built right after super so it can use this dialog's window.
	 */
	protected MyAlertDialog(Context context, int theme) {
		super(context, theme);
		controller = new MyAlertController(context, this, getWindow());
		this.context = context;
	}

	public Button getButton(int whichButton) {
		return controller.getButton(whichButton);
	}


	@Override
	public void setTitle(CharSequence title) {
		// Updates the platform title as well as the controller's copy.
		super.setTitle(title);
		controller.setTitle(title);
	}

	public void setMessage(CharSequence message) {
		controller.setMessage(message);
	}


	public void setCustomView(View view) {
		controller.setView(view);
	}


	public View getCustomView() {
		return controller.getView();
	}

	public View getContentView() {
		return getCustomView();
	}

	public void setButton(int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener) {
		controller.setButton(whichButton, text, listener, null);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller.setupContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller gets the first chance at each key; only keys it does not handle reach
		// Dialog.
		if (controller.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (controller.onKeyUp(keyCode, event)) {
			return true;
		}
		// A back-key release while the owning Activity is finishing is reported as unhandled and
		// never passed on, so Dialog's own back handling does not run then.
		if(keyCode == KeyEvent.KEYCODE_BACK && context != null && context instanceof Activity) {
			Activity container = (Activity) context;
			if(container.isFinishing()) {
			 return false;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void show() {
		// Shows only when the context is null, is not an Activity, or is an Activity that is not
		// finishing. controller.onShow runs only after a real show.
		if (context == null || !(context instanceof Activity)
				|| !((Activity) context).isFinishing()) {
			super.show();
			controller.onShow();
		}
	}

	/**
	 * Returns an unshown builder. An item whose size was never set passes 0, which both fill
	 * methods show as a still-computing text. isAdvice picks the variant whose location row
	 * becomes a clean action wired to listener.
	 */
	public static AlertDialogBuilder createDetailBuilder(Context context, JunkFileInfo child, String path, int JunkType_ui, boolean isAdvice, View.OnClickListener listener){
		AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
		String title = child.getItemName();
		long size = child.hadSetSize() ? child.getSize() : 0;
		if (isAdvice) {
			fillDetailViewWithAction(context, alertDialogBuilder, JunkType_ui, title, size, path, listener);
		}else{
			fillDetailView(context, alertDialogBuilder, JunkType_ui, title, size, path);
		}
		return alertDialogBuilder;
	}

	/**
	 * Shows the size as formatted text, or the computing message when size is 0, and reveals the
	 * location row only for a non-empty path.
	 */
	private static void fillDetailView(Context context, AlertDialogBuilder alertDialogBuilder, int JunkType_ui, String title, long size, String path){
		alertDialogBuilder.setTitle(title);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_detail_desc, null);
		alertDialogBuilder.setView(view);

		TextView tv = (TextView)view.findViewById(R.id.size);
		tv.setVisibility(View.VISIBLE);
		if(size == 0){
			tv.setText(R.string.settings_cm_app_dialog_move_apps_computing);
		}else{
			tv.setText(MoSecurityApplication.getInstance().getString(
					R.string.detail_size,
					CommonUtils.formatSize(size))
					);
		}
		if (!TextUtils.isEmpty(path)) {
			view.findViewById(R.id.view).setVisibility(View.VISIBLE);
			TextView textView = (TextView) view.findViewById(R.id.tv_view);
			textView.setText(MoSecurityApplication.getInstance().getString(R.string.detail_position, path));

		}


	}

	/**
	 * Uses the same layout as fillDetailView but turns the location row into a clean action: the
	 * folder icon is hidden, the label shows the clean text in #ff1A64A8, and listener takes the
	 * row click. path is not shown.
	 */
	private static void fillDetailViewWithAction(Context context, AlertDialogBuilder alertDialogBuilder, int JunkType_ui, String title, long size, String path, View.OnClickListener listener) {
		alertDialogBuilder.setTitle(title);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_detail_desc, null);
		alertDialogBuilder.setView(view);
		TextView tv = (TextView)view.findViewById(R.id.size);
		tv.setVisibility(View.VISIBLE);
		if(size == 0){
			tv.setText(R.string.settings_cm_app_dialog_move_apps_computing);
		}else{
			tv.setText(MoSecurityApplication.getInstance().getString(
					R.string.detail_size,
					CommonUtils.formatSize(size)));
		}

		View v = view.findViewById(R.id.folder_icon);
		v.setVisibility(View.GONE);
		tv = (TextView) view.findViewById(R.id.tv_view);
		tv.setText(MoSecurityApplication.getInstance().getString(R.string.detail_clean));
		tv.setTextColor(Color.parseColor("#ff1A64A8"));
		view.findViewById(R.id.view).setOnClickListener(listener);
	}

	/**
	 * Compares case-insensitively with the localized thumbnails string, so the match follows the
	 * current locale's text; an empty or null item name never matches.
	 */
	private static boolean isImageThumbnails(JunkFileInfo child) {
		String imageThumbs = MoSecurityApplication.getInstance()
				.getString(R.string.RF_ImageThumbnails);
		if (!TextUtils.isEmpty(child.getItemName())
				&& child.getItemName().equalsIgnoreCase(imageThumbs)) {
			return true;
		}
		return false;
	}

	/**
	 * Builds and shows a detail dialog for an item. Besides the item's own names, the exclude list
	 * also holds its file path. Cancelling reports back through the listener with group and
	 * childPosition.
	 */
	public static MyAlertDialog showStandardDetailDialog(Context context, JunkFileInfo child, String path, int JunkType_ui, int group, int childPosition, StrategyEventListener listener){
		AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
		String name = child.getItemName();
		String description = child.getDescription();
		String filePath = child.getFilePath();
		// A new list is built, so adding the file path leaves the item's own list unchanged.
		java.util.List<String> excludePaths = new ArrayList<String>(child.getItemNames());
		if (!TextUtils.isEmpty(filePath)) {
			excludePaths.add(filePath);
		}
		// This description only feeds the group type 1 message below.
		if (isImageThumbnails(child)) {
			description = context
					.getString(R.string.photo_video_thumbnails);
		}
		String str = null;
		// Only group types 0 and 1 get a warning text, and type 1 only when the unique key equals
		// the thumbnails string exactly, which is case-sensitive unlike isImageThumbnails.
		// Otherwise str stays null and the description row stays hidden.
		switch (child.getGroupType()) {
		case 0:
			str = context.getString(R.string.stdResidualCheckWarning,
					name);
			break;
		case 1:
			if(context.getString(R.string.RF_ImageThumbnails).equals(child.getUniqueKey())){
				str = context.getString(
						R.string.fm_delete_tempdata_alert, name,
						description);
			}
			break;
		}

		long size = child.hadSetSize() ? child.getSize() : 0;
		// The cache-bytes value is used as the count argument of the contained-files text below.
		long fileCount = child.getCacheBytes();

		// The inflated layout carries its own title, buttons and size row, so no builder title is
		// set here.
		alertDialogBuilder.setUseCustomFrame(true);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_detail_std_sdcard, null);
		alertDialogBuilder.setView(view);

		((TextView) view.findViewById(R.id.title)).setText(name);
		
		//描述文本
		if( !TextUtils.isEmpty(str)){
			TextView textView = (TextView) view.findViewById(R.id.tv_desc);
			textView.setVisibility(View.VISIBLE);
			// str is replaced by its wrapped form, so the ViewFileEntry below receives the wrapped
			// text, or null when there was no warning.
			str = MoSecurityApplication.getInstance().getString(R.string.detail_desc, str);
			textView.setText(Html.fromHtml(str));
		}
		
		// Size:
		TextView sizeView = (TextView) view.findViewById(R.id.size);
		LinearLayout sizeRoot = (LinearLayout) view 
				.findViewById(R.id.size_root);
		sizeRoot.setVisibility(View.VISIBLE);
		// Unlike the fill methods, a size of 0 is shown as a formatted size, not as a computing
		// message.
		sizeView.setText(CommonUtils.formatSize(size));

		//查看按钮
		if (!TextUtils.isEmpty(path)) {
			view.findViewById(R.id.view).setVisibility(View.VISIBLE);
			TextView textView = (TextView) view.findViewById(R.id.tv_view);
			textView.setText(Html
					.fromHtml(MoSecurityApplication
							.getInstance()
							.getString(R.string.junk_cahce_detail_contain_file,
									fileCount)));
			textView.setTextColor(Color.parseColor("#1F7DDF"));
			ViewFileEntry viewFileEntry = new ViewFileEntry(str,
					size, name, path, SpaceManagerActivity.class.getName());
			// context must be an Activity whenever path is non-empty. The cast runs before the
			// null check, which only catches a null context.
			Activity focusActivity = (Activity) context;
			if ( focusActivity != null ) {
				view.findViewById(R.id.view).setOnClickListener(
						new OnClickListenerCallFileBrowser(focusActivity, viewFileEntry));
			}
		}

	    // The dialog is created before the buttons are wired because their listeners need this
	    // instance to dismiss it.
	    final MyAlertDialog dlg = alertDialogBuilder.create();
	    View btnNeg = (Button) view.findViewById(R.id.dialog_standard_detail_negbtn);
	    View btnPos = (Button) view.findViewById(R.id.dialog_standard_detail_posbtn);
	    btnNeg.setOnClickListener(new DismissDialogClickListener(dlg));
	    btnPos.setOnClickListener(new DetailPositiveClickListener(excludePaths, child, listener, group, childPosition, dlg, context));
		alertDialogBuilder.setOnCancelListener(new DetailCancelListener(listener, group, childPosition));
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		return dlg;
	}

	/**
	 * Builds and shows a scrollable multi-path detail dialog. When non-null, strBuilder fills the
	 * path list, and detailStr goes into the size row as is. The clean button gets the item's
	 * names plus its file path; if both are empty, that list is empty and the click does nothing.
	 */
	public static MyAlertDialog showMultiPathDialog(Context context, JunkFileInfo child, String detailStr, int group, int childPosition, StrategyEventListener listener, SpannableStringBuilder strBuilder){
        long cacheByte = child.getCacheBytes();
        long dataByte = child.getDataBytes();

        String name = child.getItemName();

        String filePath = child.getFilePath();
        java.util.List<String> excludePaths = new ArrayList<String>(child.getItemNames());
        if(!TextUtils.isEmpty(filePath)){
            excludePaths.add(filePath);
        }

        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
        alertDialogBuilder.setScrollContent(true);
        alertDialogBuilder.setUseCustomFrame(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_detail_std_sdcard_mutipath, null);
        alertDialogBuilder.setView(view);

        ImageView icon = (ImageView)view.findViewById(R.id.dialog_standard_detail_icon);
        icon.setImageResource(R.drawable.big_file_folder);
        TextView titleView = (TextView)view.findViewById(R.id.title);

        TextView nameView = (TextView)view.findViewById(R.id.name);
        TextView sizeView = (TextView)view.findViewById(R.id.size);
        TextView containsView = (TextView)view.findViewById(R.id.contain);
        TextView pathsView = (TextView)view.findViewById(R.id.pathlist);
        if (strBuilder != null) {
            pathsView.setText(strBuilder);
        }

        pathsView.setFocusable(true);
        // Every touch is handed to the path view's own onTouchEvent and false is returned, so
        // normal dispatch continues.
        pathsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.onTouchEvent(motionEvent);
                return false;
            }
        });

        // The cache-bytes and data-bytes values are passed as the two format arguments of the
        // contain-path string.
        containsView.setText(context.getString(R.string.junk_cahce_detail_contain_path, cacheByte, dataByte));

        sizeView.setText(detailStr);
        titleView.setText(name);
        nameView.setText(name);

        final MyAlertDialog dlg = alertDialogBuilder.create();
        View btnNeg = (Button)view.findViewById(R.id.dialog_standard_detail_negbtn);
        View btnPos = (Button)view.findViewById(R.id.dialog_standard_detail_posbtn);
        // Cancel only dismisses. The clean button goes through CleanItemClickListener with the
        // exclude list and the group and child positions.
        btnNeg.setOnClickListener(new DismissOnClickListener(dlg));
        btnPos.setOnClickListener(new CleanItemClickListener(excludePaths, child, listener, group, childPosition, dlg, context));
        alertDialogBuilder.setOnCancelListener(new CallbackCancelListener(listener, group, childPosition));
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        return dlg;

    }

	/**
	 * Chooses the description text by group type and returns an unshown builder. Group type 0 with
	 * isAdvice true gives the advice warning formatted with title and description; with false it
	 * gives the standard warning with the title only. Type 3 uses the raw description only in
	 * advice mode for media kinds 11 or 12, and every other case leaves it null.
	 */
	public static AlertDialogBuilder createJunkDetailBuilder(Context context, JunkFileInfo child, String path, int JunkType_ui, boolean isAdvice, View.OnClickListener listener){
		AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
		String title = child.getItemName();
		String description = child.getDescription();
		if (isImageThumbnails(child)) {
			description = context
					.getString(R.string.photo_video_thumbnails);
		}
		String str = null;
		switch (child.getGroupType()) {
		case 0:
			if(isAdvice){
				str = context
						.getString(R.string.advResidualCheckWarning, title,
								description);
			}else{
				str = context.getString(R.string.stdResidualCheckWarning,
						title);
			}
			break;
		case 1:
			if(context.getString(R.string.RF_ImageThumbnails).equals(child.getUniqueKey())){
				str = context.getString(
						R.string.fm_delete_tempdata_alert, title,
						description);
			}
			break;
		case 3:
			if (isAdvice && (child.getMediaKind() == 11 || child.getMediaKind() == 12)) {
				str = description;
			}
			break;
		default:
			break;
		}

		long size = child.hadSetSize() ? child.getSize() : 0;

		// The cache-bytes value is passed on as the file count.
		long fileCount = child.getCacheBytes();

		if (isAdvice) {
			// Advice mode adds the media count text, the thumbnail strip and the clean action;
			// plain mode shows a location row instead.
			fillJunkDetailViewWithMedia(context, alertDialogBuilder, JunkType_ui, title, str, size, fileCount, path, listener, CommonUtils.getMediaCountText(context, child), child);
		}else{
			fillJunkDetailView(context, alertDialogBuilder, JunkType_ui, title, str, size, fileCount, path, child);

		}
		return alertDialogBuilder;
	}

	/**
	 * Picks the description by UI type: 1 uses getDesc, 2 uses getLabel, and any other type leaves
	 * it null. Type 4 passes an empty path, so the plain variant hides the location row.
	 * getTotalSize fills the fileCount argument.
	 */
	public static AlertDialogBuilder createJunkInfoBuilder(Context context, AppJunkInfo child, int JunkType_ui, boolean isAdvice, View.OnClickListener listener) {
		AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);

		String title = child.getAppName();
		String description = null;

		if (JunkType_ui == 1) {
			description = child.getDesc();
		}else if(JunkType_ui == 2) {
			description = child.getLabel();
		}

		long size = child.getSize();

		long fileCount = child.getTotalSize();

		String path;
		if(JunkType_ui == 4){
			path = "";
		}else {
			path = child.getFilePath();
		}

		if (isAdvice) {
			fillJunkDetailViewWithMedia(context, alertDialogBuilder, JunkType_ui, title, description, size, fileCount, path, listener, CommonUtils.getMediaCountText(context, child), child);
		}else{
			fillJunkDetailView(context, alertDialogBuilder, JunkType_ui, title, description, size, fileCount, path, child);
		}
		return alertDialogBuilder;
	}

	/**
	 * Builds the advice variant: the description row with a clickable media count, the formatted
	 * size, a clean action wired to listener, and up to four thumbnails.
	 */
	private static void fillJunkDetailViewWithMedia(Context context,
			AlertDialogBuilder alertDialogBuilder, int JunkType_ui,
			String title, String description, long size, long fileCount,
			String path, View.OnClickListener listener, String mediaCount, JunkInfoBase base) {

		alertDialogBuilder.setTitle(title);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_detail_desc2, null);
		alertDialogBuilder.setView(view);

		// append the media file count hint to the description
		if (!TextUtils.isEmpty(mediaCount)){
			// The media count text is appended after any description, so it ends the text handed
			// to the wrapper below.
			String mediaDesc =  context.getString(R.string.pick_media_file_item_alert_info, mediaCount);
			if (!TextUtils.isEmpty(description)) {
				description += mediaDesc;
			}else{
				description = mediaDesc;
			}
		}

		// The description is wrapped in detail_desc and rendered as HTML before the span is added,
		// so span offsets count rendered characters.
		if( !TextUtils.isEmpty(description)){
			view.findViewById(R.id.desc_layout).setVisibility(View.VISIBLE);
			Spanned desc = Html.fromHtml(MoSecurityApplication.getInstance().getString(R.string.detail_desc, description));
			SpannableString spannableDesc = new SpannableString( desc );
			//处理设置＊＊个文件使之可以点击
			if (mediaCount != null) {
				// Assumes the rendered text ends with the media count, and links its last
				// mediaCount.length() characters. Example: a rendered text of 40 characters and a
				// media count "12 files" of 8 give a span from 32 to 40. An empty mediaCount
				// yields a zero-length span.
				spannableDesc.setSpan(new JunkInfoClickableSpan(context, base), spannableDesc.length() - mediaCount.length(), spannableDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			TextView textView = (TextView) view.findViewById(R.id.tv_desc);
			// LinkMovementMethod lets the span receive taps; the transparent highlight hides the
			// press highlight on the link.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText(spannableDesc);
			textView.setHighlightColor(Color.TRANSPARENT);
		}

		TextView tv = (TextView)view.findViewById(R.id.size);
		tv.setVisibility(View.VISIBLE);
		tv.setText(MoSecurityApplication.getInstance().getString(
				R.string.detail_size,
				CommonUtils.formatSize(size)));



		// Same clean action as in fillDetailViewWithAction; the location text is never shown in
		// this variant.
		View v = view.findViewById(R.id.folder_icon);
		v.setVisibility(View.GONE);
		tv = (TextView) view.findViewById(R.id.tv_view);
		tv.setText(MoSecurityApplication.getInstance().getString(R.string.detail_clean));
		tv.setTextColor(Color.parseColor("#ff1A64A8"));
		view.findViewById(R.id.view).setOnClickListener(listener);

		//加入推荐清理缩略图
		attachMediaThumbnails(context, view, base);

	}

	/**
	 * Returns false unless the layout has a media strip, the item has a non-empty media list and
	 * at least one of those files still exists.
	 */
	private static boolean attachMediaThumbnails(Context context, View view, JunkInfoBase child) {
		if (context != null && view != null && view.findViewById(R.id.media_layout) != null && child != null) {
			List<MediaFile> list = child.getMediaList();
			if (list != null && !list.isEmpty()) {
				Iterator<MediaFile> it = list.iterator();
				int index = 0;
				while (it.hasNext()) {
					MediaFile mediaFile = it.next();

					// Files no longer on disk are removed, through the iterator, from the list
					// returned by getMediaList, and they take no slot.
					if (!(new File(mediaFile.getFilePath()).exists())) {
						it.remove();
						continue;
					}

					// Checked after the existence test, so at most four thumbnails fill picView0
					// to picView3, and a fifth existing file ends the loop. Example: [missing, b,
					// c, d, e, f] removes the missing one, shows b to e, and stops at f.
					if (index > 3) {
						break;
					}

					int resId = 0;
					switch (index) {
						case 0:
							resId = R.id.picView0;
							break;
						case 1:
							resId = R.id.picView1;
							break;
						case 2:
							resId = R.id.picView2;
							break;
						case 3:
							resId = R.id.picView3;
							break;
						default: break;
					}
					index++;
					ImageView imageView = ((ImageView) view.findViewById(resId));
					if (imageView != null) {
						imageView.setVisibility(View.VISIBLE);
						PhotoDisplayHelper.displayPhoto(mediaFile, imageView, false);
					}
				}
				// The strip and its click through to the junk info screen appear only when at
				// least one thumbnail was placed.
				if (index > 0) {
					view.findViewById(R.id.media_layout).setVisibility(View.VISIBLE);
					view.findViewById(R.id.media_layout).setOnClickListener(new JunkInfoClickListener(context, child));
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Plain variant: an HTML description row, the size formatted even when it is 0, and, for a
	 * non-empty path, a location row whose click goes to OnClickListenerCallFileBrowser with a
	 * ViewFileEntry naming SpaceManagerActivity.
	 */
	private static void fillJunkDetailView(Context context,
			AlertDialogBuilder alertDialogBuilder, int JunkType_ui,
			String title, String description, long size, long fileCount,
			String path, JunkInfoBase base) {
		alertDialogBuilder.setTitle(title);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_detail_desc, null);
		alertDialogBuilder.setView(view);

		if( !TextUtils.isEmpty(description)){
			view.findViewById(R.id.desc_layout).setVisibility(View.VISIBLE);
			// description is replaced by the wrapped text, and that is what the ViewFileEntry
			// below receives.
			description = MoSecurityApplication.getInstance().getString(R.string.detail_desc, description);
			((TextView) view.findViewById(R.id.tv_desc)).setText(Html.fromHtml(description));
		}

		TextView tv = (TextView)view.findViewById(R.id.size);
		tv.setVisibility(View.VISIBLE);
		tv.setText(MoSecurityApplication.getInstance().getString(
				R.string.detail_size,
				CommonUtils.formatSize(size)));



		if (!TextUtils.isEmpty(path)) {
			view.findViewById(R.id.view).setVisibility(View.VISIBLE);
			TextView textView = (TextView) view.findViewById(R.id.tv_view);
			textView.setText(Html
					.fromHtml(MoSecurityApplication.getInstance().getString(
							R.string.detail_contains_r1, fileCount)));
			textView.setTextColor(Color.parseColor("#ff1A64A8"));
			ViewFileEntry viewFileEntry = new ViewFileEntry(
					description, size, title, path,
					SpaceManagerActivity.class.getName());
			// As in showStandardDetailDialog, context must be an Activity when path is non-empty,
			// since the cast comes before the null check.
			Activity focusActivity = (Activity) context;
			if ( focusActivity != null ) {
				view.findViewById(R.id.view).setOnClickListener(
						new OnClickListenerCallFileBrowser(focusActivity, viewFileEntry));
			}
		}

	}
}
