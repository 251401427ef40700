/*
 * Builds a single row for the detail list of the multi-app uninstall dialog, writing the given
 * path text and the already formatted size text into its two text views.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.lite.R;

public class SilenceUninstallRemainItemView extends LinearLayout {

	public SilenceUninstallRemainItemView(Context context, String remainPath, String remainSize) {
		super(context);
		
		LayoutInflater lf = LayoutInflater.from(context);
		lf.inflate(R.layout.uninstall_silence_remain_item_view,this) ;
		
		TextView tv = (TextView)findViewById(R.id.app_name_tv);
		tv.setText(remainPath);
		
		tv = (TextView)findViewById(R.id.remain_tv) ;
		tv.setText(remainSize);
	}

}
