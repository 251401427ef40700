package com.alterel.cleancloud.core.cache;

/**
 * The listener handed along with a cache detail query.
 */
interface QueryCallback {
}
