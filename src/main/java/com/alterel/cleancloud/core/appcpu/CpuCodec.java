/*
 * Small encoders for CPU cache records: a packed numeric key, the string key used as the cache row
 * id, and a three-byte header of usage values and flags.
 */
package com.alterel.cleancloud.core.appcpu;

import java.nio.ByteBuffer;

class CpuCodec {
	
	/**
	 * Places secondaryCode in bits 0–31, primaryCode in bits 32–39 and version from bit 40 upward.
	 */
	static long packKey(short version, byte primaryCode, int secondaryCode) {
		long val = 0;
		val = (long) (secondaryCode & 0xFFFFFFFF);
		val |= ((long) primaryCode) << 32;
		val |= ((long) version) << 40;
		return val;
	}
	
	/**
	 * Hash "ab", category 3 and version 12 give "ab3|12"; no separator comes between the hash and
	 * the category.
	 */
	static String buildKeyString(String pkgHash, byte primaryCode, int secondaryCode) {
        StringBuilder sb = new StringBuilder();
        sb.append(pkgHash);
        sb.append((int) primaryCode);
        sb.append("|");
        sb.append(secondaryCode);
        return sb.toString();
	}
	
    /**
     * The bytes are, in order, aveCpu, maxCpu and a flags byte with bit 0 for hidden, bit 1 for
     * locked and bit 2 for resident. For example, hidden plus resident gives a flags byte of 5.
     */
    public static byte[] encodeHeader(byte aveCpu, byte maxCpu, boolean bHide, boolean bLocked, boolean isResident) {
        byte iCpuinfo = 0;
        if (bHide) {
            iCpuinfo |= (1 << 0);
        }
        if (bLocked) {
            iCpuinfo |= (1 << 1);
        }
        if (isResident) {
            iCpuinfo |= (1 << 2);
        }

        ByteBuffer header = ByteBuffer.wrap(new byte[3]);
        header.put(aveCpu);
        header.put(maxCpu);
        header.put(iCpuinfo);
        return header.array();
    }

}
