/*
 * Stateless helpers. encodePacket turns the entries' key hashes into a sealed request, and
 * parseAndApply writes the decoded answers back onto the same entries by position, so both have to
 * see the entries in the same order.
 */
package com.alterel.cleancloud.core.preinstalled;

import com.alterel.cleancloud.AppTextInfo;
import com.alterel.cleancloud.CleanDetail;
import com.alterel.cleancloud.CleanEntry;
import com.alterel.cleancloud.core.cache.CacheQueryUtils;
import com.alterel.cleancloud.core.util.ByteUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;

/**
 * The packet of a preinstalled app query: the header of the other cloud queries (length, crc,
 * product, version, device id, token) with the language and answer format, then the 8-byte key
 * of each package name. The answer is an encrypted JSON {"s":[...]} with one object per package,
 * in the order asked: "b" the comma-separated base info, "c" the recommend country, and the text
 * fields "bn" brand, "ad" description, "sr" stop risk, "rr" recommend reason.
 */
class PreInstallPacketCodec {

    static byte[] encodePacket(Collection entries, short product, int version, short language,
                               byte[] id, byte[] token, byte[] pubkey, byte format) {
        // The count has to fit the single byte at offset 37, so at most 255 entries are allowed;
        // for example, 2 entries make a 38 + 2*8 = 54-byte packet.
        if (entries == null || entries.isEmpty() || entries.size() > 255) {
            return null;
        }
        // An id shorter than 6 bytes or a token shorter than 16 bytes is refused before the header
        // is built.
        if (id == null || id.length < 6 || token == null || token.length < 16
                || pubkey == null || pubkey.length < 1) {
            return null;
        }
        int count = entries.size();
        byte[] ret = ByteUtils.newPacket(38 + count * 8, product, version, id, token);
        ByteUtils.writeShort(language, ret, 34);
        ret[36] = format;
        ret[37] = (byte) count;
        int pos = 38;
        for (CleanEntry entry : (Collection<CleanEntry>) entries) {
            long key = ((PreInstallKey) entry.extra).keyHash;
            // Writes the low 32 bits first, then the high 32 bits; the byte order inside each half
            // is whatever ByteUtils.writeInt uses.
            ByteUtils.writeInt((int) key, ret, pos);
            ByteUtils.writeInt((int) (key >>> 32), ret, pos + 4);
            pos += 8;
        }
        return ByteUtils.seal(ret, pubkey);
    }

    /**
     * Fills each entry's detail from its answer. An error answer or a missing one leaves the
     * entries failed (size -1) and returns false.
     */
    static boolean parseAndApply(byte[] data, byte[] key, Collection entries) {
        // A null array from decodeAnswers marks every entry failed, and the loop still runs over
        // all entries.
        JSONArray answers = CacheQueryUtils.decodeAnswers(data, key);
        Iterator it = entries.iterator();
        // Runs over every entry: entries beyond the last answer get size -1, and extra answers are
        // ignored.
        for (int i = 0; it.hasNext(); i++) {
            CleanEntry entry = (CleanEntry) it.next();
            if (entry.detail == null) {
                entry.detail = new CleanDetail();
            }
            JSONObject answer = answers == null ? null : answers.optJSONObject(i);
            if (answer == null) {
                entry.size = -1;
                continue;
            }
            // Size 0 marks an entry answered, as opposed to -1 for failed.
            entry.size = 0;
            PreinstallQuery.parseBaseInfo(answer.optString("b", null), entry.detail);
            // The country is stored in stats.message, so it is dropped when parseBaseInfo leaves
            // stats null.
            if (entry.detail.stats != null) {
                entry.detail.stats.message = answer.optString("c", null);
            }
            // Text info is replaced only when at least one text key is present; otherwise any
            // earlier info stays.
            if (answer.has("bn") || answer.has("ad") || answer.has("sr") || answer.has("rr")) {
                AppTextInfo info = new AppTextInfo();
                info.brandName = answer.optString("bn", null);
                info.description = answer.optString("ad", null);
                info.stopRiskInfo = answer.optString("sr", null);
                info.recommendReason = answer.optString("rr", null);
                entry.detail.info = info;
            }
        }
        return answers != null;
    }
}
