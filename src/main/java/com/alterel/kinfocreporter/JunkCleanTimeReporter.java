/*
 * Supplies the EnumCleanTask constants. They carry no values, so code can tell tasks apart only by
 * constant, name or ordinal.
 */
package com.alterel.kinfocreporter;

/**
 * Holds no members but the clean task values, EnumCleanTask.
 */
public class JunkCleanTimeReporter {
    /**
     * Reordering the constants changes each one's ordinal().
     */
    public enum EnumCleanTask {
        PROC_STD,
        SYSCACHE_STD,
        SYSFIXEDCHE_STD,
        SDCACHE_STD,
        RUBBISH_STD,
        APK_STD,
        TOTAL_STD,
        SCAN_STD,
        SYSCACHE_ADVSTD,
        SDCACHE_ADVSTD,
        RUBBISH_ADVSTD,
        APK_ADVSTD,
        SDCACHE_ADV,
        RUBBISH_ADV,
        MEDIA_ADV,
        TOTAL_ADV,
        SCAN_ADV,
        SYSCACHE_STDI
    }
}
