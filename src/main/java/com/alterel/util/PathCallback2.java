package com.alterel.util;

/**
 * Callback used when requesting a file set
 * 
 */
@Deprecated
public interface PathCallback2
{

    /**
     * Receive a single path string
     */
    public void onPath(String pathname);    
}
