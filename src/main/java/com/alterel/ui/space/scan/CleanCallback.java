/*
 * Receives clean updates, either a data wrapper or a progress status, each tagged with an int
 * status code.
 */
package com.alterel.ui.space.scan;

public interface CleanCallback {
    void onWrapperUpdate(int status, CleanDataWrapper wrapper);

    void onStatusUpdate(int status, CleanStatus progress);
}
