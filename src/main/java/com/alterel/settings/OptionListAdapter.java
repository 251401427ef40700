/*
 * Shows the dialog's options as checkbox rows with title and info text, reading the list from the
 * dialog on each call, so count and items follow its current contents.
 */
package com.alterel.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

class OptionListAdapter extends BaseAdapter {
    final SettingMultiOptionDlg dialog;
    
    OptionListAdapter(SettingMultiOptionDlg _dialog) {
        dialog = _dialog;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Rows are inflated from the application context with no parent, and reused when the
            // list passes one back as convertView.
            view = LayoutInflater.from(MoSecurityApplication.getInstance()).inflate(R.layout.setting_multi_option_item, null);
        }

        MultiOptionItem item = (MultiOptionItem) dialog.options.get(position);
        CheckBox checkBox = (CheckBox)view.findViewById(R.id.option_btn);
        TextView title = (TextView)view.findViewById(R.id.option_btn_title);
        TextView info = (TextView)view.findViewById(R.id.option_btn_info);
        
        title.setText(item.title);
        info.setText(item.info);
        checkBox.setChecked(item.checked);
        // A new listener is attached on every bind because a recycled row may now show a different
        // item; the old one would update the wrong option.
        checkBox.setOnClickListener(new OptionCheckListener(this, item));
        
        return view;
    }
    
    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return dialog.options.get(position);
    }

    public int getCount() {
        return dialog.options.size();
    }
}
