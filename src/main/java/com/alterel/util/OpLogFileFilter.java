/*
 * Event handler whose getFileFlags returns 2 for all paths.
 */
package com.alterel.util;

import java.io.File;

final class OpLogFileFilter extends EmptyFileEventHandler {
    @Override
    public int getFileFlags(File path) {
        return 2;
    }
}
