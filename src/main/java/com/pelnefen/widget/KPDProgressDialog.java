/*
 * Progress dialog on MyAlertDialog that shows a spinner or a horizontal bar with a count, picked
 * by dialogStyle when onCreate runs. Each setter writes to the ProgressBar once it exists, and
 * otherwise keeps the value in a field that onCreate replays after inflating the layout. In
 * horizontal style each progress change calls notifyUpdate, which posts a message to
 * ProgressTextHandler so the count text is rewritten from the bar. The style and number visibility
 * are read only in onCreate, so they must be set before the dialog is first created.
 */
package com.pelnefen.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alterel.lite.R;
import com.ixvatra.security.util.MyAlertDialog;

import java.text.NumberFormat;

/** 
 * 进度显示
 */
public class KPDProgressDialog extends MyAlertDialog {
	ProgressBar progressBar;
	/**
	 * Only STYLE_HORIZONTAL selects the bar layout; any other value gives the spinner layout.
	 */
	private int dialogStyle = ProgressDialog.STYLE_SPINNER;
	Context context;
	private int max;
	private int progress;
	private int secondaryProgress;
	/**
	 * Increments requested before the bar exists add up here and are applied once in onCreate,
	 * after the stored progress.
	 */
	private int pendingProgress;
	private int pendingSecondaryProgress;
	private Drawable progressDrawable;
	private Drawable indeterminateDrawable;
	private CharSequence message;
	private boolean indeterminate;
	private boolean shown;

	private TextView messageView;

	/**
	 * Created only in horizontal style, where the count text exists.
	 */
	private Handler updateHandler;

	TextView progressNumberView;

	/**
	 * Formatted with progress first and max second through String.format.
	 */
	String progressFormat;

	private NumberFormat percentFormat;

	private boolean showNumber = true;
	
	/** 
	 * 使用默认的AliDialog样式
	 * 
	 * @param context the context of this dialog
	 */
	public KPDProgressDialog(Context context) {
		this(context, R.style.AliDialog);
		this.context = context;
	}

	/** 
	 * 使用指定的主题
	 * 
	 * @param context the context of this dialog
	 * @param theme the theme to use for this dialog
	 */
	public KPDProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		if (dialogStyle == ProgressDialog.STYLE_HORIZONTAL) {
			updateHandler = new ProgressTextHandler(this);
			View view = inflater.inflate(R.layout.kpd_alert_dialog_progress, null);
			progressBar = (ProgressBar)view.findViewById(R.id.progress);
			progressNumberView = (TextView) view.findViewById(R.id.progress_number);
         if (!showNumber) {
             progressNumberView.setVisibility(View.GONE);
         }
			// Assigned on every create, so a format given to setProgressFormat earlier is replaced
			// here; one given after creation is used by the next refresh.
			progressFormat = "%d/%d";
			percentFormat = NumberFormat.getPercentInstance();
			percentFormat.setMaximumFractionDigits(0);

			messageView = (TextView) view.findViewById(R.id.message);
			setCustomView(view);
		} else {
			View view = inflater.inflate(R.layout.kpd_progress_dialog, null);
			progressBar = (ProgressBar)view.findViewById(R.id.progress);
			messageView = (TextView) view.findViewById(R.id.message);
			setCustomView(view);
		}
		
		// Stored values are replayed now that progressBar is set, so each call reaches the bar
		// directly. Max goes first so a stored progress above the bar's default maximum is not
		// clipped. Zero values are skipped. Example: setMax(500), setProgress(300) and
		// incrementProgressBy(5) before creation end with the bar at 305 of 500.
		if (max > 0) {
			setMax(max);
		}
		if (progress > 0) {
			setProgress(progress);
		}
		if (secondaryProgress > 0) {
			setSecondaryProgress(secondaryProgress);
		}
		if (pendingProgress > 0) {
			incrementProgressBy(pendingProgress);
		}
		if (pendingSecondaryProgress > 0) {
			incrementSecondaryProgressBy(pendingSecondaryProgress);
		}
		if (progressDrawable != null) {
			setProgressDrawable(progressDrawable);
		}
		if (indeterminateDrawable != null) {
			setIndeterminateDrawable(indeterminateDrawable);
		}
		if (message != null) {
			setMessage(message);
		}
		// Applied even when false, so the bar ends in the stored state either way.
		setIndeterminate(indeterminate);
		// Queues one count refresh so the label shows the current values even when nothing above
		// was replayed.
		notifyUpdate();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 设置是否显示数字提示
	 * @param showNumber
	 */
	public void setShowNumber(boolean showNumber) {
	    this.showNumber = showNumber;
    }

