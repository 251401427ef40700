/*
 * A single no-argument callback invoked on completion.
 */
package com.alterel.functionfragment;

public interface JunkCompleteCallback {
    void onComplete();
}
