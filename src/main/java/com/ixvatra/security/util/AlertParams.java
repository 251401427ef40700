/*
 * Holds every setting for one dialog as public fields and copies them into a MyAlertController.
 * Callers fill the fields first, then call apply, which passes the title, buttons, custom view and
 * flags to the controller. When items, a cursor or an adapter is set, apply also calls
 * buildListView. That method inflates the list, picks an adapter, wires the click and choice
 * listeners, and stores the list and adapter on the controller. The multi-choice helpers in this
 * package keep a reference to these params and read or write checkedItems while the dialog is
 * shown.
 */
package com.ixvatra.security.util;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.alterel.lite.R;

/**
 * 对话框构建器
 */
public class AlertParams {
	/**
	 * Supplied by the constructor, which also gets the inflater from it, so a null context fails
	 * at construction.
	 */
	public final Context context;
	public final LayoutInflater inflater;

	/**
	 * Passed to the controller only when no custom title view is set.
	 */
	public int gravity = Gravity.CENTER;

	public int theme = 0;

	// 对话框中标题内容
	public CharSequence title;
	
	/**
	 * Applied whether or not a custom title view is set.
	 */
	public CharSequence subtitle;

	public boolean hasCustomTitle;

	public View customTitleView;

	// 对话框中信息显示的内容
	public CharSequence message;

	// 对话是否能够被取消
	public boolean isCanceledOnTouchOutside;

	public boolean isDismissable;

	// 确定是否显示标志
	public boolean showIcon;

	// 标题是否进行显示
	public boolean showTitleBar = true;

	// Positive按钮显示文字
	public CharSequence positiveButtonText;

	// Positive按钮点击是否可用
	public boolean positiveButtonEnabled = true;

	// Positive按钮点击监听
	public DialogInterface.OnClickListener positiveButtonListener;

	// Negative按钮显示文字
	public CharSequence negativeButtonText;

	// Negative按钮点击是否可用
	public boolean negativeButtonEnabled = true;

	// Negative按钮点击监听
	public DialogInterface.OnClickListener negativeButtonListener;

	// Neutral按钮显示文字
	public CharSequence neutralButtonText;

	// Neutral按钮点击是否可用
	public boolean neutralButtonEnabled = true;

	// Neutral按钮点击监听
	public DialogInterface.OnClickListener neutralButtonListener;

	// 取消监听
	public DialogInterface.OnCancelListener cancelListener;

	/**
	 * When true, the custom view is added with the four viewSpacing margins; when false, those
	 * four values are ignored.
	 */
	public boolean useViewSpacing = false;

	public int viewSpacingLeft;

	public int viewSpacingTop;

	public int viewSpacingRight;

	public int viewSpacingBottom;

	public boolean viewSpacingSpecified;

	/**
	 * Copied to the controller whenever a list is built; the default is -1.
	 */
	public int checkedItem = -1;

	public boolean isSingleChoice;

	public boolean isMultiChoice;

	/**
	 * Row labels for the built-in array adapters, used only when no cursor is set. Outside
	 * multi-choice they are used only when adapter is also null.
	 */
	public CharSequence[] items;

	public ListAdapter adapter;

	public DialogInterface.OnClickListener itemClickListener;

	/**
	 * Takes precedence over items and adapter when the list is built.
	 */
	public Cursor cursor;

	public String labelColumn;

	/**
	 * Column read by the multi-choice cursor adapter; a row counts as checked only when its value
	 * is 1.
	 */
	public String checkedColumn;

	public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

	public boolean recycleOnMeasure = true;

	public DialogInterface.OnKeyListener keyListener;

	public View view;

	public boolean forceInverseBackground;

	public boolean hasDivider = true;
	
	/**
	 * Per-row state for multi-choice lists. The array adapter reads it to pre-check rows and the
	 * item click listener writes each click back, so its length must cover every position.
	 */
	public boolean checkedItems[];

	public int flags;

	public AdapterView.OnItemSelectedListener itemSelectedListener;
	
    public boolean fullScreen = false;
    public boolean hasEmptyMessage = false;
    
    public boolean	isMenuVisible = false;

	/**
	 * Called with the newly inflated list before the click listeners and choice mode are set.
	 */
	public ListViewPrepareListener prepareListener;

