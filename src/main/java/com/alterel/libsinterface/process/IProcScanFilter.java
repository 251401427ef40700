/*
 * A process scan filter whose holder releases it through uninitialize.
 */
package com.alterel.libsinterface.process;

/**
 * A filter the process scan consults; its holder releases it with uninitialize.
 */
public interface IProcScanFilter {
    void uninitialize();
}
