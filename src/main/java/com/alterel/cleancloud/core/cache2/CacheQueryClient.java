/*
 * Answers app memory queries for package names by forwarding every ScanController call to one
 * SimpleQueryManager built with MemoryCacheQuery and MemoryDecoder. The manager passes each name
 * to the decoder. The decoder wraps the name in a PackageKey, fills answers from the bundled
 * database, builds the cloud packet from name hashes, and reads the cloud answer back by position.
 * Listener relays the manager's callbacks to the caller's ScanProgressListener. isCancelled starts
 * the manager and has to run before filter or scanBatch, and finish releases it.
 */
package com.alterel.cleancloud.core.cache2;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alterel.cleancloud.ScanController;
import com.alterel.cleancloud.ScanProgressListener;
import com.alterel.cleancloud.core.AppContextHolder;
import com.alterel.cleancloud.core.CloudQueryFactory;
import com.alterel.cleancloud.core.base.DatabaseSession;
import com.alterel.cleancloud.core.cache.CacheQueryUtils;
import com.alterel.cleancloud.core.simplequery.PackageKey;
import com.alterel.cleancloud.core.simplequery.QueryItem;
import com.alterel.cleancloud.core.simplequery.QueryItemState;
import com.alterel.cleancloud.core.simplequery.SimpleQueryCallback;
import com.alterel.cleancloud.core.simplequery.SimpleQueryDecoder;
import com.alterel.cleancloud.core.simplequery.SimpleQueryManager;
import com.alterel.cleancloud.core.util.ByteUtils;
import com.alterel.cleancloud.core.util.DigestUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.Iterator;

/**
 * The app memory query: a package query (SimpleQueryManager) with the memory settings
 * (MemoryCacheQuery) and its record format. Items are package names; each answer is the
 * package's memory value text (QueryItem.state.text, code 1; code 2 for an empty answer).
 */
public class CacheQueryClient implements ScanController {
	/**
	 * Created once in the constructor and holds all query state; every public method forwards to
	 * it.
	 */
	private final SimpleQueryManager manager;

	public CacheQueryClient() {
		manager = new SimpleQueryManager(AppContextHolder.getContext(),
				new MemoryCacheQuery(CloudQueryFactory.getConfig()), new MemoryDecoder());
	}

	/** How many days an answer stays fresh in the local cache. */
	@Override
	public void onProgress(int days) {
		// Converts days to milliseconds: for example, 7 days gives 7*24*3600 = 604800 seconds,
		// times 1000 = 604,800,000 ms.
		manager.setDelay(days * 24 * 3600 * 1000L);
	}

	/** Answers from the local databases at once; with cloud_flag the rest go on to the cloud. */
	@Override
	public Collection filter(Collection records, boolean cloud_flag, ScanProgressListener listener) {
		// A null listener goes on as a null callback instead of being wrapped, so that call
		// reports no progress or results.
		return manager.queryWithCallback(records, cloud_flag, listener == null ? null : new Listener(listener));
	}

	@Override
	public boolean scanBatch(Collection records, ScanProgressListener listener) {
		return manager.query(records, listener == null ? null : new Listener(listener), true);
	}

	@Override
	public int countSince(long time, boolean myAppsOnly) {
		return manager.countEntries(time, myAppsOnly);
	}

	/** Starts the query; it must run before filter and scanBatch answer. */
	@Override
	public boolean isCancelled() {
		return manager.init(true);
	}

	@Override
	public void finish() {
		manager.release();
	}

	/**
	 * Adapts SimpleQueryCallback to ScanProgressListener: cancellation and results pass straight
	 * through, and a started request is reported through onProgress with its request id.
	 */
	private static class Listener implements SimpleQueryCallback {
		private final ScanProgressListener listener;

		Listener(ScanProgressListener listener) {
			this.listener = listener;
		}

		@Override
		public boolean isCancelled() {
			return listener.isCancelled();
		}