	/**
	 * 构建对象必须传入一个context
	 */
	public AlertParams(Context context) {
		this.context = context;
		isDismissable = true;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	/**
	 * 根据对应的参数初始化buttons中相应的值
	 */
	public void apply(MyAlertController dialog) {
		// 对标题进行处理
		if (customTitleView != null) {
			// A custom title replaces gravity, title, message and icon, so none of them is applied
			// in this branch.
			dialog.setCustomTitle(customTitleView);
		} else {
			dialog.setGravity(gravity);
			if (title != null) {
				dialog.setTitle(title);
			}
			if (message != null) {
				dialog.setMessage(message);
			}
			dialog.setShowIcon(showIcon);
		}
		dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
		dialog.setShowTitleBar(showTitleBar);
		dialog.setHasCustomTitle(hasCustomTitle);
		if(subtitle != null) {
			dialog.setSubtitle(subtitle);
		}
		// 如果Positive按钮不为空执行下面处理
		if (positiveButtonText != null) {
			// A button is added only when its text is non-null, and its enabled flag is copied
			// only then, so a flag set without text has no effect.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					positiveButtonText,
					positiveButtonListener, null);
			dialog.positiveButtonEnabled = positiveButtonEnabled;
		}
		// 如果Negative按钮不为空执行下面处理
		if (negativeButtonText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, 
					negativeButtonText,
					negativeButtonListener, null);
			dialog.negativeButtonEnabled = negativeButtonEnabled;
		}
		// 如果Neutral按钮不为空执行下面处理
		if (neutralButtonText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, 
					neutralButtonText,
					neutralButtonListener, null);
			dialog.neutralButtonEnabled = neutralButtonEnabled;
		}
		if (forceInverseBackground) {
			dialog.setForceInverseBackground(true);
		}
		// 对对话框中list中内容的处理
		if (items != null || cursor != null || adapter != null) {
			// A list is built when any one of items, cursor or adapter is set.
			buildListView(dialog);
		}
		// For a custom view
		if (this.view != null) {
			if (useViewSpacing) {
				dialog.setView(view, viewSpacingLeft,
						viewSpacingTop, viewSpacingRight,
						viewSpacingBottom);
			} else {
				dialog.setView(view);
			}
			dialog.setViewSpacingSpecified(viewSpacingSpecified);
		}

        // These three and flags are copied on every call, whatever other fields are set.
        dialog.new_unification = fullScreen;
        dialog.dialog_has_message = hasEmptyMessage;
        dialog.isMenuVisible = isMenuVisible;

		dialog.flags = flags;
	}

	/**
	 * 构建对话框中的list
	 */
	private void buildListView(MyAlertController finalDialog) {
		// The adapter is not set on the list here; both are handed to the controller later in this
		// method.
		final MyAlertController.RecycleListView listView = 
			(MyAlertController.RecycleListView)inflater
			.inflate(R.layout.select_dialog, null);
		
		ListAdapter adapter;
		// Multi-choice ignores a caller-supplied adapter: it uses the cursor when one is set,
		// otherwise items.
		if (isMultiChoice) {
			if (cursor == null) {
				adapter = new MultiChoiceArrayAdapter(this, context,
						R.layout.select_dialog_multichoice,
						R.id.text1, items, listView);
			} else {
				adapter = new MultiChoiceCursorAdapter(this, context, cursor, false, listView);
			}
		} else {
			// For example, with isSingleChoice false, cursor null and adapter set, that adapter is
			// used with the plain item layout and items is ignored.
			int layout = isSingleChoice
					? R.layout.select_dialog_singlechoice
					: R.layout.select_dialog_item;
			if (cursor == null) {
				adapter = this.adapter != null ? this.adapter
						: new ArrayAdapter<CharSequence>(context,
						layout, R.id.text1, items);
			} else {
				adapter = new SimpleCursorAdapter(context, layout, cursor,
						new String[]{labelColumn}, new int[]{R.id.text1});
			}
		}
		
		if(this.prepareListener != null) {
			this.prepareListener.onPrepareListView(listView);
		}
        
        finalDialog.adapter = adapter;
        finalDialog.checkedItem = checkedItem;
        
		// itemClickListener wins over multiChoiceListener, so only one click listener is
		// installed.
		if (itemClickListener != null) {
			listView.setOnItemClickListener(new SingleChoiceItemClickListener(this, finalDialog));
		} else if (multiChoiceListener != null) {
			listView.setOnItemClickListener(new MultiChoiceItemClickListener(this, listView, finalDialog));
		}
		
		if (itemSelectedListener != null) {
			listView.setOnItemSelectedListener(itemSelectedListener);
		}
		// Single choice is tested first, so setting both flags gives CHOICE_MODE_SINGLE.
		if (isSingleChoice) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} else if (isMultiChoice) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		listView.recycleOnMeasure = recycleOnMeasure;
        
        finalDialog.listView = listView;
	}
	
}
