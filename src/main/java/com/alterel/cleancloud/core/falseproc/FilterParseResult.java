package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.core.model.ParsedCacheEntry;

public class FilterParseResult {
   public ParsedCacheEntry entry;
   public int status;
}
