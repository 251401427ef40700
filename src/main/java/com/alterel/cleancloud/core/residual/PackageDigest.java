/*
 * Holds a package's hex hash in name; queries and cache keys read it.
 */
package com.alterel.cleancloud.core.residual;

/**
 * Plain holder of a name and a size.
 */
class PackageDigest {
    public String name;
    public long size;

    PackageDigest() {
    }
}
