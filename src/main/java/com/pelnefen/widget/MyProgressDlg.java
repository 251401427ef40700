/*
 * Non-cancelable dialog with a titled progress bar, a percentage line and a detail line, built
 * through create. Its views exist only after onCreate, so setItemText, setMax and setProgress must
 * be called once the dialog has been created. setMax must come before setProgress, because the
 * percentage divides by max.
 */
package com.pelnefen.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alterel.lite.R;
import com.ixvatra.security.util.MyAlertDialog;

public class MyProgressDlg extends MyAlertDialog {
	private ProgressBar progressBar;
	private TextView titleView;
	private TextView percentView;
	private TextView detailView;
	public int max = 0;
	private int titleResId;

	protected MyProgressDlg(Context context, int title) {
		super(context);
		titleResId = title;
	}
	
	/**
	 * Public factory that turns off cancelling before returning the dialog.
	 */
	public static MyProgressDlg create(Context context, int title) {
		MyProgressDlg dlg = new MyProgressDlg(context, title);
		dlg.setCancelable(false);
		return dlg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context= getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		
		View view = inflater.inflate(R.layout.my_progress_dlg, null);
		progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
		titleView = (TextView)view.findViewById(R.id.progress_title);
		percentView = (TextView)view.findViewById(R.id.progress_item1);
		detailView = (TextView)view.findViewById(R.id.progress_item2);
		progressBar.setProgress(0);
		percentView.setText("0%");
		// The title resource stored by the constructor is resolved to text only here.
		super.setTitle(context.getString(titleResId));
		setCustomView(view);
		super.onCreate(savedInstanceState);
	}
	
	public void setItemText(String s){
		detailView.setText(s);
	}
	
	public void setMax(int max){
		progressBar.setMax(max);
		this.max = max;
	}
	
	public void setProgress(int progress){
		progressBar.setProgress(progress);
		// Integer math truncates: progress 2 of max 3 shows 66%. max must be non-zero before this
		// is called.
		percentView.setText((progress*100/max) + "%");
	}

}
