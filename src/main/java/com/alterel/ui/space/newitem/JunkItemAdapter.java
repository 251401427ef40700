/*
 * Base adapter for one card of junk rows. It holds the row items, builds and recycles group row
 * views, lays out the card footer with its see-more link, and turns long clicks into ignore,
 * whitelist or file-browser dialogs. Subclasses supply view types, group ids and bindViewHolder.
 * The listener classes in this package keep a reference back to the adapter and call removeItem,
 * setItemsChecked, showIgnoreTip and the host. Without a host set through setHost, dialogs,
 * refreshes and toasts are skipped. mDialog holds the uninstall warning dialog so that thumbnail
 * and link clicks can close it.
 */
package com.alterel.ui.space.newitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.eventstrategy.DialogFactory;
import com.alterel.eventstrategy.IgnoreActionListener;
import com.alterel.eventstrategy.IgnoreDialogController;
import com.alterel.eventstrategy.OnClickListenerCallFileBrowser;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.functionfragment.JunkItem;
import com.alterel.lite.R;
import com.alterel.model.APKModel;
import com.alterel.model.ViewFileEntry;
import com.alterel.photomanager.MediaFile;
import com.alterel.photomanager.PhotoDisplayHelper;
import com.alterel.util.DensityUtil;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AlertDialogBuilder;
import com.ixvatra.security.util.MyAlertDialog;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public abstract class JunkItemAdapter extends SpaceCard {
	/**
	 * Raw list of rows, which may be null. Every accessor treats null as an empty card.
	 */
	protected List items;
	/**
	 * When true, getCount reports a single row and bindFooter hides the divider, bottom lines and
	 * see-more link.
	 */
	boolean collapsed;
	boolean flag;
	/**
	 * Read with a null check everywhere in this class. While it is null, long clicks return true
	 * but show no dialog, and removals are not reported.
	 */
	JunkAdapterHost host;
	/**
	 * The last uninstall warning dialog. MediaClickListener and WarningLinkSpan dismiss it before
	 * opening another screen.
	 */
	MyAlertDialog mDialog;
	boolean selectable;
	/**
	 * In simple mode the see-more link stays hidden, and the similar-photo tip gets a height of 1
	 * instead of WRAP_CONTENT.
	 */
	public boolean simpleMode;
	/**
	 * Application context, used here only to resolve strings, so it does not depend on the host
	 * activity.
	 */
	Context context;
	View.OnClickListener moreClickListener;

	public JunkItemAdapter() {
		// One shared listener serves every footer, forwarding clicks to onMoreClick.
		moreClickListener = new SeeMoreClickListener(this);
		context = MoSecurityApplication.getInstance().getApplicationContext();
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public List getItems() {
		return this.items;
	}

	public void clearItems() {
		if (this.items != null)
			this.items.clear();
	}

	/**
	 * The group index is ignored. The lookup goes to getItemForPosition, which returns null unless
	 * a subclass overrides it.
	 */
	public AppJunkInfo getItemAt(int group_item, int child_item) {
		return getItemForPosition(child_item);
	}

	public long getItemSizeAt(int position) {
		return 0l;
	}

	public long getTotalSize() {
		return 0;
	}

	public Object getChildAt(int group_item, int child_item) {
		return null;
	}

	/**
	 * An out-of-range position returns null instead of throwing. For example, with 3 items,
	 * position 3 or -1 yields null.
	 */
	public Object getItem(int position) {
		if ((this.items == null) || (position < 0)
				|| (position >= this.items.size()))
			return null;
		return this.items.get(position);
	}

	/**
	 * Uses the same bounds rule as getItem and returns the removed row or null. Callers pass
	 * positions captured when their dialog was built, so a stale index removes whatever row now
	 * sits there.
	 */
	public Object removeItem(int position) {
		if ((this.items == null) || (position < 0)
				|| (position >= this.items.size()))
			return null;
		return this.items.remove(position);
	}

	/**
	 * Position -1 or a missing list counts as unchecked. Otherwise the answer comes from
	 * isObjectChecked.
	 */
	public boolean isItemChecked(int position) {
		if (position == -1 || items == null)
			return false;
		return isObjectChecked(getItem(position));
	}

	/**
	 * Only JunkItem rows can count as checked, and then only when fully checked. Partly checked
	 * items and other types give false.
	 */
	public boolean isObjectChecked(Object item) {
		if ((item != null)
				&& ((item instanceof JunkItem)))
			return ((JunkItem) item).isFullyChecked();
		return false;
	}

	/**
	 * Builds a new adapter of the same runtime class, plus a list of the same list class, through
	 * their no-argument constructors. It copies every row into the new list, then drops each
	 * unchecked one, so items [A checked, B, C checked] give a copy holding [A, C]. Only the rows
	 * are copied; host, mode flags and dialog stay at their defaults. The result is null when
	 * there is no list, when nothing is checked, or when reflection raises one of the two caught
	 * exceptions.
	 */
	public JunkItemAdapter copyCheckedItems() {
		try {
			if (this.items == null)
				return null;
			JunkItemAdapter copy = (JunkItemAdapter) getClass()
					.newInstance();
			copy.items = (List) this.items.getClass()
					.newInstance();
			copy.items.addAll(this.items);
			int i = 0;
			Iterator iterator = this.items.iterator();
			while (iterator.hasNext()) {
				Object item = iterator.next();
				// The counter i advances with the iterator, so isItemChecked(i) tests the same
				// source element that item refers to. Removal happens on the copy, leaving the
				// source iteration intact.
				if (!isItemChecked(i))
					copy.items.remove(item);
				i++;
			}

			if (copy.items.size() <= 0)
				copy = null;

			return copy;

		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Removal goes through iterator.remove, because removing from the list while iterating it
	 * would throw ConcurrentModificationException. The loop ends when the iterator runs out.
	 */
	public void removeCheckedItems() {
		if (this.items != null) {
			Iterator iterator = this.items.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					return;
				}
				if (isObjectChecked(iterator.next()))
					iterator.remove();
			}
		}
	}

	public boolean isCollapsed() {
		return this.collapsed;
	}

	public void setSelectMode(boolean selectMode) {
	}

	/**
	 * The count includes one extra row on top of the items, or is just 1 when collapsed. For
	 * example, 4 items give 5, and bindFooter treats index 3 as the last item row.
	 */
	public int getCount() {
		if (this.collapsed)
			return 1;
		return (items == null ? 0 : items.size()) + 1;
	}

	public void setSimpleMode(boolean simpleMode) {
		this.simpleMode = simpleMode;
	}

	public int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public boolean hasHeader() {
		return false;
	}

	public abstract boolean hasMore();

	public abstract int getViewType();

	public abstract int getChildViewType(int groupPosition);

	public abstract long getGroupId(boolean checked);

	public void onItemBound(AppJunkInfo info) {
	}

	public abstract void bindGroupView(View view);

	public JunkFileInfo getGroupItem() {
		return null;
	}

	public AppJunkInfo getFirstItem() {
		return null;
	}

	public AppJunkInfo getItemForPosition(int position) {
		return null;
	}

	/**
	 * Only drops the reference; a dialog that is showing stays open.
	 */
	public void clearDialog() {
		this.mDialog = null;
	}

	public abstract void bindViewHolder(JunkViewHolder holder,
			View view, int position, boolean selected);

	public View getView(final int position, boolean selected, View convertView,
			ViewGroup parent) {
		JunkViewHolder holder;
		// A recycled view is reused only if its tag is a JunkViewHolder. Otherwise a fresh layout
		// is inflated, and its holder is filled once and stored as the tag.
		if ((convertView == null)
				|| (!(convertView.getTag() instanceof JunkViewHolder))) {
			convertView = LayoutInflater.from(MoSecurityApplication.getInstance()).inflate(R.layout.junk_advanced_item_group, null);
			holder = new JunkViewHolder();

			holder.icon = (ImageView) convertView
					.findViewById(R.id.junk_icon);
			holder.label = ((TextView) convertView
					.findViewById(R.id.junk_label));
			holder.size = ((TextView) convertView
					.findViewById(R.id.junk_size));
			holder.attr = ((TextView) convertView
					.findViewById(R.id.junk_attr));
			holder.fileSize = ((TextView) convertView
					.findViewById(R.id.file_size));
			holder.checkBox = ((CheckBox) convertView
					.findViewById(R.id.image_sdcard_check));
			holder.headerLayout = convertView
					.findViewById(R.id.header_layout);
			holder.mainLayout = convertView
					.findViewById(R.id.main_layout);

			holder.similarPhotoTitle = ((TextView) holder.headerLayout
					.findViewById(R.id.junk_similar_photo_title_tv));
			holder.similarPhotoSize = ((TextView) holder.headerLayout
					.findViewById(R.id.junk_similar_photo_size_tv));
			holder.frontLayout = convertView
					.findViewById(R.id.front_layout);
			holder.groupNumber = ((TextView) convertView
					.findViewById(R.id.junk_group_number));
			holder.groupIcon = convertView
					.findViewById(R.id.junk_group_icon);
			holder.button = ((Button) convertView
					.findViewById(R.id.button));
			holder.topTitle = (TextView) convertView
					.findViewById(R.id.top_title);
			convertView.setTag(holder);

		} else {
			holder = (JunkViewHolder) convertView.getTag();
		}
		// Every bind resets text colors, visibility and the attr text, so a recycled view carries
		// no state from the row it showed before. bindViewHolder then turns on what this row
		// needs.
		holder.size.setTextColor(-10066330);
		holder.groupNumber.setVisibility(View.GONE);
		holder.button.setVisibility(View.GONE);
		holder.topTitle.setVisibility(View.GONE);
		holder.attr.setText("");
		holder.attr.setVisibility(View.GONE);
		holder.attr.setTextColor(-10066330);

		holder.label.setPadding(0, 0, 0, 0);
		holder.label.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		holder.position = position;
		holder.cardType = getViewType();
		// Position -1 keeps the current layout height. Every other row is reset to WRAP_CONTENT
		// height.
		if (position != -1) {
			DensityUtil
					.setLayoutSize(convertView, DensityUtil.UNCHANGED,
							ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		bindViewHolder(holder, convertView, position, selected);
		return convertView;
	}

	public void bindFooter(View view, int position) {
		View divView = view.findViewById(R.id.bottom_div);
		View seeMore = view.findViewById(R.id.see_more);
		View gapView = view.findViewById(R.id.gap);

		// The last item row is getCount() - 2, because getCount adds one extra row. For example,
		// with 4 items getCount is 5 and position 3 is last.
		boolean islast = position == getCount() - 2;
		if (islast) {
			// View type 6 never gets a see-more link, but its last row still shows the gap.
			if (getViewType() != 6) {
				// The see-more view may still sit inside a ViewStub. It is inflated on first need,
				// and after that findViewById finds it directly on later binds.
				if (seeMore == null) {
					ViewStub stubView = (ViewStub) view
							.findViewById(R.id.space_manager_bottom_more);
					if (stubView != null)
						seeMore = stubView.inflate().findViewById(
								R.id.see_more);
				}
				// A collapsed card hides the divider, both bottom lines and see-more, then returns
				// before the gap or divider are set.
				if (collapsed) {
					divView.setVisibility(View.GONE);
					view.findViewById(R.id.group_bottom_line_normal)
							.setVisibility(View.GONE);
					view.findViewById(R.id.group_bottom_line_last)
							.setVisibility(View.GONE);
					seeMore.setVisibility(View.GONE);
					return;
				}
				view.findViewById(R.id.group_bottom_line_normal)
						.setVisibility(View.GONE);
				view.findViewById(R.id.group_bottom_line_last)
						.setVisibility(View.GONE);

				seeMore.setVisibility(simpleMode ? View.GONE
						: View.VISIBLE);
				seeMore.setOnClickListener(moreClickListener);
			}
			gapView.setVisibility(View.VISIBLE);

		} else {
			// Rows that are not last show the normal bottom line and hide the last-row line,
			// see-more and gap. This also clears state left by a recycled last-row view.
			view.findViewById(R.id.group_bottom_line_normal).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.group_bottom_line_last).setVisibility(
					View.GONE);

			if (seeMore != null) {
				seeMore.setVisibility(View.GONE);
			}

			gapView.setVisibility(View.GONE);
		}
		divView.setVisibility(View.VISIBLE);
	}

	public void onMoreClick(View view) {
	}

	public boolean onGroupClick(ExpandableListView parent, View view,
			int position, long id) {
		return false;
	}

	public boolean onChildClick(AdapterView parent, View view, int position,
			long id) {
		return false;
	}

	/**
	 * Returns true when it handled the long click. The first non-null of the item's single app,
	 * tertiary file or APK model decides which dialog opens.
	 */
	protected boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		if (canLongClick()) {
			// Out-of-range positions give a null item and no dialog.
			final JunkItem item = (JunkItem) getItem(position);
			if (item == null)
				return false;
			AppJunkInfo appInfo = item.getSingleItem();

			JunkFileInfo junkFile = item.getTertiaryItem();

			APKModel apk = item.getApkModel();
			View.OnClickListener listener;
			String appsName;
			if (appInfo != null) {
				// For type 5, ranking 1 refuses the long click. Any other ranking offers to ignore
				// just this app through IgnoreClickListener.
				if (5 == item.getType()) {
					if (1 == appInfo.getRanking())
						return false;
					listener = new IgnoreClickListener(this, appInfo,
							item, position);
					appsName = context.getString(R.string.pm_longclick_ignore);
					if (host != null)
						DialogFactory.buildAppDialog(host.getActivity(),
								appInfo.getAppName(),
								appInfo.getPackageName(), appsName,
								listener);
				} else {
					// Other types need ApplicationInfo, and they offer to ignore all of the item's
					// children under a name built from the app name plus a cache suffix.
					if (appInfo.getApplicationInfo() == null)
						return false;
					String name = appInfo.getAppName()
							+ context.getString(R.string.space_software_file_cache_adddes);

					View.OnClickListener ignoreAllListener = new IgnoreAllClickListener(this,
							item, position, name);
					appsName = context.getString(R.string.pm_longclick_ignore);

					if (host != null)
						DialogFactory.buildAppDialog(host.getActivity(),
								name, appInfo.getPackageName(),
								appsName, ignoreAllListener);
				}

				// Returns true even when no host was set and no dialog could be shown.
				return true;
			}
			if (junkFile != null) {
				IgnoreActionListener ignoreListener = new ItemActionCallback(
						this, item, junkFile);

				if (this.host != null) {
					IgnoreDialogController dialogController = new IgnoreDialogController(
							this.host.getActivity(), ignoreListener);
					dialogController.buildIgnoreDialog(position, -1,
							junkFile);
				}

				return true;
			}
			// APK rows open a confirm dialog whose listener launches the file browser on the APK
			// path, tagged with JunkManagerActivity as caller.
			if (apk != null) {
				if (this.host != null) {
					ViewFileEntry fileInfo = new ViewFileEntry(null,
							apk.getSize(), apk.getTitle(),
							apk.getPath(),
							JunkManagerActivity.class.getName());

					OnClickListenerCallFileBrowser browseListener = new OnClickListenerCallFileBrowser(
							this.host.getActivity(), fileInfo);
					String tip = context.getString(R.string.open_file_browser);
					DialogFactory.buildConfirmDialog(this.host.getActivity(),
							apk.getTitle(), tip, browseListener, null, null);
				}

				return true;

			}

		}
		// Reached when long clicks are disabled or the item has none of the three kinds, and the
		// base onChildClick returns false.
		return onChildClick(parent, view, position, id);
	}

	void showIgnoreTip(String text) {
		// The toast is posted through the host instead of shown directly; with no host the tip is
		// dropped.
		if (host != null)
			host.post(new IgnoreToastRunnable(this, text));
	}

	public void setHost(JunkAdapterHost host) {
		this.host = host;
	}

	/**
	 * Shows the uninstall warning dialog and keeps it in mDialog. Nothing happens if the host
	 * activity is missing or finishing.
	 */
	protected void showUninstallDialog(String detail,
			String title, CheckBox checkBox, Object item,
			String name, int position) {

		Activity activity = null;
		if (this.host != null)
			activity = this.host.getActivity();
		if ((activity == null) || (activity.isFinishing()))
			return;

		AlertDialogBuilder builder = new AlertDialogBuilder(activity);

		builder.setTitle(title);

		View view = LayoutInflater.from(activity).inflate(
				R.layout.uninstall_suggest_dialog_layout, null);

		TextView detailsView = (TextView) view
				.findViewById(R.id.details);

		TextView suggestView = (TextView) view
				.findViewById(R.id.suggest);

		// The detail argument is formatted into the detail_desc HTML and goes into the suggest
		// view, while the warning text below goes into the details view.
		Spanned detailHtml = Html.fromHtml(context.getString(
				R.string.detail_desc, detail));

		suggestView.setText(detailHtml);

		// An empty name picks one of two fixed warnings, depending on whether the item is a list.
		// A named AppJunkInfo gets a clickable name, and any other named item gets plain formatted
		// HTML.
		if (TextUtils.isEmpty(name)) {
			if ((item instanceof List))
				detailsView.setText(R.string.cacheCheckWarning2);
			else
				detailsView.setText(R.string.cacheCheckWarning);
		} else if ((item instanceof AppJunkInfo)) {
			CharSequence warningHtml = Html.fromHtml(context.getString(
					R.string.cacheCheckWarning3_r1, name));

			SpannableString spannable = new SpannableString(
					warningHtml);

			// The span covers the first name.length() characters, which assumes the
			// formatted string begins with that name. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
			spannable.setSpan(new WarningLinkSpan(this, item,
					position), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Without LinkMovementMethod the TextView would not pass taps to the WarningLinkSpan.
			detailsView.setMovementMethod(LinkMovementMethod.getInstance());

			detailsView.setText(spannable);
			// A transparent highlight keeps a tap on the link from painting a colored block.
			detailsView.setHighlightColor(Color.TRANSPARENT);
		} else {
			detailsView.setText(Html.fromHtml(context.getString(
					R.string.cacheCheckWarning3_r1, name)));
		}

		// Only JunkInfoBase items can carry media, so only they get the thumbnail strip.
		if ((item != null) && ((item instanceof JunkInfoBase)))
			bindMediaThumbnails(view, (JunkInfoBase) item,
					position);
		builder.setView(view);

		// Confirming ticks the checkbox and the item through DialogPositiveListener. The negative
		// button leaves both unchanged.
		builder.setPositiveButton(
				R.string.positive_btn_text_select, new DialogPositiveListener(this,
						checkBox, item));

		builder.setNegativeButton(R.string.negative_btn_text,
				new DialogNegativeListener(this));

		// Stored so that clicks inside the dialog's thumbnails or link can dismiss it before
		// leaving.
		mDialog = builder.create(true);
		mDialog.show();

	}

	/**
	 * Fills up to four thumbnail slots from the item's media list and shows the media strip.
	 * Returns false when the view has no strip, the item is null, or no listed file exists.
	 */
	protected boolean bindMediaThumbnails(View view,
			JunkInfoBase junkInfo, int position) {
		if ((view == null)
				|| (view.findViewById(R.id.media_layout) == null)
				|| (junkInfo == null))
			return false;
		int i = 0;
		List<MediaFile> mediaFiles = junkInfo.getMediaList();
		if ((mediaFiles == null) || (mediaFiles.isEmpty()))
			return false;

		Iterator<MediaFile> iterator = mediaFiles.iterator();
		while (iterator.hasNext()) {
			MediaFile mediaFile = iterator.next();
			// Entries whose file is gone are removed from the list returned by getMediaList, so
			// they are not counted against the four slots. For example, with [a, b missing, c, d,
			// e, f], b is removed, a, c, d and e are shown, and the loop stops at f. Files after
			// the stop are not checked.
			if (!new File(mediaFile.getFilePath()).exists()) {
				iterator.remove();
				continue;
			}

			if (i > 3)
				break;

			int j = 0;

			switch (i) {
			default:
				break;
			case 0:
				j = R.id.picView0;
				break;
			case 1:
				j = R.id.picView1;
				break;
			case 2:
				j = R.id.picView2;
				break;
			case 3:
				j = R.id.picView3;
				break;
			}
			i++;
			ImageView imageView = (ImageView) view
					.findViewById(j);
			if (imageView != null) {
				imageView.setVisibility(View.VISIBLE);
				PhotoDisplayHelper.displayPhoto(mediaFile,
						imageView, false);
			}
		}
		// When no file exists, the strip stays hidden and gets no click listener.
		if (i <= 0)
			return false;
		view.findViewById(R.id.media_layout).setVisibility(
				View.VISIBLE);
		// Tapping the strip closes the warning dialog and opens the junk info screen for this
		// item.
		view.findViewById(R.id.media_layout).setOnClickListener(
				new MediaClickListener(this, junkInfo,
						position));
		return true;
	}

	/**
	 * The infos list must not be null. Each entry gets the same flag, and an empty list changes
	 * nothing.
	 */
	protected void setItemsChecked(
			List<AppJunkInfo> infos, boolean checked) {
		Iterator<AppJunkInfo> iterator = infos.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				return;
			}
			AppJunkInfo info = iterator.next();
			info.setCheck(checked);
		}
	}

	public List filterItems(List items) {
		return null;
	}

	/**
	 * Compares the row's item name, ignoring case, with the localized RF_ImageThumbnails string,
	 * so the match follows the device language.
	 */
	public boolean isThumbnailItem(JunkFileInfo fileInfo) {
		return context.getString(R.string.RF_ImageThumbnails).equalsIgnoreCase(
				fileInfo.getItemName());
	}

	public void bindSimilarPhotoTip(View view, int color, String title,
			String sizeText) {
		if (simpleMode) {
			DensityUtil.setLayoutSize(view, DensityUtil.UNCHANGED,
					1);
		} else {
			DensityUtil.setLayoutSize(view, DensityUtil.UNCHANGED,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		View similarPhotoTipView = view
				.findViewById(R.id.junk_similar_photo_tip_view);
		TextView xSimilarPhotoTip = (TextView) view
				.findViewById(R.id.junk_similar_photo_title_tv);
		TextView xSimilarPhotoSubTip = (TextView) view
				.findViewById(R.id.junk_similar_photo_size_tv);
		TextView suggestTips = (TextView) view
				.findViewById(R.id.suggest_tips);
		// The tip view's background must be a GradientDrawable for the cast to succeed.
		if (similarPhotoTipView != null) {
			((GradientDrawable) similarPhotoTipView.getBackground())
					.setColor(color);
		}
		if (xSimilarPhotoTip != null) {
			xSimilarPhotoTip.setText(title);
		}

		if (xSimilarPhotoSubTip != null) {
			xSimilarPhotoSubTip.setVisibility(View.VISIBLE);
			xSimilarPhotoSubTip.setText(sizeText);
		}
		// Suggest tips are hidden on every call, in both modes.
		suggestTips.setVisibility(View.GONE);
	}

	/**
	 * Subclasses override this to turn off every long-click dialog. onItemLongClick then falls
	 * through to onChildClick.
	 */
	public boolean canLongClick() {
		return true;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;

	}
	
}
