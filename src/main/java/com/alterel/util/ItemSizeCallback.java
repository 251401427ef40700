package com.alterel.util;

/**
 * Callback used when requesting item size information
 */
public interface ItemSizeCallback
{

    /**
     * Receive size information about an item.
     */
    public void onItemSize(String path, long physicalBytes, long bytes);
}
