/*
 * Holds the per-client packet parameters that AbstractCacheHandler passes to buildRequest; the
 * token is overwritten with random bytes before every query.
 */
package com.alterel.cleancloud.core.base;

import com.alterel.cleancloud.core.util.DigestUtils;

/**
 * Parameters that every packet of a cloud query carries: product channel, protocol version,
 * language, device id (6 bytes), a fresh 16-byte token, and the keys that encrypt the request
 * and decrypt the answer.
 */
public class CacheRequest {
	public short channelId;
	public int version;
	public short language;
	public byte[] uuid = new byte[6];
	public byte[] token = new byte[16];
	public byte[] requestKey;
	public byte[] responseKey;
	public String mcc = "";

	/** Product channel and the request and answer keys of the protocol. */
	public void setKey(short channelId, String requestKey, String responseKey) {
		this.channelId = channelId;
		// getBytes uses the platform default charset, which on Android is UTF-8.
		this.requestKey = requestKey == null ? null : requestKey.getBytes();
		this.responseKey = responseKey == null ? null : responseKey.getBytes();
	}

	/** The two-letter language, packed into a short. */
	public void setLanguage(String lang) {
		short code = 0;
		if (lang != null && lang.length() >= 2) {
			// For "en" this gives ('e' << 8) | 'n' = 0x656E; a null name or one shorter than two
			// characters gives 0.
			code = (short) ((lang.charAt(0) << 8) | (lang.charAt(1) & 0xff));
		}
		language = code;
	}

	/** The device id, reduced to the 6 bytes the packets carry, and the client version. */
	public void setCloudParam(String deviceId, int clientVersion) {
		byte[] digest = DigestUtils.digest(DigestUtils.createDigest(), deviceId == null ? "" : deviceId);
		if (digest != null) {
			// Only the first 6 bytes of the digest are kept; for a null id, the digest of "" is
			// used.
			System.arraycopy(digest, 0, uuid, 0, 6);
		}
		// A 0 keeps the version set earlier, for example by setVersion.
		if (clientVersion != 0) {
			version = clientVersion;
		}
	}
}
