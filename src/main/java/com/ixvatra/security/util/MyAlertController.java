/*
 * Holds a dialog's title, message, custom view, list and button settings until setupContent builds
 * the window from them in a fixed order: title, message, custom panel, buttons. Before that call
 * the setters only store values; afterwards setTitle and setMessage also update the shown views,
 * and getButton returns the real buttons. Clicks reach ButtonClickListener, which sends the
 * button's Message or calls its listener and then dismisses unless flagged otherwise. onShow,
 * onKeyDown and onKeyUp act on the views built there.
 */
package com.ixvatra.security.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alterel.lite.R;

/**
 * Lays out a MyAlertDialog's window: title bar, message, list or custom view, and up to three
 * buttons. A button click is reported to its listener with the button's id, then the dialog is
 * dismissed unless FLAG_KEEP_ON_BUTTON_CLICK is set.
 */
public class MyAlertController {

	/** Buttons report their click but leave the dialog open. */
	public static final int FLAG_KEEP_ON_BUTTON_CLICK = 1;
	/** The custom view is the whole dialog: no title bar, message or buttons of its own. */
	public static final int FLAG_CUSTOM_FRAME = 2;
	/** The custom view is put in a scroll view. */
	public static final int FLAG_SCROLL_CONTENT = 4;
	/** The message is laid out as several left-aligned lines. */
	public static final int FLAG_MULTI_LINE = 8;

	private final Context context;
	/**
	 * Handed to button listeners and dismissed after a button click.
	 */
	final DialogInterface dialog;
	private final Window window;

	private CharSequence title;
	private CharSequence subtitle;
	private CharSequence message;
	private View customTitleView;
	private View view;
	private int viewSpacingLeft;
	private int viewSpacingTop;
	private int viewSpacingRight;
	private int viewSpacingBottom;
	private boolean viewSpacingSpecified;
	private int gravity = Gravity.CENTER;
	private boolean showIcon;
	private boolean showTitleBar = true;
	private boolean hasCustomTitle;
	private boolean forceInverseBackground;

	public boolean positiveButtonEnabled = true;
	public boolean negativeButtonEnabled = true;
	public boolean neutralButtonEnabled = true;
	/** The dialog spans the screen's width. */
	public boolean new_unification;
	/** The message area is shown even when the message is empty. */
	public boolean dialog_has_message;
	public boolean isMenuVisible;
	/**
	 * A bit set of the FLAG_ constants above; read when the content is built and on each button
	 * click.
	 */
	public int flags;

	ListAdapter adapter;
	/**
	 * The row onShow marks as checked; -1 means none.
	 */
	int checkedItem = -1;
	ListView listView;

	/**
	 * These four arrays are indexed by slot: 0 positive, 1 negative, 2 neutral; buttons stays null
	 * until setupButtons fills it.
	 */
	private final CharSequence[] buttonTexts = new CharSequence[3];
	private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
	private final Message[] buttonMessages = new Message[3];
	private final Button[] buttons = new Button[3];

	private ScrollView scrollView;
	/**
	 * True once the standard layout is in place; it stays false for a FLAG_CUSTOM_FRAME dialog, so
	 * later setTitle and setMessage calls only store their values.
	 */
	private boolean contentSet;

	public MyAlertController(Context context, DialogInterface dialog, Window window) {
		this.context = context;
		this.dialog = dialog;
		this.window = window;
	}

