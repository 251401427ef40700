/*
 * Contract to fetch entries by int id and to remove collections of them.
 */
package com.alterel.cleancloud.core.falseproc;

import java.util.Collection;

public interface FalseCacheSource {
   FalseCacheEntry getCacheEntry(int id);

   boolean isReady();

   boolean removeEntries(Collection entries);
}
