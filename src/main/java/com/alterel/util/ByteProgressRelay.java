/*
 * Forwards each byte-progress event to an ItemSizeCallback, passing path, size and offset
 * unchanged to onItemSize.
 */
package com.alterel.util;

final class ByteProgressRelay implements ByteProgressListener {
    final ItemSizeCallback sink;
    ByteProgressRelay(ItemSizeCallback sink) {
        this.sink = sink;
    }

    @Override
    public void onBytes(String path, long size, long offset) {
        this.sink.onItemSize(path, size, offset);
    }
}
