/*
 * parsePacket's output: the entry plus a status that stays -1 until a set parses.
 */
package com.alterel.cleancloud.core.falseproc;



public class PacketParseResult {
   public ParsedCacheEntry entry;
   public int status = -1;
}
