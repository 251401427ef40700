/*
 * Builds a grouped result-page row whose root animator switches between directly present views and
 * two lazily inflated stubs, a wizard gallery and a four-icon strip. createView creates or
 * recycles the row and its GroupItemHolder and binds its buttons to a GroupButtonClickListener for
 * this item. It then calls the onInflateContent hook for subclasses and sets divider visibility
 * from the inherited attached flag. Protected helpers let subclasses restyle the normal button,
 * switch which icon views of the normal layout are visible, trim the four-icon strip and load app
 * icons by package name.
 */
package com.alterel.ui.resultpage.lite;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.resultpage.item.FourIconView;
import com.alterel.ui.resultpage.item.ResultItem;
import com.alterel.ui.resultpage.item.SpecialPercentCircleView;
import com.alterel.ui.resultpage.item.wizard.ScreenGallery;
import com.alterel.ui.widget.CmViewAnimator;
import com.alterel.ui.widget.IconView;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

public class ResultGroupItem extends ResultItem {
	protected boolean loaded = false;
	/**
	 * Reassigned on each createView call to the holder of the row just bound. The helper methods
	 * below all act on it.
	 */
	public GroupItemHolder holder;

	@Override
	public View createView(LayoutInflater factory, View view) {
		if (null == view) {
			holder = new GroupItemHolder();
			// Views outside the two stubs are bound once here; stub contents are bound by
			// inflateWizard and inflateFourIcons.
			view = factory.inflate(R.layout.result_view_group_item, null);
			holder.animator = (CmViewAnimator) view.findViewById(R.id.root);

			holder.wizardStub = (ViewStub) view.findViewById(R.id.item_wizard);
			holder.fourStub = (ViewStub) view.findViewById(R.id.item_four);

			holder.largeIcon = (ImageView) view.findViewById(R.id.result_view_item_large_icon);
			holder.largeTitle = (TextView) view.findViewById(R.id.result_view_item_large_title);
			holder.largeContent = (TextView) view.findViewById(R.id.result_view_item_large_content);
			holder.largeButton = (TextView) view.findViewById(R.id.result_view_item_large_button);
			holder.largeLine = view.findViewById(R.id.result_group_normal_large_line);

			holder.normalIcon = (ImageView) view.findViewById(R.id.result_view_item_nromal_icon);
			holder.normalPercentIcon = (SpecialPercentCircleView) view.findViewById(R.id.result_view_item_nromal_icon_percent);
			holder.iconView = (IconView) view.findViewById(R.id.icon);
			holder.normalTitle = (TextView) view.findViewById(R.id.result_view_item_nromal_title);
			holder.normalContent = (TextView) view.findViewById(R.id.result_view_item_nromal_content);
			holder.normalButton = (TextView) view.findViewById(R.id.result_view_item_nromal_button);
			holder.rightText = (TextView) view.findViewById(R.id.right_text);
			holder.fourIcons = (FourIconView) view.findViewById(R.id.icons);
			holder.boostIcon = (FrameLayout) view.findViewById(R.id.boost_icon);
			holder.normalLine = view.findViewById(R.id.result_group_normal_line);

			view.setTag(holder);
		} else {
			// A recycled row brings back its holder, with its inflated flags and any stub views
			// already found.
			holder = (GroupItemHolder) view.getTag();
		}

		// Rebound on every call, because a recycled row's buttons would otherwise still report
		// clicks to the item that last used it.
		bindClick(view, holder.largeButton);
		bindClick(view, holder.normalButton);

		onInflateContent(factory);
		// Runs after the hook so that fourButtonView, set only once inflateFourIcons has run, is
		// included.
		updateDividers();
		return view;
	}

	/**
	 * Skips the binding when either view is null, such as a button the layout lacks.
	 */
	private void bindClick(View view, View button) {
		if (null == view || null == button)
			return;

		button.setOnClickListener(new GroupButtonClickListener(this, view));
	}

