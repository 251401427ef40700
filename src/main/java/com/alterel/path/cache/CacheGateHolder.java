/*
 * Creates the single CacheGate when this holder class is first initialized.
 */
package com.alterel.path.cache;

final class CacheGateHolder {
    static final CacheGate instance = new CacheGate();
}
