/*
 * Gives callers a typed key-value settings store that lives in AppSettings and is reached through
 * this ContentProvider. Writers call the static put methods, which send an update carrying a type
 * code (1 boolean, 2 int, 3 long, 4 string), a key and a value, and the provider writes that value
 * into AppSettings. Readers call the static get methods, which use insert as a read channel. The
 * provider looks the key up and returns a Uri with the value text appended, and the caller parses
 * that text back. Query, delete and getType return nothing useful.
 */
package com.alterel.provider;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.alterel.prefs.AppSettings;
import com.conflit.check.CmDumpConfig;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

public class ConfigProvider extends ContentProvider {
	public static final Uri configUri = Uri
			.parse("content://com.alterel.provider.config" + CmDumpConfig.getLiteSuffix());
	/**
	 * Length of the authority Uri plus one for the '/' separator; the get methods cut this many
	 * characters off the returned Uri to leave only the value text.
	 */
	private static final int uriPrefixLength = configUri.toString()
			.length() + 1;
	private static String typeColumn = "type";
	private static String keyColumn = "key";
	private static String valueColumn = "value";
	/**
	 * Set the first time ensureClient runs, whether or not a client was acquired, so the API-level
	 * check happens at most once per process.
	 */
	private static boolean initialized = false;
	private static Object lock = new Object();
	private static ContentProviderClient client = null;

	@Override
	public boolean onCreate() {
		ProcessRole.resetProcess();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Always null; reads go through insert instead.
		return null;
	}

	private static ContentResolver getResolver() {
		return MoSecurityApplication.getInstance().getContentResolver();
	}

