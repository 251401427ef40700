package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.core.model.CacheEntry;

public class PacketParseResult {
   public CacheEntry entry;
   public int status = -1;
}
