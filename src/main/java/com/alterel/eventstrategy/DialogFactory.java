/*
 * Builds and immediately shows small dialogs made of an application header bar followed by a
 * button bar. buildAppDialog tries to load the package's installed icon and hides the icon view
 * when the package cannot be resolved. buildConfirmDialog always hides the icon and adds only the
 * buttons whose labels are non-empty. Both methods return the builder so callers can keep a handle
 * on the shown window.
 */
package com.alterel.eventstrategy;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;
import com.alterel.ui.dialog.DialogBuilder;
import com.alterel.ui.dialog.WindowBuilder;
import com.alterel.ui.dialog.item.ApplicationBarItem;
import com.alterel.ui.dialog.item.ButtonBarItem;

public class DialogFactory {
	public static WindowBuilder buildAppDialog(Activity activity, String appName, String pkgName,
			String buttonName, View.OnClickListener clickLisenter) {
		DialogBuilder builder = new DialogBuilder(activity);
		ApplicationBarItem appBarItem = new ApplicationBarItem(activity);

		boolean bloadIcon = false;
		// A null pkgName, or a failed lookup such as a package that is not installed (the
		// exception is caught), leaves bloadIcon false, so the icon view is hidden.
		if (pkgName != null) {
			PackageInfo pkgInfo = null;
			try {
				PackageManager pm = activity.getPackageManager();
				pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_GIDS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pkgInfo != null) {
				BitmapLoader.getInstance().display(appBarItem.getIcon(), pkgInfo.packageName,
						TaskType.INSTALLED_APK);
			}
			bloadIcon = (pkgInfo != null);
		}
		if (!bloadIcon) {
			appBarItem.getIcon().setVisibility(View.GONE);
		}

		appBarItem.setName(appName);
		builder.addItem(appBarItem);

		// ---------------------------------------------------------分隔线
		appBarItem.setBottomDividerVisible(false);
		// ---------------------------------------------------------分隔线
		ButtonBarItem buttonBar = new ButtonBarItem(activity);
		buttonBar.setPositiveButton(buttonName, clickLisenter);
		builder.addItem(buttonBar);

		builder.show();
		return builder;
	}

	public static WindowBuilder buildConfirmDialog(Activity activity, String title,
			String positiveStr, View.OnClickListener positiveLisenter, String negativeStr,
			View.OnClickListener negativeLisenter) {
		DialogBuilder builder = null;

		// If activity, title, positiveStr or the positive listener is null, nothing is shown and
		// null is returned, so callers must handle a null result.
		if (activity != null && title != null && positiveStr != null && positiveLisenter != null) {
			builder = new DialogBuilder(activity);

			ApplicationBarItem appBarItem = new ApplicationBarItem(activity);
			appBarItem.setName(title);
			appBarItem.getIcon().setVisibility(View.GONE);
			builder.addItem(appBarItem);

			// ---------------------------------------------------------分隔线
			appBarItem.setBottomDividerVisible(false);
			// ---------------------------------------------------------分隔线

			ButtonBarItem buttonBar = new ButtonBarItem(activity);
			// positiveStr is non-null at this point but may still be empty, in which case no
			// positive button is added.
			if (!TextUtils.isEmpty(positiveStr))
				buttonBar.setPositiveButton(positiveStr, positiveLisenter);
			if (!TextUtils.isEmpty(negativeStr))
				buttonBar.setNegativeButton(negativeStr, negativeLisenter);
			builder.addItem(buttonBar);

			builder.show();
		}

		return builder;
	}
}
