/*
 * Runnable that showIgnoreTip posts through the host. It shows a short toast from the
 * pm_ignore_tip string with the ignored name as its format argument.
 */
package com.alterel.ui.space.newitem;

import android.widget.Toast;

import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

class IgnoreToastRunnable implements Runnable {
	final JunkItemAdapter adapter;
	final String text;

	IgnoreToastRunnable(JunkItemAdapter adapter, String text) {
		this.adapter = adapter;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(MoSecurityApplication.getInstance(),
				adapter.context.getString(R.string.pm_ignore_tip, text),
				Toast.LENGTH_SHORT).show();
	}
}
