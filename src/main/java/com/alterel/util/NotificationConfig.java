/*
 * Per-button notification settings kept in AppSettings. The single instance is created lazily
 * under a lock. On creation it copies the notification section of the asset config into
 * preferences and marks it synced, so later runs skip the copy. The enabled checks read one
 * character of a per-button control string and persist a positive answer. Text lookups read
 * locale-keyed preferences and fill them from an asset file on a miss.
 */
package com.alterel.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alterel.common.AssetConfigReader;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;

public class NotificationConfig {
	private static NotificationConfig instance = null;
	private Context context = null;
	private AppSettings prefs = null;

	private NotificationConfig()
	{
		context = MoSecurityApplication.getInstance().getApplicationContext();
		prefs = AppSettings.getInstance(context);

		syncFromRegistry();
	}

	synchronized public static NotificationConfig getInstance()
	{
		if (instance == null) {
			instance = new NotificationConfig();
		}

		return instance;
	}

	private void syncFromRegistry()
	{
		if (prefs.isNotificationConfigSynced()) {
			return ;
		}

		Collection<String> fields = AssetConfigReader.getInstance().getSection("notification");
		// A null section leaves the synced flag false, so the copy is retried on the next
		// construction. Empty values are skipped.
		if (fields != null) {
			for (String field : fields) {
				String value = AssetConfigReader.getInstance().getValue("notification", field);
				if (!TextUtils.isEmpty(value)) {
					prefs.putNotificationConfig(field, value);
				}
			}
			prefs.setNotificationConfigSynced(true);
		}
	}

	public boolean isPrimaryEnabled(String btnId)
	{
		boolean val = false;

		// A stored true wins. Otherwise character 0 of the string under notification_<btnId>
		// decides, and a '1' is saved so it stays on; for example, the control string "10" enables
		// primary only.
		if (prefs.isPrimaryEnabled(btnId)) {
			val = true;
		} else {
			String field = "notification_" + btnId;
			String showCtrl = prefs.getNotificationConfig(field);
			if (!TextUtils.isEmpty(showCtrl) && showCtrl.length() > 0 && '1' == showCtrl.charAt(0)) {
				prefs.setPrimaryEnabled(btnId, true);
				val = true;
			}
		}

		return val;
	}

	public boolean isSecondaryEnabled(String btnId)
	{
		boolean val = false;

		if (prefs.isSecondaryEnabled(btnId)) {
			val = true;
		} else {
			String field = "notification_" + btnId;
			String showCtrl = prefs.getNotificationConfig(field);
			// Secondary uses character 1, so a one-character control string such as "1" never
			// enables it.
			if (!TextUtils.isEmpty(showCtrl) && showCtrl.length() > 1 && '1' == showCtrl.charAt(1)) {
				prefs.setSecondaryEnabled(btnId, true);
				val = true;
			}
		}

		return val;
	}

	public String getNotificationText(String btnId)
	{
		String locale = AppSettings.getInstance(context).getLanguage(context).getCode();
		String val = prefs.getNotificationText(btnId, locale);
		if (TextUtils.isEmpty(val)) {
			// On a miss, loads the asset file noti_text_config_<btnId> into section btnId, then
			// reads again. The result stays empty if the file is absent or has no line for this
			// locale.
			loadAssetConfig("noti_text_config_" + btnId, btnId);
		}

		val = prefs.getNotificationText(btnId, locale);
		return val;
	}
	
	private void loadAssetConfig(String theFileName, String theSection) {
		
		// if the file does not exist, then exit.
		AssetManager assetManager = context.getAssets();
		BufferedReader inputReader = null;
		boolean bE = false;
		try {
			String[] files = assetManager.list("notification");
			if (files.length == 0) {
				return;
			}

			for (String file : files) {
				if (file.equals(theFileName)) {
					bE = true;
					break;
				}
			}

			if (!bE) {
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		InputStream inStream = null;
		try {
			inStream = assetManager.open("notification" + File.separator + theFileName);
			inputReader = new BufferedReader(new InputStreamReader(inStream));
			String str;
			while ((str = inputReader.readLine()) != null) {
				String text = str.trim();
				if (!TextUtils.isEmpty(text) && text.contains("=")) {
					// Each line is key=value, and only the text between the first and second '='
					// becomes the value. The key is the last underscore-separated part of the left
					// side; for example, "text_en = Hi" stores "Hi" under key "en".
					String[] cols = text.split("=");
					if (cols.length > 1) {
						String[] section = cols[0].trim().split("_");
						String key = null;
						if (section.length > 1) {
							key = section[section.length - 1];
						}
						String value = cols[1].trim();
						prefs.setNotificationText(theSection, key, value);
					}
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (inputReader != null) {
					inputReader.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
