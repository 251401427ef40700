/*
 * Gives the current storage roots, read anew from a fresh StorageInfo on every call.
 */
package com.alterel.common;

import java.util.List;

/**
 * The storage roots that recorded file paths are made relative to.
 */
public class DbAccessor {

    public List getPathPrefixes() {
        return new StorageInfo().getMountPoints();
    }
}