	private static void ensureClient() {
		// Setting the flag under the lock before acquiring means concurrent first callers do the
		// work once, and a failed acquisition is never retried.
		synchronized (lock) {
			if (initialized)
				return;
			else
				initialized = true;

			// A ContentProviderClient is acquired and held in the static field only on API levels
			// 9–10 and 16–18; every other level skips this.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
					Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
					|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD &&
							Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)) {
				client = getResolver().acquireContentProviderClient(configUri);
			}

		}
	}

	public static void putBoolean(String key, boolean value) {
		ContentValues values = new ContentValues();
		// Type code 1 marks a boolean; the provider's insert and update switch on this code to
		// pick the matching AppSettings getter or setter.
		values.put(typeColumn, 1);
		values.put(keyColumn, key);
		values.put(valueColumn, value);

		ensureClient();
		// Update is the write channel; the provider stores the value and reports one row changed.
		getResolver().update(configUri, values, null, null);
	}

	public static void putLong(String key, long value) {
		ContentValues values = new ContentValues();
		values.put(typeColumn, 3);
		values.put(keyColumn, key);
		values.put(valueColumn, value);

		ensureClient();
		getResolver().update(configUri, values, null, null);
	}

	public static void putInt(String key, int value) {
		ContentValues values = new ContentValues();
		values.put(typeColumn, 2);
		values.put(keyColumn, key);
		values.put(valueColumn, value);

		ensureClient();
		getResolver().update(configUri, values, null, null);
	}

	public static void putString(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(typeColumn, 4);
		values.put(keyColumn, key);
		values.put(valueColumn, value);

		ensureClient();
		getResolver().update(configUri, values, null, null);
	}

	public static long getLong(String key, long defValue) {
		ensureClient();
		ContentValues values = new ContentValues();
		values.put(typeColumn, 3);
		values.put(keyColumn, key);
		// The default travels to the provider so that the AppSettings getter can return it when
		// the key is absent.
		values.put(valueColumn, defValue);

		Uri result;
		// A null Uri (the provider returns one when a string lookup yields null) or an
		// IllegalArgumentException from the resolver both fall back to defValue.
		try {
			result = getResolver().insert(configUri, values);
			if (result == null)
				return defValue;
		} catch (IllegalArgumentException exception) {
			return defValue;
		}
		return Long.valueOf(result.toString().substring(uriPrefixLength));
	}

	public static boolean getBoolean(String key, boolean defValue) {
		ensureClient();
		ContentValues values = new ContentValues();
		values.put(typeColumn, 1);
		values.put(keyColumn, key);
		values.put(valueColumn, defValue);

		Uri result;
		try {
			result = getResolver().insert(configUri, values);
			if (result == null)
				return defValue;
		} catch (IllegalArgumentException exception) {
			return defValue;
		}
		// Boolean.valueOf gives true only for the text 'true', ignoring case; any other text gives
		// false.
		return Boolean.valueOf(result.toString().substring(uriPrefixLength));
	}

	public static int getInt(String key, int defValue) {
		ensureClient();
		ContentValues values = new ContentValues();
		values.put(typeColumn, 2);
		values.put(keyColumn, key);
		values.put(valueColumn, defValue);

		Uri result;
		try {
			result = getResolver().insert(configUri, values);
			if (result == null)
				return defValue;
		} catch (IllegalArgumentException exception) {
			return defValue;
		}
		return Integer.valueOf(result.toString().substring(uriPrefixLength));
	}

	public static String getString(String key, String defValue) {
		ensureClient();
		ContentValues values = new ContentValues();
		values.put(typeColumn, 4);
		values.put(keyColumn, key);
		values.put(valueColumn, defValue);

		Uri result;
		try {
			result = getResolver().insert(configUri, values);
			if (result == null)
				return defValue;
		} catch (IllegalArgumentException exception) {
			return defValue;
		}
		return String.valueOf(result.toString().substring(uriPrefixLength));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Both insert and update call ProcessRole.checkServiceProcess before touching AppSettings.
		ProcessRole.checkServiceProcess();

		String content = "";
		// getAsInteger returns an Integer, so unboxing throws NullPointerException if the type
		// column is absent.
		int type = values.getAsInteger(typeColumn);
		if (type == 1) {
			content = ""
					+ AppSettings.getInstance(getContext()).getBoolean(
							values.getAsString(keyColumn),
							values.getAsBoolean(valueColumn));
		} else if (type == 4) {
			String str = AppSettings.getInstance(getContext()).getString(
					values.getAsString(keyColumn),
					values.getAsString(valueColumn));
			// A Uri cannot carry null, so a null lookup returns null and the caller falls back to
			// its own default.
			if (str == null)
				return null;
			content = str;
		} else if (type == 2) {
			content = ""
					+ AppSettings.getInstance(getContext()).getInt(
							values.getAsString(keyColumn),
							values.getAsInteger(valueColumn));
		} else if (type == 3) {
			content = ""
					+ AppSettings.getInstance(getContext()).getLong(
							values.getAsString(keyColumn),
							values.getAsLong(valueColumn));
		}

		// The value text is appended after a '/' to the authority Uri, and callers strip the
		// prefix to read it back. An unrecognised type code leaves the text empty.
		return Uri.parse(configUri.toString() + "/" + content);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		ProcessRole.checkServiceProcess();

		int type = values.getAsInteger(typeColumn);
		if (type == 1) {
			AppSettings.getInstance(getContext()).setBoolean(
					values.getAsString(keyColumn),
					values.getAsBoolean(valueColumn));
		} else if (type == 4) {
			AppSettings.getInstance(getContext()).setString(
					values.getAsString(keyColumn),
					values.getAsString(valueColumn));
		} else if (type == 2) {
			AppSettings.getInstance(getContext()).setInt(
					values.getAsString(keyColumn),
					values.getAsInteger(valueColumn));
		} else if (type == 3) {
			AppSettings.getInstance(getContext()).setLong(
					values.getAsString(keyColumn),
					values.getAsLong(valueColumn));
		}

		// Always reports one row changed, even when the type code matched no branch.
		return 1;
	}

}
