package com.alterel.util;

/**
 * Callback used when requesting a file set
 * 
 */
@Deprecated
public interface FilePathCallback
{

    /**
     * Receive a single path string
     */
    public void onPath(String pathname);    
}
