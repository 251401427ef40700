/*
 * Bridge object whose JavascriptInterface methods let script in the market web page query and
 * drive the hosting MarketAppWebActivity. The package name, source and category are fixed at
 * construction. Only openInstallApp uses the package name, and the one-argument constructor leaves
 * it null, so that method then does nothing.
 */
package com.alterel.ui.app.market;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.app.market.activity.MarketAppWebActivity;
import com.alterel.util.ShareCapture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsToNativeInterface {
	MarketAppWebActivity mActivity = null;
	private String packageName;
	private int mFromSource;
	private int mCategory;

	public JsToNativeInterface(MarketAppWebActivity activity) {
		mActivity = activity;
	}

	public JsToNativeInterface(MarketAppWebActivity activity, String pkgName, int fromSource ,int category) {
		mActivity = activity;
		packageName = pkgName;
		mFromSource = fromSource;
		mCategory = category;
	}

	@JavascriptInterface
	public void openInstallApp(){
	    
	    // if the app is already installed, launch it directly and close this page
	    if (!TextUtils.isEmpty(packageName) && CommonUtils.isPackageInstalled(mActivity, packageName)) {
	        CommonUtils.launchApp(mActivity, packageName);
	        mActivity.finish();
	    }
	}

	@JavascriptInterface
	public boolean onGo2CmActivity(String name, String activity) {
		// Only an activity that the package manager reports as exported is started. Any other
		// request is ignored, and script gets true either way.
		if (!isExportedActivity(name, activity)) {
			return true;
		}
		Intent intent = new Intent();
		intent.setClassName(name, activity);
		CommonUtils.startActivitySafely(mActivity, intent);
		return true;
	}

	private boolean isExportedActivity(String name, String activity) {
		if (null == mActivity || TextUtils.isEmpty(name) || TextUtils.isEmpty(activity)) {
			return false;
		}
		try {
			ActivityInfo info = mActivity.getPackageManager().getActivityInfo(
					new ComponentName(name, activity), 0);
			// Flag 0 asks for no extra metadata. A missing package or activity throws
			// NameNotFoundException and is treated as not exported.
			return info != null && info.exported;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns null for null or empty input. A JSON array of package names yields an object that
	 * maps each name to whether it is installed, so ["a.b","c.d"] gives {"a.b":true,"c.d":false}
	 * when only a.b is installed. Non-string elements are skipped, repeated names collapse to one
	 * key, and unparseable input yields {}.
	 */
	@JavascriptInterface
	public String checkInstall(String content) {
		String result = null;
		if (null != content && content.length() > 0) {
			JSONObject object = new JSONObject();
			try {
				JSONArray array = new JSONArray(content);
				if (null != array && array.length() > 0) {
					for (int index = 0; index < array.length(); index++) {
						Object obj = array.get(index);
						if (null != obj && obj instanceof String) {
							object.put((String) obj, CommonUtils.isPackageInstalled(mActivity,
									(String) obj));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result = object.toString();
		}
		return result;
	}

	@JavascriptInterface
	public void openFacebook(String url) {
		if (null != mActivity) {
			if (!TextUtils.isEmpty(url)) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				// The view intent is pinned to the Facebook app when that app is installed, and is
				// otherwise left for the system to resolve.
				if (CommonUtils.isPackageInstalled(mActivity, "com.facebook.katana")) {
					intent.setPackage("com.facebook.katana");
				}
				CommonUtils.startActivitySafely(mActivity, intent);
			}
		}
	}

	@JavascriptInterface
	public void onShareToFriends(String adId, String shareCopy)
	{
		ShareCapture.captureViewByType(mActivity.getWebView(), 1002, null);
		Toast.makeText(mActivity, mActivity.getString(R.string.giftbox_lottery_noshareapp),
              Toast.LENGTH_SHORT).show();
	}
}
