/*
 * Shows a list of media files full screen in a pager and lets the user delete the shown one.
 * launch hands over the list, plus a PhotoJunkScanner for JunkSimilarPicActivity callers, through
 * IntentExtraStore. onCreate takes them back, closes at once if the list is absent or empty, binds
 * the pager and title, and posts a PhotoDetailRefreshTask after 200 ms. A confirmed delete goes to
 * PhotoDetailDeleteListener; applyTheme removes an item from the adapter, records it in
 * deletedList and starts a PhotoDetailFileDeleter. Leaving through back, the title bar or the last
 * removal returns deletedList as the RESULT_OK payload.
 */
package com.alterel.photomanager.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.common.IntentExtraStore;
import com.alterel.functionactivity.BaseFragmentActivity;
import com.alterel.functionactivity.JunkSimilarPicActivity;
import com.alterel.lite.R;
import com.alterel.photomanager.MediaFile;
import com.drarivik.cleaner.photo.PhotoJunkScanner;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AlertDialogBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PhotoDetailActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	/**
	 * Intent keys; the position travels as a plain int extra, and the other values are objects
	 * passed through IntentExtraStore.
	 */
	public static String EXTRA_IMAGE_POSITION = "extra_image_position";
	public static String EXTRA_MEDIA_LIST = "extra_media_list";
	public static String EXTRA_DELETE_LIST = "extra_delete_list";
	public static String EXTRA_JUNK_SIMILAR_MODEL = "extra_junk_similar_model";

	private ArrayList mediaList;
	TextView titleName;
	private TextView titleRight;
	private TextView deleteButton;
	PhotoDetailViewPager photoPager;
	PhotoDetailAdapter adapter;
	int currentPosition;
	private MediaFile currentMedia;
	private View bottomBar;
	private View titleLayout; // Title bar 
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	/**
	 * Every item removed in this session; finishWithResult returns it to the caller.
	 */
	private ArrayList deletedList = new ArrayList();
	private Handler handler = new Handler();
	ContentResolver contentResolver;
	PhotoJunkScanner junkSimilarModel;
	/**
	 * One-shot flag that makes applyTheme show the previous item after a removal; it is cleared
	 * after each removal.
	 */
	boolean shiftPositionOnRemove = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_detail);
		Intent intent = getIntent();
		if(intent != null) {
			mediaList = (ArrayList)IntentExtraStore.getInstance().takeFromIntent(EXTRA_MEDIA_LIST, intent);
			junkSimilarModel = (PhotoJunkScanner)IntentExtraStore.getInstance().takeFromIntent(EXTRA_JUNK_SIMILAR_MODEL, intent);
		}
		if(mediaList == null || mediaList.isEmpty()) {
			this.finish();
			return;
		}
		contentResolver = MoSecurityApplication.getInstance().getContentResolver();
		this.fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		this.fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		// A missing position defaults to the first item.
		this.currentPosition = this.getIntent().getIntExtra(EXTRA_IMAGE_POSITION, 0);
		this.bindViews();
		this.updatePosition(this.currentPosition);
		this.postDelayedInit();
	}

	/**
	 * The scanner is stored only when the caller is a JunkSimilarPicActivity; the result comes
	 * back to the caller under requestCode.
	 */
	public static void launch(Activity activity, ArrayList list, int position, int requestCode, PhotoJunkScanner junkSimilarModel) {
		Intent intent;
		if(activity instanceof JunkSimilarPicActivity) {
			intent = new Intent((JunkSimilarPicActivity) activity, PhotoDetailActivity.class);
			IntentExtraStore.getInstance().putInIntent(EXTRA_JUNK_SIMILAR_MODEL, junkSimilarModel, intent);
		} else {
			intent = new Intent(activity, PhotoDetailActivity.class);
		}
		intent.putExtra(EXTRA_IMAGE_POSITION, position);
		IntentExtraStore.getInstance().putInIntent(EXTRA_MEDIA_LIST, list, intent);
		activity.startActivityForResult(intent, requestCode);
	}

	private void bindViews() {
		this.titleName = (TextView) findViewById(R.id.title_name);
		this.titleRight = (TextView) findViewById(R.id.title_right);
		this.titleLayout = findViewById(R.id.title_layout);
		this.bottomBar = findViewById(R.id.bottom_bar_linear);
		this.photoPager = (PhotoDetailViewPager) findViewById(R.id.photoDetailPager);
		this.photoPager.setPageMargin(50);
		this.adapter = new PhotoDetailAdapter(this, this.mediaList, this.photoPager);
		this.photoPager.setAdapter(this.adapter);
		this.photoPager.setOnClickListener(this);
		// The initial item is set before the page-change listener is attached, so this jump is not
		// reported to it.
		this.photoPager.setCurrentItem(this.currentPosition);
		// Swaps in the custom scroller for page animations; if that fails, the pager keeps its
		// own.
		this.setFixedSpeedScroller(this.photoPager);
		this.photoPager.setOnPageChangeListener(new PhotoDetailPageChangeListener(this));
		this.deleteButton = (TextView) findViewById(R.id.delete_btn);
		this.deleteButton.setText(this.getString(R.string.operation_delete).toUpperCase());
		this.deleteButton.setOnClickListener(this);
		this.findViewById(R.id.backBtn).setOnClickListener(this);
		this.findViewById(R.id.title_layout).setOnClickListener(this);
	}

	void updatePosition(int position) {
		this.currentPosition = position;
		this.currentMedia = adapter.getItem(position);
		if (currentMedia != null) {
			// For example, position 2 of 10 items shows 3/10 with the item's formatted size; a
			// null item leaves the previous title.
			String title = (position + 1) + "/" + this.adapter.getCount();
			this.titleName.setText(title);
			this.titleRight.setText(CommonUtils.formatSize(this.currentMedia.getSize()));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.backBtn:
		case R.id.title_layout:
			finishWithResult();
			break;
		case R.id.delete_btn:
			showDeleteDialog();
			break;
		case R.id.photoDetailPager:
			toggleControls();
			break;
		case R.id.picCheckBtn:
			if (currentMedia != null) {
				// Toggles only the in-memory selection flag of the shown item.
				currentMedia.selected = !currentMedia.selected;
			}
			break;
		default:
			break;
		}
	}

	private void finishWithResult() {
		// adapter is null only when onCreate returned early, and in that case no result is set.
		if (adapter != null) {
			Intent intent = new Intent();
			IntentExtraStore.getInstance().putInIntent(PhotoDetailActivity.EXTRA_DELETE_LIST, deletedList, intent);
			this.setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	public void toggleControls() {
		if (titleLayout.getVisibility() == View.VISIBLE) {
			titleLayout.setVisibility(View.GONE);
			titleLayout.startAnimation(fadeOutAnimation);
			bottomBar.setVisibility(View.GONE);
			bottomBar.startAnimation(fadeOutAnimation);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			titleLayout.startAnimation(fadeInAnimation);
			bottomBar.setVisibility(View.VISIBLE);
			bottomBar.startAnimation(fadeInAnimation);
		}
	}
	/**
	 * Requires currentMedia to be set, since its size fills the dialog.
	 */
	private View createDeleteView(){
		View junk_layout = View.inflate(this, R.layout.junk_similar_photo_delete, null);
		TextView tipTitleTv = (TextView)junk_layout.findViewById(R.id.junk_similar_photo_tip_title_tv);
		TextView junkSimilarTv = (TextView)junk_layout.findViewById(R.id.junk_similar_photo_tip_value_tv);
		
		TextView sizeTitle = (TextView)junk_layout.findViewById(R.id.junk_similar_photo_size_title_tv);
		TextView sizeValue = (TextView)junk_layout.findViewById(R.id.junk_similar_photo_size_value_tv);
		tipTitleTv.setText(this.getString(R.string.junk_cahce_detail_tip) + "    ");
		sizeTitle.setText(this.getString(R.string.junk_cahce_detail_size) + "    ");
		
		String tip =  this.getString(R.string.delete_this_item_msg_single) + this.getString(R.string.delete_this_item_msg_right);
		SpannableString spannableString = new SpannableString(tip);
		// Only the second message part is coloured: the span runs from the length of the first
		// string to the end of the combined text.
		int start = this.getString(R.string.delete_this_item_msg_single).length();
		int end = spannableString.length();
		ForegroundColorSpan  foregroundColorSpan = new ForegroundColorSpan(0xFFFF7616);
		spannableString.setSpan(foregroundColorSpan, start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		junkSimilarTv.setText(spannableString);
		sizeValue.setText(CommonUtils.formatSize(this.currentMedia.getSize()));
		return junk_layout;
	}
	private void showDeleteDialog() {
		AlertDialogBuilder alertDialogBuilder =  new AlertDialogBuilder(this);
		View junk_layout = createDeleteView();
		alertDialogBuilder.setView(junk_layout);
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setTitle(R.string.junk_similar_photo_dialog_title);
		alertDialogBuilder.setNegativeButton(R.string.btn_cancel, null);
		alertDialogBuilder.setPositiveButton(R.string.operation_delete, new PhotoDetailDeleteListener(this));
		Dialog alertDialog = alertDialogBuilder.showDialog();
		if (alertDialog != null) {
			alertDialog.setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * Reflectively replaces ViewPager's private mScroller field; if the field is missing or not
	 * accessible, null is returned and the default scroller stays.
	 */
	public FixedSpeedScroller setFixedSpeedScroller(ViewPager viewPager) {
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(this,
					viewPager.getContext(), new LinearInterpolator());
			scrollerField.set(viewPager, scroller);
			return scroller;
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		return null;
	}

	protected void applyTheme(int selected) {
		// Indexes outside the adapter's range are ignored.
		if (selected < 0 || selected >= adapter.getCount()) {
			return;
		}
		MediaFile mediaFile = adapter.getItem(selected);
		this.adapter.removeItem(mediaFile, selected);
		this.deletedList.add(mediaFile);
		// For example, removing index 4 with the flag set shows index 3; otherwise index 4 is
		// shown again.
		int position = shiftPositionOnRemove ? selected - 1 : selected;
		this.updatePosition(position);
		PhotoDetailFileDeleter fileDeleter = new PhotoDetailFileDeleter(this, mediaFile);
		fileDeleter.start();
		// When nothing is left, the activity closes and returns the deleted list at once.
		if (this.adapter.getCount() <= 0) {
			this.finishWithResult();
		}
		shiftPositionOnRemove = false;
	}

	final void deleteImages(String where, String[] whereArgs){

		// Runs only with a non-empty selection and at least one argument; any exception from the
		// provider is swallowed.
		if (!TextUtils.isEmpty(where) && whereArgs != null && whereArgs.length != 0){
			try
			{
				contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, whereArgs);
			}
			catch(Exception e)
			{

			}
		}
	}
	final void deleteVideos(String where, String[] whereArgs){

		// Same guard and exception handling as deleteImages, applied to the external video table.
		if (!TextUtils.isEmpty(where) && whereArgs != null && whereArgs.length != 0){
			try
			{
				contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, whereArgs);
			}
			catch(Exception e)
			{

			}
		}
	}
	final void postDelayedInit()
	{
		// Schedules the refresh task on the main-thread handler 200 ms after creation.
		this.handler.postDelayed(new PhotoDetailRefreshTask(this), 200);
	}

	boolean initialized = false;

	int pendingPosition = -1;

}
