/*
 * Packs cache queries into encrypted binary packets and turns encrypted JSON answers into path
 * templates attached to the queried items. verifyAndApply chains decodeUtf8, parseJson and
 * applyResult, so a failure at any step ends in a false return.
 */
package com.alterel.cleancloud.core.cache;

import android.text.TextUtils;

import com.alterel.cleancloud.CleanItem;
import com.alterel.cleancloud.PathTemplate;
import com.alterel.cleancloud.core.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheQueryUtils {

	/**
	 * Returns null for no items, more than 255 items, an id shorter than 6 bytes, a key shorter
	 * than 16 bytes or an empty pubkey; only the first 6 id bytes and 16 key bytes are sent.
	 */
	public static byte[] encode(Collection items, short product, int version,
			byte[] id, byte[] key, byte[] pubkey) {
		LinkedList list = new LinkedList();
		for (CleanItem item : (Collection<CleanItem>) items) {
			list.add(item);
		}

		if ((list == null) || (list.isEmpty())) {
			return null;
		}
		if ((id == null) || (id.length < 6)) {
			return null;
		}
		if ((key == null) || (key.length < 16)) {
			return null;
		}
		if ((pubkey == null) || (pubkey.length < 1)) {
			return null;
		}

		int count = list.size();
		if (count > 255) {
			return null;
		}

		// 35-byte header (length, crc, product, version, id, key, count) followed by 4 bytes per sign id
		short len = (short) (35 + count * 4);
		byte[] ret = new byte[len];

		// Layout: length at 0, CRC at 2, product at 6, version at 8, id at 12 to 17, key at 18 to
		// 33.
		ByteUtils.writeShort(len, ret, 0);
		ByteUtils.writeShort(product, ret, 6);
		ByteUtils.writeInt(version, ret, 8);
		System.arraycopy(id, 0, ret, 12, 6);
		System.arraycopy(key, 0, ret, 18, 16);
		ret[34] = (byte) count;

		int pos = 35;
		for (CleanItem item : (LinkedList<CleanItem>) list) {
			// Each sign id has to be a decimal integer string, otherwise parseInt throws
			// NumberFormatException.
			int signId = Integer.parseInt(item.signId);
			ByteUtils.writeInt(signId, ret, pos);
			pos += 4;
		}

		// Only bytes from offset 8 on are transformed, so length, CRC and product stay readable.
		ByteUtils.crypt(ret, 8, ret.length - 8, pubkey);

		// The CRC runs after the transform, so it covers the transformed bytes from offset 6
		// (product included) plus the pubkey, and it is written last so its own slot is not part
		// of it.
		CRC32 crc32 = new CRC32();
		crc32.update(ret, 6, ret.length - 6);
		crc32.update(pubkey);
		int crc = (int) crc32.getValue();
		ByteUtils.writeInt(crc, ret, 2);
		return ret;
	}

	/**
	 * Transforms the caller's array in place before decoding, so the same bytes can't be decoded
	 * twice.
	 */
	public static String decodeUtf8(byte[] json, byte[] encryptKey) {
		if (json == null) {
			return null;
		}
		ByteUtils.crypt(json, 0, json.length, encryptKey);
		String jsonStr;
		try {
			jsonStr = new String(json, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			jsonStr = null;
		}
		return jsonStr;
	}

	/** The answers of an encrypted {"s":[...]}; null for an error answer or an unreadable one. */
	public static JSONArray decodeAnswers(byte[] data, byte[] key) {
		// Like decodeUtf8, this changes data in place.
		try {
			String json = decodeUtf8(data, key);
			if (json == null) {
				return null;
			}
			JSONObject root = new JSONObject(json);
			return root.has("e") ? null : root.optJSONArray("s");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Status stays -1 when the JSON has neither "e" nor "s" or fails to parse partway, in which
	 * case items stays null.
	 */
	public static CacheParseResult parseJson(String json) {
		CacheParseResult result = new CacheParseResult();
		result.status = -1;
		if (TextUtils.isEmpty(json)) {
			result.items = null;
			result.status = -2;
			return result;
		}
		try {
			JSONObject j = new JSONObject(json);
			if (j.has("e")) {
				result.status = -2;
				result.error = j.getString("e");
			} else if (j.has("s")) {

				JSONArray array = j.getJSONArray("s");
				if (array == null) {
					result.items = null;
					result.status = -1;
				} else {
					int n = array.length();
					ArrayList list = new ArrayList(n);
					for (int i = 0; i < n; i++) {
						PathTemplate pt = new PathTemplate();
						JSONObject jo = array.getJSONObject(i);
						// Missing "d" or "n" keys leave those template fields at their defaults.
						if (jo.has("d")) {
							pt.value = jo.getString("d");
						}
						if (jo.has("n")) {
							pt.template = jo.getString("n");
						}
						pt.hasPlaceholder = false;
						list.add(pt);
					}
					result.items = list;
					result.status = 0;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Pairs templates with items by position: with 3 items and 2 templates, the first two get
	 * filter type 3 and their template, and the third gets filter type 0. When status is not 0 the
	 * items stay untouched.
	 */
	public static boolean applyResult(CacheParseResult result,
			Collection items) {
		if (items == null || result == null || result.status != 0) {
			return false;
		}
		Iterator iterator = null;
		if ((result != null) && (result.items != null)) {
			iterator = result.items.iterator();
		}
		for (CleanItem item : (Collection<CleanItem>) items) {
			if (result.status != 0) {
				item.scope = 1;
				item.filterType = 0;
			} else if (iterator == null || !iterator.hasNext()) {
				item.scope = 1;
				item.filterType = 0;
			} else {
				item.template = ((PathTemplate) iterator.next());
				item.scope = 1;
				item.filterType = 3;
			}
		}
		return true;
	}

	/**
	 * Undecodable bytes yield a null string, which parseJson reports as status -2, so this returns
	 * false.
	 */
	public static boolean verifyAndApply(byte[] json, byte[] encryptKey, Collection items) {
		String jsonStr = decodeUtf8(json, encryptKey);
		CacheParseResult result = parseJson(jsonStr);
		return applyResult(result, items);
	}
}
