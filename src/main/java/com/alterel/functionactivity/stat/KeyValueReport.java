/*
 * Generic report for a table named by the caller, with keys chosen at call time; setLong and
 * setInt pass straight to the base put methods and return this.
 */
package com.alterel.functionactivity.stat;

/** 这个类主要是为了报表平台的通用的Key Value类型的表。 */
public class KeyValueReport extends BaseStatsReporter {

    public KeyValueReport(final String tableName) {
        super(tableName);
    }

    public KeyValueReport setLong(final String key, final long value) {
        putLong(key, value);
        return this;
    }

    public KeyValueReport setInt(final String key, final int value) {
        putInt(key, value);
        return this;
    }

}
