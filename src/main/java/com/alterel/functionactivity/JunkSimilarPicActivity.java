/*
 * Shows groups of similar photos in a three-column grid, lets the user tick single photos or whole
 * rows, confirm deletion, and hands a summary back to the calling activity. Photos come either
 * from a list passed in through IntentExtraStore (from_key 1), which PhotoJunkScanner then
 * processes, or from a fresh scan started here. The scanner reports back through onEvent with
 * codes 1 and 2 (scan done), 4 (update), 5 (deletion done) and 8 (processing progress), and each
 * code updates the header size, progress views, delete button label and grid. The adapter builds
 * cells through createView and fills them through bindView, and taps on cells or row checkboxes
 * toggle selection in the scanner. finishWithResult packs scan state, selection and sizes into the
 * result Intent, and onDestroy saves the scanner cache and stops the engine.
 */
package com.alterel.functionactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.common.IntentExtraStore;
import com.alterel.config.ConfigManager;
import com.alterel.functionactivity.stat.Slimming2ActReport;
import com.alterel.junk.engine.JunkEngineImpl;
import com.alterel.lite.R;
import com.alterel.model.LabeledValue;
import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.PhotoDisplayHelper;
import com.alterel.photomanager.ui.PhotoDetailActivity;
import com.alterel.processcleaner.EventBasedActivity;
import com.alterel.ui.app.market.MarketLoadingView;
import com.alterel.ui.space.SimilarManagerMoveView;
import com.alterel.ui.space.SpaceManagerGridView;
import com.alterel.ui.widget.ColorPointMoveLoadingView;
import com.alterel.util.DensityUtil;
import com.drarivik.cleaner.adapter.JunkSimilarPicAdapter;
import com.drarivik.cleaner.adapter.ViewBinder;
import com.drarivik.cleaner.image.ImageHashUtil;
import com.drarivik.cleaner.photo.EventListener;
import com.drarivik.cleaner.photo.PhotoJunkScanner;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One instance acts as click listener, grid binder, scanner event listener and image loading
 * listener, so all these callbacks share the fields below.
 */
