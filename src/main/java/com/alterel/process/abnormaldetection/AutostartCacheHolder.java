/*
 * Holds the single AutostartCache, built when this class is first initialized.
 */
package com.alterel.process.abnormaldetection;

final class AutostartCacheHolder {
    static final AutostartCache instance = new AutostartCache();
}
