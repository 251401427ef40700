/*
 * Handles a tap on a row checkbox in the big-file adapter. Checking never selects directly: the
 * toggle is reverted and, depending on the adapter's fromType, a confirm, cache-warning or delete
 * dialog opens, and that dialog's listeners do the real selection. Unchecking removes the item
 * from adapter.selectedItems, subtracts its size from selectedSize, resets the item's checked flag
 * from isAnyUnchecked, and then notifies the selection listener and the list.
 */
package com.alterel.ui.space.newitem;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.alterel.common.CommonUtils;
import com.alterel.functionfragment.JunkItem;
import com.alterel.lite.R;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;

import java.util.List;

class CheckBoxClickListener implements View.OnClickListener {
    final SpaceBigFileAdapter adapter;
    final AppJunkInfo junkInfo;
    final int position;
    final int groupPosition;
    final JunkItem fileItem;
    final JunkFileInfo junkType;

    CheckBoxClickListener(SpaceBigFileAdapter _adapter, AppJunkInfo _junkInfo, int _position, int _groupPosition, JunkItem _fileItem, JunkFileInfo _junkType) {
        adapter = _adapter;
        junkInfo = _junkInfo;
        position = _position;
        groupPosition = _groupPosition;
        fileItem = _fileItem;
        junkType = _junkType;
    }

    @Override
    public void onClick(View v) {
        CheckBox cb = (CheckBox)v;
        if(cb.isChecked()) {
            // undo the toggle; selection is made through the dialogs below
            cb.setChecked(!cb.isChecked());
            if(junkInfo != null) {
                // The app label wins whenever it is non-empty; desc is only the fallback.
                String label = junkInfo.getDesc();
                if(!TextUtils.isEmpty(junkInfo.getLabel())) {
                    label = junkInfo.getLabel();
                }

                adapter.selectedGroup = position;
                adapter.selectedChild = groupPosition;
                // Only BIGFILE and CACHE open a dialog; with any other fromType the tap just
                // leaves the checkbox reverted.
                if(adapter.fromType == SpaceBigFileActivity.FromType.BIGFILE) {
                    adapter.showConfirmDialog(fileItem, label, junkInfo.getAppName(), junkInfo, CommonUtils.getAppLabel(adapter.context.getApplicationContext(), junkInfo));
                } else if(adapter.fromType == SpaceBigFileActivity.FromType.CACHE) {
                    String suffix = "" + adapter.context.getString(R.string.space_software_file_cache_adddes);
                    String adddes;
                    // A ranking of 0 uses the stored app name; any other ranking loads the label
                    // from the ApplicationInfo through the PackageManager, and the cache suffix
                    // string is appended either way.
                    if(junkInfo.getRanking() == 0) {
                        adddes = junkInfo.getAppName() + suffix;
                    } else {
                        PackageManager pm = adapter.context.getPackageManager();
                        adddes = (String)junkInfo.getApplicationInfo().loadLabel(pm) + suffix;
                    }

                    List children = fileItem.getChildren();
                    cb.setChecked(false);
                    String opTip = adapter.context.getString(R.string.cacheAdvanceGroupCheckWarning);
                    adapter.showCacheWarningDialog(opTip, adddes, fileItem, children, CommonUtils.getListLabel(adapter.context, children));
                }
            } else if(junkType != null) {
                adapter.showDeleteConfirm(fileItem, junkType);
            }
        } else if(adapter.selectedItems.contains(fileItem)) {
            adapter.selectedItems.remove(fileItem);
            adapter.selectedSize -= fileItem.getSize();
            fileItem.setChecked(!fileItem.isAnyUnchecked());
            adapter.selectionListener.onDataChanged();
            adapter.notifyDataSetChanged();
        }

    }
}
