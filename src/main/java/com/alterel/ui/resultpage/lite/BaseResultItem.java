package com.alterel.ui.resultpage.lite;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alterel.lite.R;
import com.alterel.ui.resultpage.item.FourIconView;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.widget.IconView;

import java.util.List;

/**
 * A result card built on one shared layout: child 0 of the flipper is a header with up to four
 * app icons, child 1 a card with an icon area, texts and a button. Subclasses fill the views in
 * onInflateContent, which runs on every bind.
 */
public abstract class BaseResultItem extends ResultItem {

	/**
	 * Set by the factories of the subclasses: true for a card that shows a finished result.
	 */
	public boolean loaded;

	protected Holder holder;

	public abstract void onInflateContent(LayoutInflater inflater);

	@Override
	public View createView(LayoutInflater inflater, View convertView) {
		// A view bound by another item class is not reused, as in OneIconResultItem.
		if (convertView != null && !isTagMismatch(convertView, Holder.class)) {
			holder = (Holder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.result_view_base_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		holder.reset();
		// Cards that set no icon layout of their own get the plain one.
		showNormalLayout();
		final View row = convertView;
		// A click on the button is forwarded to the row, whose listener the list sets.
		holder.buttonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				row.performClick();
			}
		});
		onInflateContent(inflater);
		return convertView;
	}

	/** Icon area shows a view added to iconContainer over the background. */
	protected void showBoostLayout() {
		showIconArea(true, false, false);
	}

	/** Icon area shows the four-icon strip over the background. */
	protected void showFourIconLayout() {
		showIconArea(false, true, false);
	}

	/** Icon area shows the small icon and the app icons. */
	protected void showIconLayout() {
		showIconArea(false, false, true);
	}

	/** Icon area shows the background picture alone. */
	protected void showNormalLayout() {
		showIconArea(false, false, false);
	}

	private void showIconArea(boolean container, boolean fourIcons, boolean icons) {
		holder.background.setVisibility(icons ? View.GONE : View.VISIBLE);
		holder.iconContainer.setVisibility(container ? View.VISIBLE : View.GONE);
		holder.fourIcons.setVisibility(fourIcons ? View.VISIBLE : View.GONE);
		holder.icon.setVisibility(icons ? View.VISIBLE : View.GONE);
		holder.appIcons.setVisibility(icons ? View.VISIBLE : View.GONE);
		holder.chartView.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
	}

	protected void setGreenButtonStyle() {
		holder.buttonView.setBackgroundResource(R.color.result_page_bottom_button_green);
		holder.buttonView.setTextColor(Color.WHITE);
	}

	protected void setWhiteButtonStyle() {
		holder.buttonView.setBackgroundResource(R.color.result_page_button_white);
		holder.buttonView.setTextColor(holder.buttonView.getResources().getColor(R.color.result_page_bottom_button_green));
	}

	/** Inflates the header's four icon slots the first time a header card is bound. */
	protected void inflateFourIcons() {
		if (holder.fourIconsLayout == null) {
			holder.fourIconsLayout = holder.fourIconsStub.inflate();
		}
		holder.fourIconsLayout.setVisibility(View.VISIBLE);
	}

	/** Hides the header icon slots from index count on; the caller shows the others. */
	protected void hideFourIcons(int count) {
		int[] ids = { R.id.result_view_item_four_icon_first, R.id.result_view_item_four_icon_second,
				R.id.result_view_item_four_icon_third, R.id.result_view_item_four_icon_fourth };
		for (int i = count; i < ids.length; i++) {
			holder.fourIconsLayout.findViewById(ids[i]).setVisibility(View.GONE);
		}
	}

	/** Icons of at most the first four installed packages of the list. */
	protected List<Drawable> loadTopIcons(List packageNames) {
		return GameBoostResultItem.loadIcons(packageNames);
	}

	/**
	 * The views of one card. flipper and viewFlipper name the same ViewFlipper.
	 */
	public static class Holder {
		ViewFlipper viewFlipper;
		ViewFlipper flipper;
		TextView headerTitle;
		TextView headerSummary;
		ViewStub fourIconsStub;
		View fourIconsLayout;
		FrameLayout background;
		FrameLayout iconContainer;
		FourIconView fourIcons;
		ImageView icon;
		IconView appIcons;
		View chartView;
		ProgressBar progressBar;
		TextView titleView;
		TextView summaryView;
		TextView contentView;
		View extraView;
		TextView buttonView;

		Holder(View root) {
			viewFlipper = (ViewFlipper) root.findViewById(R.id.result_base_flipper);
			flipper = viewFlipper;
			headerTitle = (TextView) root.findViewById(R.id.result_base_header_title);
			headerSummary = (TextView) root.findViewById(R.id.result_base_header_summary);
			fourIconsStub = (ViewStub) root.findViewById(R.id.result_base_four_icons_stub);
			background = (FrameLayout) root.findViewById(R.id.result_base_background);
			iconContainer = (FrameLayout) root.findViewById(R.id.result_base_icon_container);
			fourIcons = (FourIconView) root.findViewById(R.id.result_base_four_icons);
			icon = (ImageView) root.findViewById(R.id.result_base_icon);
			appIcons = (IconView) root.findViewById(R.id.result_base_app_icons);
			chartView = root.findViewById(R.id.result_base_chart);
			progressBar = (ProgressBar) root.findViewById(R.id.result_base_progress);
			titleView = (TextView) root.findViewById(R.id.result_base_title);
			summaryView = (TextView) root.findViewById(R.id.result_base_summary);
			contentView = (TextView) root.findViewById(R.id.result_base_content);
			extraView = root.findViewById(R.id.result_base_extra);
			buttonView = (TextView) root.findViewById(R.id.result_base_button);
		}

		/** A reused view still shows the previous card: put every view back to its first state. */
		void reset() {
			viewFlipper.setDisplayedChild(0);
			iconContainer.removeAllViews();
			background.setBackgroundResource(0);
			buttonView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
			extraView.setVisibility(View.GONE);
			summaryView.setText(null);
			contentView.setText(null);
			if (fourIconsLayout != null) {
				fourIconsLayout.setVisibility(View.GONE);
			}
		}
	}
}
