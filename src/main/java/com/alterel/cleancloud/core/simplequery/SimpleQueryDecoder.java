package com.alterel.cleancloud.core.simplequery;

import com.alterel.cleancloud.core.base.DatabaseSession;
import com.alterel.cleancloud.core.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.Collection;

/**
 * Base for format-specific decoders that build query payloads, decode replies, fill local records
 * and wrap caller items as package keys. Subclasses supply the abstract methods. decodeString is a
 * shared helper that runs ByteUtils.decode over the whole array with the given key and reads the
 * result as UTF-8.
 */
public abstract class SimpleQueryDecoder {
    public abstract void fillRecords(DatabaseSession session, Collection records);

    public abstract boolean matchesPkg(String pkgName, QueryItemState state);

    public abstract boolean queryRecords(byte[] data, byte[] key, Collection results);

    public abstract byte[] buildQuery(Collection items, short type, int count, short flags, byte[] data, byte[] extra, byte[] key);

    public abstract PackageKey wrapKey(Object item);

    protected String decodeString(byte[] data, byte[] secretKey) {
        String result = null;
        // Null data returns null without decoding.
        if (data != null) {
            ByteUtils.decode(data, 0, data.length, secretKey);
            try {
                // UTF-8 is a charset every Java platform must support, so the catch branch is not
                // expected to run.
                result = new String(data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }
}
