/*
 * Sends one encrypted query packet per call over HTTP POST, trying each primary server in order
 * and then each mirror, and stops at the first that answers with data. The subclass encodes the
 * items in buildRequest and decodes the answer in handleResponse. The shared CacheRequest supplies
 * keys, ids and a fresh token for each call. Statistics record the request, each failed server and
 * the final result.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.net.Uri;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.report.CpuSnapshotRecords;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Posts one encoded packet to the query servers (then their mirrors) until one answers, and
 * hands the answer to the subclass. The system property "cleancloud.server" (e.g.
 * "http://127.0.0.1:8080"), when set, takes the place of each server's scheme and host.
 */
public abstract class AbstractCacheHandler<T> {
	public static final String SERVER_PROPERTY = "cleancloud.server";

	private static final SecureRandom random = new SecureRandom();

	protected final Context context;
	protected final CleanCloudConfig config;
	private final String[] urls;
	private final String[] cdnUrls;
	/**
	 * Replaced wholesale by setRequest, so several handlers can share and change the same
	 * parameters.
	 */
	private CacheRequest request = new CacheRequest();
	private final NetQueryStatisticsHelper statistics = new NetQueryStatisticsHelper();
	private int timeoutMs = 10000;

	public AbstractCacheHandler(Context context, CleanCloudConfig config, String[] urls, String[] cdnUrls) {
		this.context = context;
		this.config = config;
		this.urls = urls;
		this.cdnUrls = cdnUrls;
	}

	protected boolean isOnline() {
		return config != null && config.isOnline();
	}

	public void setVersion(int version) {
		request.version = version;
		statistics.setType(version);
	}

	public void setKey(short channelId, String requestKey, String responseKey) {
		request.setKey(channelId, requestKey, responseKey);
	}

	public void setLanguage(String language) {
		request.setLanguage(language);
	}

	public void setCloudParam(String deviceId, int clientVersion) {
		request.setCloudParam(deviceId, clientVersion);
	}

	public void setChannel(String mcc) {
		request.mcc = mcc == null ? "" : mcc;
	}

	/** Shares the parameters of another client. */
	public void setRequest(CacheRequest request) {
		if (request != null) {
			this.request = request;
		}
	}

	public CacheRequest getRequest() {
		return request;
	}

	public CpuSnapshotRecords getStats() {
		return statistics.getStats();
	}

	public void resetStats() {
		statistics.resetStats();
	}

	protected abstract byte[] buildRequest(CacheRequest request, Collection items, T extra);

	protected abstract boolean handleResponse(CacheRequest request, Collection items, QueryResult result);

	/**
	 * Sends the items; false when they could not be encoded, no server answered (no network
	 * included) or the answer was not accepted.
	 */
	public boolean query(Collection items, T extra) {
		// Empty input sends nothing and records no statistics.
		if (items == null || items.isEmpty()) {
			return false;
		}
		statistics.recordRequest();
		// The token is refreshed before encoding, so every packet carries new random bytes.
		random.nextBytes(request.token);
		byte[] body = buildRequest(request, items, extra);
		if (body == null) {
			return false;
		}
		long start = statistics.recordRequestStart();
		QueryResult result = null;
		ArrayList errors = null;
		// With no network no server is tried: result gets errorCode -1 and errors stays null.
		if (context != null && !new NetworkInfoHelper(context).isNetworkAvailable()) {
			result = new QueryResult();
			result.errorCode = -1;
		} else {
			// Primary servers come first, then mirrors; a null list is skipped, and if both are
			// null, result stays null and the query returns false.
			for (String[] list : new String[][] {urls, cdnUrls}) {
				if (list == null) {
					continue;
				}
				for (String url : list) {
					result = post(resolve(url), body);
					if (result.errorCode == 0) {
						break;
					}
					// Only failed servers are tallied; for example, two failures followed by a
					// success add two entries.
					errors = statistics.tallyResponse(true, items.size(), result, errors);
				}
				if (result != null && result.errorCode == 0) {
					break;
				}
			}
		}
		boolean ok = false;
		if (result != null && result.errorCode == 0) {
			ok = handleResponse(request, items, result);
		}
		// Recorded on every path after encoding, including the no-network case and the case where
		// every server failed.
		statistics.recordResult(config, true, start, body.length, errors, result);
		return ok;
	}

	/**
	 * With the property set to S, a url whose path is "/cdq" becomes S + "/cdq"; the scheme, host,
	 * port and query of the url are dropped.
	 */
	static String resolve(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0) {
			return url;
		}
		String path = Uri.parse(url).getPath();
		return server + (path == null ? "" : path);
	}

	/**
	 * Error codes: -2 for a non-200 status, -3 when connecting or sending fails, -4 when reading
	 * the body fails, -5 for an empty body; otherwise errorCode stays 0 and data is filled.
	 */
	private QueryResult post(String url, byte[] body) {
		QueryResult result = new QueryResult();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			result.responseCode = connection.getResponseCode();
			if (result.responseCode != HttpURLConnection.HTTP_OK) {
				result.errorCode = -2;
				return result;
			}
		} catch (IOException e) {
			result.errorCode = -3;
			result.info = e.toString();
			if (connection != null) {
				connection.disconnect();
			}
			return result;
		}
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at end of stream; the loop also stops on a zero-length read.
			while ((n = in.read(buffer)) > 0) {
				data.write(buffer, 0, n);
			}
			in.close();
			result.data = data.toByteArray();
			result.dataSize = result.data.length;
			if (result.dataSize == 0) {
				result.errorCode = -5;
			}
		} catch (IOException e) {
			result.errorCode = -4;
			result.info = e.toString();
		} finally {
			connection.disconnect();
		}
		return result;
	}
}