public class JunkSimilarPicActivity extends EventBasedActivity implements
		OnClickListener, OnItemClickListener, ViewBinder,
		EventListener, ImageLoadingListener {

	private static final String TAG = JunkSimilarPicActivity.class.getSimpleName();

	/**
	 * sizeNumberView also keeps the last shown total size as a Long tag, which refreshSize and
	 * finishWithResult read back.
	 */
	private TextView sizeNumberView, sizeUnitView,pendingSizeView;
	private TextView tipsView;
	View progressContainer;
	private ProgressBar progressBar;
	private View headerLayout;
	private View headerView;
	SpaceManagerGridView gridView;
	private ColorPointMoveLoadingView bottomProgress;
	private TextView bottomTips;

	private View bottomView;
	private View cleanButton;
	private MarketLoadingView loadingView;
	private TextView pathText;

	View notFoundView;
	private JunkSimilarPicAdapter adapter;

	/**
	 * scanFinished turns true on scan-end events 1 and 2; finishWithResult combines it with
	 * userStopped to decide whether the scan counts as complete.
	 */
	boolean destroyed;
	boolean scanFinished = false;
	boolean userStopped;
	/**
	 * Size of the list passed in on the from_key 1 path, shown as the denominator of the counter
	 * in pendingSizeView.
	 */
	int  totalCount;
	ProgressDialog progressDialog;

	private JunkEngineImpl junkEngine;
	private int resultOffset;
	/**
	 * 12dp on the from_key 1 path, otherwise 0; it is subtracted from the grid width before
	 * splitting it into three cells.
	 */
	private int horizontalPadding;

	private TextView deleteButton;

	private int fromKey;
	private boolean fromRecommend;
	PhotoJunkScanner manager;

	/**
	 * Row index of the last row whose first cell was bound as a checked row head; it carries over
	 * between bindView calls so the later cells of that row get the tall label and the checkbox.
	 */
	private int currentGroupIndex = 0;

	/**
	 * The list and engine travel through IntentExtraStore under fixed keys rather than as extras,
	 * and onCreate takes them back with the same keys when from_key is 1. When act is a
	 * SpaceManagerActivity the cast yields the same object, which then starts the activity.
	 */
	public static void startWithPicList(Activity act, List delList,
			int requestCode, int fromKey, JunkEngineImpl je, boolean isRecommend) {
		SpaceManagerActivity smAct = null;
		if (act instanceof SpaceManagerActivity) {
			smAct = (SpaceManagerActivity)act;
		}
		Intent intent = new Intent(act, JunkSimilarPicActivity.class);
		intent.putExtra("from_key", fromKey);
		intent.putExtra("is_recommend", isRecommend);
		IntentExtraStore.getInstance().putInIntent("extra_pic_list", delList, intent);
		IntentExtraStore.getInstance().putInIntent("extra_junk_engine", je, intent);
		CommonUtils.startActivityForResult((smAct != null) ? smAct : act, intent, requestCode);
	}

	/**
	 * Attaches no list or engine, so onCreate runs its own scan whenever fromKey is not 1.
	 */
	public static void launch(Activity context, int fromKey, int requestCode) {
		Intent i = new Intent(context, JunkSimilarPicActivity.class);
		i.putExtra("from_key", fromKey);
		context.startActivityForResult(i, requestCode);
	}

	/**
	 * Subtracts deleted bytes from the total kept in the tag and clamps at zero; for example a tag
	 * of 5,000,000 with 6,000,000 deleted gives -1,000,000, which is shown as 0. Nothing happens
	 * before showSize has set a tag.
	 */
	private void refreshSize(long deletedSize) {
		if (sizeNumberView.getTag() instanceof Long) {
			long oldTotal = (Long) sizeNumberView.getTag();
			long totalSize = oldTotal - deletedSize;
			if (totalSize < 0) {
				totalSize = 0;
			}
			showSize(totalSize);
		}
	}

	/**
	 * Shows the given size as number and unit in the header.
	 */
	private void showSize(long size) {
		LabeledValue labeled = CommonUtils.getSizeLabel(size);
		sizeNumberView.setText(labeled.title);
		// The raw byte count goes into the tag so later code can do arithmetic on it without
		// parsing the shown text.
		sizeNumberView.setTag(size);
		sizeUnitView.setText(labeled.label);
	}

	/**
	 * Visibility changes only when it differs from the current state, so the frequent progress
	 * events do not reset views that are already right.
	 */
	private void setProgressVisible(boolean visible) {
		if (visible) {
			if (progressContainer.getVisibility() != View.VISIBLE) {
				progressContainer.setVisibility(View.VISIBLE);
			}
			if (loadingView.getVisibility() != View.VISIBLE) {
				loadingView.setVisibility(View.VISIBLE);
			}
		} else {
			if (progressContainer.getVisibility() != View.GONE) {
				progressContainer.setVisibility(View.GONE);
			}
			if (loadingView.getVisibility() != View.GONE) {
				loadingView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Header, grid and clean button are always shown or hidden together.
	 */
	private void setResultVisible(boolean visible) {
		if (visible) {
			if (headerLayout.getVisibility() != View.VISIBLE) {
				headerLayout.setVisibility(View.VISIBLE);
			}
			if (gridView.getVisibility() != View.VISIBLE) {
				gridView.setVisibility(View.VISIBLE);
			}
			if (cleanButton.getVisibility() != View.VISIBLE) {
				cleanButton.setVisibility(View.VISIBLE);
			}
		} else {
			headerLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			cleanButton.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_junk_pic_similar_main);
		headerLayout = findViewById(R.id.junk_similar_header);
		notFoundView = findViewById(R.id.result_nofound);
		findViewById(R.id.click_notfound).setOnClickListener(this);

		// init top
		sizeNumberView = (TextView) findViewById(R.id.flipper_number);
		Typeface font =Typeface .createFromAsset(getAssets(), "fonts/GothamBook_number.ttf");
		sizeNumberView.setTypeface(font);
		pendingSizeView=(TextView)findViewById(R.id.pending_size_tv);
		sizeUnitView = (TextView) findViewById(R.id.flipper_unit);
		tipsView = (TextView) findViewById(R.id.flipper_tips);
		progressContainer = findViewById(R.id.progress_container);

		// Same id as headerLayout, cast to its concrete type; both its draw callback and the
		// grid's value listener receive this view.
		SimilarManagerMoveView ll = (SimilarManagerMoveView) findViewById(R.id.junk_similar_header);
		ll.setOnDrawChildListener(new JunkSimilarPicGridCallback(this));

		// init grid
		gridView = (SpaceManagerGridView) findViewById(R.id.grid);
		initHeaderView(this);
		// Header and footer are added with fixed heights of 30dp and 100dp before the adapter is
		// attached.
		this.gridView.setHeaderView(this.headerView, DensityUtil.dpToPx(30));
		initBottomView(this);
		this.gridView.setFooterView(this.bottomView, DensityUtil.dpToPx(100));
		gridView.setNumColumns(3);
		gridView.setOnValueChangeListener(new SimilarPicMoveListener(this, ll));

		// The scanner gets this activity as its event listener and is created before the adapter,
		// which reads its items from the scanner.
		manager = new PhotoJunkScanner(this, this);
		adapter = new JunkSimilarPicAdapter(this, manager);
		gridView.setAdapter(adapter);

		loadingView = (MarketLoadingView) findViewById(R.id.waiting_progress);
		loadingView.setLoadingText(getString(R.string.junk_similar_photo_loading_title));

		gridView.setOnItemClickListener(this);

		cleanButton = findViewById(R.id.clean);
		cleanButton.setOnClickListener(this);
		cleanButton.setVisibility(View.GONE);

		deleteButton = (TextView) findViewById(R.id.delete_btn);
		deleteButton.setText(getString(R.string.delete_all_title).toUpperCase());
		deleteButton.setOnClickListener(this);

		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.linear_title).setOnClickListener(this);

		Intent i = getIntent();
		// Turns on the static hashing switch before any scan starts.
		ImageHashUtil.enabled = true;

		// Results stay hidden and progress shows until the first scanner event arrives.
		setResultVisible(false);
		progressContainer.setVisibility(View.VISIBLE);

		if (i != null) {
			fromKey = i.getIntExtra("from_key", 0);

			if (fromKey == 1) {
				fromRecommend = i.getBooleanExtra("is_recommend", false);
				resultOffset = 0;
				horizontalPadding = CommonUtils.dpToPx(this, 12);

				// Any failure while taking the extras or starting the scan, and an empty or
				// missing list, closes the activity.
				try {
					ArrayList il = (ArrayList) IntentExtraStore.getInstance().takeFromIntent("extra_pic_list", i);
					junkEngine = (JunkEngineImpl) IntentExtraStore.getInstance().takeFromIntent("extra_junk_engine", i);
					if (il != null && !il.isEmpty()) {
						totalCount = il.size();
						manager.startScan((List) il);

						// The scan time is stored only when a scan was actually started.
						ConfigManager.getInstance(this).setLastSimilarPicScanTime(System.currentTimeMillis());
					} else {
						finish();
					}
				} catch (Throwable e) {
					finish();
				}
			} else {
				// Covers every other from_key value, including 0 when the extra is absent.
				startScanning();
			}

			// Reports function id 1 for a passed-in list and 2 for a local scan, with page id 3.
			Slimming2ActReport stat = new Slimming2ActReport();
			stat.setFuncId(fromKey == 1 ? 1 : 2);
			stat.setPageId(3);
			stat.reportStatusId();
			stat.submit();
		} else {
			finish();
		}
	}

	private void initHeaderView(Context context) {
		this.headerView = View.inflate(context, R.layout.junk_similar_grid_view_headr, null);
		this.pathText = (TextView) this.headerView.findViewById(R.id.path_text);
		this.progressBar = (ProgressBar) this.headerView.findViewById(R.id.progress);
	}

	private void initBottomView(Context context) {
		this.bottomView = LayoutInflater.from(context).inflate(R.layout.activity_similar_bottom_tips, null);
		this.bottomProgress = (ColorPointMoveLoadingView) this.bottomView.findViewById(R.id.bottom_progress);
		this.bottomProgress.setOnApplyTransformationListener(new SimilarPicRefreshCallback(this));
		this.bottomTips = (TextView) this.bottomView.findViewById(R.id.bottom_tips);
		showBottomLoading();
	}

	private void showBottomLoading() {
		this.bottomProgress.setVisibility(View.VISIBLE);
		this.bottomTips.setText(R.string.junk_pic_similar_bottom_tips_loading);
	}

	private void showBottomFinished() {
		this.bottomProgress.setVisibility(View.GONE);
		this.bottomTips.setText(R.string.junk_pic_similar_bottom_tips_finish);
	}

	private void setScanPath(String path) {
		if (!TextUtils.isEmpty(path) && this.pathText != null) {
			this.pathText.setText(getString(R.string.is_scanning) + path);
		}
	}

	private void startScanning() {
		// Results of this scan go to ScanResultListener, and the returned engine is kept so
		// onDestroy can stop it.
		junkEngine = new PhotoJunkScanner(2).scanJunk(new ScanResultListener(this), 2);
	}

	/**
	 * Container and check icon send their clicks to onClick, which reads the position tags that
	 * bindView sets on them.
	 */
	@Override
	public View createView() {
		PicViewHolder holder = new PicViewHolder();
		View itemView = View.inflate(this,
				R.layout.junk_pic_similar_grid_view_item, null);
		holder.sizeLabel = (TextView) itemView.findViewById(R.id.top);
		holder.thumbnail = (ImageView) itemView.findViewById(R.id.picView);
		holder.badge = (ImageView) itemView.findViewById(R.id.picCheckBtn);
		holder.container = itemView.findViewById(R.id.check_layout);
		holder.container.setOnClickListener(this);
		holder.checkIcon = (ImageView) itemView.findViewById(R.id.check_all);
		holder.checkIcon.setOnClickListener(this);
		holder.frame = itemView.findViewById(R.id.last_blank);
		itemView.setTag(holder);
		return itemView;
	}

	/**
	 * Cells form rows of three: row is position / 3 and column is position % 3, so position 7 sits
	 * in row 2, column 1.
	 */
	@Override
	public void bindView(View view, Object item, ViewGroup parent, int position,
			int itemCount) {
		PicViewHolder holder = (PicViewHolder)view.getTag();
		MediaFile media = (MediaFile)item;
		// A checked item in the first column starts a group: its label shows the date from
		// lastModified, which is in seconds and is multiplied by 1000 to get milliseconds.
		if (media.checked && (position % 3 == 0)) {
			int index = position / 3;
			this.currentGroupIndex = index;
			String timeStr = DateFormat.getDateInstance().format(media.getLastModified() * 1000L);
			holder.sizeLabel.setText(timeStr);
			holder.checkIcon.setVisibility(View.GONE);
		} else {
			holder.sizeLabel.setText("");
		}

		// Cells in the current group row get 45dp label and checkbox heights, and other rows
		// shrink them to 4dp. Only the third column shows the row checkbox, tagged with the row's
		// first position; for position 5 the tag is 3, and isChecked asks the scanner about that
		// row.
		int index = position / 3;
		if (index == this.currentGroupIndex) {
			if (position % 3 == 2) {
				holder.checkIcon.setVisibility(View.VISIBLE);
				if (this.manager.isChecked(position - 2, media.title)) {
					holder.checkIcon.setImageResource(R.drawable.photo_grid_checkbox_checked);
				} else {
					holder.checkIcon.setImageResource(R.drawable.ic_security_checkbox_unchecked);
				}
				holder.checkIcon.setTag(position - 2);
			} else {
				holder.checkIcon.setVisibility(View.GONE);
			}
			holder.sizeLabel.getLayoutParams().height = DensityUtil.dpToPx(45);
			holder.checkIcon.getLayoutParams().height = DensityUtil.dpToPx(45);
		} else {
			holder.checkIcon.getLayoutParams().height = DensityUtil.dpToPx(4);
			holder.sizeLabel.getLayoutParams().height = DensityUtil.dpToPx(4);
			holder.checkIcon.setVisibility(View.GONE);
		}

		// Square thumbnails: a 1080px parent with 36px padding gives 348px per side.
		int width = (parent.getWidth() - this.horizontalPadding) / 3;
		ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
		params.width = width;
		params.height = width;
		holder.thumbnail.setLayoutParams(params);

		// Items with the visible flag are hidden with INVISIBLE, so they keep their space in the
		// grid; other items get the position tag that onClick uses to toggle them.
		if (media.visible) {
			holder.container.setVisibility(View.INVISIBLE);
			holder.thumbnail.setVisibility(View.INVISIBLE);
			holder.badge.setVisibility(View.INVISIBLE);
		} else {
			holder.container.setVisibility(View.VISIBLE);
			holder.container.setTag(position);
			holder.thumbnail.setVisibility(View.VISIBLE);
			holder.badge.setVisibility(View.VISIBLE);
			holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			PhotoDisplayHelper.displayPhotoWithListener(media, holder.thumbnail, false, this);
			if (media.selected) {
				holder.badge.setImageResource(com.alterel.lite.R.drawable.photo_grid_checkbox_checked);
			} else {
				holder.badge.setImageResource(com.alterel.lite.R.drawable.photo_grid_checkbox_unchecked);
			}
		}

		// Only cells in the last row show the frame; with 10 items the last row is (10 - 1) / 3 =
		// 3, which holds position 9.
		if (position / 3 == (itemCount - 1) / 3) {
			holder.frame.setVisibility(View.VISIBLE);
		} else {
			holder.frame.setVisibility(View.GONE);
		}

		// A new listener is made on each bind so it carries the current position.
		holder.thumbnail.setOnClickListener(new PicClickListener(this, position));
	}

	/**
	 * Grid item clicks do nothing here; thumbnail taps go through PicClickListener instead.
	 */
	@Override
	public void onItemClick(AdapterView adapter, View v, int position, long id) {
	}

	/**
	 * Handles request code 1 only: the delete list returned by PhotoDetailActivity is removed from
	 * the scanner, reported to the engine and queued for deletion, with scanning stopped first.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((resultCode != RESULT_CANCELED) && (data != null) && (1 == requestCode) && (this.manager != null)) {
			ArrayList l = (ArrayList) IntentExtraStore.getInstance().takeFromIntent(PhotoDetailActivity.EXTRA_DELETE_LIST, data);
			if (l != null && (!l.isEmpty())) {
				this.manager.stopScan();
				this.manager.removeItems(l);
				processSelectedFiles(l);
				this.manager.queueForDelete();
			}
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	/**
	 * With no scanner the activity closes without setting a result. The scan counts as complete
	 * only if it finished and the user did not stop it.
	 */
	private void finishWithResult() {
		if (this.manager != null) {
			this.manager.stopScan();
			Intent result = new Intent();
			result.putExtra("extra_scan_complete", !this.userStopped && this.scanFinished);
			result.putExtra("extra_delete_size", this.manager.getSelectedSize());
			IntentExtraStore.getInstance().putInIntent("extra_card_list", this.manager.getScanResults(), result);
			ArrayList selfiles = this.manager.getSelected();
			IntentExtraStore.getInstance().putInIntent("extra_delete_list", selfiles, result);
			if (this.sizeNumberView.getTag() instanceof Long) {
				long pictotalsize = ((Long) this.sizeNumberView.getTag()).longValue();
				// Gives -1 unless the scan is complete; this extra is left out when no size has
				// been shown yet.
				result.putExtra("extra_exist_photo_size", (this.userStopped) || (!this.scanFinished) ? -1L : pictotalsize);
			}
			setResult(RESULT_OK, result);
		}
		finish();
	}

	/**
	 * Reports each selected file whose visible flag is clear to the engine; nothing is reported
	 * without an engine, which is null after onDestroy.
	 */
	void processSelectedFiles(ArrayList selectedFiles) {
		if ((this.manager != null) && (this.junkEngine != null) && (selectedFiles != null) && (!selectedFiles.isEmpty())) {
			Iterator itSelectedFiles = selectedFiles.iterator();
			while (itSelectedFiles.hasNext()) {
				MediaFile mf = (MediaFile) itSelectedFiles.next();
				if (!mf.visible) {
					junkEngine.reportJunkItem(mf);
				}
			}
		}
	}

	@Override
	public void onEvent(int event, Object data) {
		switch (event) {
		// Events 1 and 2 both end the scan. With no items the grid hides and EmptyStateUpdater
		// runs 20ms later; otherwise results show. The header is removed and pathText cleared, so
		// setScanPath stops writing the scan path.
		case 1:
		case 2:
			if (this.manager != null) {
				if (this.manager.getCount() == 0) {
					gridView.setVisibility(View.GONE);
					handler.postDelayed(new EmptyStateUpdater(this), 20L);
					setResultVisible(false);
				} else {
					notFoundView.setVisibility(View.GONE);
					setResultVisible(true);
				}
				setProgressVisible(false);
				showBottomFinished();
				this.gridView.clearHeaderView();
				this.pathText = null;
				this.scanFinished = true;
				if (this.adapter != null) {
					this.adapter.notifyDataSetChanged();
				}
				if (this.progressBar != null) {
					this.progressBar.setVisibility(View.INVISIBLE );
				}
				if (this.tipsView != null) {
					this.tipsView.setText(R.string.junk_similar_photo_scan_end_title);
				}
			}
			break;
		// An update: refreshes the delete label, shows results or the not-found view depending on
		// item count, and shows the scanner's current path.
		case 4:
			refreshDeleteButton();
			if (this.manager.getCount() <= 0) {
				setResultVisible(false);
				setProgressVisible(false);
				notFoundView.setVisibility(View.VISIBLE);
			} else {
				notFoundView.setVisibility(View.GONE);
				setResultVisible(true);
				setProgressVisible(false);
				if (data instanceof Long) {
					long[] progress = (long[]) data;
					this.progressBar.setProgress((int) progress[0]);
					showSize(progress[1]);
				}
			}
			setScanPath(manager.getCurrentPath());
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
			break;
		// Deletion finished: the pending stats hold a count and a byte total. The toast and header
		// subtraction happen only when both are positive, and the activity closes with its result
		// once the grid is empty.
		case 5:
			dismissProgress();
			refreshDeleteButton();
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
			if (this.manager != null) {
				long[] stats = this.manager.getPendingStats();
				if (stats[0] > 0 && stats[1] > 0) {
					showDeleteToast(stats[0], CommonUtils.formatSize(stats[1]));
					refreshSize(stats[1]);
				}
			}
			if (this.manager.getCount() == 0) {
				finishWithResult();
			}
			break;
		// data carries progress, total size and processed count. While the grid has items the
		// method returns early, so the counter updates only while the grid is empty; for example
		// processed 40 of 120 shows "40/120".
		case 8:
			long[] procResult = (long[]) data;
			progressBar.setProgress((int) procResult[0]);
			showSize(procResult[1]);
			if (this.manager.getCount() > 0) {
				setResultVisible(true);
				setProgressVisible(false);
				break;
			}
			pendingSizeView.setText(procResult[2]+"/"+(totalCount));
			break;
		default:
			break;
		}
	}

	/**
	 * Uses a custom toast view placed 94dp above the bottom edge.
	 */
	private void showDeleteToast(long amount, String sizeDeleted) {
		Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		View view = View.inflate(this,R.layout.toast_delete_view, null);
		((TextView) view.findViewById(R.id.toast_delete_count_tv))
				.setText(getString(R.string.junk_similar_toast_delete_part_1,amount));
		((TextView) view.findViewById(R.id.toast_delete_size)).setText(sizeDeleted);
		toast.setView(view);
		toast.setGravity(Gravity.BOTTOM, 0, CommonUtils.dpToPx(this, 94));
		toast.show();
	}

	/**
	 * Adds the selected size in parentheses when it is nonzero and shows the plain title
	 * otherwise.
	 */
	private void refreshDeleteButton() {
		if ((this.manager != null) && (this.deleteButton != null)) {
			if (this.manager.getSelectedBytes() != 0L) {
				this.deleteButton.setText(getString(R.string.delete_all_title).toUpperCase() + "("
						+ CommonUtils.formatSizeSimple(this.manager.getSelectedBytes()) + ")");
			} else {
				this.deleteButton.setText(getString(R.string.delete_all_title).toUpperCase());
			}
		}
	}

	/**
	 * Builds the confirmation body; the colour span covers only the second message part, starting
	 * after the first part's length and running to the end.
	 */
	private View buildDeleteView() {
		View deleteView = View.inflate(this,R.layout.junk_similar_photo_delete, null);
		TextView junkCacheDialogTipsTitle = (TextView) deleteView.findViewById(R.id.junk_similar_photo_tip_title_tv);
		TextView junkCacheDialogTipsValue = (TextView) deleteView.findViewById(R.id.junk_similar_photo_tip_value_tv);
		TextView junkCacheDialogSizeTitle = (TextView) deleteView.findViewById(R.id.junk_similar_photo_size_title_tv);
		TextView junkCacheDialogSizeValue = (TextView) deleteView.findViewById(R.id.junk_similar_photo_size_value_tv);

		junkCacheDialogTipsTitle.setText(getString(R.string.junk_cahce_detail_tip) + "    ");
		junkCacheDialogSizeTitle.setText(getString(R.string.junk_cahce_detail_size) + "    ");
		String content = getString(R.string.delete_this_item_msg_single)+ getString(R.string.delete_this_item_msg_right);
		SpannableString contentSpan = new SpannableString(content);
		contentSpan.setSpan(new ForegroundColorSpan(-35306),
				getString(R.string.delete_this_item_msg_single).length(),
				contentSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		junkCacheDialogTipsValue.setText(contentSpan);
		junkCacheDialogSizeValue.setText(CommonUtils.formatSizeSimple(this.manager.getSelectedBytes()));
		return deleteView;
	}

	/**
	 * With nothing selected it shows a hint and returns; otherwise the positive button hands off
	 * to DeleteConfirmListener.
	 */
	private void showDeleteDialog() {
		if (this.manager != null) {
			if (this.manager.getSelectedCount() <= 0) {
				Toast.makeText(this, R.string.select_delete_items, Toast.LENGTH_SHORT).show();
				return;
			} 
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setView(buildDeleteView());
			builder.setCancelable(true);
			builder.setTitle(R.string.junk_similar_photo_dialog_title);
			builder.setNegativeButton(R.string.btn_cancel, null);
			builder.setPositiveButton(R.string.operation_delete,new DeleteConfirmListener(this));
			builder.show().setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * Errors from dismiss are ignored, and the field is cleared only when dismiss returns
	 * normally.
	 */
	final void dismissProgress() {
		if (this.progressDialog != null) {
			try {
				this.progressDialog.dismiss();
				this.progressDialog = null;
			} catch (Throwable localThrowable) {
			}
		}
	}

	/**
	 * The check_layout tag is a single cell's position, and the check_all tag is the first
	 * position of a row; both are set in bindView.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backBtn:
		case R.id.linear_title:
			finishWithResult();
			break;
		case R.id.delete_btn:
			showDeleteDialog();
			break;
		case R.id.click_notfound:
			finishWithResult();
			break;
		case R.id.check_layout:
			if (this.manager != null) {
				int pos = (Integer) view.getTag();
				this.manager.toggleItem(pos);
				refreshDeleteButton();
				if (this.adapter != null) {
					this.adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.check_all:
			if (this.manager != null) {
				int pos = (Integer) view.getTag();
				this.manager.toggleGroup(pos);
				refreshDeleteButton();
				if (this.adapter != null) {
					this.adapter.notifyDataSetChanged();
				}
			}
		default:
			break;
		}
	}

	/**
	 * The cache is saved and the report started before the engine is stopped, and the engine is
	 * nulled so processSelectedFiles skips it afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.manager != null) {
			this.manager.saveCacheAsync(this);
			this.manager.startReport(fromKey, fromRecommend);
		}
		destroyed = true;
		if (this.junkEngine != null) {
			this.junkEngine.stopEngine();
			this.junkEngine = null;
		}
	}

	/**
	 * Image loading callbacks do nothing; bindView passes this activity as the listener when it
	 * displays each photo.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
