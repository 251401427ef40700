/*
 * A dialog row holding a negative and a positive button, styled and spaced according to how many
 * were set. Callers set the buttons first, and createLayoutParams then runs layoutButtons before
 * returning a 46 dp high row. layoutButtons uses buttonCount to choose one full-width style or a
 * left/right pair around the divider. Clicks go to wrapper listeners built around this item, and
 * the caller's listeners are stored in the package-visible fields.
 */
package com.alterel.ui.dialog.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alterel.lite.R;
import com.alterel.util.DensityUtil;

public class ButtonBarItem extends DialogItem {
	/**
	 * Full spacing in pixels. Each button gets half of it as a side margin, so two neighbouring
	 * buttons end up about one gap apart.
	 */
	private final int gap = DensityUtil.dpToPx(6);
	private boolean warningStyle = false;
	/**
	 * Goes up by one on each setter call. layoutButtons acts only on the values 1 and 2 and leaves
	 * the buttons unstyled for any other count, including 0.
	 */
	int buttonCount;

	View.OnClickListener positiveListener;
	View.OnClickListener negativeListener;

	public ButtonBarItem(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_button_item;
	}

	@Override
	public LinearLayout.LayoutParams createLayoutParams() {
		// Styling happens here, so both button setters must run before the params are created.
		// Otherwise the count and visibility checks see the earlier state.
		layoutButtons();
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(46));
	}

	private void layoutButtons() {
		// Integer halving: a gap of 18 px gives 9 px per side and a left and right row padding of
		// dpToPx(10) + 9. An odd gap of 7 px would give 3.
		int margin = gap / 2;
		Button negBtn = (Button) rootView.findViewById(R.id.neg);
		Button posBtn = (Button) rootView.findViewById(R.id.pos);
		// With one button, the visible one is styled, and the negative button is checked first.
		if (buttonCount == 1) {
			if (negBtn.getVisibility() == View.VISIBLE) {
				applySingleStyle(negBtn);
				DensityUtil.setViewMargins(negBtn, margin, -3, margin, -3);
			} else if (posBtn.getVisibility() == View.VISIBLE) {
				applySingleStyle(posBtn);
				DensityUtil.setViewMargins(posBtn, margin, -3, margin, -3);
			}
		} else if (buttonCount == 2) {
			applyLeftStyle(negBtn);
			applyRightStyle(posBtn);
			DensityUtil.setViewMargins(negBtn, margin, -3, margin, -3);
			DensityUtil.setViewMargins(posBtn, margin, -3, margin, -3);
		}
		rootView.setPadding(DensityUtil.dpToPx(10) + margin, margin,
				DensityUtil.dpToPx(10) + margin, margin);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private void applySingleStyle(View v) {
		if (v != null) {
			if (v.getId() == R.id.neg) {
				v.setBackgroundResource(R.drawable.btn_junk_clean_cancel_selector);
			} else if (v.getId() == R.id.pos) {
				v.setBackgroundResource(warningStyle ? R.drawable.btn_junk_clean_warning_selector
						: R.drawable.btn_junk_clean_selector);
			}
			// The cast requires the button's parent to be a RelativeLayout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (v
					.getLayoutParams());
			if (params != null) {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				v.setLayoutParams(params);
			}
		}
	}

	private void applyLeftStyle(View v) {
		if (v != null) {
			v.setBackgroundResource(R.drawable.btn_junk_clean_cancel_selector);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (v
					.getLayoutParams());
			if (params != null) {
				// Pins the negative button to the left edge and ends it at the divider view, the
				// mirror of applyRightStyle.
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.LEFT_OF, R.id.divider);
				v.setLayoutParams(params);
			}
		}
	}

	private void applyRightStyle(View v) {
		if (v != null) {
			v.setBackgroundResource(warningStyle ? R.drawable.btn_junk_clean_warning_selector
					: R.drawable.btn_junk_clean_selector);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (v
					.getLayoutParams());
			if (params != null) {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.RIGHT_OF, R.id.divider);
				v.setLayoutParams(params);
			}
		}
	}

	public void setNegativeButton(int resid, View.OnClickListener listener) {
		setNegativeButton(context.getResources().getString(resid), listener);
	}

	public void setNegativeButton(String negativeText,
			View.OnClickListener listener) {
		Button btn = (Button) rootView.findViewById(R.id.neg);

		// A null text keeps whatever text the layout already gave the button.
		if (negativeText != null) {
			btn.setText(negativeText);
		}

		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new NegativeButtonListener(this));
		this.negativeListener = listener;
		buttonCount++;
	}

	public void setPositiveButton(int resid, View.OnClickListener listener) {
		setPositiveButton(context.getResources().getString(resid), listener);
	}

	public void setPositiveButton(String positiveText,
			View.OnClickListener listener) {
		Button btn = (Button) rootView.findViewById(R.id.pos);

		if (positiveText != null) {
			btn.setText(positiveText);
		}

		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new PositiveButtonListener(this));
		this.positiveListener = listener;
		buttonCount++;
	}

}