		@Override
		public void onResult(int requestId, Collection results, boolean finished) {
			listener.onResults(requestId, results, finished);
		}

		@Override
		public void onStarted(int requestId) {
			listener.onProgress(requestId);
		}
	}

	/**
	 * The packet is the header of the other cloud queries with the language, then the 16-byte
	 * hash of each package; the answer is an encrypted {"s":[{"v":text},...]} in the order asked.
	 */
	static class MemoryDecoder extends SimpleQueryDecoder {
		@Override
		public PackageKey wrapKey(Object item) {
			PackageKey key = new PackageKey();
			key.pkg = (String) item;
			return key;
		}

		@Override
		public boolean matchesPkg(String text, QueryItemState state) {
			// A null answer is stored as an empty string, so state.text is never null. Code 2
			// marks a null or empty answer and 1 any other, and the method always returns true, so
			// every answer counts as found.
			state.text = text == null ? "" : text;
			state.code = TextUtils.isEmpty(text) ? 2 : 1;
			return true;
		}

		/** Answers from the bundled database (kind 2). */
		@Override
		public void fillRecords(DatabaseSession session, Collection records) {
			// Without an open database the items are left as they were.
			if (session == null || session.database == null) {
				return;
			}
			for (Object obj : records) {
				QueryItem item = (QueryItem) obj;
				Cursor c = null;
				try {
					// Runs one parameterized lookup per item. With no row the item stays
					// unanswered, and an SQLiteException on one item is printed while the loop
					// moves on; the cursor is closed either way.
					c = session.database.rawQuery("select value from pkgquery where pkg = ?",
							new String[] {((PackageKey) item.pkgKey).pkg});
					if (c.moveToFirst()) {
						matchesPkg(c.getString(0), item.state);
						item.status = 0;
						item.kind = 2;
					}
				} catch (SQLiteException e) {
					e.printStackTrace();
				} finally {
					if (c != null) {
						c.close();
					}
				}
			}
		}

		@Override
		public byte[] buildQuery(Collection items, short product, int version, short language,
				byte[] id, byte[] token, byte[] pubkey) {
			int count = items == null ? 0 : items.size();
			// Rejects an empty or oversized batch because the count has to fit the single byte at
			// offset 36; for example, 3 items need 37 + 3*16 = 85 bytes.
			if (count == 0 || count > 255 || pubkey == null || pubkey.length < 1) {
				return null;
			}
			MessageDigest md = DigestUtils.createDigest();
			byte[] ret = ByteUtils.newPacket(37 + count * 16, product, version, id, token);
			ByteUtils.writeShort(language, ret, 34);
			ret[36] = (byte) count;
			int pos = 37;
			for (Object obj : items) {
				// One digest object is reused for every name, and only the first 16 bytes of each
				// hash are copied in.
				byte[] hash = DigestUtils.digest(md, ((PackageKey) ((QueryItem) obj).pkgKey).pkg);
				System.arraycopy(hash, 0, ret, pos, 16);
				pos += 16;
			}
			return ByteUtils.seal(ret, pubkey);
		}

		/** Cloud answers (kind 1); false for an error answer or an unreadable one. */
		@Override
		public boolean queryRecords(byte[] data, byte[] key, Collection results) {
			JSONArray answers = CacheQueryUtils.decodeAnswers(data, key);
			if (answers == null) {
				return false;
			}
			// Answers are matched to items by position, and the loop stops at the shorter list.
			// With 3 items and 2 answers, the third item is left untouched; a slot that is not a
			// JSON object is skipped the same way.
			Iterator it = results.iterator();
			for (int i = 0; it.hasNext() && i < answers.length(); i++) {
				QueryItem item = (QueryItem) it.next();
				JSONObject answer = answers.optJSONObject(i);
				if (answer == null) {
					continue;
				}
				matchesPkg(answer.optString("v", ""), item.state);
				item.status = 0;
				item.kind = 1;
			}
			return true;
		}
	}
}
