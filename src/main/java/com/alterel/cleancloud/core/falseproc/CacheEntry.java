/*
 * One cached cloud response, holding its save time in milliseconds and its raw bytes.
 */
package com.alterel.cleancloud.core.falseproc;

class CacheEntry {
    long timestamp;
    byte[] data;
}
