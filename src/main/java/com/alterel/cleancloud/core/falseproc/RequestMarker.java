/*
 * Empty type that fills the marker parameter of AbstractCacheHandler for both fetchers.
 */
package com.alterel.cleancloud.core.falseproc;

class RequestMarker {
}