	/**
	 * With attached set, the normal and large dividers are hidden. Otherwise both are shown along
	 * with the four-icon button, each only if its view was found.
	 */
	private void updateDividers() {
		if (attached) {
			if (null != holder.normalLine)
				holder.normalLine.setVisibility(View.GONE);
			if (null != holder.largeLine)
				holder.largeLine.setVisibility(View.GONE);
		} else {

			if (null != holder.normalLine)
				holder.normalLine.setVisibility(View.VISIBLE);
			if (null != holder.fourButtonView)
				holder.fourButtonView.setVisibility(View.VISIBLE);
			if (null != holder.largeLine)
				holder.largeLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both button styles read colours through the application singleton's resources and do nothing
	 * when normalButton is null.
	 */
	protected void setWhiteButtonStyle() {
		if (null != holder.normalButton) {
			holder.normalButton.setBackgroundResource(R.drawable.bottom_btn_white_pressed_bg);
			holder.normalButton.setTextColor(MoSecurityApplication.getInstance().getResources().getColor(R.color.result_page_bottom_button_green));
		}
	}

	protected void setGreenButtonStyle() {
		if (null != holder.normalButton) {
			holder.normalButton.setBackgroundResource(R.drawable.bottom_btn_green_pressed_bg);
			holder.normalButton.setTextColor(MoSecurityApplication.getInstance().getResources().getColor(R.color.white));
		}
	}

	/**
	 * The four show methods each pick one icon treatment for the normal layout, and every one of
	 * them hides the percent circle. Normal shows the plain icon with content. Four-icon shows the
	 * plain icon and icon strip but hides content. Icon shows the IconView with content. Boost
	 * shows the boost frame with content.
	 */
	protected void showNormalLayout() {
		if (null != holder.normalPercentIcon)
			holder.normalPercentIcon.setVisibility(View.GONE);
		if (null != holder.iconView)
			holder.iconView.setVisibility(View.GONE);
		if (null != holder.fourIcons)
			holder.fourIcons.setVisibility(View.GONE);
		if (null != holder.boostIcon)
			holder.boostIcon.setVisibility(View.GONE);
		if (null != holder.normalIcon)
			holder.normalIcon.setVisibility(View.VISIBLE);
		if (null != holder.normalContent)
			holder.normalContent.setVisibility(View.VISIBLE);
	}

	protected void showFourIconLayout() {
		if (null != holder.normalPercentIcon)
			holder.normalPercentIcon.setVisibility(View.GONE);
		if (null != holder.iconView)
			holder.iconView.setVisibility(View.GONE);
		if (null != holder.fourIcons)
			holder.fourIcons.setVisibility(View.VISIBLE);
		if (null != holder.normalIcon)
			holder.normalIcon.setVisibility(View.VISIBLE);
		if (null != holder.normalContent)
			holder.normalContent.setVisibility(View.GONE);
		if (null != holder.boostIcon)
			holder.boostIcon.setVisibility(View.GONE);
	}

	protected void showIconLayout() {
		if (null != holder.normalPercentIcon)
			holder.normalPercentIcon.setVisibility(View.GONE);
		if (null != holder.iconView)
			holder.iconView.setVisibility(View.VISIBLE);
		if (null != holder.normalContent)
			holder.normalContent.setVisibility(View.VISIBLE);
		if (null != holder.fourIcons)
			holder.fourIcons.setVisibility(View.GONE);
		if (null != holder.normalIcon)
			holder.normalIcon.setVisibility(View.GONE);
		if (null != holder.boostIcon)
			holder.boostIcon.setVisibility(View.GONE);
	}

	protected void showBoostLayout() {
		if (null != holder.normalPercentIcon)
			holder.normalPercentIcon.setVisibility(View.GONE);
		if (null != holder.iconView)
			holder.iconView.setVisibility(View.GONE);
		if (null != holder.fourIcons)
			holder.fourIcons.setVisibility(View.GONE);
		if (null != holder.normalIcon)
			holder.normalIcon.setVisibility(View.GONE);
		if (null != holder.normalContent)
			holder.normalContent.setVisibility(View.VISIBLE);
		if (null != holder.boostIcon)
			holder.boostIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides trailing four-icon slots so only the first nolessThan remain: 3 hides the fourth, 2
	 * hides the third and fourth, and 1 hides the second through fourth. Any other value hides
	 * none. inflateFourIcons must run first, since fourIconLayout is null until then.
	 */
	protected void hideFourIcons(int nolessThan) {
		if (nolessThan == 3) {
			((ImageView) holder.fourIconLayout.findViewById(R.id.result_view_item_four_icon_fourth)).setVisibility(View.GONE);

		} else if (nolessThan == 2) {
			((ImageView) holder.fourIconLayout.findViewById(R.id.result_view_item_four_icon_third)).setVisibility(View.GONE);
			((ImageView) holder.fourIconLayout.findViewById(R.id.result_view_item_four_icon_fourth)).setVisibility(View.GONE);

		} else if (nolessThan == 1) {
			((ImageView) holder.fourIconLayout.findViewById(R.id.result_view_item_four_icon_third)).setVisibility(View.GONE);
			((ImageView) holder.fourIconLayout.findViewById(R.id.result_view_item_four_icon_fourth)).setVisibility(View.GONE);
			((ImageView) holder.fourIconLayout.findViewById(R.id.result_view_item_four_icon_second)).setVisibility(View.GONE);
		}
	}

	/**
	 * Loads at most the first four app icons, matching the slots of the four-icon strip.
	 */
	protected List loadTopIcons(List entries) {
		return loadDrawables(entries, 4);
	}

	/**
	 * Walks the first nolessThan entries, stopping early at the end of the list, and keeps only
	 * icons that load; entries are package-name strings. For example, six entries with a limit of
	 * 4 check entries 0 to 3, and if one of them has no icon the list holds 3 drawables.
	 */
	protected List loadDrawables(List entries, int nolessThan) {
		List list = new ArrayList();
		for (int i = 0; i < nolessThan; i++) {
			if (i >= entries.size())
				break;

			Drawable icon = CommonUtils.getAppIcon(MoSecurityApplication.getInstance(), ((String) entries.get(i)));
			if (null != icon) {
				list.add(icon);
			}
		}
		return list;
	}

	/**
	 * Empty hook called from createView after the holder is bound and before the dividers are set.
	 * Subclasses pick a layout and fill it here.
	 */
	public void onInflateContent(LayoutInflater factory) {

	}

	/**
	 * Shows animator child 2, inflating the wizard stub only the first time for this row because a
	 * ViewStub can inflate once. The gallery and parent are then read from the child now current.
	 */
	public void inflateWizard() {
		if (holder.wizardInflated) {
			holder.animator.setDisplayedChild(2);

		} else {
			holder.wizardStub.inflate();
			holder.wizardInflated = true;
			holder.animator.setDisplayedChild(2);
		}

		holder.wizardGallery = (ScreenGallery) holder.animator.getCurrentView().findViewById(R.id.wizard_gallery);
		holder.wizardParent = (LinearLayout) holder.animator.getCurrentView().findViewById(R.id.wizard_parent);
	}

	/**
	 * Same pattern, for the four-icon strip at child index 3.
	 */
	public void inflateFourIcons() {
		if (holder.fourInflated) {
			holder.animator.setDisplayedChild(3);

		} else {
			holder.fourStub.inflate();
			holder.fourInflated = true;
			holder.animator.setDisplayedChild(3);
		}

		holder.fourIconLayout = (LinearLayout) holder.animator.getCurrentView().findViewById(R.id.result_view_item_four_icon_layout);
		holder.fourTitle = (TextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_four_item_title);
		// fourButton and fourButtonView reference the same view, typed as TextView for its text
		// and as View for the divider update.
		holder.fourButton = (TextView) holder.animator.getCurrentView().findViewById(R.id.result_view_item_four_icon_button);
		holder.fourButtonView = holder.animator.getCurrentView().findViewById(R.id.result_view_item_four_icon_button);

		// Clicks on the strip's button mark this item and are forwarded to the animator rather
		// than to the row view.
		bindClick(holder.animator, holder.fourButton);
	}
}
