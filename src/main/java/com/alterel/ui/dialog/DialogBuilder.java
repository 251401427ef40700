/*
 * Builds a centered dialog by inflating the ksdialog layout as the root and stacking DialogItem
 * views into it, choosing each item's top margin from its type, mode and position; the window
 * itself comes from CenteredDialogWindow and is shown through WindowBuilder.
 */
package com.alterel.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alterel.lite.R;
import com.alterel.ui.dialog.item.ApplicationBarItem;
import com.alterel.ui.dialog.item.ButtonBarItem;
import com.alterel.ui.dialog.item.DialogItem;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;

public class DialogBuilder extends WindowBuilder {
    public DialogBuilder(Activity activity) {
        super(activity);
    }

    @Override
    public ViewGroup createRootView() {
        LayoutInflater inflater = LayoutInflater.from(MoSecurityApplication.getInstance());
        View view = inflater.inflate(R.layout.ksdialog, null);
        return (ViewGroup) view;
    }

    @Override
    public WindowBase createWindowBase() {
        return new CenteredDialogWindow();
    }

    /**
     * Counts items actually added, with both view and params non-null, application bars included;
     * nothing shown resets it, so positions count over the builder's lifetime.
     */
    private int addedCount;

    public void addItem(DialogItem item) {
        if(item != null) {
            View itemView = item.getRootView();
            LinearLayout.LayoutParams params = item.createLayoutParams();
            if(itemView != null && params != null) {
                addedCount++;
                // Application bars never get a margin. In mode 0 the first item gets none, the
                // second gets 16 dp unless it is a button bar, and later items get 10 dp, or 16 dp
                // for button bars; e.g. app bar, text, text, buttons get 0, 16, 10, 16 dp. Any
                // other mode gives non-button items 1 dp and button bars none.
                if(!(item instanceof ApplicationBarItem)) {
                    if(item.getMode() != 0) {
                        if(!(item instanceof ButtonBarItem)) {
                            params.topMargin = DensityUtil.dip2px(1.0F);
                        }
                    } else {
                        if (addedCount == 2) {
                            if(!(item instanceof ButtonBarItem)) {
                                params.topMargin = DensityUtil.dip2px(16.0F);
                            }
                        } else if (addedCount > 2){
                            if(item instanceof ButtonBarItem) {
                                params.topMargin = DensityUtil.dip2px(16.0F);
                            } else {
                                params.topMargin = DensityUtil.dip2px(10.0F);
                            }
                        }
                    }
                }
                if(rootView != null) {
                    rootView.addView(itemView, params);
                }
            }
        }
    }

    public void addView(View view) {
        if(view != null) {
            // The view must already carry LinearLayout.LayoutParams: the cast fails for any other
            // params type, and views without params are skipped.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            if(params != null && rootView != null) {
                rootView.addView(view, params);
            }
        }
    }

}
