package com.alterel.callback.clean;

/**
 * The process clean result listener under the name the receivers use.
 */
public interface ProcessCleanListener extends com.alterel.clean.callback.ProcessCleanListener {
}
