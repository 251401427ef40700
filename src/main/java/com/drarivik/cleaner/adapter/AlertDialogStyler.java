/*
 * Restyles the buttons of a MyAlertDialog that already has its buttons. Each of the three public
 * methods recolors button text, swaps the button background drawable, sets a 40dp height and
 * applies margins of one padding outside and half a padding on the inner side. Two of them also
 * hide a split-line view found under the window's content root. Every entry point returns without
 * changes when the dialog is null or the activity in the context is finishing, and buttons that
 * getButton returns as null are skipped.
 */
package com.drarivik.cleaner.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.app.cache.UiUtils;
import com.ixvatra.security.util.MyAlertDialog;

public class AlertDialogStyler {

	/**
	 * Walks from the dialog window to its decor view, then to the android.R.id.content group, and
	 * returns that group's first child, which is the root of the dialog's own layout. It returns
	 * null if the window, decor view or content group is missing, or if the group has no children.
	 */
	private static View getDialogContentView(MyAlertDialog dialog) {
		View view = null;
		Window window = dialog.getWindow();			
		if (window != null) {
			View viewRoot = window.getDecorView();
			if (viewRoot != null) {
				ViewGroup rootGroup = (ViewGroup) viewRoot
						.findViewById(android.R.id.content);
				if (rootGroup != null) {
					view = rootGroup.getChildAt(0);
				}
			}
		}
		return view;
	}

	/**
	 * Looks up btn3_solid_split_line inside the dialog's content root and sets it to GONE, so it
	 * takes no space. A null dialog, a missing content root or a missing view leaves everything
	 * unchanged.
	 */
	private static void hideSplitLines(MyAlertDialog dialog) {
		if (dialog != null) {
			View view = getDialogContentView(dialog);
			if (view != null) {
				View splitLine = view.findViewById(R.id.btn3_solid_split_line);
				if (splitLine != null) {
					splitLine.setVisibility(View.GONE);
				}
				splitLine = view.findViewById(R.id.btn3_solid_split_line);
				if (splitLine != null) {
					splitLine.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Positive button gets white text on lc_button_r_selector and negative button gets black text
	 * on lc_button_w_selector. Both get a 40dp height, and the split line is hidden between the
	 * two steps.
	 */
	public static void applyDefaultStyle(Context context, MyAlertDialog dialog) {
		if (dialog != null) {
			if (UiUtils.isActivityFinishing(context)) {
				return;
			}

			// Worked example: if dipToPx returns 13, then padding / 2 is 6 by integer division, so
			// the inner margin is 6 and the outer margins are 13.
			int padding = CommonUtils.dipToPx(context, 6.0f);

			if(dialog.getButton(DialogInterface.BUTTON_POSITIVE)!=null){
				
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(
						R.drawable.lc_button_r_selector);

				// The cast requires the button's parent to be a LinearLayout, and any other parent
				// throws ClassCastException. The params object is changed and then set back, so
				// the button picks up the new height and margins.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog
						.getButton(DialogInterface.BUTTON_POSITIVE)
						.getLayoutParams();
				params.height = CommonUtils.dipToPx(context, 40.0f);
				// Arguments are left, top, right, bottom: half a padding on the left and full
				// padding elsewhere. The negative button takes its half on the right, so where the
				// two meet the gap is one padding instead of two.
				params.setMargins(padding / 2, padding, padding, padding);

				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(
						params);
			}
			
			hideSplitLines(dialog);
			
			if(dialog.getButton(DialogInterface.BUTTON_NEGATIVE)!=null){

				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(
						R.drawable.lc_button_w_selector);

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog
						.getButton(DialogInterface.BUTTON_NEGATIVE)
						.getLayoutParams();
				params.height = CommonUtils.dipToPx(context, 40.0f);
				params.setMargins(padding, padding, padding / 2, padding);

				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setLayoutParams(
						params);
			}
		}

	}
	
	/**
	 * Styles only the negative button, with white text on lc_button_g_selector and margins that
	 * are half on the right. The positive button and the split line are left untouched.
	 */
	public static void applyGreenStyle(Context context, MyAlertDialog dialog) {
		if (dialog != null) {
			if (UiUtils.isActivityFinishing(context)) {
				return;
			}

			int padding = CommonUtils.dipToPx(context, 6.0f);

			if(dialog.getButton(DialogInterface.BUTTON_NEGATIVE)!=null){
				
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(
						R.drawable.lc_button_g_selector);

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog
						.getButton(DialogInterface.BUTTON_NEGATIVE)
						.getLayoutParams();
				params.height = CommonUtils.dipToPx(context, 40.0f);
				params.setMargins(padding, padding, padding / 2, padding);

				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setLayoutParams(
						params);
			}
		}

	}
	
	/**
	 * Same steps and margins as applyDefaultStyle, except that the positive button's background is
	 * lc_button_g_selector instead of lc_button_r_selector.
	 */
	public static void applyAltDefaultStyle(Context context, MyAlertDialog dialog) {
		if (dialog != null) {
			if (UiUtils.isActivityFinishing(context)) {
				return;
			}

			int padding = CommonUtils.dipToPx(context, 6.0f);

			if(dialog.getButton(DialogInterface.BUTTON_POSITIVE)!=null){
				
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.WHITE);
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(
						R.drawable.lc_button_g_selector);

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog
						.getButton(DialogInterface.BUTTON_POSITIVE)
						.getLayoutParams();
				params.height = CommonUtils.dipToPx(context, 40.0f);
				params.setMargins(padding / 2, padding, padding, padding);

				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(
						params);
			}
			
			hideSplitLines(dialog);
			
			if(dialog.getButton(DialogInterface.BUTTON_NEGATIVE)!=null){

				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(
						R.drawable.lc_button_w_selector);

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog
						.getButton(DialogInterface.BUTTON_NEGATIVE)
						.getLayoutParams();
				params.height = CommonUtils.dipToPx(context, 40.0f);
				params.setMargins(padding, padding, padding / 2, padding);

				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setLayoutParams(
						params);
			}
		}

	}
	
	
}
