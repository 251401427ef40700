/*
 * Handles the checkbox on an app-cache group row in SoftwareFileAdapter. If the user checks a
 * group and any of its children has a description, the box is reset and a warning dialog is shown.
 * Otherwise the new state is copied to every child and the host, if any, is told that the
 * selection changed.
 */
package com.alterel.ui.space.newitem;

import android.view.View;
import android.widget.CheckBox;

import com.alterel.common.CommonUtils;
import com.alterel.functionfragment.JunkItem;
import com.alterel.lite.R;
import com.drarivik.cleaner.bean.AppJunkInfo;

import java.util.List;

class GroupCheckClickListener implements View.OnClickListener {
	final SoftwareFileAdapter adapter;
    final JunkItem item;
    final String title;

    GroupCheckClickListener(SoftwareFileAdapter sfa, JunkItem item, String title) {
    	this.adapter = sfa;
    	this.item = item;
    	this.title = title;
    }
    
    @Override
    public void onClick(View v) {
        boolean checked = ((CheckBox)v).isChecked();
        List children = item.getChildren();
    	if (checked && adapter.hasDescribedItem(children)) {
        	((CheckBox)v).setChecked(false);
        	String content = adapter.context.getString(R.string.cacheAdvanceGroupCheckWarning);
        	// showCheckWarning puts its second argument in the dialog title, so the group label
        	// becomes the title and the warning text goes into the detail line.
        	adapter.showCheckWarning(content, title, ((CheckBox)v), children, CommonUtils.getCacheAppNames(adapter.context, children)); 
        } else {
            // Unchecking always takes this path, so clearing a group never shows a warning.
            for (AppJunkInfo info : (List<AppJunkInfo>)children) {
                info.setCheck(checked);
            }
            if (adapter.host != null)
                adapter.host.onSelectionChanged();
        }
    }

}