   @Override
	public void onStart() {
		super.onStart();
		shown = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		shown = false;
	}
	
	/**
	 * 设置进度条当前进度
	 */
	public void setProgress(int value) {
		// Like the other setters, this applies the value once onCreate has created the bar.
		if (progressBar != null) {
			progressBar.setProgress(value);
			notifyUpdate();
		} else {
			// Before creation a new value replaces the stored one, while increments collect
			// separately in pendingProgress.
			progress = value;
		}
	}

	/**
	 * Sets the current secondary progress.
	 */
	public void setSecondaryProgress(int secondaryProgress) {
		if (progressBar != null) {
			progressBar.setSecondaryProgress(secondaryProgress);
			notifyUpdate();
		} else {
			this.secondaryProgress = secondaryProgress;
		}
	}

	/**
	 * Before creation this returns only the stored value, not pending increments: setProgress(10)
	 * then incrementProgressBy(5) returns 10 here.
	 */
	public int getProgress() {
		if (progressBar != null) {
			return progressBar.getProgress();
		}
		return progress;
	}
	
	/**
	 * 设置最大进度值
	 */
	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			notifyUpdate();
		} else {
			this.max = max;
		}
	}

	/**
	 * Increments the current progress value.
	 */
	public void incrementProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementProgressBy(diff);
			notifyUpdate();
		} else {
			pendingProgress += diff;
		}
	}

	/**
	 * Increments the current secondary progress value.
	 */
	public void incrementSecondaryProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementSecondaryProgressBy(diff);
			notifyUpdate();
		} else {
			pendingSecondaryProgress += diff;
		}
	}

	/**
	 * 设置进度条样式
	 */
	public void setProgressDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setProgressDrawable(d);
		} else {
			progressDrawable = d;
		}
	}

	public void setIndeterminateDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(d);
		} else {
			indeterminateDrawable = d;
		}
	}

	/**
	 * 设置是否为不确定进度
	 */
	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			this.indeterminate = indeterminate;
		}
	}

	@Override
	public void setMessage(CharSequence message) {
		if (progressBar != null) {
			// Both layouts provide a message view, which is written in either style.
			if (messageView != null) {
				messageView.setText(message);
			}
		} else {
			this.message = message;
		}
	}


	/**
	 * 设置对话框样式
	 * @param style {@link ProgressDialog#STYLE_SPINNER}圆形进度条,{@link ProgressDialog#STYLE_HORIZONTAL}水平进度条
	 */
	public void setDialogStyle(int style) {
		// Read by onCreate to choose the layout and by notifyUpdate to decide whether to refresh
		// the count text.
		this.dialogStyle = style;
	}

	public void setProgressStyle(int style) {
		setDialogStyle(style);
	}

	public void setMessageText(String message) {
		setMessage(message);
	}

	public void setProgressText(CharSequence message) {
		setMessage(message);
	}

	/**
	 * Controls the count text, not the bar, and only has effect before onCreate reads showNumber.
	 */
	public void setProgressVisible(boolean visible) {
		setShowNumber(visible);
	}

	public void setProgressNumberFormat(String format) {
		setProgressFormat(format);
	}

	/** One more step done. */
	public void setProgressStatus(int steps) {
		// Adds the given number of steps through incrementProgressBy.
		incrementProgressBy(steps);
	}

	/**
	 * 进度显示格式,
	 * @param format
	 */
	public void setProgressFormat(String format) {
		progressFormat = format;
	}

	/**
	 * The spinner layout has no count text, so only horizontal style posts a message; the handler
	 * reads the bar when it runs, so each refresh shows the latest values.
	 */
	private void notifyUpdate() {
		if (dialogStyle == ProgressDialog.STYLE_HORIZONTAL) {
			updateHandler.sendEmptyMessage(0);
		}
	}
}
