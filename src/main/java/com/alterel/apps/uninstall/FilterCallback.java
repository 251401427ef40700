/*
 * Receives the list of apps that the asynchronous unused-app filter picked out.
 */
package com.alterel.apps.uninstall;

import java.util.ArrayList;

public interface FilterCallback {
    void onResult(ArrayList filtered);
}
