package com.alterel.kinfocreporter;

public enum ScanTimeReporter$EnumScanPoint {
    PRIVACY((byte) 1),
    JUNKSTD((byte) 2),
    JUNKADV((byte) 3),
    UNINSTALL((byte) 4),
    APK((byte) 5),
    TASK((byte) 6),
    Move((byte) 7),
    EMERGENCY((byte) 8),
    JUNKSTD_CACHEDATA((byte) 9)
    ;

    private final byte mType;

    /**
     * Returns the byte as decimal text, e.g. JUNKADV gives "3". This is the p field and the key
     * for the first-scan and first-clean settings.
     */
    public String getScanPointId() {
        return Byte.toString(mType);
    }

    private ScanTimeReporter$EnumScanPoint(byte t) {
        mType = t;
    }
}
