/*
 * Every setter writes into one AlertParams. create builds a new MyAlertDialog, lets the params
 * apply themselves to its controller, and then sets cancelability and listeners on the dialog. The
 * many aliases forward to one implementation each, so a change belongs in the method they call.
 * Because params is kept, a second create or show gives a dialog with the same settings, and a
 * fullScreen choice passed to create or show stays in effect for later calls.
 */
package com.ixvatra.security.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Collects a dialog's title, message, list, custom view and buttons in AlertParams and builds a
 * MyAlertDialog from them. Every setter returns the builder so that calls can be chained.
 */
public class AlertDialogBuilder {

	private final AlertParams params;

	/**
	 * Kept outside the params and set straight on the dialog in create, and only when it is not
	 * null.
	 */
	private DialogInterface.OnDismissListener dismissListener;

	public AlertDialogBuilder(Context context) {
		// The context given here is used for every resource lookup and for the dialog itself.
		params = new AlertParams(context);
	}

	public AlertDialogBuilder setTitle(int titleId) {
		// Resource ids are resolved to text at once with the builder's context, not at create
		// time.
		params.title = params.context.getText(titleId);
		return this;
	}

	public AlertDialogBuilder setTitle(CharSequence title) {
		params.title = title;
		return this;
	}

	public AlertDialogBuilder setMessage(int messageId) {
		params.message = params.context.getText(messageId);
		return this;
	}

	public AlertDialogBuilder setMessage(CharSequence message) {
		params.message = message;
		return this;
	}

	public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(params.context.getText(textId), listener);
	}

	public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		params.positiveButtonText = text;
		params.positiveButtonListener = listener;
		return this;
	}

	public AlertDialogBuilder setPositiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(textId, listener);
	}

	public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(params.context.getText(textId), listener);
	}

	public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		params.negativeButtonText = text;
		params.negativeButtonListener = listener;
		return this;
	}

	public AlertDialogBuilder setNegativeButtonRes(int textId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(textId, listener);
	}

	/** A plain list: a click reports the row to the listener and closes the dialog. */
	public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
		// All three list setters write the same items field, so the last call's array is shown;
		// setItems leaves the choice flags from an earlier call as they were.
		params.items = items;
		params.itemClickListener = listener;
		return this;
	}

	/** A click reports the row and leaves the dialog open; checkedItem -1 checks none. */
	public AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
			DialogInterface.OnClickListener listener) {
		params.items = items;
		params.itemClickListener = listener;
		params.checkedItem = checkedItem;
		params.isSingleChoice = true;
		return this;
	}

	/** Each click reports the row and its new state; checkedItems keeps the states. */
	public AlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
			DialogInterface.OnMultiChoiceClickListener listener) {
		params.items = items;
		params.checkedItems = checkedItems;
		params.multiChoiceListener = listener;
		params.isMultiChoice = true;
		return this;
	}

	public AlertDialogBuilder setCancelable(boolean cancelable) {
		// Stored as isDismissable and passed to the dialog's setCancelable in create.
		params.isDismissable = cancelable;
		return this;
	}

	public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
		params.isCanceledOnTouchOutside = cancel;
		return this;
	}

	public AlertDialogBuilder setDismissOnTouchOutside(boolean dismiss) {
		// An alias of setCanceledOnTouchOutside; both set the one isCanceledOnTouchOutside field.
		return setCanceledOnTouchOutside(dismiss);
	}

	/** With keep set, a button click reports to its listener and the dialog stays open. */
	public AlertDialogBuilder setKeepOnButtonClick(boolean keep) {
		return setFlag(MyAlertController.FLAG_KEEP_ON_BUTTON_CLICK, keep);
	}

	public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		params.cancelListener = listener;
		return this;
	}

	public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
		return this;
	}

	public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
		params.keyListener = listener;
		return this;
	}

	public AlertDialogBuilder setView(View view) {
		params.view = view;
		// Clears useViewSpacing but leaves any spacing values from an earlier call in params.
		params.useViewSpacing = false;
		return this;
	}

	public AlertDialogBuilder setView(View view, boolean hasDivider) {
		// hasDivider is written first and stays set whatever later setView calls do.
		params.hasDivider = hasDivider;
		return setView(view);
	}

	/**
	 * Turns spacing on and records the four padding values, which reach the controller at create.
	 */
	public AlertDialogBuilder setView(View view, int left, int top, int right, int bottom) {
		params.view = view;
		params.useViewSpacing = true;
		params.viewSpacingSpecified = true;
		params.viewSpacingLeft = left;
		params.viewSpacingTop = top;
		params.viewSpacingRight = right;
		params.viewSpacingBottom = bottom;
		return this;
	}

	public AlertDialogBuilder setCustomView(View view) {
		return setView(view);
	}

	public AlertDialogBuilder setCustomViewWithPadding(View view, int left, int top, int right, int bottom) {
		return setView(view, left, top, right, bottom);
	}

	/** The custom view makes up the whole dialog, with its own title and buttons. */
	public AlertDialogBuilder setUseCustomFrame(boolean custom) {
		return setFlag(MyAlertController.FLAG_CUSTOM_FRAME, custom);
	}

	public AlertDialogBuilder setCustomLayout(boolean custom) {
		return setUseCustomFrame(custom);
	}

	public AlertDialogBuilder setScrollContent(boolean scroll) {
		return setFlag(MyAlertController.FLAG_SCROLL_CONTENT, scroll);
	}

	public AlertDialogBuilder setScrollable(boolean scroll) {
		return setScrollContent(scroll);
	}

	public AlertDialogBuilder setMultiLine(boolean multiLine) {
		return setFlag(MyAlertController.FLAG_MULTI_LINE, multiLine);
	}

	private AlertDialogBuilder setFlag(int flag, boolean on) {
		// Sets or clears one bit and leaves the others: with flags 0b0101, clearing 0b0100 gives
		// 0b0001, and setting 0b0010 gives 0b0111.
		params.flags = on ? (params.flags | flag) : (params.flags & ~flag);
		return this;
	}

	public MyAlertDialog create() {
		MyAlertDialog dialog = new MyAlertDialog(params.context);
		// Content goes to the controller first; cancelability and listeners are set on the dialog
		// afterwards.
		params.apply(dialog.controller);
		dialog.setCancelable(params.isDismissable);
		// The cancel listener is passed even when it is null, while the key and dismiss listeners
		// are set only when they are given.
		dialog.setOnCancelListener(params.cancelListener);
		if (params.keyListener != null) {
			dialog.setOnKeyListener(params.keyListener);
		}
		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}
		return dialog;
	}

	/** fullScreen makes the dialog as wide as the screen. */
	public MyAlertDialog create(boolean fullScreen) {
		params.fullScreen = fullScreen;
		return create();
	}

	public MyAlertDialog build() {
		return create();
	}

	public MyAlertDialog show() {
		MyAlertDialog dialog = create();
		dialog.show();
		return dialog;
	}

	public MyAlertDialog show(boolean fullScreen) {
		params.fullScreen = fullScreen;
		return show();
	}

	public MyAlertDialog showDialog() {
		return show();
	}

	public MyAlertDialog showDialog(boolean fullScreen) {
		return show(fullScreen);
	}
}
