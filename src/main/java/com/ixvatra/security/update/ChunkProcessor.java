/*
 * Receives each downloaded chunk in turn; a nonzero return stops the download and becomes its
 * result.
 */
package com.ixvatra.security.update;

/**
 * 块数据处理
 */
public interface ChunkProcessor {
    public int processBuffer(byte [] data, int size); 
}
