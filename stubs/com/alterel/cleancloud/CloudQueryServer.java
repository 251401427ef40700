package com.alterel.cleancloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Stand-in for the maker's cloud query server (not rebuilt): a small HTTP server on 127.0.0.1
 * that answers the app CPU query (POST /cpui, packets of CpuProtocol), the cache detail query
 * (POST /cdq, packets of CacheQueryUtils), the residual folder query (POST /rdq, packets of
 * residual.FileDataCache: the MD5 of each lower-cased folder path, answered {"r":2,"t":type,"n":app,
 * "p":[pkgs]} or {"r":0} for an unknown folder) and the residual package query (POST /rpq, packets of
 * residual.PackageDataCache: the MD5 of each lower-cased package name, answered {"d":[folders]}, an
 * empty object for an unknown package). It checks each packet's CRC, decrypts it with the
 * request key, reads the MD5 of each package (CPU) or the id of each cache rule asked about and
 * answers {"s":[...]} with the entries that the test gave for them ({"e":0} for an unknown
 * package, an empty object for an unknown rule), encrypted with the answer key. A test or the
 * start runs it and sets the system property "cleancloud.server" to getUrl().
 */
public class CloudQueryServer {
	private final byte[] requestKey;
	private final byte[] responseKey;
	private final Map<String, String> cpuAnswers = new HashMap<String, String>();
	private final Map<Integer, String> cacheAnswers = new HashMap<Integer, String>();
	private final Map<String, String> residualAnswers = new HashMap<String, String>();
	private final Map<String, String> packageAnswers = new HashMap<String, String>();
	private HttpServer server;
	private int requestCount;

	public CloudQueryServer(String requestKey, String responseKey) {
		this.requestKey = requestKey.getBytes();
		this.responseKey = responseKey.getBytes();
	}

	/** The JSON object answered for the package, e.g. {"e":1,"a":30,"m":90,"c":"..."}. */
	public synchronized void putCpuAnswer(String packageName, String json) {
		cpuAnswers.put(md5Hex(packageName), json);
	}

	/** The name and description answered for the cache rule id. */
	public synchronized void putCacheAnswer(int ruleId, String name, String description) {
		cacheAnswers.put(ruleId, "{\"n\":" + quote(name) + ",\"d\":" + quote(description) + "}");
	}

	/**
	 * The app (name and package) answered as the owner of the storage folder, e.g. "tencent/qq",
	 * and the folder's clean type (1 standard, 2 advanced).
	 */
	public synchronized void putResidualAnswer(String folder, int cleanType, String appName, String packageName) {
		residualAnswers.put(md5Hex(folder.toLowerCase()), "{\"r\":2,\"t\":" + cleanType
				+ ",\"n\":" + quote(appName) + ",\"p\":[" + quote(packageName) + "]}");
	}

	/** The storage folders answered for the package, e.g. "Android/data/com.example.app/cache". */
	public synchronized void putPackageAnswer(String packageName, String... folders) {
		StringBuilder sb = new StringBuilder("{\"d\":[");
		for (int i = 0; i < folders.length; ++i) {
			sb.append(i > 0 ? "," : "").append(quote(folders[i]));
		}
		packageAnswers.put(md5Hex(packageName.toLowerCase()), sb.append("]}").toString());
	}

	public synchronized int getRequestCount() {
		return requestCount;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cpui", this::handleCpu);
		server.createContext("/cdq", this::handleCache);
		server.createContext("/rdq", this::handleResidual);
		server.createContext("/rpq", this::handlePackage);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The answer for one entry of a packet, which starts at the offset. */
	private interface Lookup {
		String answer(byte[] data, int offset);
	}

	private void handleCpu(HttpExchange ex) throws IOException {
		handle(ex, 36, 21, (data, off) -> cpuAnswers.getOrDefault(hex(data, off), "{\"e\":0}"));
	}

	private void handleCache(HttpExchange ex) throws IOException {
		handle(ex, 34, 4, (data, off) -> cacheAnswers.getOrDefault(getInt(data, off), "{}"));
	}

	private void handleResidual(HttpExchange ex) throws IOException {
		handle(ex, 34, 16, (data, off) -> residualAnswers.getOrDefault(hex(data, off), "{\"r\":0}"));
	}

	private void handlePackage(HttpExchange ex) throws IOException {
		handle(ex, 34, 16, (data, off) -> packageAnswers.getOrDefault(hex(data, off), "{}"));
	}

	/**
	 * Checks the packet's CRC, decrypts it, and answers {"s":[...]} with the lookup's answer for
	 * each of the entries (entrySize bytes each) whose count stands at countAt.
	 */
	private void handle(HttpExchange ex, int countAt, int entrySize, Lookup lookup) throws IOException {
		byte[] data = readAll(ex.getRequestBody());
		synchronized (this) {
			++requestCount;
		}
		if (data.length < countAt + 1 || !crcMatches(data)) {
			ex.sendResponseHeaders(400, -1);
			ex.close();
			return;
		}
		xor(data, 8, data.length - 8, requestKey);
		int count = data[countAt] & 0xff;
		StringBuilder sb = new StringBuilder("{\"s\":[");
		for (int i = 0; i < count && countAt + 1 + (i + 1) * entrySize <= data.length; ++i) {
			if (i > 0) {
				sb.append(',');
			}
			synchronized (this) {
				sb.append(lookup.answer(data, countAt + 1 + i * entrySize));
			}
		}
		sb.append("]}");
		reply(ex, sb.toString());
	}

	private static String hex(byte[] data, int off) {
		StringBuilder hex = new StringBuilder();
		for (int j = 0; j < 16; ++j) {
			hex.append(String.format("%02x", data[off + j] & 0xff));
		}
		return hex.toString();
	}

	private void reply(HttpExchange ex, String json) throws IOException {
		byte[] body = json.getBytes("utf-8");
		xor(body, 0, body.length, responseKey);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private static int getInt(byte[] data, int off) {
		return (data[off] & 0xff) | ((data[off + 1] & 0xff) << 8) | ((data[off + 2] & 0xff) << 16) | ((data[off + 3] & 0xff) << 24);
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private boolean crcMatches(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data, 6, data.length - 6);
		crc.update(requestKey);
		int expected = getInt(data, 2);
		return expected == (int) crc.getValue();
	}

	private static void xor(byte[] data, int off, int len, byte[] key) {
		for (int i = 0; i < len; ++i) {
			data[off + i] ^= key[i % key.length];
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
