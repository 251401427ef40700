/*
 * Clickable span over the app name in the uninstall warning text. It draws the link in a fixed
 * color with no underline, and on click closes the warning dialog and opens that app's junk file
 * screen.
 */
package com.alterel.ui.space.newitem;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.AppJunkInfo;

class WarningLinkSpan extends ClickableSpan {
	final JunkItemAdapter adapter;
	final Object data;
	final int position;

	WarningLinkSpan(JunkItemAdapter adapter, Object data, int position) {
		this.adapter = adapter;
		this.data = data;
		this.position = position;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(-13343820);
		// The underline is turned off, so only the color marks the name as tappable.
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// showUninstallDialog attaches this span only when the item is an AppJunkInfo, so the cast
		// holds for spans built there.
		AppJunkInfo appInfo = (AppJunkInfo) this.data;
		// With no host, a tap does nothing and the dialog stays open.
		if (adapter.host != null) {
			// 如果是不可见的，则不关闭
			if(adapter.mDialog!=null&&adapter.mDialog.isShowing()){
				adapter.mDialog.dismiss();
			}
			ActivityLauncher.openJunkFile(adapter.host.getActivity(), appInfo, position);
		}
	}
}
