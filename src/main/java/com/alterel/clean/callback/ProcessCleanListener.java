package com.alterel.clean.callback;

import com.alterel.scan.ProcessCleanCallback;

/**
 * Told the result of each process a clean handles (the process cleaner's name for
 * ProcessCleanCallback).
 */
public interface ProcessCleanListener extends ProcessCleanCallback {
}
