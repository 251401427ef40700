/*
 * Shows a guide screen that offers to add a one-tap shortcut to the default launcher. onCreate
 * asks ShortcutHelper whether that shortcut already exists, then either shows the "added" text or
 * wires the add button to WidgetAddClickListener. initViews must run before bindButtons and the
 * state branch, because both use the views it finds. The package-private view, width and animation
 * fields are shared with the listener classes, which change them directly. On destroy, the last
 * click source is reported through KInfocReporter.
 */
package com.alterel.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.common.ShortcutHelper;
import com.alterel.commonactivity.GATrackedBaseFragmentActivity;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;

public class WidgetGuideActivity extends GATrackedBaseFragmentActivity implements FlatTitleClickListener {

	/**
	 * Brand values compared in lower case against Build.BRAND; a match makes isSupportedDevice
	 * return false.
	 */
	private static String[] unsupportedBrands = new String[] { "meizu" };

	/**
	 * Returns false below ICE_CREAM_SANDWICH or when the lower-cased brand equals a listed entry.
	 * An empty or null brand counts as supported.
	 */
	public static boolean isSupportedDevice() {
		boolean supported = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			String brand = Build.BRAND;
			if ((unsupportedBrands != null) && !TextUtils.isEmpty(brand)) {
				for (String item : unsupportedBrands) {
					if (brand.toLowerCase().equals(item)) {
						supported = false;
						break;
					}
				}
			}
		} else {
			supported = false;
		}
		return supported;
	}

	ImageView oneTapIconView;
	ImageView oneTapBgView;
	TextView guideImageTitle;
	FrameLayout imageLayout;
	private FrameLayout buttonLayout;
	private TextView guideTitle;

	Button addTapButton;
	TextView addedTapText;

	private TextView guideContent;
	private TextView questionText;
	/**
	 * Width for the guide image. 0 means not yet measured; WidgetPreDrawListener sets it on the
	 * first pre-draw in which the layout has a width.
	 */
	int imageWidth = 0;
	private boolean widgetAdded = false;
	AlphaAnimation fadeOutAnimation;
	AlphaAnimation fadeInAnimation;
	/**
	 * Sent as clickbutton in the destroy report: 0 unless the add button was tapped, which sets 1
	 * through applyTheme.
	 */
	private int clickSource = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clickSource = 0;

		setContentView(R.layout.activity_widget_guide);
		// The launcher package is looked up first so that the shortcut check is made against that
		// launcher.
		String lncherPackgeName = ShortcutHelper.getInstance().getLauncherPackage(false);
		widgetAdded = ShortcutHelper.getInstance().hasShortcutForDefault(lncherPackgeName,
				ShortcutHelper.getOneTapActivityName());
		initViews();
		bindButtons();
		// Already added: show the text at once, with no animation, and hide and disable the button
		// so it can't add a second shortcut.
		if (getWidgetAdded()) {
			addedTapText.setVisibility(View.VISIBLE);
			addedTapText.setText(R.string.tap_added);
			addTapButton.setVisibility(View.GONE);
			addTapButton.setEnabled(false);
		} else {
			addTapButton.setEnabled(true);
			addTapButton.setText(R.string.tap_add);
			addTapButton.setOnClickListener(new WidgetAddClickListener(this));
			addedTapText.setVisibility(View.GONE);
			addTapButton.setVisibility(View.VISIBLE);
		}
		// fadeOutAnimation is built here, after the click listener is attached. It is still ready
		// before any click, because clicks are only delivered after onCreate returns. Passing
		// false makes the end text tap_added.
		initAnimations(false);
		setupTitleLayout();
	}

	public boolean getWidgetAdded() {
		return this.widgetAdded;
	}

	public void setWidgetAdded(boolean isAdded) {
		this.widgetAdded = isAdded;
	}

	/**
	 * Only stores the value as the click source for the destroy report.
	 */
	public void applyTheme(int source) {
		this.clickSource = source;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs once per activity instance, so leaving without tapping still reports clickbutton=0.
		reportClickStats();
	}

	private void reportClickStats() {
		KInfocReporter.getInstance().report("cm_task_addOneTap",
				"showonetap=1&clickbutton=" + this.clickSource + "&floatingwidget=0");
	}

	private void setupTitleLayout() {
		FlatTitleLayout titleLayout = (FlatTitleLayout) findViewById(R.id.widget_title_layout);
		titleLayout.setBackgroundResource(R.drawable.task_title_repeat);
		titleLayout.setMenuVisibility(View.GONE);
		String title = getResources().getString(R.string.widget_guide_title);
		titleLayout.setTitle(title);
		titleLayout.setOnTitleClickListener(this);
	}

	public static void launch(Context c) {
		Intent intent = new Intent(c, WidgetGuideActivity.class);
		c.startActivity(intent);
	}

	private void initViews() {
		imageLayout = (FrameLayout) findViewById(R.id.imgLayout);

		questionText = (TextView) findViewById(R.id.questionTv);
		guideImageTitle = (TextView) findViewById(R.id.guideImgTitleTv);
		guideImageTitle.setVisibility(View.GONE);

		guideTitle = (TextView) findViewById(R.id.guideTitleTv);
		guideContent = (TextView) findViewById(R.id.guideContentTv);

		buttonLayout = (FrameLayout) findViewById(R.id.btnLayout);
		addTapButton = (Button) findViewById(R.id.addTapBtn);
		addTapButton.getPaint().setFakeBoldText(true);

		addedTapText = (TextView) findViewById(R.id.addedTapBtn);

		oneTapIconView = (ImageView) findViewById(R.id.onetap_icon);
		oneTapBgView = (ImageView) findViewById(R.id.onetap_bg);

		// The pre-draw listener stays registered; it only does work while imageWidth is still 0.
		imageLayout.getViewTreeObserver().addOnPreDrawListener(new WidgetPreDrawListener(this));
	}

	private void bindButtons() {
		buttonLayout.setVisibility(View.VISIBLE);
		guideTitle.setText(R.string.ProCleaner_name);
		guideContent.setText(R.string.tap_click_result);

		questionText.setVisibility(View.VISIBLE);
		questionText.setEnabled(true);
		questionText.setOnClickListener(new WidgetHelpClickListener(this));

	}

	/**
	 * popupStop is handed to the fade-out's end listener and chooses popup_stop or tap_added as
	 * the text shown afterwards.
	 */
	private void initAnimations(boolean popupStop) {
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(1000);
		fadeInAnimation.setFillAfter(true);

		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setDuration(1000);
		fadeOutAnimation.setFillAfter(true);
		fadeOutAnimation.setAnimationListener(new GuideAnimationListener(this, popupStop));
	}

	/**
	 * Only the title bar's back item is handled; other click types are ignored.
	 */
	@Override
	public void onClickTypeSelected(ClickType clickType) {
		switch (clickType) {
		case BACK:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
