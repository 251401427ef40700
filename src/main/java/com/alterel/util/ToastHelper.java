/*
 * Shows short toasts with HTML-formatted text in a custom layout and reuses one shared Toast
 * across calls. The first call builds the view, hides the image if asked, measures it, and fixes
 * the gravity and vertical offset. Later calls only replace the text and duration, so the image
 * choice and position from the first call remain.
 */
package com.alterel.util;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

public class ToastHelper {
	/**
	 * Created on first use and then kept; every read and write of it happens under toastLock.
	 */
	private static Toast toast = null;
	private static Object toastLock = new Object();

	public ToastHelper() {
	}

	private static void showToastInternal(final String text, final boolean showImage, boolean isTop) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		synchronized (toastLock) {
			// On this reuse path, showImage and isTop are ignored, because the view and gravity
			// were set when the toast was built.
			if (toast != null) {
				// The shown toast is cancelled before being shown again only on versions before
				// Ice Cream Sandwich.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					toast.cancel();
				}
				View tmpvw = toast.getView();
				if (tmpvw != null) {
					TextView ctv = (TextView) tmpvw.findViewById(R.id.content);
					ctv.setText(Html.fromHtml(text));
				}
				toast.setDuration(Toast.LENGTH_SHORT);
			} else {
				MoSecurityApplication myApp = MoSecurityApplication.getInstance();
				View vw = View.inflate(myApp, R.layout.toast_show, null);
				if (!showImage) {
					View iv = vw.findViewById(R.id.image);
					if (iv != null) {
						iv.setVisibility(View.GONE);
					}
				}
				TextView tv = (TextView) vw.findViewById(R.id.content);
				tv.setText(Html.fromHtml(text));
				// Measuring with an unspecified height spec gives getMeasuredHeight a value before
				// the view is attached; the offset below needs that value.
				vw.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				// Center the toast within the space left beside a 283dp block
				int vph = (DensityUtil.getScreenHeight() - DensityUtil.dpToPx(283.0f)) / 2;
				// For example, a 1920px screen and 283dp at 849px give vph = 535; a 135px view
				// then gives yOffset = 200, counted from the top or bottom according to gravity.
				int yOffset = (vph - vw.getMeasuredHeight()) / 2;
				toast = new Toast(myApp);
				toast.setView(vw);
				toast.setDuration(Toast.LENGTH_SHORT);
				int gr = Gravity.BOTTOM;
				if (isTop) {
					gr = Gravity.TOP;
				}
				toast.setGravity(gr, 0, yOffset);
			}
			toast.show();
		}
	}

	public static void showToast(final String text) {
		showToastInternal(text, true, true);
	}

	public static void showSimpleToast(final String text) {
		showToastInternal(text, false, false);
	}
}
