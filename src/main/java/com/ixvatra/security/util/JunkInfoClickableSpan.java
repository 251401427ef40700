/*
 * Marks a run of text as an underlined link in opaque color 0xFF3463B4. When tapped, it opens the
 * junk info screen for the stored item, as JunkInfoClickListener does. Taps reach it only if the
 * TextView uses LinkMovementMethod.
 */
package com.ixvatra.security.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.JunkInfoBase;

final class JunkInfoClickableSpan extends ClickableSpan {
	final Context context;
	final JunkInfoBase info;

	JunkInfoClickableSpan(Context context, JunkInfoBase info) {
		this.context = context;
		this.info = info;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(0xFF3463B4);
		ds.setUnderlineText(true);
	}

	@Override
	public void onClick(View widget) {
		ActivityLauncher.openJunkInfo(context, info, -1);
	}
};