	/** BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) and BUTTON_NEUTRAL (-3) map to slots 0 to 2. */
	private static int slot(int whichButton) {
		// Any other value throws IllegalArgumentException from both setButton and getButton.
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			return 0;
		case DialogInterface.BUTTON_NEGATIVE:
			return 1;
		case DialogInterface.BUTTON_NEUTRAL:
			return 2;
		default:
			throw new IllegalArgumentException("Button does not exist: " + whichButton);
		}
	}

	public void setTitle(CharSequence title) {
		this.title = title;
		if (contentSet) {
			findTextView(R.id.alert_title).setText(title);
		}
	}

	public void setSubtitle(CharSequence subtitle) {
		this.subtitle = subtitle;
	}

	public void setCustomTitle(View customTitleView) {
		this.customTitleView = customTitleView;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		// scrollView is null until setupMessage runs, and setupMessage calls back here so this
		// visibility rule also applies on the first build.
		if (contentSet && scrollView != null) {
			findTextView(R.id.alert_message).setText(message);
			scrollView.setVisibility(TextUtils.isEmpty(message) && !dialog_has_message ? View.GONE : View.VISIBLE);
		}
	}

	public void setView(View view) {
		this.view = view;
		// A plain view gets no padding from the panel.
		this.viewSpacingSpecified = false;
	}

	public void setView(View view, int left, int top, int right, int bottom) {
		this.view = view;
		this.viewSpacingSpecified = true;
		this.viewSpacingLeft = left;
		this.viewSpacingTop = top;
		this.viewSpacingRight = right;
		this.viewSpacingBottom = bottom;
	}

	public void setViewSpacingSpecified(boolean specified) {
		this.viewSpacingSpecified = specified;
	}

	public View getView() {
		return view;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}

	public void setShowTitleBar(boolean showTitleBar) {
		this.showTitleBar = showTitleBar;
	}

	/** The dialog's content carries its own title, so the title bar stays hidden. */
	public void setHasCustomTitle(boolean hasCustomTitle) {
		this.hasCustomTitle = hasCustomTitle;
	}

	public void setForceInverseBackground(boolean forceInverseBackground) {
		this.forceInverseBackground = forceInverseBackground;
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		if (dialog instanceof Dialog) {
			((Dialog) dialog).setCanceledOnTouchOutside(cancel);
		}
	}

	/** A message, when given, is sent to its target on click in place of the listener call. */
	public void setButton(int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener, Message msg) {
		// Calling again for the same button replaces its text, listener and message together.
		int i = slot(whichButton);
		buttonTexts[i] = text;
		buttonListeners[i] = listener;
		buttonMessages[i] = msg;
	}

	public Button getButton(int whichButton) {
		// Null until setupContent has built the standard layout.
		return buttons[slot(whichButton)];
	}

	/**
	 * Builds the window's content. Called from the dialog's onCreate, before it first shows.
	 */
	public void setupContent() {
		// A window feature must be requested before content is set, and requestFeature is not
		// allowed once the decor exists, so it is skipped then.
		if (window.peekDecorView() == null) {
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}
		// The custom frame path needs a view; without one the standard layout is used even when
		// the flag is set.
		if ((flags & FLAG_CUSTOM_FRAME) != 0 && view != null) {
			window.setContentView(wrapScroll(view));
		} else {
			window.setContentView(R.layout.my_alert_dialog);
			// Set before setupMessage, whose setMessage call only touches the views when this is
			// true.
			contentSet = true;
			setupTitle();
			setupMessage();
			setupCustomPanel();
			setupButtons();
			// Applied last so it overrides the colours the layout sets.
			if (forceInverseBackground) {
				window.findViewById(R.id.alert_parent_panel).setBackgroundResource(R.color.alert_dialog_bg_inverse);
				findTextView(R.id.alert_title).setTextColor(Color.WHITE);
				findTextView(R.id.alert_message).setTextColor(Color.WHITE);
			}
		}
		// Runs for both paths, after the content is set.
		if (new_unification) {
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	private View wrapScroll(View content) {
		if ((flags & FLAG_SCROLL_CONTENT) == 0) {
			return content;
		}
		ScrollView scroll = new ScrollView(context);
		scroll.addView(content);
		return scroll;
	}

	private TextView findTextView(int id) {
		return (TextView) window.findViewById(id);
	}

	private void setupTitle() {
		View titleBar = window.findViewById(R.id.alert_title_bar);
		// A custom title view takes precedence over title, subtitle and icon, and ignores
		// showTitleBar.
		if (customTitleView != null) {
			titleBar.setVisibility(View.GONE);
			FrameLayout custom = (FrameLayout) window.findViewById(R.id.alert_custom_title);
			custom.addView(customTitleView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			custom.setVisibility(View.VISIBLE);
			return;
		}
		// The bar stays hidden for an empty title even if setTitle supplies text after setup.
		if (!showTitleBar || hasCustomTitle || TextUtils.isEmpty(title)) {
			titleBar.setVisibility(View.GONE);
			return;
		}
		TextView titleView = findTextView(R.id.alert_title);
		titleView.setText(title);
		titleView.setGravity(gravity);
		if (!TextUtils.isEmpty(subtitle)) {
			TextView sub = findTextView(R.id.alert_subtitle);
			sub.setText(subtitle);
			sub.setGravity(gravity);
			sub.setVisibility(View.VISIBLE);
		}
		if (showIcon) {
			ImageView icon = (ImageView) window.findViewById(R.id.alert_icon);
			// Shows the application's icon resource from its ApplicationInfo.
			icon.setImageResource(context.getApplicationInfo().icon);
			icon.setVisibility(View.VISIBLE);
		}
	}

	private void setupMessage() {
		scrollView = (ScrollView) window.findViewById(R.id.alert_scroll);
		TextView messageView = findTextView(R.id.alert_message);
		// Multi-line messages align top-left; otherwise the message uses the same gravity as the
		// title.
		if ((flags & FLAG_MULTI_LINE) != 0) {
			messageView.setGravity(Gravity.LEFT | Gravity.TOP);
		} else {
			messageView.setGravity(gravity);
		}
		setMessage(message);
	}

	private void setupCustomPanel() {
		FrameLayout custom = (FrameLayout) window.findViewById(R.id.alert_custom_panel);
		// A list takes the panel in place of the custom view; it is never wrapped in a scroll view
		// and gets no custom padding.
		View content = listView != null ? listView : view;
		if (content == null) {
			return;
		}
		// The adapter is attached only here, so it must be set before setupContent runs.
		if (listView != null && adapter != null) {
			listView.setAdapter(adapter);
		}
		custom.addView(listView != null ? content : wrapScroll(content), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (viewSpacingSpecified && listView == null) {
			custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
		}
		custom.setVisibility(View.VISIBLE);
	}

	private void setupButtons() {
		int[] ids = { R.id.alert_button_positive, R.id.alert_button_negative, R.id.alert_button_neutral };
		boolean[] enabled = { positiveButtonEnabled, negativeButtonEnabled, neutralButtonEnabled };
		int[] which = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };
		boolean any = false;
		for (int i = 0; i < 3; i++) {
			// Every slot's Button is stored even when hidden, so getButton returns a view for all
			// three; a button with empty text gets no listener and keeps the layout's visibility.
			Button button = (Button) window.findViewById(ids[i]);
			buttons[i] = button;
			if (TextUtils.isEmpty(buttonTexts[i])) {
				continue;
			}
			button.setText(buttonTexts[i]);
			button.setEnabled(enabled[i]);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new ButtonClickListener(i, which[i]));
			any = true;
		}
		// When no button has text, the panel keeps the visibility the layout gives it.
		if (any) {
			window.findViewById(R.id.alert_button_panel).setVisibility(View.VISIBLE);
		}
	}

	/** Marks the checked row of a single-choice list once the dialog shows. */
	public void onShow() {
		// Needs the adapter attached by setupContent; with checkedItem -1 nothing is marked or
		// selected.
		if (listView != null && checkedItem > -1) {
			listView.setItemChecked(checkedItem, true);
			listView.setSelection(checkedItem);
		}
	}

	/** Arrow keys scroll the message before the dialog handles them. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True only when the message area is shown and consumed the key; otherwise the key is left
		// to the caller.
		return scrollView != null && scrollView.getVisibility() == View.VISIBLE
				&& scrollView.executeKeyEvent(event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return scrollView != null && scrollView.getVisibility() == View.VISIBLE
				&& scrollView.executeKeyEvent(event);
	}

	private class ButtonClickListener implements View.OnClickListener {
		private final int index;
		private final int which;

		ButtonClickListener(int index, int which) {
			this.index = index;
			this.which = which;
		}

		@Override
		public void onClick(View v) {
			if (buttonMessages[index] != null) {
				// A copy is sent because a Message can be sent only once, so the stored one stays
				// usable for the next click; with neither a message nor a listener the click only
				// dismisses.
				Message.obtain(buttonMessages[index]).sendToTarget();
			} else if (buttonListeners[index] != null) {
				buttonListeners[index].onClick(dialog, which);
			}
			// Dismissal comes after the callback returns, so the callback still sees the dialog
			// open.
			if ((flags & FLAG_KEEP_ON_BUTTON_CLICK) == 0) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * The list of a list dialog. recycleOnMeasure tells whether its rows may be recycled while it
	 * is measured.
	 */
	public static class RecycleListView extends ListView {
		boolean recycleOnMeasure = true;

		public RecycleListView(Context context) {
			super(context);
		}

		public RecycleListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
}
