/*
 * Measures internal, device and portable storage, fills the caller's map with free and total bytes
 * per storage category, and returns the first category that StorageAlert reports as low. The
 * checks run in the order internal, device, portable, and 1 is returned when none is low. Results
 * are kept in two static fields shared by every caller in the process. A later call without
 * forceRefresh skips all measuring, copies the cached map into the caller's map and returns the
 * cached category.
 */
package com.alterel.ui.space.item;

import android.os.SystemProperties;

import com.alterel.common.CommonUtils;
import com.alterel.common.StorageAlert;
import com.alterel.util.DebugFlags;
import com.drarivik.cleaner.bean.SizePair;

import java.util.LinkedHashMap;

public class SpaceCategoryCalculator {
    /**
     * Category returned by the last full computation; it is read back only when a call reuses the
     * cache.
     */
    private static int cachedCategory = 0;
    /**
     * Holds the very map filled on the last full computation, not a copy, so changes a caller
     * later makes to that map also change what the cache hands out.
     */
    private static LinkedHashMap cachedCategories = null;

    /**
     * Map keys match the returned category ids: 1 is the combined total, 2 internal, 3 device, 4
     * portable, and 5 internal when DebugFlags.singleStorage is set.
     */
    public static int getSpaceCategory(LinkedHashMap<Integer, SpaceSizeInfo> data, boolean forceRefresh) {
        // A full computation runs on the first call or when forced; a null map is replaced by a
        // fresh one, so the cache always ends up holding a map.
        if (forceRefresh || cachedCategories == null) {
            if (data == null) {
                data = new LinkedHashMap<Integer, SpaceSizeInfo>();
            }
            long totalTotalSpace = 0;
            long totalUsedSpace = 0;

            long sdTotalSpace = 0;
            long sdUsedSpace = 0;

            long portableSDTotalSpace = 0;
            long portableSDUsedSpace = 0;

            long roTotalSpace = 0;
            long roUsedSpace = 0;

            SizePair sp2, spSd2;
            SizePair ssmi = CommonUtils.getInternalStorageSize();
            sp2 = CommonUtils.getPortableStorageSize();
            SizePair spRODevice = null;
            // In single-storage mode the device storage is never queried, so spRODevice stays null
            // and no category 3 entry or result is produced.
            if (!DebugFlags.singleStorage) {
                spSd2 = CommonUtils.getDeviceStorageSize();
                spRODevice = spSd2;
            }

            // A zero total is treated as absent storage. In each SizePair, first is the total and
            // second the free byte count, as the used-space arithmetic below shows.
            if (ssmi != null && 0 != ssmi.first) {
                // Subtract the low memory threshold from the free size.
                long lowMemorySize = SystemProperties.getLong(
                        "sys.memory.threshold.low", 0);
                // Taking the smaller value keeps free space from going negative: 500 MB free with
                // an 800 MB threshold subtracts 500 and leaves 0. The SizePair is changed in
                // place, so the reduced free size is also what goes into the map.
                long tmp = Math.min(ssmi.second, lowMemorySize);
                ssmi.second -= tmp;

                sdTotalSpace = ssmi.first;
                sdUsedSpace = ssmi.first - ssmi.second;

                totalUsedSpace = sdUsedSpace;
                totalTotalSpace = sdTotalSpace;
            }

            if (sp2 != null && 0 != sp2.first) {
                portableSDTotalSpace = sp2.first;
                portableSDUsedSpace = sp2.first - sp2.second;

                totalUsedSpace += portableSDUsedSpace;
                totalTotalSpace += portableSDTotalSpace;
            }

            if (spRODevice != null && 0 != spRODevice.first) {
                // The portable totals are taken out of the device figures so that space is not
                // counted twice in the combined sum; a 64 GB device reading with a 16 GB portable
                // card gives 48 GB.
                roTotalSpace = spRODevice.first - portableSDTotalSpace;
                roUsedSpace = spRODevice.first - spRODevice.second - portableSDUsedSpace;

                totalUsedSpace += roUsedSpace;
                totalTotalSpace += roTotalSpace;
            }

            long totalFreeSpace = totalTotalSpace - totalUsedSpace;

            if (data != null) {
                data.clear();

                if (DebugFlags.singleStorage) {
                    if (ssmi != null && 0 != ssmi.first) {
                        data.put(5, new SpaceSizeInfo(ssmi.second,
                                sdTotalSpace));
                    }
                } else {
                    if (ssmi != null && 0 != ssmi.first) {
                        data.put(2, new SpaceSizeInfo(ssmi.second,
                                sdTotalSpace));
                    }

                    if (roTotalSpace != 0) {
                        data.put(3, new SpaceSizeInfo(
                                roTotalSpace - roUsedSpace, roTotalSpace));
                    }
                }

                if (sp2 != null && 0 != sp2.first) {
                    data.put(4, new SpaceSizeInfo(portableSDTotalSpace
                            - portableSDUsedSpace, portableSDTotalSpace));
                }

                // The combined entry is always written, as (0, 0) when no storage could be
                // measured.
                data.put(1, new SpaceSizeInfo(totalFreeSpace,
                        totalTotalSpace));
            }

            cachedCategories = data;

            // Low checks return at the first hit, so low internal storage hides low device or
            // portable storage; an exception from StorageAlert counts as not low.
            if (sdTotalSpace != 0) {
                long sdFreeSpace = sdTotalSpace - sdUsedSpace;

                boolean isSdLow = false;
                try {
                    isSdLow = StorageAlert.isStorageLow(sdTotalSpace,
                            sdFreeSpace, 1);
                } catch (Exception e) {
                    isSdLow = false;
                }

                if (DebugFlags.singleStorage) {
                    if (isSdLow) {
                        cachedCategory = 5;
                        return 5;
                    }
                } else {
                    if (isSdLow) {
                        cachedCategory = 2;
                        return 2;
                    }
                }
            }

            if (roTotalSpace != 0) {
                long roFreeSpace = roTotalSpace - roUsedSpace;

                boolean isRoLow = false;
                try {
                    isRoLow = StorageAlert.isStorageLow(roTotalSpace,
                            roFreeSpace, 2);
                } catch (Exception e) {
                    isRoLow = false;
                }

                if (isRoLow) {
                    cachedCategory = 3;
                    return 3;
                }
            }

            if (portableSDTotalSpace != 0) {
                long portableSDFreeSpace = portableSDTotalSpace
                        - portableSDUsedSpace;

                boolean isPortableSDLow = false;
                try {
                    isPortableSDLow = StorageAlert.isStorageLow(
                            portableSDTotalSpace, portableSDFreeSpace,
                            4);
                } catch (Exception e) {
                    isPortableSDLow = false;
                }

                if (isPortableSDLow) {
                    cachedCategory = 4;
                    return 4;
                }
            }

            // No storage was reported low, so the combined category 1 is both cached and returned.
            cachedCategory = 1;
            return cachedCategory;
        } else {
            // On a cache hit a null map is allowed; only the category is returned.
            if (data != null) {
                data.putAll(cachedCategories);
            }
            return cachedCategory;
        }
    }
}
