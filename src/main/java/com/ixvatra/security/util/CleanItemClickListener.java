/*
 * Handles the clean button of a junk detail dialog. A checked item reports event 6 at once and
 * closes the dialog. An unchecked one opens a second confirmation dialog whose clean button
 * reports the same event through CleanLockedConfirmListener, which reads this listener's
 * package-visible fields.
 */
package com.ixvatra.security.util;

import android.content.Context;
import android.view.View;

import com.alterel.eventstrategy.StrategyEventListener;
import com.alterel.lite.R;
import com.drarivik.cleaner.bean.JunkFileInfo;

import java.util.List;

final class CleanItemClickListener implements View.OnClickListener{
	final List paths;
	final JunkFileInfo item;
	final StrategyEventListener callback;
	final int positionA;
	final int positionB;
	final MyAlertDialog dialog;
	final Context context;

	CleanItemClickListener(List paths, JunkFileInfo item, StrategyEventListener callback, int positionA, int positionB, MyAlertDialog dialog, Context context) {
		this.paths = paths;
		this.item = item;
		this.callback = callback;
		this.positionA = positionA;
		this.positionB = positionB;
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Junk信息已经缺失
		if ( paths != null && paths.isEmpty() ) {
			// An empty paths list leaves the dialog open and reports nothing; a null list does not
			// stop the click.
			return;
		}

		if ( item.isCheck() ) {
            if( callback != null ){
                callback.onEvent(6, positionA, positionB, null);
            }
            if( dialog != null && dialog.isShowing() ){
                dialog.dismiss();
            }
            return;
        }

        // The confirmation is shown before the detail dialog is dismissed. Its cancel button has
        // no listener and only closes it, and a touch outside also cancels it.
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        if(item.getItemName() != null) {
        	builder.setTitle(item.getItemName());
        }
        builder.setMessage(R.string.clean_locked_item_tips);
        builder.setPositiveButton(R.string.btn_clean, new CleanLockedConfirmListener(this));
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.show().setCanceledOnTouchOutside(true);

        if( dialog != null && dialog.isShowing() ){
            dialog.dismiss();
        }
	}
};
