/*
 * Horizontal list row for the install-monitor dialog, made of an icon and a text view inflated
 * from one layout. Its setters write through to those two child views.
 */
package com.alterel.security.scan.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.lite.R;

public class InstallMonitorDialogItem extends LinearLayout {
    private ImageView iconView;
    private TextView textView;

    public InstallMonitorDialogItem(Context context) {
        super(context);
        // Inflating with attachToRoot true adds the layout's views as children of this row, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(R.layout.dialog_install_monitor_detail_item,this,true);
        iconView =(ImageView) findViewById(R.id.dialog_install_monitor_item_icon);
        textView = (TextView) findViewById(R.id.dialog_install_monitor_item_text);
    }
    public void setText(CharSequence text){
        // Empty or null text is ignored, so the row keeps whatever text the layout or an earlier
        // call set.
        if(!TextUtils.isEmpty(text) && textView!=null){
            textView.setText(text);
        }
    }
    public void setTextColor(int color){
        if(textView!=null){
            textView.setTextColor(color);
        }
    }
    public void setImageResource(int resId){
        if(iconView!=null){
            iconView.setImageResource(resId);
        }
    }
}
