/*
 * Builds and reads the residual folder query for the cloud client base. buildRequest takes each
 * record's folder hash from its ResidualPair tag, and encode packs the hashes after the shared
 * header. handleResponse matches the decoded answers to the records by position. applyDir and
 * toList are also called by LocalScanner and PackageDataCache, so cached and cloud answers fill a
 * record the same way. configure and removeEntry pass the keys and the device settings on to the
 * base class.
 */
package com.alterel.cleancloud.core.residual;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanRecord;
import com.alterel.cleancloud.CleanSummary;
import com.alterel.cleancloud.core.base.AbstractCacheHandler;
import com.alterel.cleancloud.core.base.CacheRequest;
import com.alterel.cleancloud.core.base.QueryResult;
import com.alterel.cleancloud.core.cache.CacheQueryUtils;
import com.alterel.cleancloud.core.util.ByteUtils;
import com.alterel.cleancloud.core.util.DigestUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The cloud query of residual folders. The packet is the header of the other cloud queries
 * followed by the 16-byte hash of each folder; the answer is an encrypted JSON {"s":[...]} with
 * one object a folder, in the order asked: "r" its result (2 residual of the apps "p" named "n",
 * 1 a folder to look into, 0 unknown), "t" its clean type (1 standard, 2 advanced), "d" a
 * description.
 */
class FileDataCache extends AbstractCacheHandler {
	static final String[] URLS = {"http://residual.service.example/rdq", "http://203.0.113.1/rdq"};
	static final String[] CDN_URLS = {"http://residualcdn.service.example/rdq", "http://203.0.113.3/rdq"};

	FileDataCache(Context context, CleanCloudConfig config) {
		this(context, config, URLS, CDN_URLS);
	}

	/** A residual query of the same packet and settings at other addresses. */
	FileDataCache(Context context, CleanCloudConfig config, String[] urls, String[] cdnUrls) {
		super(context, config, urls, cdnUrls);
		// The packet version follows isOnline of the base class: 4 when online, 3 otherwise.
		setVersion(isOnline() ? 4 : 3);
	}

	public void configure(short channelId, String requestKey, String responseKey) {
		setKey(channelId, requestKey, responseKey);
	}

	/** The device id and client version that each packet carries. */
	public boolean removeEntry(String deviceId, int versionCode) {
		setCloudParam(deviceId, versionCode);
		return true;
	}

	@Override
	protected byte[] buildRequest(CacheRequest req, Collection items, Object callback) {
		ArrayList hashes = new ArrayList(items.size());
		for (Object obj : items) {
			hashes.add(((ResidualPair) ((CleanRecord) obj).tag).label);
		}
		return encode(req, hashes);
	}

	@Override
	protected boolean handleResponse(CacheRequest req, Collection items, QueryResult result) {
		// A null from decoding means the answer could not be read. Returning false then leaves
		// every record unanswered.
		JSONArray answers = CacheQueryUtils.decodeAnswers(result.data, req.responseKey);
		if (answers == null) {
			return false;
		}
		Iterator it = items.iterator();
		// Answers are matched by position, so the i-th answer belongs to the i-th record in the
		// same iteration order used to build the packet. A missing object or a result of 0 leaves
		// that record as it was.
		for (int i = 0; it.hasNext(); i++) {
			CleanRecord record = (CleanRecord) it.next();
			JSONObject answer = answers.optJSONObject(i);
			if (answer == null || answer.optInt("r", 0) == 0) {
				continue;
			}
			if (record.detail == null) {
				record.detail = new CleanSummary();
			}
			applyDir(record, answer.optInt("r"), answer.optInt("t"), answer.optString("n", null),
					answer.optString("d", null), toList(answer.optJSONArray("p")));
			// Type 0 with count 1 marks a cloud answer, while LocalScanner sets count 3 for a
			// local one. LocalScanner.queryFiles skips records that are already type 0 with a
			// result.
			record.type = 0;
			record.count = 1;
		}
		return true;
	}

	/** Fills a folder's answer: the apps that leave it, by name and by the key of each package. */
	static void applyDir(CleanRecord record, int result, int cleanType, String name, String desc, Collection pkgs) {
		record.detail.result = result;
		record.detail.cleanType = cleanType;
		record.detail.info = new CleanSummary.Info();
		record.detail.info.name = name;
		record.detail.info.description = desc;
		record.detail.fileNames = pkgs;
		// Each package name is digested and turned into a long, so fileIds lines up index for
		// index with fileNames.
		ArrayList ids = new ArrayList(pkgs.size());
		for (Object pkg : pkgs) {
			ids.add(Long.valueOf(DigestUtils.toLong(DigestUtils.digest(DigestUtils.createDigest(), (String) pkg))));
		}
		record.detail.fileIds = ids;
		// The rule id is the folder's own hex hash, turned into a long and cut to int, so the
		// record's tag must be a ResidualPair.
		record.detail.ruleId = (int) DigestUtils.toLong(ByteUtils.hexToBytes(((ResidualPair) record.tag).label));
	}

	/**
	 * A null array yields an empty list, and null or empty strings are dropped, so callers can
	 * always take the result's size.
	 */
	static ArrayList toList(JSONArray array) {
		ArrayList list = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			String s = array.optString(i, null);
			if (s != null && s.length() > 0) {
				list.add(s);
			}
		}
		return list;
	}

	/** Header as in the cache query, then the 16 bytes of each hex hash. */
	static byte[] encode(CacheRequest req, Collection hexHashes) {
		int count = hexHashes.size();
		// The count has to fit the single byte at offset 34, which allows 1 to 255 hashes. An
		// empty batch, a larger one or a missing request key gives null instead of a packet.
		if (count == 0 || count > 255 || req.requestKey == null || req.requestKey.length < 1) {
			return null;
		}
		// Example: 3 hashes need 35 + 3 * 16 = 83 bytes, written at offsets 35, 51 and 67.
		byte[] ret = ByteUtils.newPacket(35 + count * 16, req.channelId, req.version, req.uuid, req.token);
		ret[34] = (byte) count;
		int pos = 35;
		for (Object hex : hexHashes) {
			ByteUtils.putHex((String) hex, ret, pos, 16);
			pos += 16;
		}
		return ByteUtils.seal(ret, req.requestKey);
	}
}
